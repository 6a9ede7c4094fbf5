/*
 * Keeps a sprite's place as a center point plus width and height, and derives the top-left and
 * bottom-right corners and a radius from them. setPosition turns a top-left point into a center
 * using the current size, so changing the size afterwards moves the edges around the same center.
 */
package com.beltenex.snakevsinvaders.sprite;

public class CenteredSprite extends AbstractSprite {
	protected float m_centerX;
	protected float m_centerY;
	
	protected float m_width;
	protected float m_height;
			
	// set the center from the top-left position 
	public void setPosition(float x, float y)
	{
		m_centerX = m_width / 2.0f + x;
		m_centerY = m_height / 2.0f + y;
	}
	
	public void setCenter(float x, float y) {
		m_centerX = x;
		m_centerY = y;
	}

	// get the top-left position
	public float getX() {
		return m_centerX - m_width/2.0f;
	}

	public float getY() {
		return m_centerY - m_height/2.0f;
	}

	public float getXEnd() {
		return m_centerX + m_width/2.0f;
	}

	public float getYEnd() {
		return m_centerY + m_height/2.0f;
	}	

	public float getCenterX() {
		return m_centerX;
	}

	public float getCenterY() {
		return m_centerY;
	}

	/**
	 * Half the width only, ignoring height, e.g. 40 by 20 gives 20.
	 */
	public float getRadius()
	{
		return m_width/2.0f;
	}
}
