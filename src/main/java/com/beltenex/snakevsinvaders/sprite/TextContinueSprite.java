/*
 * Builds a prompt that flashes once a second, sized to fit 80% of the screen width by 8% of its
 * height, and centred at 90% of the screen height.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.util.Utils;

public class TextContinueSprite extends TextFlashingSprite {

	public TextContinueSprite(Resources res) {
		init(res.getString(R.string.pressanywherecontinue), res);
		initPercentage(0.8f, 0.08f);
		setColor(Color.BLACK, Color.WHITE);
		setCenter(Utils.getScreenWidth() / 2.0f, Utils.percentageToPixelY(0.9f));
		setTime(1000);
	}
}
