/*
 * Turn in place: the position stays fixed while getAngle interpolates between the start and stop
 * angles by the last t.
 */
package com.beltenex.snakevsinvaders.trajectory;

import android.graphics.PointF;

public class RotationTrajectory extends AbstractTrajectory {

	private float m_x, m_y;
	private int m_startAngle;
	private int m_stopAngle;
	
	public RotationTrajectory(float x, float y, int startAngle, int stopAngle) {
		m_x = x;
		m_y = y;
		// rotate the shorter way round
		if (Math.abs(stopAngle - startAngle) > 180) {
			if (stopAngle > startAngle) {
				stopAngle -= 360;
			} else {
				startAngle -= 360;
			}
		}
		m_startAngle = startAngle;
		m_stopAngle = stopAngle;
	}
	
	@Override
	public int getAngle() {
		return (int) ((m_stopAngle - m_startAngle) * m_t + m_startAngle);
	}

	@Override
	public void calculatePosition(float t, PointF p) {
		p.x = m_x;
		p.y = m_y;
	}

}
