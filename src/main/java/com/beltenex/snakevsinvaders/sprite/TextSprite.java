/*
 * Draws a string centred on its position with a bold serif fill paint and an optional outline
 * paint of the same size. init stores the text and the outline width. A sizing call must follow,
 * since it measures that text to set the font size, width and height used by draw.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.util.Utils;

public class TextSprite extends CenteredSprite {

	protected String m_text;

	protected Paint m_fillPaint = null;
	protected Paint m_strokePaint = null;

	private Rect m_textBoundRect = new Rect();

	/**
	 * With stroked false the outline paint stays null and every stroke step is skipped.
	 */
	public TextSprite(boolean stroked) {
		Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
		
		m_fillPaint = new Paint();
		m_fillPaint.setTypeface(typeFace);
		if (stroked) {
			m_strokePaint = new Paint();
			m_strokePaint.setStyle(Paint.Style.STROKE);
			m_strokePaint.setTypeface(typeFace);
		}
	}
	public TextSprite() {
		this(true);
	}

	public void init(String text, Resources res) {
		m_text = text;
		if (m_strokePaint != null) {
			// The outline is one dp wide, converted to pixels.
			m_strokePaint.setStrokeWidth(Utils.dpiToPixel(res, 1));
		}
	}
	
	public void initPercentage(float percentageX, float percentageY) {
		float textSize = Utils.sizeToFitTextPercentage(m_fillPaint, m_text, percentageX, percentageY);
		initSize(textSize);
	}

	public void initSize(float width, float height) {
		float textSize = Utils.sizeToFitTextPixel(m_fillPaint, m_text, width, height);
		initSize(textSize);
	}

	protected void initSize(float textSize) {
		m_fillPaint.setTextSize(textSize);
		if (m_strokePaint != null) {
			m_strokePaint.setTextSize(textSize);
		}
		// Width is the text advance, height the span from ascent to descent; a null text gives
		// width 0.
		m_width = (m_text == null)?0:(int) m_fillPaint.measureText(m_text);
		m_height = (int) (m_fillPaint.descent() - m_fillPaint.ascent());
		// Calculate the text bounds.
		m_textBoundRect = new Rect();
		if (m_text == null) {
			m_fillPaint.getTextBounds("", 0, 0, m_textBoundRect);
		} else {
			m_fillPaint.getTextBounds(m_text, 0, m_text.length(), m_textBoundRect);
		}
	}

	public void setColor(int fillColor, int strokeColor) {
		m_fillPaint.setColor(fillColor);
		if (m_strokePaint != null) {
			m_strokePaint.setColor(strokeColor);
		}
	}

	public void draw(Canvas canvas) {
		float textX = getCenterX() - m_width / 2;
		// Ascent is negative, so this places the baseline where the glyphs centre vertically:
		// ascent -30 and descent 8 put the baseline 11 px below the centre.
		float textY = getCenterY() - (m_fillPaint.descent() + m_fillPaint.ascent()) / 2;
		canvas.drawText(m_text, textX, textY, m_fillPaint);
		// The outline is drawn after the fill, so it lies on top.
		if (m_strokePaint != null) {
			canvas.drawText(m_text, textX, textY, m_strokePaint);
		}
	}
}
