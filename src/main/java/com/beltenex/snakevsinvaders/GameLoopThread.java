/*
 * Runs the drawing loop: while the running flag is set, each pass locks the view's canvas, has the
 * view draw on it, posts it, then sleeps for whatever is left of a 20 ms frame. The flag is
 * volatile, so setRunning(false) called from another thread ends the loop after the current pass.
 */
package com.beltenex.snakevsinvaders;

import android.graphics.Canvas;

/**
 * Thread running to draw view
 *  
 */
public class GameLoopThread extends Thread {
	static final long FPS = 50;
	private SurfaceViewActivityInterface m_view;
	private volatile boolean running = false;

	public GameLoopThread(SurfaceViewActivityInterface view) {
		m_view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
    public void run() {
        long ticksPS = 1000 / FPS;
        while (running) {
            Canvas c = null;
            long startTime = System.currentTimeMillis();
            try {
                c = m_view.getHolder().lockCanvas();
                synchronized (m_view.getHolder()) {
                	m_view.drawSurface(c);
                }
            } finally {
                if (c != null) {
                	m_view.getHolder().unlockCanvasAndPost(c);
                }
            }
            // With FPS at 50 the budget is 20 ms, so a 7 ms draw leaves a 13 ms sleep. A 25 ms
            // draw gives a negative value, and a fixed 10 ms sleep is used instead.
            long sleepTime = ticksPS-(System.currentTimeMillis() - startTime);
            try {
                if (sleepTime > 0) {
                	sleep(sleepTime);
                }
                else {
                	sleep(10);
                }
            } catch (Exception e) {}
        }
    }
}
