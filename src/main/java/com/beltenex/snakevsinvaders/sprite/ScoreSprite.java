/*
 * Holds the running score and draws it near the top-left corner as red text with a white outline.
 * `init` must run first to build both paints. Each `addToScore` call adds to the total and reports
 * the new total to the mission manager.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class ScoreSprite extends Sprite {
	private int m_score = 0;
	private Paint m_fillPaint;
	private Paint m_strokePaint;
	
	public ScoreSprite() {
		super();
	}
	
	public void init(Resources res, int surfaceWidth, int surfaceHeight) {
		Typeface typeFace = Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD);
		
		// fill
		m_fillPaint = new Paint();
		m_fillPaint.setTypeface(typeFace);
		// Text is sized so "999" fits within 1.6 times the pineapple bitmap width.
		float textSize = Utils
				.sizeToFitTextPixel(
						m_fillPaint,
						"999",
						LoadingManager
								.getLoadingManager()
								.getBitmap(LoadingManager.IMAGE_PINEAPPLE)
								.getWidth() * 1.6f, 100);
		m_fillPaint.setTextSize(textSize);
		m_fillPaint.setColor(Color.RED);
		
		// stroke
		m_strokePaint = new Paint();
		m_strokePaint.setTextSize(textSize);
		m_strokePaint.setStyle(Paint.Style.STROKE);
		m_strokePaint.setStrokeWidth(Utils.dpiToPixel(res, 1));
		m_strokePaint.setTypeface(typeFace);
		m_strokePaint.setColor(Color.WHITE);
		
		// Using the text size as the baseline keeps the digits one text height below the top,
		// inset by the same amount from the left.
		m_y = textSize;
		m_x = textSize;
	}
	
	public void draw(Canvas canvas) {
		String scoreText = String.valueOf(m_score);
		canvas.drawText(scoreText, m_x, m_y, m_fillPaint);
		canvas.drawText(scoreText, m_x, m_y, m_strokePaint);
	}
	
	/**
	 * Negative points lower the score. Every change, including adding zero, is reported as a
	 * reached score.
	 */
	public void addToScore(int points) {
		m_score += points;
		MissionManager.getMissionManager().scoreReached(m_score);
	}
	
	public int getScore() {
		return m_score;
	}
}
