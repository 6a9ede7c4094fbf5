/*
 * Models the player's snake: a head steered by per-axis speed coefficients, and a list of segments
 * re-spaced each frame along the path the head left behind. init must run first, because it loads
 * the bitmaps that each SnakeBody reads, lays out nine starting segments and creates the two head
 * collision circles that move updates later. move computes the head position, heading and drawing
 * matrix, and draw then uses them. setDying makes the snake dying, and draw makes it dead once the
 * timed segment explosions set up by addExplosions have all passed.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.ArrayList;

public class SnakeSprite extends CenteredSprite {

	/**
	 * Ordered from the segment nearest the head at index 0 to the tail; getBodyList hands out this
	 * same list.
	 */
	private ArrayList<SnakeBody> m_body = new ArrayList<SnakeBody>(60);

	/**
	 * Head speed in pixels per second at a coefficient of 1, set by init to twice the surface
	 * width.
	 */
	public int m_speedMaxInOnSecond;

	/**
	 * Heading in degrees used to rotate the head bitmap: 0 moving up, 90 right, 180 down, 270
	 * left; it keeps its last value while the head stands still.
	 */
	private int m_headAngle = 90;

	/**
	 * Built by move and reused by draw to place the rotated head; m_pts is scratch space for
	 * mapping one point through it.
	 */
	private Matrix m_headMatrix = new Matrix();
	private float[] m_pts = new float[2];

	private Bitmap m_snakeHeadBitmap;
	private Bitmap m_snakeBodyBitmap;
	private Bitmap m_snakeBodyBitmap2;

	/**
	 * Bounds on segment spacing, a quarter and three quarters of the body bitmap width, set by
	 * init.
	 */
	private float m_minDistance;
	private float m_maxDistance;

	/**
	 * Scratch buffers for the path walked by move, reused across frames and regrown when the snake
	 * outgrows them.
	 */
	float[] m_snakePointsX = new float[100];
	float[] m_snakePointsY = new float[100];
	float[] m_snakeDistances = new float[100];

	/**
	 * The state only advances: setDying moves alive to dying, and draw moves dying to dead.
	 */
	private static int STATE_ALIVE = 0;
	private static int STATE_DYING = 1;
	private static int STATE_DEAD = 2;
	private int m_state = STATE_ALIVE;

	private long m_dyingStartTime;

	/**
	 * Milliseconds between the starts of two consecutive segment explosions; it stays 0 until
	 * addExplosions sets it.
	 */
	private int m_explodeBodyDelay;

	private static long DELAY_PICKING = 5 * 1000;
	private long m_startPicking = 0;
	private Bitmap m_snakeHeadPickBitmap;
	private Bitmap m_snakeBodyPickBitmap;
	private Bitmap m_snakeBodyPickBitmap2;

	/**
	 * init adds LENGTH_AT_START - 1 segments, so a fresh snake has 9.
	 */
	private static int LENGTH_AT_START = 10;

	public void setDying() {
		// Clearing the collision shapes stops the head from hitting anything while it dies; the
		// stored time anchors both the explosion schedule and the vanishing of segments in draw.
		m_state = STATE_DYING;
		m_intersectShapes.clear();
		m_dyingStartTime = TimerManager.currentTimeMillis();
	}
	public boolean isDying() {
		return m_state == STATE_DYING;
	}
	public boolean isDead() {
		return m_state == STATE_DEAD;
	}
	public int getScoreBonusMult() {
		// One bonus step per segment beyond the starting nine: 9 segments give 0, raised to 1; 15
		// segments give 6.
		int bonus = m_body.size() - LENGTH_AT_START + 1;
		if (bonus < 1) {
			bonus = 1;
		}
		return bonus;
	}
	public void draw(Canvas canvas) {
		if (m_state == STATE_ALIVE) {
			int size = m_body.size();
			// Tail first, so nearer segments overlap farther ones, and the head is drawn on top of
			// them all.
			for (int i=size - 1; i>=0; i--) {
				SnakeBody body = m_body.get(i);
				body.draw(canvas, i);
			}
			if (isPicking()) {
				canvas.drawBitmap(m_snakeHeadPickBitmap, m_headMatrix, null);
			} else {
				canvas.drawBitmap(m_snakeHeadBitmap, m_headMatrix, null);
			}
		} else if (m_state == STATE_DYING) {
			long curTime = TimerManager.currentTimeMillis();
			int size = m_body.size();
			// Once the last deadline, start + delay * size, has passed, the snake is dead; with
			// the delay still 0 this happens on the first dying frame.
			boolean visible = curTime < m_dyingStartTime + m_explodeBodyDelay * size;
			if (visible == false) {
				m_state = STATE_DEAD;
				return;
			}
			
			// Segment i shows until start + delay * i, when its explosion begins, so segments
			// vanish from the head end toward the tail; walking from the tail, the first hidden
			// one means all lower indexes are hidden too. The head is no longer drawn.
			for (int i=size - 1; i>=0; i--) {
				visible = curTime < m_dyingStartTime + m_explodeBodyDelay * i;
				if (visible == false) {
					break;
				}
				SnakeBody body = m_body.get(i);
				body.draw(canvas, i);
			}
		}

	}

	public void init(Resources res, int surfaceWidth, int surfaceHeight) {
		// Bitmaps are loaded before any SnakeBody is built, because its constructor sizes itself
		// from m_snakeBodyBitmap.
		m_snakeHeadBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.SNAKE_HEAD);
		m_snakeBodyBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.SNAKE_BODY);
		m_snakeBodyBitmap2 = LoadingManager.getLoadingManager().getBitmap(LoadingManager.SNAKE_BODY_YELLOW);
		m_snakeHeadPickBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.SNAKE_HEAD_PICK);
		m_snakeBodyPickBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.SNAKE_BODY_PICK);
		m_snakeBodyPickBitmap2 = LoadingManager.getLoadingManager().getBitmap(LoadingManager.SNAKE_BODY_YELLOW_PICK);

		m_centerX = surfaceWidth / 2;
		m_centerY = surfaceHeight / 2;
		m_width = surfaceWidth / 24;
		m_height = m_width;

		m_speedMaxInOnSecond = surfaceWidth * 2;

		m_maxDistance = m_snakeBodyBitmap.getWidth() * 3.0f / 4.0f;
		m_minDistance = m_snakeBodyBitmap.getWidth() / 4.0f;
		// Starting segments go left of the head at the minimum spacing, e.g. 10 px apart for a 40
		// px body bitmap.
		for (int i=1; i<LENGTH_AT_START; i++) {
			m_body.add(new SnakeBody(m_centerX - i * m_minDistance, m_centerY, m_width, m_height));
		}

		// Circle 0 follows the head centre, and move repositions circle 1 through the head matrix;
		// with equal width and height both start on the same centre.
		this.m_intersectShapes.add(new IntersectCircle(m_centerX, m_centerY, m_width / 2));
		this.m_intersectShapes.add(new IntersectCircle(m_centerX, m_centerY + m_height / 2 - m_width / 2, m_width / 2));
	}

	public void addBody(int nbToAdd) {
		// Each new segment is stacked on the current tail, or on the head if there is none, and
		// move spreads it out on later frames.
		for (int i=0; i<nbToAdd; i++) {
			int size = m_body.size();
			if (size == 0) {
				m_body.add(new SnakeBody(m_centerX, m_centerY, m_width, m_height));
			} else {
				m_body.add(new SnakeBody(m_body.get(size - 1).getCenterX(), m_body.get(size - 1).getCenterY(), m_width, m_height));
			}
		}
		MissionManager.getMissionManager().lengthReached(m_body.size());
	}

	public ArrayList<SnakeBody> getBodyList() {
		return m_body;
	}

	public void move(double speedXCoef, double speedYCoef, int width, int height, double deltaTime) {
		if (m_state != STATE_ALIVE) {
			return;
		}
		// Displacement is maximum speed times coefficient times deltaTime: 1600 px, coefficient
		// 0.5 and deltaTime 0.02 give 16 px.
		float speedX = (float) (m_speedMaxInOnSecond * speedXCoef * deltaTime);
		float speedY = (float) (m_speedMaxInOnSecond * speedYCoef * deltaTime);

		float nextCenterX = m_centerX + speedX;
		float nextCenterY = m_centerY + speedY;
		// The head is kept inside the surface, and the speed is recomputed as the distance
		// actually travelled, so the heading matches the clamped move.
		if (nextCenterX - m_width / 2 < 0) {
			nextCenterX = m_width / 2;
			speedX = nextCenterX - m_centerX;
		} else if (nextCenterX + m_width / 2 > width) {
			nextCenterX = width - m_width / 2;
			speedX = nextCenterX - m_centerX;
		}
		if (nextCenterY - m_height / 2 < 0) {
			nextCenterY = m_height / 2;
			speedY = nextCenterY - m_centerY;
		} else if (nextCenterY + m_height / 2 > height) {
			nextCenterY = height - m_height / 2;
			speedY = nextCenterY - m_centerY;
		}

		// atan only spans -90 to 90 degrees, so leftward moves add pi; the extra 90 turns up into
		// 0. Speed (-3, 0) gives 270, speed (3, 3) gives 135.
		if (speedX > 0) {
			m_headAngle = (int) Math.round(Math.toDegrees(Math.atan(speedY / speedX))) + 90;
		} else if (speedX < 0) {
			m_headAngle = (int) Math.round(Math.toDegrees(Math.atan(speedY / speedX) + Math.PI)) + 90;
		} else if (speedY < 0) {
			m_headAngle = 0;
		} else if (speedY > 0){
			m_headAngle = 180;
		}

		// The previous centre becomes point 1 of the path the segments follow.
		float previousCenterX = m_centerX;
		float previousCenterY = m_centerY;
		m_centerX = nextCenterX;
		m_centerY = nextCenterY;
		if (m_centerX < m_width / 2) {
			m_centerX = m_width / 2;
		} else if (m_centerX + m_width / 2 > width) {
			m_centerX = width - m_width / 2;
		}
		if (m_centerY < m_height / 2) {
			m_centerY = m_height / 2;
		} else if (m_centerY + m_height / 2 > height) {
			m_centerY = height - m_height / 2;
		}

		// The head bitmap's point at half its width and three quarters of its height is moved to
		// the origin, the bitmap is rotated about it, then it is placed on the head centre.
		m_headMatrix.reset();
		float px = m_centerX;
		float py = m_centerY;
		if (isPicking()) {
			m_headMatrix.postTranslate(-m_snakeHeadPickBitmap.getWidth() / 2, -m_snakeHeadPickBitmap.getHeight() * 3.0f / 4.0f);
		} else {
			m_headMatrix.postTranslate(-m_snakeHeadBitmap.getWidth() / 2, -m_snakeHeadBitmap.getHeight() * 3.0f / 4.0f);
		}
		m_headMatrix.postRotate(m_headAngle);
		m_headMatrix.postTranslate(px, py);

		//Update intersection data
		((IntersectCircle) this.m_intersectShapes.get(0)).init(m_centerX, m_centerY, m_width / 2);

		// Circle 1 sits at the bitmap-local point (m_width/2, m_width/2) mapped through the head
		// matrix, so it turns with the head.
		m_pts[0] = m_width / 2;
		m_pts[1] = m_width / 2;
		m_headMatrix.mapPoints(m_pts); 
		((IntersectCircle) this.m_intersectShapes.get(1)).setCenter(m_pts[0], m_pts[1]);
		
		// Manage the body.
		int nbBodys = m_body.size();
		if (nbBodys == 0) {
			return;
		}

		// Path points are the head now, the head before this move, then each segment centre; 99
		// segments need 101 points, over 100 slots, so the buffers grow to 202.
		int nbPoints = 2 + nbBodys;
		int nbDistances = nbPoints - 1;
		if (nbPoints > m_snakePointsX.length) {
			m_snakePointsX = new float[nbPoints * 2];
			m_snakePointsY = new float[nbPoints * 2];
			m_snakeDistances = new float[nbPoints * 2];
		}

		// Fill the points.
		// -- 0 --> the head
		m_snakePointsX[0] = m_centerX;
		m_snakePointsY[0] = m_centerY;
		// -- 1 --> previous location of head.
		m_snakePointsX[1] = previousCenterX;
		m_snakePointsY[1] = previousCenterY;
		for (int i=0; i<nbBodys; i++) {
			SnakeBody body = m_body.get(i);
			m_snakePointsX[2 + i] = body.getCenterX();
			m_snakePointsY[2 + i] = body.getCenterY();
		}

		// Calculate the distances between each point.
		float d = 0;
		int i;
		// The sum skips the last gap, between the two rearmost segments, so it measures the path
		// from the head to the second-last segment.
		for (i=0; i<nbPoints - 2; i++) {
			m_snakeDistances[i] = distance(m_snakePointsX[i], m_snakePointsY[i], m_snakePointsX[i+1], m_snakePointsY[i+1]);
			d += m_snakeDistances[i];
		}
		m_snakeDistances[nbPoints - 2] = distance(m_snakePointsX[nbPoints - 2], m_snakePointsY[nbPoints - 2], m_snakePointsX[nbPoints - 1], m_snakePointsY[nbPoints - 1]);

		// Calculate the average distances.
		float averageD = d / (nbPoints - 2);
		
		// That length over the segment count sets the spacing, kept within the bounds: 10 to 30 px
		// for a 40 px body bitmap.
		if (averageD > m_maxDistance) {
			averageD = m_maxDistance;
		} else if (averageD < m_minDistance) {
			averageD = m_minDistance;
		}

		// Set distances for the body.
		int pointIndex = 0;
		// Each segment is placed averageD further along the path than the one before, starting
		// from the head.
		float distanceSearched = averageD;
		for (i=0; i<nbBodys; i++) {
			SnakeBody body = m_body.get(i);

			while (true) {
				// A gap shorter than what remains is consumed whole and the walk moves on to the
				// next gap.
				if (m_snakeDistances[pointIndex] < distanceSearched) {
					distanceSearched -= m_snakeDistances[pointIndex];
					pointIndex++;
					// When the path runs out, this segment lands on the final point and the outer
					// loop ends, leaving later segments where they were.
					if (pointIndex < nbDistances) {
						continue;
					}
					body.setCenter(m_snakePointsX[pointIndex], m_snakePointsY[pointIndex]);
					if (i != nbBodys - 1) {
						i = nbBodys - 1;
					}
					break;
				} else {
					// Interpolates inside the current gap: 12 px left in a 20 px gap gives coef
					// 0.6.
					float coef = distanceSearched / m_snakeDistances[pointIndex];
					float bodyX = m_snakePointsX[pointIndex] + coef * (m_snakePointsX[pointIndex + 1] - m_snakePointsX[pointIndex]);
					float bodyY = m_snakePointsY[pointIndex] + coef * (m_snakePointsY[pointIndex + 1] - m_snakePointsY[pointIndex]);
					body.setCenter(bodyX, bodyY);
					// The consumed length is taken off this gap, which now starts at this segment,
					// before the next segment is searched.
					m_snakePointsX[pointIndex] = bodyX;
					m_snakePointsY[pointIndex] = bodyY;
					m_snakeDistances[pointIndex] = m_snakeDistances[pointIndex] - distanceSearched;
					distanceSearched = averageD;
					break;
				}
			}
		}
	}
	
	/**
	 * Inner class, so each segment draws with the snake's bitmaps and picking state; its size
	 * comes from the body bitmap, and the width and height arguments are not used.
	 */
	public class SnakeBody extends CenteredSprite {
		private float m_previousCenterX;
		private float m_previousCenterY;

		public SnakeBody(float centerX, float centerY, float width, float height) {
			m_width = m_snakeBodyBitmap.getWidth();
			m_height = m_snakeBodyBitmap.getHeight();

			m_intersectShapes.add(new IntersectCircle(centerX, centerY, m_width / 2));

			this.setCenter(centerX, centerY);
		}
		/**
		 * Moving through here keeps the collision circle on the segment.
		 */
		public void setCenter(float x, float y) {
			m_centerX = x;
			m_centerY = y;
			((IntersectCircle) this.m_intersectShapes.get(0)).setCenter(x, y);
		}

		public float getPreviousX() {
			return m_previousCenterX;
		}

		public float getPreviousY() {
			return m_previousCenterY;
		}

		public void draw(Canvas canvas, int i) {
			// i % 4 == 1 selects the second body bitmap, and while picking odd indexes use the
			// pick bitmaps: 1 and 5 get the second pick bitmap, 3 the first, 2 the plain body.
			int mod = i%4;
			if (mod != 1) {
				if (isPicking() && i%2 == 1) {
					canvas.drawBitmap(m_snakeBodyPickBitmap, m_centerX - m_width / 2, m_centerY - m_height / 2, null);
				} else {
					canvas.drawBitmap(m_snakeBodyBitmap, m_centerX - m_width / 2, m_centerY - m_height / 2, null);
				}
			} else {
				if (isPicking() && i%2 == 1) {
					canvas.drawBitmap(m_snakeBodyPickBitmap2, m_centerX - m_width / 2, m_centerY - m_height / 2, null);
				} else {
					canvas.drawBitmap(m_snakeBodyBitmap2, m_centerX - m_width / 2, m_centerY - m_height / 2, null);
				}
			}
		}
	}

	private float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}
	
	public void addExplosions(ArrayList<ExplosionSprite> explosions, int surfaceWidth, int surfaceHeight) {
		int c = Color.rgb(145, 43, 0);

		// Add the explosion of the head.
		ExplosionSprite explosion = new ExplosionSprite();
		// The head explodes at the dying start time, so setDying must come first.
		explosion.init(surfaceWidth, surfaceHeight, getCenterX(), getCenterY(), c, getRadius() / 2, m_dyingStartTime);
		explosions.add(explosion);

		// Add the explosions of the body.
		int nbBodys = m_body.size();
		if (nbBodys == 0) {
			m_explodeBodyDelay = 0;
			return;
		}

		// 1000 / count, kept within 5 to 15 ms: 50 segments give 20, lowered to 15; 100 give 10;
		// 300 give 3, raised to 5.
		m_explodeBodyDelay = 1000/nbBodys;
		if (m_explodeBodyDelay < 5) {
			m_explodeBodyDelay = 5;
		} else if (m_explodeBodyDelay > 15) {
			m_explodeBodyDelay = 15;
		}
		for (int i=0; i<nbBodys; i++) {
			SnakeBody body = m_body.get(i);
			
			ExplosionSprite bodyExplosion = new ExplosionSprite();
			bodyExplosion.init(surfaceWidth, surfaceHeight, body.getCenterX(), body.getCenterY(), c, body.getRadius() / 2,
					m_dyingStartTime + m_explodeBodyDelay * i);
			explosions.add(bodyExplosion);
		}
	}
	
	public void addExplosions(int bodyStart, ArrayList<ExplosionSprite> explosions, int surfaceWidth, int surfaceHeight) {
		if (m_state == STATE_DYING || m_state == STATE_DEAD) {
			return;
		}
		
		int c = Color.rgb(145, 43, 0);
		// Each cut segment explodes now, then nbBodys - bodyStart entries are removed from the
		// end; a bodyStart at or past the size cuts nothing.
		long start = TimerManager.currentTimeMillis();

		int nbBodys = m_body.size();
		for (int i=bodyStart; i<nbBodys; i++) {
			SnakeBody body = m_body.get(i);

			ExplosionSprite bodyExplosion = new ExplosionSprite();
			bodyExplosion.init(surfaceWidth, surfaceHeight, body.getCenterX(), body.getCenterY(), c, body.getRadius() / 2,
					start);
			explosions.add(bodyExplosion);
		}
		
		// Remove snake body.
		for (int i=bodyStart; i<nbBodys; i++) {
			m_body.remove(m_body.size() - 1);
		}
	}

	public void setPicking() {
		m_startPicking = TimerManager.currentTimeMillis();
	}

	public boolean isPicking() {
		// Utils.inDelay decides from the stored start and DELAY_PICKING; draw and move both choose
		// bitmaps on this result.
		return Utils.inDelay(m_startPicking, DELAY_PICKING);
	}
	
	/**
	 * Every odd segment becomes a fruit, and the kinds alternate: 1 green, 3 yellow, 5 green. All
	 * segments are then removed.
	 */
	public void replaceBodiesByApple(ArrayList<FruitSprite> fruits) {
		int nbBodys = m_body.size();
		for (int i=0; i<nbBodys; i++) {
			if (i%2 == 1) {
				SnakeBody body = m_body.get(i);
				FruitSprite fruit;
				// Alternate between the two apple kinds.
				if ((i/2)%2 == 0) {
					fruit = new FruitSprite(FruitSprite.FRUIT_APPLE_GREEN);
				} else {
					fruit = new FruitSprite(FruitSprite.FRUIT_APPLE_YELLOW);
				}
				fruit.init(body.getCenterX(), body.getCenterY());
				fruits.add(fruit);
			}
		}
		// Only the head remains, so a later addBody starts again from the head centre.
		m_body.clear();
	}
}
