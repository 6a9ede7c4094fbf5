/*
 * Fades text in and out by setting both paints' alpha from the time since setTime, which must run
 * before drawing because the delay is a divisor.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;

import com.beltenex.snakevsinvaders.util.TimerManager;

public class TextFlashingSprite extends TextSprite {

	private long m_timeStart;
	// The delay in milliseconds between two no transparent states.
	private long m_delay;
	
	public TextFlashingSprite() {
		super();
		m_timeStart = 0;
		m_delay = 0;
	}
	
	public void setTime(long delay) {
		m_timeStart = TimerManager.currentTimeMillis();
		m_delay = delay;
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Calculate the alpha value.
		long time = TimerManager.currentTimeMillis();
		
		// Alpha falls from 255 to 0 over half the delay and rises back: with delay 1000, 250 ms
		// gives |127 - 255| = 128, and 500 ms gives 0.
		int alpha = (int)(((time - m_timeStart) % m_delay) / (float)m_delay * 510) - 255;
		if (alpha < 0) {
			alpha = -alpha;
		}
		m_fillPaint.setAlpha(alpha);
		m_strokePaint.setAlpha(alpha);

		super.draw(canvas);
	}

}
