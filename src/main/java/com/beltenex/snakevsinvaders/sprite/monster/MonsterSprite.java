/*
 * A monster that appears inside a bubble, then alternates between resting and travelling to random
 * points. draw drives the birth: for two seconds the monster and bubble are animated, and on the
 * first frame after that it moves the state to STATE_STILL; move does nothing until then. While
 * moving, move builds a compound trajectory of a turn in place followed by a straight line, then
 * samples it on each call to update the angle, the center and the first collision circle. When the
 * path ends the monster rests, except the white type, which starts its next move at once.
 */
package com.beltenex.snakevsinvaders.sprite.monster;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.trajectory.AbstractTrajectory;
import com.beltenex.snakevsinvaders.trajectory.CompoundTrajectory;
import com.beltenex.snakevsinvaders.trajectory.LineTrajectory;
import com.beltenex.snakevsinvaders.trajectory.RotationTrajectory;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.Random;

public class MonsterSprite extends AbstractMonsterSprite {

	
	/**
	 * Durations in ms: the bubble growing, the bubble fading, and the rest between moves.
	 */
	private static long BIRTH_BUBBLE_DELAY = 1000;
	private static long BIRTH_MONSTER_DELAY = 1000;
	private static long BIRTH_STILL_DELAY = 1000;
	
	/**
	 * Only draw leaves STATE_BIRTH; setFinished is what sets STATE_DEAD.
	 */
	protected static int STATE_BIRTH = 0;
	protected static int STATE_MOVING = 1;
	protected static int STATE_STILL = 2;
	protected static int STATE_DEAD = 3;
	
	private Bitmap m_bubbleBitmap;
	private int m_bubbleWidth;
	private int m_bubbleHeight;
		
	private Paint m_paint = new Paint();
	
	private int m_angle;
	
	/**
	 * End time of the last move. init sets it to the start time, so the first rest has already
	 * passed when birth ends at 2000 ms and the first move begins on the next move call.
	 */
	private long m_lastMove = 0;
	
	private float m_speedFactor;
	
	protected int m_state = STATE_BIRTH;

	private Matrix m_matrix = new Matrix();
	
	private AbstractTrajectory m_trajectory = null;
	
	/**
	 * Reused on every move call to receive the sampled trajectory position.
	 */
	PointF m_pointF = new PointF();

	protected MonsterSprite(int monsterType) {
		super(monsterType);
        // The white type moves 1.8 times faster, so its turns and lines take 1/1.8 of the time.
        if (monsterType == MONSTER_WHITE) {
        	m_speedFactor = 1.8f;
        } else {
        	m_speedFactor = 1.0f;
        }
	}

	@Override
	public void init(Resources res, int surfaceWidth, int surfaceHeight) {
		LoadingManager lm = LoadingManager.getLoadingManager();
		m_bubbleBitmap = lm.getBitmap(LoadingManager.MONSTER_BUBBLE);
	    m_bubbleWidth = m_bubbleBitmap.getWidth();
	    m_bubbleHeight = m_bubbleBitmap.getHeight();
	    final int DELTA_X = (m_bubbleWidth / 2) + 1;
	    final int DELTA_Y = (m_bubbleHeight / 2) + 1;
	    Random r = Utils.getRandom();
	    // Keeps the whole bubble on screen. For a 480 wide surface and a 100 wide bubble, DELTA_X
	    // is 51 and the center falls in 51..428. The surface must be wider than the bubble plus 2,
	    // or the modulo divisor is zero or negative.
	    m_centerX = Math.abs(r.nextInt()) % (surfaceWidth - (DELTA_X * 2)) + DELTA_X;
	    m_centerY = Math.abs(r.nextInt()) % (surfaceHeight - (DELTA_Y * 2)) + DELTA_Y;

	    m_lastMove = m_startTime;
	    
		// Index 0 is the circle that move re-centers after each step; its radius is 90% of half
		// the sprite width.
		m_intersectShapes.add(new IntersectCircle(
		        m_centerX, m_centerY,
		        0.9f * (m_width / 2f)));
	}

	@Override
	public void draw(Canvas canvas) {
		long delay = TimerManager.currentTimeMillis() - m_startTime;
		
		if (delay < BIRTH_BUBBLE_DELAY) {
			// 0-1000 ms => bubble
			float coef = (float) (delay /((double) BIRTH_BUBBLE_DELAY));
			// At 500 ms, coef is 0.5: alpha 127, two full turns so far (360 degrees), half size.
			int alpha = (int) (255 * coef);
			int angle = (int) (720 * coef);
			m_paint.setAlpha(alpha);
			m_matrix.reset();
			// Rotation and scale are applied about the bitmap center before the translation, so
			// the monster spins and grows in place.
			m_matrix.postRotate(angle, m_width/2f, m_height/2f);
	        m_matrix.postScale(coef, coef, m_width/2f, m_height/2f);
            m_matrix.postTranslate(getX(), getY());
            canvas.drawBitmap(m_monsterBitmap, m_matrix, m_paint);
            m_paint.setAlpha(alpha / 2);
            canvas.drawBitmap(m_bubbleBitmap,
            		m_centerX - m_bubbleWidth / 2,
            		m_centerY - m_bubbleHeight / 2,
            		m_paint);
		} else if (delay < BIRTH_MONSTER_DELAY + BIRTH_BUBBLE_DELAY) {
			// Alpha falls from 255 to 0 over the second phase; at 1500 ms it is 127, and the
			// bubble is drawn at half that.
			int alpha = 255 - (int) ((double) (delay - BIRTH_BUBBLE_DELAY) / BIRTH_MONSTER_DELAY * 255);
			m_paint.setAlpha(alpha);
	        canvas.drawBitmap(m_monsterBitmap, getX(), getY(), null);
	        m_paint.setAlpha(alpha / 2);
            canvas.drawBitmap(m_bubbleBitmap,
            		m_centerX - m_bubbleWidth / 2,
            		m_centerY - m_bubbleHeight / 2,
            		m_paint);
		} else {
			// Birth ends only here, so move stays idle until a frame is drawn after both birth
			// delays.
			if (m_state == STATE_BIRTH) {
				m_state = STATE_STILL;
			}
		    m_matrix.reset();
		    // m_angle comes from the last trajectory sample in move.
		    m_matrix.postRotate(m_angle, m_width/2f, m_height/2f);
            m_matrix.postTranslate(getX(), getY());
            canvas.drawBitmap(m_monsterBitmap, m_matrix, null);
		}
	}

	@Override
	public AbstractMonsterSprite move(int surfaceWidth, int surfaceHeight) {
		// Never returns anything but null.
		if (m_state == STATE_BIRTH) {
			return null;
		}
		
		if (m_state == STATE_STILL) {
			long curTime = TimerManager.currentTimeMillis();
			// Only the state changes here; the trajectory is built on the next call.
			if (curTime > BIRTH_STILL_DELAY + m_lastMove) {
				m_state = STATE_MOVING;
			}
		} else {
			if (m_trajectory == null) {
				float xCenterDestination;
				float yCenterDestination;
				
				Random r = Utils.getRandom();
				
				// Retries until the new center is at least the square root of 8 times the sprite
				// diagonal away; for a 40 by 40 sprite that is 160 px. The center range keeps the
				// whole sprite on screen.
				do {
					xCenterDestination = Math.abs(r.nextInt()) % (surfaceWidth - m_width) + m_width / 2f;
					yCenterDestination = Math.abs(r.nextInt()) % (surfaceHeight - m_height) + m_height / 2f;
				} while ((xCenterDestination - m_centerX) * (xCenterDestination - m_centerX)
						+ (yCenterDestination - m_centerY) * (yCenterDestination - m_centerY)
						< (m_width * m_width + m_height * m_height) * 8f);

				float deltaX = m_centerX-xCenterDestination;
				float deltaY = m_centerY-yCenterDestination;
				
				// Heading convention: 0 when the target is straight down (larger y), 90 left, 180
				// up, 270 right, giving angles from 0 to 360. A target level and to the right
				// gives atan 0 + 180 + 90 = 270.
				int nextAngle;
				if (deltaX > 0) {
					nextAngle = (int) Math.round(Math.toDegrees(Math.atan(deltaY/deltaX))) + 90;
				} else if (deltaX < 0) {
					nextAngle = (int) Math.round(Math.toDegrees(Math.atan(deltaY/deltaX) + Math.PI)) + 90;
				} else if (deltaY < 0) {
					nextAngle = 0;
				} else if (deltaY > 0) {
					nextAngle = 180;
				} else {
					nextAngle = m_angle;
				}
				int deltaAngle = nextAngle - m_angle;
				
				RotationTrajectory rotationTrajectory = new RotationTrajectory(
						m_centerX, m_centerY,
						m_angle, nextAngle);
				// A 180 degree turn takes 1000 ms at factor 1. For example, 90 degrees for the white
				// type gives 90 / 180 * 1000 / 1.8 = 277 ms.
				long delayRotation = (long) ((float)Math.abs(deltaAngle) / 180f * 1000f / m_speedFactor);
				
				LineTrajectory lineTrajectory = new LineTrajectory(
						nextAngle,
						m_centerX, m_centerY,
						xCenterDestination, yCenterDestination);
				float distance = (float)Math.sqrt(
						(m_centerX - xCenterDestination) * (m_centerX - xCenterDestination)
						+ (m_centerY - yCenterDestination) * (m_centerY - yCenterDestination)
				);
				// Crossing the full surface width takes 10000 ms at factor 1; 240 px on a 480 wide
				// surface takes 5000 ms, or 2777 ms for the white type.
				long delayLine = (long) (distance / surfaceWidth * 10000f / m_speedFactor);
				
				long curTime = TimerManager.currentTimeMillis();
				// The line starts when the turn ends. Each child is timed by its own delays.
				rotationTrajectory.setDelays(curTime, delayRotation);
				lineTrajectory.setDelays(curTime + delayRotation, delayLine);
				
				CompoundTrajectory compoundTrajectory = new CompoundTrajectory();
				compoundTrajectory.addTrajectory(rotationTrajectory);
				compoundTrajectory.addTrajectory(lineTrajectory);
				// The compound's span is the sum of both, so its base clock marks it finished once
				// the line's time is over.
				compoundTrajectory.setDelays(curTime, delayRotation + delayLine);
				
				m_trajectory = compoundTrajectory;
			} else {
				// Samples position and heading, and moves the collision circle with the sprite.
				m_trajectory.calculatePosition(m_pointF);
				m_angle = m_trajectory.getAngle();
				setCenter(m_pointF.x, m_pointF.y);
				((IntersectCircle)m_intersectShapes.get(0)).setCenter(m_centerX, m_centerY);
				
				// Clearing the trajectory makes the next moving call pick a new destination, and
				// m_lastMove starts the rest timer.
				if (m_trajectory.isFinished()) {
					m_trajectory = null;
					// The white type chains moves with no rest.
					if (m_monsterType == MONSTER_WHITE) {
						m_state = STATE_MOVING;
					} else {
						m_state = STATE_STILL;
					}
					m_lastMove = TimerManager.currentTimeMillis();
				}
			}
		}
		return null;
	}

	@Override
	public boolean isReady() {
		// False only during the birth animation.
		return m_state != STATE_BIRTH;
	}

	@Override
	public void setFinished() {
		m_state = STATE_DEAD;
	}

	@Override
	public boolean isFinished() {
		return m_state == STATE_DEAD;
	}

	@Override
	public boolean canMove() {
		return true;
	}	
}
