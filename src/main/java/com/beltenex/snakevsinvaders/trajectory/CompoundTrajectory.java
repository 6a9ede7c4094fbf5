/*
 * Plays child trajectories one after another. Each call samples the first child on the child's own
 * clock. While that child reports finished, it is removed and the next child is sampled into the
 * same point, so a frame at a boundary shows the next child. The t argument is ignored, and an
 * empty list marks the compound finished.
 */
package com.beltenex.snakevsinvaders.trajectory;

import android.graphics.PointF;

import java.util.ArrayList;

public class CompoundTrajectory extends AbstractTrajectory {

	private int m_angle = 0;
	private ArrayList<AbstractTrajectory> m_list = new ArrayList<>();
	
	public void addTrajectory(AbstractTrajectory trajectory) {
		m_list.add(trajectory);
	}
	
	@Override
	public void calculatePosition(float t, PointF p) {
		int size = m_list.size();
		if (size == 0) {
			m_finished = true;
		} else {
			while (size > 0) {
				AbstractTrajectory trajectory = m_list.get(0);
				trajectory.calculatePosition(p);
				// Keeps the angle of the last child sampled, including a finished one.
				m_angle = trajectory.getAngle();
				if (trajectory.isFinished()) {
					m_list.remove(0);
					size--;
				} else {
					break;
				}
			}
		}
	}

	@Override
	public int getAngle() {
		return m_angle;
	}

}
