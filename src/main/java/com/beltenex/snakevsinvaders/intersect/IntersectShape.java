package com.beltenex.snakevsinvaders.intersect;

import android.graphics.Canvas;

/**
 * Abstract class of a shape
 */
public abstract class IntersectShape
{
	/**
	 * Subclass constructors set m_type to one of these tags. intersect() treats any tag other than
	 * TYPE_CIRCLE as a rectangle and casts to IntersectRectangle.
	 */
	protected static int TYPE_CIRCLE = 0;
	protected static int TYPE_RECTANGLE = 1;
	
	protected int m_type;
	
	/**
	 * Get the type of the shape.
	 * @return the type of the shape.
	 */
	public int getType()
	{
		return m_type;
	}
	
	/**
	 * Check if this shape intersect with the given shape.
	 * @param s
	 * @return true if this shape intersect with the given shape.
	 */
	public boolean intersect(IntersectShape s)
	{
		int type1 = getType();
		int type2 = s.getType();
		
		// This dispatch covers all four pairings with three helpers.
		if(type1 == TYPE_CIRCLE)
		{
			if(type2 == TYPE_CIRCLE)
				return intersect((IntersectCircle)this, (IntersectCircle)s);
			return intersect((IntersectCircle)this, (IntersectRectangle)s);
		}
		
		// The circle/rectangle helper takes the circle first, so the arguments are swapped here.
		// The result is the same whichever shape calls.
		if(type2 == TYPE_CIRCLE)
			return intersect((IntersectCircle)s, (IntersectRectangle)this);
		
		return intersect((IntersectRectangle)this, (IntersectRectangle)s);
	}
	
	/**
	 * Helper to test if an intersect IntersectCircle and IntersectRectangle
	 * @param c
	 * @param r
	 * @return true if they intersect.
	 */
	private static boolean intersect(IntersectCircle c, IntersectRectangle r)
	{
		//First, test if the center of the circle is inside the rectangle
		if (c.m_centerX > r.m_x1 && c.m_centerX < r.m_x2 && c.m_centerY > r.m_y1 && c.m_centerY < r.m_y2)
			return true;
		
		//Then, test if a side of the rectangle collise the circle
		if (c.m_centerX > r.m_x1 && c.m_centerX < r.m_x2)
		{
			// The center lies strictly within the x span, so the nearest rectangle point is on the
			// top or bottom edge. For example, center y 12, m_y1 10 and radius 3 give d = 2, a
			// hit. These comparisons are strict, so a center exactly on an edge line goes on to
			// the later tests.
			float d = c.m_centerY - r.m_y1;
			if (d < 0) d = -d;
			if (d < c.m_radius) return true;
			d = c.m_centerY - r.m_y2;
			if (d < 0) d = -d;
			if (d < c.m_radius) return true;
		}
		// Same test for the left and right edges, when the center lies strictly within the y span.
		if (c.m_centerY > r.m_y1 && c.m_centerY < r.m_y2)
		{
			float d = c.m_centerX - r.m_x1;
			if (d < 0) d = -d;
			if (d < c.m_radius) return true;
			d = c.m_centerX - r.m_x2;
			if (d < 0) d = -d;
			if (d < c.m_radius) return true;
		}
		
		//Finaly, we test the points of the rectangle, and keep the nearer one and compare the d with the radius.
		float squaredRadius = c.m_radius * c.m_radius;
		// Squared distances on each axis to both edges. The smaller one per axis is kept, giving
		// the squared distance to the nearest corner.
		float mult1 = (c.m_centerX - r.m_x1) * (c.m_centerX - r.m_x1);
		float mult2 = (c.m_centerY - r.m_y1) * (c.m_centerY - r.m_y1);
		float mult3 = (c.m_centerX - r.m_x2) * (c.m_centerX - r.m_x2);
		float mult4 = (c.m_centerY - r.m_y2) * (c.m_centerY - r.m_y2);
		if (!(mult1 > mult3)) mult3 = mult1;
		if (!(mult2 > mult4)) mult4 = mult2;
		// Example: center (0, 0) and rectangle (3, 4) to (10, 10) give 9 + 16 = 25. With radius 5,
		// 25 < 25 is false, so exact tangency is not an intersection.
		float dNearerPoint = mult3 + mult4;
		return dNearerPoint < squaredRadius;
	}
	
	/**
	 * Helper to test if an intersect IntersectCircle and IntersectCircle
	 * @param c1
	 * @param c2
	 * @return true if they intersect.
	 */
	private static boolean intersect(IntersectCircle c1, IntersectCircle c2)
	{
		// Squared distances avoid a sqrt. The test is strict: centers 5 apart with radii 2 and 3
		// give 25 < 25, so the circles do not intersect.
		return (c1.m_centerX - c2.m_centerX) * (c1.m_centerX - c2.m_centerX) + (c1.m_centerY- c2.m_centerY) * (c1.m_centerY - c2.m_centerY) < (c1.m_radius + c2.m_radius) * (c1.m_radius + c2.m_radius);
	}
		
	/**
	 * Helper to test if an intersect IntersectRectangle and IntersectRectangle
	 * @param r1
	 * @param r2
	 * @return true if they intersect.
	 */
	private static boolean intersect(IntersectRectangle r1, IntersectRectangle r2)
	{
		// The comparisons are inclusive, so rectangles that share only an edge or a corner
		// intersect.
		return r1.m_x2 >= r2.m_x1 && r2.m_x2 >= r1.m_x1 && r1.m_y2 >= r2.m_y1 && r2.m_y2 >= r1.m_y1;
	}
		
	/**
	 * Draw the shape in the canvas
	 * @param canvas
	 */
	public abstract void draw(Canvas canvas);
	
	/**
	 * Check if point (x, y) is inside of the shape.
	 * @param x
	 * @param y
	 * @return true if point (x, y) is inside of the shape.
	 */
	public abstract boolean inside(float x, float y);
}
