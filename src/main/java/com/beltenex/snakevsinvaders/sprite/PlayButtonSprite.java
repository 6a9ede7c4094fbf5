/*
 * Draws a play button whose label and tap response depend on an angle, plus a vertical gauge
 * showing where that angle sits. The angle is clamped to -30..90 and counts as acceptable only
 * between -5 and 45: there the label is white and taps pass to the base hit test. Outside it the
 * label turns dark blue, `inside` rejects every tap and a pair of warning arrow bitmaps is drawn
 * on the button's left and right edges. `init` must run before `draw`, since it sets the gauge
 * geometry and paint.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.beltenex.snakevsinvaders.util.LoadingManager;

public class PlayButtonSprite extends ButtonSprite {
	/**
	 * Gauge range and accepted band, in the same units as `setAngle`; `draw` maps each to a height
	 * on the gauge line.
	 */
	private static int ANGLE_MIN = -30;
	private static int ANGLE_MIN_OK = -5;
	private static int ANGLE_MAX_OK = 45;
	private static int ANGLE_MAX = 90;
	
	private float m_arrowX1;
	private float m_arrowY1;
	private float m_arrowY2;
	private float m_arrowWidth;
	
	private Paint m_arrowPaint;
	private float m_strokeWidth;
	
	private int m_angle = 0;

	@Override
	public void init(String text, float marginLeftPercentage, float marginTopPercentage, float marginRightPercentage,
			float marginBottomPercentage) {
		calculateSize(marginLeftPercentage, marginTopPercentage, marginRightPercentage, marginBottomPercentage);
		
		// text
		float textMargin = m_width / 20;
		// The right text margin reserves two text margins plus the gauge width, so the label does
		// not overlap the gauge. With a width of 200, the margin is 10 and the gauge width 20.
		m_arrowWidth = m_width / 10;
		setText(text, textMargin, textMargin, 2*textMargin + m_arrowWidth,
				textMargin);
		
		// arrow
		m_arrowX1 = m_x + m_width - textMargin - m_arrowWidth;
		m_arrowY1 = m_y + textMargin;
		m_arrowY2 = m_y + m_height - textMargin;		
		m_arrowPaint = new Paint();
		// Thick stroke: a third of the gauge width, about 6.7 px for a 200 px button.
		m_strokeWidth = m_arrowWidth / 3;
		m_arrowPaint.setStrokeWidth(m_strokeWidth);
	}
	
	/**
	 * Clamping keeps the cursor on the gauge line. For example, 120 is stored as 90 and -50 as
	 * -30.
	 */
	public void setAngle(int angle) {
		if (angle < ANGLE_MIN)  {
			m_angle = ANGLE_MIN;
		}
		else if (angle > ANGLE_MAX) {
			m_angle = ANGLE_MAX;
		}
		else {
			m_angle = angle;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The arrow sets are exclusive: above 45 uses the "up" bitmaps, below -5 the "down" ones,
		// and none are drawn inside the band.
		boolean hitTop = (m_angle > ANGLE_MAX_OK);
		boolean hitBottom = (m_angle < ANGLE_MIN_OK);
		
		if(m_angle >= ANGLE_MIN_OK && m_angle <= ANGLE_MAX_OK) {
			m_textPaint.setColor(Color.WHITE);
		}
		else {
			m_textPaint.setColor(Color.rgb(0, 0, 160));
		}
		
		super.draw(canvas);
		
		// arrow
		float arrowY1Ok = m_arrowY1 + ((float) (ANGLE_MIN_OK - ANGLE_MIN) / (ANGLE_MAX - ANGLE_MIN)) * (m_arrowY2 - m_arrowY1);
		float arrowY2Ok = m_arrowY1 + ((float) (ANGLE_MAX_OK - ANGLE_MIN) / (ANGLE_MAX - ANGLE_MIN)) * (m_arrowY2 - m_arrowY1);
		
		// border danger zone
		m_arrowPaint.setColor(Color.rgb(255, 26, 26));
		// Red above and below the band, then green over the band itself.
		canvas.drawLine(m_arrowX1 + m_arrowWidth, m_arrowY1, m_arrowX1 + m_arrowWidth, arrowY1Ok, m_arrowPaint);
		canvas.drawLine(m_arrowX1 + m_arrowWidth, arrowY2Ok, m_arrowX1 + m_arrowWidth, m_arrowY2, m_arrowPaint);
		
		// border normal zone
		m_arrowPaint.setColor(Color.rgb(56, 230, 0));
		canvas.drawLine(m_arrowX1 + m_arrowWidth, arrowY1Ok, m_arrowX1 + m_arrowWidth, arrowY2Ok, m_arrowPaint);
		
		// cursor
		float arrowCursor = m_arrowY1 + ((float) (m_angle - ANGLE_MIN) / (ANGLE_MAX - ANGLE_MIN)) * (m_arrowY2 - m_arrowY1);
		m_arrowPaint.setColor(Color.WHITE);
		// Short white tick centred on the cursor, half a stroke width long.
		canvas.drawLine(m_arrowX1 + m_arrowWidth, arrowCursor - m_strokeWidth / 4, m_arrowX1 + m_arrowWidth, arrowCursor + m_strokeWidth / 4, m_arrowPaint);
		
		// arrows for problems
		if (hitTop) {
			Bitmap bitmap;
			float x, y;
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.ARROW_LEFT_UP);
			// Each arrow bitmap is centred on a vertical edge of the button, at its vertical
			// centre.
			x = m_x - bitmap.getWidth() / 2;
			y = getCenterY() - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, x, y, null);
			
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.ARROW_RIGHT_UP);
			x = m_x + m_width - bitmap.getWidth() / 2;
			y = getCenterY() - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, x, y, null);
		}
		else if (hitBottom) {
			Bitmap bitmap;
			float x, y;
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.ARROW_LEFT_DOWN);
			x = m_x - bitmap.getWidth() / 2;
			y = getCenterY() - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, x, y, null);
			
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.ARROW_RIGHT_DOWN);
			x = m_x + m_width - bitmap.getWidth() / 2;
			y = getCenterY() - bitmap.getHeight() / 2;
			canvas.drawBitmap(bitmap, x, y, null);
		}
	}
	
	@Override
	public boolean inside(float x, float y) {
		// Outside the accepted band the button ignores touches, whatever the coordinates.
		if (m_angle < ANGLE_MIN_OK || m_angle > ANGLE_MAX_OK) {
			return false;
		}
		return super.inside(x, y);
	}
}
