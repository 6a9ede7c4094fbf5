/*
 * Places a next-level bitmap at a random spot on the surface, away from the snake, with a circular
 * hit area for catching it.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.Random;

public class NextLevelSprite extends CenteredSprite
{

  private Bitmap m_nextLevelBitmap;
  
  
  public void init(Resources res,
                   int surfaceWidth,
                   int surfaceHeight,
                   float snakeX,
                   float snakeY)
  {
    m_nextLevelBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.NEXT_LEVEL);
    m_width = m_nextLevelBitmap.getWidth();
    m_height = m_nextLevelBitmap.getHeight();
    
    final int DELTA_X = (int) (m_width / 2 + 1);
    final int DELTA_Y = (int) (m_height / 2 + 1);
    Random r = Utils.getRandom();
    
    // Centres fall between DELTA and size minus DELTA, so the bitmap stays on screen: a width of
    // 800 and a bitmap width of 60 give DELTA_X 31 and x from 31 to 768. The loop retries until
    // the centre is more than two bitmap widths from the snake on both axes; the width is used for
    // the vertical test too.
    do
    {
      m_centerX = Math.abs(r.nextInt())  %  (surfaceWidth - DELTA_X * 2) + DELTA_X;
      m_centerY = Math.abs(r.nextInt()) %  (surfaceHeight - DELTA_Y * 2) + DELTA_Y;
  
    } while (Math.abs(m_centerX - snakeX) <= m_width * 2
            || Math.abs(m_centerY - snakeY) <= m_width * 2);
  
    // The hit circle's radius is 90% of half the width, slightly inside the bitmap.
    m_intersectShapes.add(new IntersectCircle(m_centerX, m_centerY, 0.9f * (m_width / 2)));

  }

  /* (non-Javadoc)
   * @see com.beltenex.snakevsinvaders.sprite.Sprite#draw(android.graphics.Canvas)
   */
  @Override
  public void draw(Canvas canvas)
  {
    canvas.drawBitmap(m_nextLevelBitmap, getX(), getY(), null);
  }
  
}
