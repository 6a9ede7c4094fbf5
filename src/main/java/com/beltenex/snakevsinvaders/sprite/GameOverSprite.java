/*
 * Draws a centred red "game over" message that grows and fades in for one second, then stays at
 * full size and opacity. init() must run before draw() because it loads the text, stores the
 * surface size, sets up the paint and starts the timer. animationFinished() reports when the
 * grow-in and a further half second have passed. isFinished() only reflects an explicit
 * setFinished() call.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class GameOverSprite extends Sprite
{
	private static final long APPEAR_DELAY = 1000;
	private static final long SHOW_DELAY = 500;
	private String m_gameOverString;
	private float m_textSize;
	/**
	 * Set by init(); both the grow-in and animationFinished() measure time from it.
	 */
	private long m_startTime = 0;
	private Paint m_fillPaint;
	private int m_surfaceWidth;
	private int m_surfaceHeight;
	public boolean m_isFinished = false;
	
	public  GameOverSprite()
	{
		m_textSize = -1;	// Still not calculated.
	}

    public void init(Resources res, int surfaceWidth, int surfaceHeight) 
    {
    	m_gameOverString = res.getString(R.string.gameover);
    	m_surfaceWidth = surfaceWidth;
    	m_surfaceHeight = surfaceHeight;
		Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
		m_fillPaint = new Paint();
        m_fillPaint.setTypeface(typeFace);
		m_startTime = TimerManager.currentTimeMillis();
	}
    public void draw(Canvas canvas, Resources res) 
    {
		
		// The full text size is computed only on the first draw, then cached. It is fitted by
		// Utils.sizeToFitTextPercentage with 0.50 fractions using the paint's serif bold typeface.
		if (m_textSize < 0)
		{
			m_textSize = Utils.sizeToFitTextPercentage(m_fillPaint,m_gameOverString,0.50f,0.50f);
		}
		if (Utils.inDelay(m_startTime,APPEAR_DELAY))
		{
			// During the grow-in, the text size and alpha both scale by the same coefficient. If
			// the coefficient is 0.5, the text is half its final size and the alpha is
			// round(127.5) = 128.
			float coef = Utils.calculateCoef(m_startTime,APPEAR_DELAY);
			float textSize = coef * m_textSize;
			m_fillPaint.setTextSize(textSize);

			//Alpha value, 0 transparente , 1 completamente opaco
			int alpha = Math.round(255*coef);
			m_fillPaint.setColor(Color.argb(alpha, 255, 00, 00));
		}
		else
		{
			m_fillPaint.setTextSize(m_textSize);
			m_fillPaint.setColor(Color.RED);
		}
		// Measured at the size just set, so the text is centred while it grows and once full size.
		m_width = (int)(m_fillPaint.measureText(m_gameOverString));
		m_height = (int)(m_fillPaint.ascent() + m_fillPaint.descent());
		m_x = (m_surfaceWidth - m_width)/2f;
		m_y = (m_surfaceHeight - m_height)/2f;
		canvas.drawText(m_gameOverString, m_x, m_y, m_fillPaint);
    }
    public boolean isFinished()
    {
    	return m_isFinished;
    }
    public void setFinished()
    {
    	m_isFinished = true;
    }
    public boolean animationFinished()
    {
    	// Becomes true 1500 ms after init(), which is the grow-in plus the display time. It is
    	// independent of m_isFinished.
    	return (TimerManager.currentTimeMillis() > (m_startTime + APPEAR_DELAY + SHOW_DELAY));
    }

}
