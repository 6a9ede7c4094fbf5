/*
 * Creates a round blue token showing one letter that flies along a randomly chosen closed path of
 * straight segments. The constructor sets up the paints and the collision circle and builds the
 * path once. Each draw then reads the current point from that path, moves the centre and the
 * collision circle there, and paints the disc and the letter. isFinished reports when the path has
 * ended, and addExplosions spawns the blue burst at the token's centre.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.trajectory.AbstractTrajectory;
import com.beltenex.snakevsinvaders.trajectory.CompoundTrajectory;
import com.beltenex.snakevsinvaders.trajectory.LineTrajectory;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.ArrayList;

public class LetterSprite extends CenteredSprite {
    private String m_letter         = null;
    private RectF m_oval            = new RectF();
    private AbstractTrajectory m_trajectory = null;
    private PointF m_point          = new PointF();
    private Paint m_fillPaint;
    private Paint m_textPaint;

    public LetterSprite(final String letter) {
        m_letter = letter;
        // The token is square, and the text size and collision radius set below both derive from
        // this one size.
        m_width = m_height = Utils.percentageToPixelX(0.05f);

        // Text part.
        m_textPaint = new Paint();
        final Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        m_textPaint.setTypeface(typeFace);
        m_textPaint.setColor(Color.WHITE);

        // The letter is fitted into 70% of the token's box so it stays inside the disc.
        final float textSize = Utils.sizeToFitTextPixel(m_textPaint, m_letter, m_width * 0.7f, m_height * 0.7f);
        m_textPaint.setTextSize(textSize);

        // Fill part.
        m_fillPaint = new Paint();
        m_fillPaint.setColor(Color.BLUE);
        m_fillPaint.setStyle(Paint.Style.FILL);

        // The circle starts at the origin and is moved to the real centre on every draw, so
        // collisions are only accurate once draw has run.
        m_intersectShapes.add(new IntersectCircle(0, 0, getRadius()));
        m_trajectory = generateTrajectory();
    }

    public void draw(final Canvas canvas) {
        // Position comes from the clock-driven trajectory at draw time, so the sprite and its
        // collision circle move only as often as it is drawn.
        m_trajectory.calculatePosition(m_point);
        m_centerX = m_point.x;
        m_centerY = m_point.y;

        m_oval.set(getX(), getY(), getXEnd(), getYEnd());

        final IntersectCircle intersectCircle = (IntersectCircle)m_intersectShapes.get(0);
        intersectCircle.setCenter(m_centerX, m_centerY);

        canvas.drawOval(m_oval, m_fillPaint);

        // The text shifts left by half of the 70% fitting box and down by half of ascent plus
        // descent, which puts its middle on the centre.
        final float textX = getCenterX() - m_width * 0.7f / 2;
        final float textY = getCenterY() - (m_textPaint.descent() + m_textPaint.ascent()) / 2;
        canvas.drawText(m_letter, textX, textY, m_textPaint);
    }

    /**
     * Chains one LineTrajectory per consecutive pair of points, each starting when the previous
     * one ends. Example: on a 1000 px wide screen, a 500 px segment lasts 2000 * 500 / 1000 = 1000
     * ms.
     */
    private AbstractTrajectory generateTrajectory() {
        final CompoundTrajectory compoundTrajectory = new CompoundTrajectory();

        // Motion begins half a second after creation.
        final long startTime = TimerManager.currentTimeMillis() + 500;

        long startTimeSegment = startTime;

        // A distance of one screen width takes 2 seconds.
        final float distanceInDelay = Utils.getScreenWidth();
        final PointF[] pointArray = getPointsOfTrajectory();

        for (int i = 0; i < pointArray.length - 1; i++) {
            final float distance = Utils.distance(pointArray[i].x, pointArray[i].y,
                    pointArray[i + 1].x, pointArray[i + 1].y);
            final long delay = (long)(2000.0f * (distance / distanceInDelay));
            final LineTrajectory lineTrajectory = new LineTrajectory(0, pointArray[i].x, pointArray[i].y, pointArray[i + 1]
                    .x, pointArray[i + 1].y);
            lineTrajectory.setDelays(startTimeSegment, delay);
            compoundTrajectory.addTrajectory(lineTrajectory);
            startTimeSegment += delay;
        }

        // The compound's duration is the sum of all segment delays, so it ends exactly when the
        // last segment does.
        compoundTrajectory.setDelays(startTime, startTimeSegment - startTime);

        return compoundTrajectory;
    }

    /**
     * Picks one of three shapes at random, and each starts and ends one token height above the top
     * edge. Shape 0 touches the right, bottom and left edges in turn. Shape 1 goes to the middle
     * of the right edge, down to the bottom, then straight back up. Shape 2 zigzags between 20%
     * and 80% of the width.
     */
    private PointF[] getPointsOfTrajectory() {
        final float y1 = -m_height;
        final float y3 = Utils.getScreenHeight();
        final float h = Utils.getScreenHeight();
        final float w = Utils.getScreenWidth();

        final int nbrTrajectoryTypes = 3;
        final int trajectoryType = Utils.getRandom().nextInt(nbrTrajectoryTypes);

        final PointF[] trajectory;

        switch (trajectoryType) {
            // default shares case 0 so the array is always assigned, although nextInt(3) only
            // yields 0 to 2.
            default:
            case 0:
                trajectory = emptyTrajectory(5);
                trajectory[0].x = 0.30f * w;
                trajectory[0].y = -m_height;
                trajectory[1].x = 1.00f * w;
                trajectory[1].y = 0.30f * h;
                trajectory[2].x = 0.70f * w;
                trajectory[2].y = 1.00f * h;
                trajectory[3].x = 0.00f * w;
                trajectory[3].y = 0.70f * h;
                trajectory[4].x = 0.30f * w;
                trajectory[4].y = -m_height;
                break;

            case 1:
                trajectory = emptyTrajectory(4);
                trajectory[0].x = 0.25f * w;
                trajectory[0].y = y1;
                trajectory[1].x = 1.00f * w;
                trajectory[1].y = 0.50f * h;
                trajectory[2].x = 0.25f * w;
                trajectory[2].y = y3;
                trajectory[3].x = 0.25f * w;
                trajectory[3].y = y1;
                break;

            case 2:
                trajectory = emptyTrajectory(5);
                trajectory[0].x = 0.20f * w;
                trajectory[0].y = y1;
                trajectory[1].x = 0.80f * w;
                trajectory[1].y = h;
                trajectory[2].x = 0.80f * w;
                trajectory[2].y = 0.00f * h;
                trajectory[3].x = 0.20f * w;
                trajectory[3].y = h;
                trajectory[4].x = 0.20f * w;
                trajectory[4].y = y1;
                break;
        }

        return trajectory;
    }

    private PointF[] emptyTrajectory(final int nbrPoints) {
        final PointF[] trajectory = new PointF[nbrPoints];
        for (int i = 0; i < trajectory.length; i++) {
            trajectory[i] = new PointF();
        }
        return trajectory;
    }

    public boolean isFinished() {
        return m_trajectory.isFinished();
    }

    public String getLetter() {
        return m_letter;
    }

    /**
     * Adds a single explosion at the current centre in the token's blue, passing a third of each
     * surface dimension and half the radius.
     */
    public void addExplosions(final ArrayList<ExplosionSprite> explosions, final int surfaceWidth,
            final int surfaceHeight) {
        ExplosionSprite explosion = new ExplosionSprite();
        final int nbrExplosionPerSide = 3;
        final int c = Color.BLUE;
        explosion.init(surfaceWidth / nbrExplosionPerSide, surfaceHeight / nbrExplosionPerSide, getCenterX(),
                getCenterY(), c, getRadius() / 2.0f);
        explosions.add(explosion);
    }
} // class
