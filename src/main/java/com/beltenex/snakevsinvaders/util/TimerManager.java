/*
 * Provides a game clock that freezes while paused: currentTimeMillis subtracts the total paused
 * time from wall-clock time, and pause and resume record and add up each pause interval.
 */
package com.beltenex.snakevsinvaders.util;

public class TimerManager {
	private static long m_timeAtPause = 0;
	private static boolean m_timeRunning = true;
	private static long m_accumulatedPauseTime = 0;
	
	public static void reinit() {
		m_timeRunning = true;
		m_accumulatedPauseTime = 0;
	}
	
	public static long currentTimeMillis() {
		if(m_timeRunning) {
			return System.currentTimeMillis() - m_accumulatedPauseTime;
		}
		else {
			return m_timeAtPause - m_accumulatedPauseTime;
		}
	}
	
	public static boolean isInPause() {
		return !m_timeRunning;
	}

	public static void pause() {
		if(m_timeRunning) {
			m_timeAtPause = System.currentTimeMillis();
			m_timeRunning = false;
		}
	}
	
	public static void resume() {
		if(!m_timeRunning) {
			// Adds the length of the pause just ended; pausing at 1000 and resuming at 1500 adds
			// 500, so the clock continues from its frozen value.
			m_accumulatedPauseTime += System.currentTimeMillis() - m_timeAtPause;
			m_timeRunning = true;
		}
	}
}
