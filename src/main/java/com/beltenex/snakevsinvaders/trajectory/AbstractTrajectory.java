/*
 * Base for time-driven paths. setDelays fixes a start time and a duration, and
 * calculatePosition(PointF) turns the clock into a fraction t clamped to 0..1, passes it to the
 * subclass and keeps it in m_t for getAngle.
 */
package com.beltenex.snakevsinvaders.trajectory;

import android.graphics.PointF;

import com.beltenex.snakevsinvaders.util.TimerManager;

public abstract class AbstractTrajectory {

	private long m_startTime;
	private long m_delay;
	protected float m_t;
	
	protected boolean m_finished = false;	
	
	public void setDelays(long startTime, long delay) {
		m_startTime = startTime;
		m_delay = delay;
	}
	
	public boolean isFinished() {
		return m_finished;
	}
	
	public void calculatePosition(PointF p) {
		long curTime = TimerManager.currentTimeMillis();
		
		// Start 1000, delay 500, time 1250 gives 0.5; before the start t clamps to 0.
		float t = (float)((double) (curTime - m_startTime) / m_delay);
		if (t > 1f) {
			t = 1;
			m_finished = true;
		} else if (t < 0f) {
			t = 0;
		}
		calculatePosition(t, p);
		// Stored after the subclass call, so getAngle reflects this sample.
		m_t = t;
	}
	
	public abstract void calculatePosition(float t, PointF p);
	public abstract int getAngle();
}
