/*
 * A mission star that is drawn still at an offset from its card or, after setMoving, flies along a
 * Bezier curve as a big star. When the flight ends it raises the grade level and hides for good.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.beltenex.snakevsinvaders.GradeManager;
import com.beltenex.snakevsinvaders.trajectory.AbstractTrajectory;
import com.beltenex.snakevsinvaders.trajectory.BezierTrajectory;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;

public class MissionStar extends Sprite {

  private static final long ANIMATION_DELAY = 1500;
  
  /* Internal state of a star */
  protected static int STATE_STILL = 0;
  protected static int STATE_MOVING = 1;
  protected static int STATE_HIDDEN = 2;

  /**
   * Changes from still to moving in setMoving, and to hidden when the flight ends; hidden stars
   * never draw again.
   */
  protected int m_state = STATE_STILL;

  private AbstractTrajectory m_trajectory = null;

  private float m_deltaX = 0;
  private float m_deltaY = 0;
  
  PointF m_pointF = null;

  public MissionStar() {
  }
  
  public void setDelta(float deltaX, float deltaY)
  {
    m_deltaX = deltaX;
    m_deltaY = deltaY;
  }
  
  
  public void setMoving(float endX, float endY, long startDelay, boolean positive)
  {
    float gravity = positive ? 0.1f : -0.1f;
    m_state = STATE_MOVING;
    
    Bitmap starBitmap =
      LoadingManager.getLoadingManager().getBitmap(LoadingManager.BIG_STAR);
    // The end point is shifted by half the big star's size so the bitmap, drawn from its top-left
    // corner, is centred on (endX, endY); the start is the star's current on-screen spot.
    m_trajectory =
      new BezierTrajectory(m_x + m_deltaX, m_y + m_deltaY,
          endX - starBitmap.getWidth() / 2,
          endY - starBitmap.getHeight() / 2,
          gravity);
    // The flight begins startDelay ms from now, and the trajectory is given ANIMATION_DELAY (1500
    // ms) along with that start time.
    long startTime = TimerManager.currentTimeMillis() + startDelay;
    m_trajectory.setDelays(startTime, ANIMATION_DELAY);

  }

  /* (non-Javadoc)
   * @see com.beltenex.snakevsinvaders.sprite.Sprite#draw(android.graphics.Canvas)
   */
  @Override
  public void draw(Canvas canvas) {
    // Returning here also keeps the grade increase from running again on later frames.
    if (m_state == STATE_HIDDEN)
    {
      return;
    }

    if (m_trajectory != null)
    {
      if (m_pointF == null)
      {
        // Created once and reused every frame to receive the trajectory output.
        m_pointF = new PointF();
      }

      Bitmap starBitmap = null;
      
      m_trajectory.calculatePosition(m_pointF);
      m_x = m_pointF.x;
      m_y = m_pointF.y;
      // The finishing frame still draws the star; the level is raised only once because the star
      // is hidden afterwards.
      if (m_trajectory.isFinished())
      {
        GradeManager.getGradeManager().increaseLevel();
        m_state = STATE_HIDDEN;
      }
      starBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.BIG_STAR);

      canvas.drawBitmap(starBitmap, m_x, m_y, null);
    }
    else
    {
      Bitmap starBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.STAR);
      // Still stars are drawn at the sprite position plus the offset from setDelta.
      canvas.drawBitmap(starBitmap, m_x + m_deltaX, m_y + m_deltaY, null);
    }

  }
}
