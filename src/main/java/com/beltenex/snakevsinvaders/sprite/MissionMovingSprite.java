/*
 * Slides a mission sprite down by its own height into place over 500 ms, holds it for one second,
 * then stops drawing it.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;

import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class MissionMovingSprite extends MissionSprite {
    protected float m_yStart;
    protected float m_yStop;
    private long    m_startTime;

    private static final long DELAY_SHOW   = 1000;
    private static final long DELAY_MOVING = 500;

    /**
     * Must run after the final position is set, because the current m_y becomes the resting point
     * and the slide starts one height above it.
     */
    public void initMovement() {
        m_yStop = m_y;
        m_yStart = m_y - m_height;
        m_startTime = TimerManager.currentTimeMillis();
    }

    @Override
    public void draw(final Canvas canvas) {
        if (Utils.inDelay(m_startTime, DELAY_MOVING)) {
            final float coef = Utils.calculateCoef(m_startTime, DELAY_MOVING);
            m_y = m_yStart + (m_yStop - m_yStart) * coef;
            super.draw(canvas, true);
        } else if (Utils.inDelay(m_startTime, DELAY_MOVING + DELAY_SHOW)) {
            m_y = m_yStop;
            super.draw(canvas, true);
        }
    }

    public boolean isFinished() {
        // Becomes true 1500 ms after initMovement, the same moment draw stops painting.
        return !Utils.inDelay(m_startTime, DELAY_MOVING + DELAY_SHOW);
    }
} // class
