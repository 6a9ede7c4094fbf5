/*
 * A button at the surface's right edge that slides left by 40% of the surface width when opened
 * and back when closed. action starts the 500 ms slide and sets an opening or closing state. draw
 * follows the trajectory, moves the hit rectangle along with it, and settles the state once the
 * slide ends. init must run before draw, because draw updates the first hit shape added there.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.beltenex.snakevsinvaders.intersect.IntersectRectangle;
import com.beltenex.snakevsinvaders.trajectory.LineTrajectory;
import com.beltenex.snakevsinvaders.util.TimerManager;

public class OptionSprite extends Sprite
{

  private static int STATE_CLOSED = 0;  
  private static int STATE_OPEN = 1;  
  private static int STATE_CLOSING = 2;  
  private static int STATE_OPENING = 3;  
  
  private Bitmap m_bitmap;
  private float m_heightPanel;
  private float m_widthPanel;
  
  /**
   * Cycles closed, opening, open, closing, closed; action ignores calls while a slide is running.
   */
  private int m_state = STATE_CLOSED;
  PointF m_pointF = new PointF();
  
  private LineTrajectory m_trajectory = null;

  
  public OptionSprite()
  {
  }

  
  public void init(int surfaceWidth, int surfaceHeight)
  {
    
    m_width = m_bitmap.getWidth();
    m_height = m_bitmap.getHeight();
    // Flush with the right edge, half its own height below the top.
    m_x = surfaceWidth - m_width;
    m_y = m_height / 2; 

    m_intersectShapes.add(new IntersectRectangle(m_x, m_y, m_x + m_width, m_y + m_height));
    m_widthPanel = surfaceWidth * 0.4f;
    m_heightPanel =  surfaceHeight;
  }
    
  /* (non-Javadoc)
   * @see com.beltenex.snakevsinvaders.sprite.Sprite#draw(android.graphics.Canvas)
   */
  @Override
  public void draw(Canvas canvas)
  {
    float x = 0;
    float y = 0;
    if (m_trajectory != null)
    {

      // The hit rectangle follows the drawn position, so taps hit the button where it appears
      // during and after a slide.
      m_trajectory.calculatePosition(m_pointF);
      x = m_pointF.x;
      y = m_pointF.y;
      ((IntersectRectangle)m_intersectShapes.get(0)).init(x  , y, x + m_width, y + m_height);
      if (m_trajectory.isFinished())
      {
        if (m_state == STATE_OPENING)
        {
          m_state = STATE_OPEN;
        }
        else if (m_state == STATE_CLOSING)
        {
          m_state = STATE_CLOSED;
        }
      }
    }
    else
    {
      // Before the first action, the button sits at its init position.
      x = m_x;
      y = m_y;
    }
    
    canvas.drawBitmap(m_bitmap, x, y, null);

    if (m_state != STATE_CLOSED)
    {
      
    }
  }
  
  public void action()
  {
    if (m_state == STATE_CLOSED)
    {
      // Open
      m_trajectory =
        new LineTrajectory(0,
            m_x, m_y,
            m_x - m_widthPanel, m_y);

      m_trajectory.setDelays(TimerManager.currentTimeMillis(), 500);
      m_state = STATE_OPENING;
    }
    else if (m_state == STATE_OPEN)
    {
      m_trajectory =
        new LineTrajectory(0,
            m_x - m_widthPanel, m_y,
            m_x, m_y);

      m_trajectory.setDelays(TimerManager.currentTimeMillis(), 500);
      m_state = STATE_CLOSING;
    }
    
  }


}
