/*
 * Shows the best-score text, picked from the new-best or plain string resource and followed by the
 * score, centered horizontally a little below the screen middle. For 3500 ms after init it is
 * visible, with the final 1000 ms fading it to transparent; a new best instead stays opaque and
 * never stops displaying. Call init before draw so the text and start time are set.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

/* *******************************************************************************/
/* This class manage the text to display for the best score.                      */
/* *******************************************************************************/
public class BestScoreSprite extends TextSprite {
	/**
	 * Set by init from TimerManager; the fade and the visible window both count from it.
	 */
	private long m_startTime = 0;
	private boolean m_newBest;
	private static final long DISPLAY_DELAY = 3500;
	private static final long DISPLAY_VANISH = 1000;
	
	// no constructor it's not the same sprite to display 
	public void init(Resources res, int bestScore, boolean newbest) {
		String bestScoreStr = LoadingManager.getLoadingManager().getString(newbest ? R.string.newbestscore : R.string.bestscore);
		super.init(bestScoreStr+ String.valueOf(bestScore), res);
		m_newBest = newbest;

		initPercentage(1.0f, 0.07f);
		
		// The 0.15 offset below the middle keeps this text above the best-level text, which uses
		// 0.3.
		setCenter(Utils.getScreenWidth()/2.0f, Utils.getScreenHeight()/2.0f+Utils.percentageToPixelY(0.15f));
		
		m_startTime = TimerManager.currentTimeMillis();
	}
	
	public void draw(Canvas canvas) {
		if (isDisplayed()) {
			float coef;
			// Fade factor stays 0 until DISPLAY_DELAY - DISPLAY_VANISH = 2500 ms, then grows
			// linearly to 1 and is clamped there. Example: at 3000 ms, (3000 - 3500) + 1000 = 500,
			// over 1000 gives 0.5 and alpha round(127.5) = 128.
			if (TimerManager.currentTimeMillis() < m_startTime + DISPLAY_DELAY - DISPLAY_VANISH) {
				coef = 0;
			} else {
				coef = (TimerManager.currentTimeMillis() - m_startTime - DISPLAY_DELAY) + DISPLAY_VANISH;
				coef = coef / DISPLAY_VANISH; 
				if (coef > 1) {
					coef = 1;
				}
			}
			int alpha;
			// New best ignores the fade.
			if (m_newBest) {
				alpha = 255;
			} else {
				alpha = Math.round(255 * (1 - coef));
			}
			setColor(Color.argb(alpha, 0, 0, 255), Color.argb(alpha, 255, 255, 255));
			
			super.draw(canvas);
		}
	}
	
	/**
	 * True forever for a new best, otherwise only until 3500 ms after init.
	 */
	public boolean isDisplayed() {
		return m_newBest || TimerManager.currentTimeMillis() < m_startTime + DISPLAY_DELAY;
	}
}
