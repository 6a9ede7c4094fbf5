package com.beltenex.snakevsinvaders.intersect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Circle
 */
public class IntersectCircle extends IntersectShape
{
	/**
	 * Center and radius share the canvas coordinates. The radius is not checked: with a negative
	 * radius, inside() is always false.
	 */
	protected float m_centerX, m_centerY, m_radius;
	
	/**
	 * Default Constructor
	 */
	public IntersectCircle()
	{
		// IntersectShape.intersect() reads this tag to choose its casts, so it must match the
		// class.
		m_type = TYPE_CIRCLE;
	}
	
	/**
	 * Constructor
	 * @param centerX
	 * @param centerY
	 * @param radius
	 */
	public IntersectCircle(float centerX, float centerY, float radius)
	{
		// this() runs first so the type tag is set before the geometry.
		this();
		init(centerX, centerY, radius);
	}
	
	/**
	 * Init the circle
	 * @param centerX
	 * @param centerY
	 * @param radius
	 */
	public void init(float centerX, float centerY, float radius)
	{
		m_centerX = centerX;
		m_centerY = centerY;
		m_radius = radius;
	}
	
	public void setCenter(float centerX, float centerY)
	{
		m_centerX = centerX;
		m_centerY = centerY;
	}
	
	/**
	 * Draw the shape in the canvas
	 * @param canvas
	 */
	public void draw(Canvas canvas)
	{
		// Bounding box of the circle. For example, center (10, 20) with radius 5 gives the box (5,
		// 15) to (15, 25).
		final RectF oval = new RectF(m_centerX - m_radius, m_centerY - m_radius, m_centerX + m_radius, m_centerY + m_radius);
		Paint p = new Paint();
		p.setColor(Color.RED);
		canvas.drawOval(oval, p);
	}
	
	/**
	 * Check if point (x, y) is inside of the shape.
	 * @param x
	 * @param y
	 * @return true if point (x, y) is inside of the shape.
	 */
	public boolean inside(float x, float y)
	{
		// The boundary is inclusive: a point exactly one radius away counts as inside.
		return Math.sqrt((m_centerX - x) * (m_centerX - x) + (m_centerY - y) * (m_centerY - y)) <= m_radius;
	}
}
