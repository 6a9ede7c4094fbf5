/*
 * Explosion effect: NB_BITS colored circles travel from a center toward random destinations over
 * DELAY ms while fading to transparent. init picks destinations and radii once, draw interpolates
 * positions from the current time, and isFinished reports when the time is up. A start time in the
 * future draws nothing until that moment.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.Random;

public class ExplosionSprite extends CenteredSprite {

	private static int NB_BITS = 4;
	private static long DELAY = 700;
	
	float[] m_destinationX;
	float[] m_destinationY;
	float[] m_radius;
	private long m_startTime;
	private RectF m_oval = new RectF();
	private Paint m_paint = new Paint();

	public void init(int surfaceWidth, int surfaceHeight, float centerX, float centerY, int color, float radiusMax, long startTime) {
		m_centerX = centerX;
		m_centerY = centerY;

		m_paint = new Paint();
		m_paint.setColor(color);
		
		// Raising radiusMax to at least 3 keeps the divisor radiusMax - 2 at least 1, so each
		// radius lies from 2 up to just under radiusMax.
		if (radiusMax < 3) {
			radiusMax = 3;
		}
		
		m_destinationX = new float[NB_BITS];
		m_destinationY = new float[NB_BITS];
		m_radius = new float[NB_BITS];
		
		Random random = Utils.getRandom();
		for (int i = 0; i < NB_BITS; ++i) {
			// Bit i gets i*90 plus a random 0 to 89 degrees, e.g. bit 2 lands between 180 and 269.
			// Distance ranges from surfaceWidth/20 to just under that plus surfaceWidth, e.g. 40
			// to 839 px for an 800 px surface.
			int angle = Math.abs(random.nextInt()) % (360 / NB_BITS) + i * 90;
			int distance = surfaceWidth/20 + Math.abs(random.nextInt()) % surfaceWidth;
			m_destinationX[i] = m_centerX + (float)(distance * Math.cos(Math.toRadians(angle)));
			m_destinationY[i] = m_centerY + (float)(distance * Math.sin(Math.toRadians(angle)));
			m_radius[i] = 2 + Math.abs(random.nextInt()) % (radiusMax - 2);
		}

		m_startTime = startTime;
	}


	public void init(int surfaceWidth, int surfaceHeight, float centerX, float centerY, int color, float radiusMax) {
		init(surfaceWidth, surfaceHeight, centerX, centerY, color, radiusMax, TimerManager.currentTimeMillis());
	}

	public void draw(Canvas canvas) {
		long curTime = TimerManager.currentTimeMillis();
		
		if(curTime >= m_startTime) {
			// coef goes from 0 to 1 over DELAY and is clamped; alpha falls from 255 to 0, e.g. 350
			// ms in gives coef 0.5 and alpha 255 - 127 = 128.
			float coef = (curTime - m_startTime) / (float)DELAY;
			if (coef > 1) {
				coef = 1;
			}
			int alpha = 255 - (int)(255 * coef);
			m_paint.setAlpha(alpha);
			
			float positionX;
			float positionY;
			float radius;
			for (int i = 0; i < NB_BITS; ++i) {
				// Linear path from the center to the destination; each circle keeps its radius
				// throughout.
				positionX = m_centerX  + (m_destinationX[i] - m_centerX) * coef;
				positionY = m_centerY + (m_destinationY[i] - m_centerY) * coef;
				radius = m_radius[i];
				m_oval.set(positionX - radius, positionY - radius, positionX + radius, positionY + radius);
				canvas.drawOval(m_oval, m_paint);
			}
		}
	}
	
	/**
	 * True only after more than DELAY ms since the start time, so a future start time keeps it
	 * false.
	 */
	public boolean isFinished() {
		return TimerManager.currentTimeMillis() - m_startTime > DELAY;
	}
	
}
