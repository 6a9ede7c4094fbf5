/*
 * Straight path from (x0,y0) to (x1,y1) at constant speed, with a fixed heading set at
 * construction; (0,0) to (100,50) at t 0.4 gives (40,20).
 */
package com.beltenex.snakevsinvaders.trajectory;

import android.graphics.PointF;

public class LineTrajectory extends AbstractTrajectory {

	private float m_x0, m_y0;
	private float m_x1, m_y1;
	private int m_angle;
	
	public LineTrajectory(int angle, float x0, float y0, float x1, float y1) {
		m_angle = angle;
		m_x0 = x0;
		m_y0 = y0;
		m_x1 = x1;
		m_y1 = y1;
	}
	
	@Override
	public void calculatePosition(float t, PointF p) {
		p.x = m_x0 + (m_x1 - m_x0) * t;
		p.y = m_y0 + (m_y1 - m_y0) * t;
	}

	@Override
	public int getAngle() {
		return m_angle;
	}

}
