/*
 * Holds a top-left position and a size, and derives the centre, far edges and radius from them; x
 * 10 and width 20 give centre 20 and end 30.
 */
package com.beltenex.snakevsinvaders.sprite;

public class Sprite extends AbstractSprite {
	protected float m_x;
	protected float m_y;
	protected float m_width;
	protected float m_height;
	
	public void setPosition(float x, float y) {
		m_x = x;
		m_y = y;
	}
	
	public float getX() {
		return m_x;
	}
	public float getY() {
		return m_y;
	}
	public float getCenterX() {
		return m_x + m_width / 2;
	}
	public float getCenterY() {
		return m_y + m_height / 2;
	}
	/**
	 * Only the width counts; the height is ignored.
	 */
	public float getRadius() {
		return m_width / 2;
	}
	
	public float getXEnd() {
		return m_x + m_width;
	}
	public float getYEnd() {
		return m_y + m_height;
	}

	public float getWidth() {
		return m_width;
	}
	public float getHeight() {
		return m_height;
	}
}
