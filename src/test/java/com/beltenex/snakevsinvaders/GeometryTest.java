/*
 * Checks the game's geometry and timing helpers with no screen: circle and rectangle hit tests,
 * four kinds of trajectory run against the game clock, the pause accounting of TimerManager, and
 * line splitting in Utils. Only the pause test changes TimerManager, and it calls reinit before
 * and after it.
 */
package com.beltenex.snakevsinvaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.intersect.IntersectRectangle;
import com.beltenex.snakevsinvaders.trajectory.BezierTrajectory;
import com.beltenex.snakevsinvaders.trajectory.CompoundTrajectory;
import com.beltenex.snakevsinvaders.trajectory.LineTrajectory;
import com.beltenex.snakevsinvaders.trajectory.RotationTrajectory;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import org.junit.Test;

/** Hit shapes, trajectories, the game clock and line splitting. */
public class GeometryTest extends Host {
	@Test
	public void circlesHitOnlyWhenCloserThanTheirRadii() {
		// Centres 4.9 apart with radii 2+3=5 hit; at (3,4) the distance is exactly 5, and circles
		// that only touch do not hit.
		assertTrue(new IntersectCircle(0, 0, 2).intersect(new IntersectCircle(4.9f, 0, 3)));
		assertFalse(new IntersectCircle(0, 0, 2).intersect(new IntersectCircle(3, 4, 3)));
	}

	@Test
	public void circlesAndRectanglesHitByCentreSideOrCornerEitherWayRound() {
		// Read as left, top, right, bottom: the edge-sharing cases below hold only that way.
		IntersectRectangle rectangle = new IntersectRectangle(10, 10, 20, 20);
		assertTrue(new IntersectCircle(15, 15, 1).intersect(rectangle));
		assertTrue(rectangle.intersect(new IntersectCircle(15, 8, 3)));
		// A radius of 4 from x=23 reaches x=19, inside the right side at 20; from y=25 it reaches
		// y=21, short of the bottom at 20.
		assertTrue(new IntersectCircle(23, 15, 4).intersect(rectangle));
		assertFalse(new IntersectCircle(15, 25, 4).intersect(rectangle));
		// Distance to corner (10,10) is sqrt(18), about 4.24, under 5; from (7,6) it is
		// sqrt(9+16)=5, which misses, as it does for circles.
		assertTrue(new IntersectCircle(7, 7, 5).intersect(rectangle));
		assertFalse(new IntersectCircle(7, 6, 5).intersect(rectangle));
		assertFalse(rectangle.intersect(new IntersectCircle(7, 6, 5)));
	}

	@Test
	public void rectanglesHitWhenTheyShareAnEdgeOrACorner() {
		IntersectRectangle rectangle = new IntersectRectangle(0, 0, 10, 10);
		assertTrue(rectangle.intersect(new IntersectRectangle(10, 10, 20, 20)));
		// A rectangle whose bottom edge lies on the top edge at y=0 hits, but a 0.5 gap does not.
		assertTrue(rectangle.intersect(new IntersectRectangle(5, -5, 15, 0)));
		assertFalse(rectangle.intersect(new IntersectRectangle(10.5f, 0, 20, 10)));
		assertFalse(rectangle.intersect(new IntersectRectangle(0, 11, 10, 20)));
	}

	@Test
	public void trajectoriesEndWhereTheyAreSentAfterTheirDelay() {
		long now = TimerManager.currentTimeMillis();
		PointF p = new PointF();

		LineTrajectory line = new LineTrajectory(45, 0, 0, 100, 50);
		// Start time and duration: before its start the move stays at its origin; once start plus
		// duration has passed it sits at its end and is finished.
		line.setDelays(now + 100000, 1000);
		line.calculatePosition(p);
		assertEquals(new PointF(0, 0), p);
		assertFalse(line.isFinished());
		line.setDelays(now - 2000, 1000);
		line.calculatePosition(p);
		assertEquals(new PointF(100, 50), p);
		assertTrue(line.isFinished());

		BezierTrajectory curve = new BezierTrajectory(0, 0, 100, 0, 0.5f);
		curve.calculatePosition(0.5f, p);
		assertEquals(new PointF(50, 37.5f), p);
		// a diagonal move bends to the side of it too
		new BezierTrajectory(0, 0, 100, 100, 0.5f).calculatePosition(0.5f, p);
		assertEquals(new PointF(12.5f, 87.5f), p);
		curve.setDelays(now - 2000, 1000);
		curve.calculatePosition(p);
		assertEquals(100, p.x, 0.001f);
		assertEquals(0, p.y, 0.001f);

		RotationTrajectory turn = new RotationTrajectory(5, 6, 350, 10);
		// Halfway from 350 to 10 gives about 0, so the turn takes the short way across 0 rather
		// than going back through 180.
		turn.setDelays(now - 500, 1000);
		turn.calculatePosition(p);
		assertEquals(0, turn.getAngle(), 1);
		assertEquals(new PointF(5, 6), p);

		CompoundTrajectory both = new CompoundTrajectory();
		RotationTrajectory first = new RotationTrajectory(0, 0, 0, 90);
		first.setDelays(now - 3000, 1000);
		LineTrajectory then = new LineTrajectory(90, 0, 0, 30, 40);
		then.setDelays(now - 2000, 1000);
		both.addTrajectory(first);
		both.addTrajectory(then);
		// Once both parts and the whole have run their time, the compound ends at the line's end
		// point with the line's angle.
		both.setDelays(now - 3000, 2000);
		both.calculatePosition(p);
		assertEquals(new PointF(30, 40), p);
		assertEquals(90, both.getAngle());
		assertTrue(both.isFinished());
	}

	@Test
	public void aPauseLeavesItsTimeOutOfTheGameClock() {
		TimerManager.reinit();
		TimerManager.pause();
		long paused = TimerManager.currentTimeMillis();
		long start = System.currentTimeMillis();
		waitFor(() -> System.currentTimeMillis() > start + 50, "the clock did not move");
		assertEquals(paused, TimerManager.currentTimeMillis());
		// A second pause while paused does not nest, since one resume ends it.
		TimerManager.pause();
		TimerManager.resume();
		assertFalse(TimerManager.isInPause());
		// The game clock lags the wall clock by at least the 50 ms spent in pause.
		assertTrue(System.currentTimeMillis() - TimerManager.currentTimeMillis() >= 50);
		assertTrue(TimerManager.currentTimeMillis() >= paused);
		TimerManager.reinit();
	}

	@Test
	public void textSplitsAtTheLastSpaceThatFitsOrInHalf() {
		String[] lines = new String[2];
		// With a limit of 15, text that fits stays on one line with an empty second; text with no
		// space is cut in two halves of 5; longer text splits at a space near its middle, even
		// when the first line then runs to 22 characters.
		Utils.splitIn2Lines("Eat 20 apples in one game", 15, lines);
		assertArrayEquals(new String[] {"Eat 20 apples", "in one game"}, lines);
		Utils.splitIn2Lines("Reach level 4", 15, lines);
		assertArrayEquals(new String[] {"Reach level 4", ""}, lines);
		Utils.splitIn2Lines("ABCDEFGHIJ", 6, lines);
		assertArrayEquals(new String[] {"ABCDE", "FGHIJ"}, lines);
		Utils.splitIn2Lines("Kill 5 invaders during their birth in one game", 15, lines);
		assertArrayEquals(new String[] {"Kill 5 invaders during", "their birth in one game"}, lines);
	}
}
