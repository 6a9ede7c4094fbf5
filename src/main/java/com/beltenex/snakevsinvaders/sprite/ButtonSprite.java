/*
 * Rounded-rectangle button placed by screen fractions, with an inset white outline and white bold
 * serif text fitted inside margins and centered. init calls calculateSize first, which sets
 * position, size, rectangles, paints and a hit rectangle, then setText, which needs that width and
 * height to fit the font. setTextSize can run later to change the font and recomputes where the
 * text is drawn.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.intersect.IntersectRectangle;
import com.beltenex.snakevsinvaders.util.Utils;

public class ButtonSprite extends Sprite {

	private Paint m_buttonPaint;
	protected Paint m_textPaint;
	private Paint m_strokePaint;
	private RectF m_rect;
	private RectF m_strokeRect;
	private String m_text;
	private float m_textX;
	private float m_textY;
	private float m_textSize;

	/**
	 * Each margin is one twentieth of the button width, e.g. a 400 px button keeps 20 px on every
	 * side, so the text must fit in 360 px by the height minus 40.
	 */
	public void init(String text, float percentageX1, float percentageY1, float percentageX2, float percentageY2) {
		calculateSize(percentageX1, percentageY1, percentageX2, percentageY2);	
		float marginText = m_width / 20.0f;
		setText(text, marginText, marginText, marginText, marginText);
	}

	/**
	 * Converts two corners given as screen fractions into pixels; size is the second corner minus
	 * the first, so a second corner left of or above the first gives a negative size. Each call
	 * appends another IntersectRectangle to the shape list instead of replacing the old one.
	 */
	protected void calculateSize(float percentageX1, float percentageY1, float percentageX2, float percentageY2) {
		m_x = Utils.percentageToPixelX(percentageX1);
		m_y = Utils.percentageToPixelY(percentageY1);
		m_width = Utils.percentageToPixelX(percentageX2) - m_x;
		m_height = Utils.percentageToPixelY(percentageY2) - m_y;
		
		m_rect = new RectF(m_x, m_y, m_x + m_width, m_y + m_height);

		// The outline is inset by width/80 on all four sides, e.g. 4 px for a 320 px wide button.
		float margin = m_width / 80.0f;
		m_strokeRect = new RectF(m_x + margin, m_y + margin, m_x + m_width - margin, m_y + m_height - margin);
		
		m_intersectShapes.add(new IntersectRectangle(m_x, m_y, m_x + m_width, m_y + m_height));
		
		m_buttonPaint = new Paint();
		m_buttonPaint.setColor(Color.rgb(0, 47, 165));
		
		m_strokePaint = new Paint();
		m_strokePaint.setColor(Color.WHITE);
		m_strokePaint.setStyle(Paint.Style.STROKE);
	}

	protected void setText(String text, float marginLeft, float marginTop, float marginRight, float marginBottom) {
		m_text = text;
		m_textPaint = new Paint();
		Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
		m_textPaint.setTypeface(typeFace);
		// Font size is whatever Utils.sizeToFitTextPixel returns for the area left inside the
		// margins.
		float textSize = Utils.sizeToFitTextPixel(m_textPaint, text, m_width - (marginLeft + marginRight), m_height - (marginTop + marginBottom));
		setTextSize(textSize);		
	}
	
	/**
	 * Reads m_text and m_textPaint, so it only works after setText has run; it also resets the
	 * text color and position.
	 */
	public void setTextSize(float textSize) {
		m_textSize = textSize;
		m_textPaint.setTextSize(m_textSize);
		m_textPaint.setColor(Color.WHITE);

		Rect tmpRect = new Rect();
		m_textPaint.getTextBounds(m_text, 0 , m_text.length(), tmpRect);
		// Centers the measured text width, e.g. a 200 px button with 120 px of text starts at m_x
		// + 40. The baseline puts the midpoint of ascent and descent at the button's middle;
		// ascent is negative, so subtracting the half-sum moves the baseline down.
		m_textX = (m_width - tmpRect.width()) / 2.0f + m_x;
		m_textY = m_y + m_height / 2.0f - (m_textPaint.descent() + m_textPaint.ascent()) / 2.0f;
	}
	
	public float getTextSize() {
		return m_textSize;
	}

	public void draw(Canvas canvas) {
		// Order matters: fill, then outline over it, then text on top; corners use a 10 px radius.
		canvas.drawRoundRect(m_rect, 10.0f, 10.0f, m_buttonPaint);
		canvas.drawRoundRect(m_strokeRect, 10.0f, 10.0f, m_strokePaint);
		canvas.drawText(m_text, m_textX, m_textY, m_textPaint);
	}
}
