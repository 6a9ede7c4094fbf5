/*
 * Shows the current level name in red and white at the screen centre for three seconds after init,
 * fading it out over the last second.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.LevelManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class LevelSprite extends TextSprite {
    private static final long DISPLAY_DELAY = 3 * 1000L;
    private static final long DISPLAY_VANISH = 1 * 1000L;

    private long m_startTime = 0;

    public void init(final Resources res) {
        super.init(LevelManager.getLevelManager().getLevelName(), res);
        initPercentage(0.4f, 0.4f);
        setCenter(Utils.getScreenWidth() / 2.0f, Utils.getScreenHeight() / 2.0f);
        m_startTime = TimerManager.currentTimeMillis();
    }

    @Override
    public void draw(final Canvas canvas) {
        if (isDisplayed()) {
            float coef = 0;
            // Example: 2500 ms after init, coef = (2500 - 3000 + 1000) / 1000 = 0.5, so alpha is
            // round(127.5) = 128. Before 2000 ms the alpha stays 255.
            if (TimerManager.currentTimeMillis() < m_startTime + DISPLAY_DELAY - DISPLAY_VANISH) {
                coef = 0;
            } else {
                coef = (TimerManager.currentTimeMillis() - m_startTime - DISPLAY_DELAY + DISPLAY_VANISH) /
                        (float)DISPLAY_VANISH;
                if (coef > 1.0f) {
                    coef = 1.0f;
                }
            }

            final int alpha = Math.round(255 * (1.0f - coef));
            setColor(Color.argb(alpha, 255, 0, 0), Color.argb(alpha, 255, 255, 255));
            super.draw(canvas);
        }
    }

    /**
     * This also gates draw, so nothing is painted once three seconds have passed since init.
     */
    public boolean isDisplayed() {
        return TimerManager.currentTimeMillis() < m_startTime + DISPLAY_DELAY;
    }

}
