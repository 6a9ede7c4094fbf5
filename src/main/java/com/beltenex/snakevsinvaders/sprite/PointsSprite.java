/*
 * Shows a points value that floats up from where it was created and fades out over one second.
 * `init` fixes the text, its horizontal centring and the rise target. Each `draw` derives opacity
 * and height from the time elapsed since `init`, and `isFinished` reports when that lifetime is
 * over.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class PointsSprite extends Sprite {
	private String m_points;
	private Paint m_fillPaint;
	private Paint m_strokePaint;
	private float m_textX;
	private long m_startTime;
	private long m_lifeDelay;
	private float m_yDestination;

	public PointsSprite() {
		super();
	}
	
	public void init(Resources res, int points, float x, float y,
			int surfaceWidth, int surfaceHeight, boolean megafruit) {
		m_points = String.valueOf(points);
		m_x = x;
		m_y = y;
		// Rises a tenth of the surface height. The division is on ints, so a height of 1005 gives
		// 100 px.
		m_yDestination = m_y - surfaceHeight / 10;		
		m_startTime = TimerManager.currentTimeMillis();
		m_lifeDelay = 1000;
		Typeface typeFace = Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD);
		
		// fill
		m_fillPaint = new Paint();
		m_fillPaint.setTypeface(typeFace);
		float textSize;
		if (megafruit) {
			// Text is sized so "999" fills 0.8 of the mega banana width for mega fruit, and 1.2 of
			// the pineapple width otherwise.
			textSize = Utils.sizeToFitTextPixel(
					m_fillPaint,
					"999",
					LoadingManager.getLoadingManager().getBitmap(LoadingManager.MEGA_BANANA)
							.getWidth() * 0.8f, 100);
		}
		else {
			textSize = Utils
					.sizeToFitTextPixel(
							m_fillPaint,
							"999",
							LoadingManager
									.getLoadingManager()
									.getBitmap(LoadingManager.IMAGE_PINEAPPLE)
									.getWidth() * 1.2f, 100);			
		}
		m_fillPaint.setTextSize(textSize);
		
		// stroke
		m_strokePaint = new Paint();
		m_strokePaint.setTextSize(textSize);
		m_strokePaint.setStyle(Paint.Style.STROKE);
		m_strokePaint.setStrokeWidth(Utils.dpiToPixel(res, 1));
		m_strokePaint.setTypeface(typeFace);
		
		// Measured after the text size is set, so the text is centred on `m_x`.
		float xFactor = m_fillPaint.measureText(m_points) / 2;
		m_textX = m_x - xFactor;
	}
	
	public void draw(Canvas canvas) {
		// Progress from 0 to 1. Capping it stops the text at its destination with alpha 0 once the
		// lifetime has passed. At 500 ms the factor is 0.5, alpha is round(127.5) = 128 and the
		// text is halfway up.
		float factor = (float) (TimerManager.currentTimeMillis() - m_startTime) / m_lifeDelay;
		if (factor > 1) {
			factor = 1;
		}
		int transparency = Math.round(255 * (1 - factor));
		
		m_fillPaint.setColor(Color.argb(transparency, 0, 0, 255));
		m_strokePaint.setColor(Color.argb(transparency, 255, 255, 255));
		// no x update (only y)
		float ySynch = m_y + factor * (m_yDestination - m_y);
		
		// Blue fill first, then a white outline on top, both with the same fading alpha.
		canvas.drawText(m_points, m_textX, ySynch, m_fillPaint);
		canvas.drawText(m_points, m_textX, ySynch, m_strokePaint);
	}
	
	public boolean isFinished() {
		// Strictly greater, so the sprite still draws its final, fully transparent frame at
		// exactly 1000 ms.
		return TimerManager.currentTimeMillis() - m_startTime > m_lifeDelay;
	}
}
