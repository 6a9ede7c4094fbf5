package com.beltenex.snakevsinvaders.intersect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Rectangle
 */
public class IntersectRectangle extends IntersectShape
{
	/**
	 * (m_x1, m_y1) is the low corner and (m_x2, m_y2) the high one. inside() and the intersect
	 * tests assume x1 <= x2 and y1 <= y2; init() does not reorder them.
	 */
	protected float m_x1, m_y1, m_x2, m_y2;
	
	/**
	 * Default Constructor
	 */
	public IntersectRectangle()
	{
		// IntersectShape.intersect() reads this tag to choose its casts.
		m_type = TYPE_RECTANGLE;
	}
	
	/**
	 * Constructor
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public IntersectRectangle(float x1, float y1, float x2, float y2)
	{
		this();
		init(x1, y1, x2, y2);
	}
	
	/**
	 * Init of the shape.
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public void init(float x1, float y1, float x2, float y2)
	{
		m_x1 = x1;
		m_y1 = y1;
		m_x2 = x2;
		m_y2 = y2;
	}
	
	/**
	 * Draw the shape in the canvas
	 * @param canvas
	 */
	public void draw(Canvas canvas)
	{
		final RectF rect = new RectF(m_x1, m_y1, m_x2, m_y2);
		Paint p = new Paint();
		p.setColor(Color.RED);
		canvas.drawRect(rect, p);
    }

	/**
	 * Check if point (x, y) is inside of the shape.
	 * @param x
	 * @param y
	 * @return true if point (x, y) is inside of the shape.
	 */
	public boolean inside(float x, float y)
	{
		// All four edges are inclusive. If x1 > x2 or y1 > y2, no point is inside.
		return x >= m_x1 && x <= m_x2 && y >= m_y1 && y <= m_y2;
	}
}
