/*
 * Base for drawable game objects whose collision and point hit-testing are delegated to a list of
 * IntersectShape objects that subclasses fill, while position and size queries are left abstract.
 * Two sprites touch when any shape of one intersects any shape of the other, and a point hits a
 * sprite when it lies inside any of its shapes.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;

import com.beltenex.snakevsinvaders.intersect.IntersectShape;

import java.util.ArrayList;

public abstract class AbstractSprite {
	protected ArrayList<IntersectShape> m_intersectShapes = new ArrayList<IntersectShape>();
	
	public ArrayList<IntersectShape> getIntersectShapes() {
		return m_intersectShapes;
	}

	/**
	 * Tests every pair of shapes and returns at the first pair that intersects; if either list is
	 * empty no pair exists and the result is false. Cost is the product of the two counts, e.g. 3
	 * shapes against 4 means at most 12 tests.
	 */
	public boolean intersect(final AbstractSprite sprite)  {
		ArrayList<IntersectShape> shapes = sprite.getIntersectShapes();
		int nbThisShapes = m_intersectShapes.size();
		int nbShapes = shapes.size();
		IntersectShape thisShape;
		IntersectShape shape;
		
		for (int i=0; i < nbThisShapes; i++) {
			for (int j=0; j < nbShapes; j++) {
				thisShape = m_intersectShapes.get(i);
				shape = shapes.get(j);
				if (thisShape.intersect(shape)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Draws each shape in list order.
	 */
	protected void drawShapes(Canvas canvas) {
		for(int i=0; i < m_intersectShapes.size(); i++) {
			m_intersectShapes.get(i).draw(canvas);
		}
	}

	public boolean inside(float x, float y) {
		int size = m_intersectShapes.size();
		for (int i = 0; i < size; i++) {
			if(m_intersectShapes.get(i).inside(x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing here; subclasses override it to draw.
	 */
	public void draw(Canvas canvas) {
	}

	public abstract void setPosition(float baseX, float baseY);
	
	public abstract float getX();
	public abstract float getY();
	public abstract float getXEnd();
	public abstract float getYEnd();
	public abstract float getCenterX();
	public abstract float getCenterY();
	
	public abstract float getRadius();
}
