/*
 * Loads the pause bitmap and positions it, with a circular hit area larger than the bitmap.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.util.LoadingManager;

/**
 * Pause button placed near the top right corner of the surface.
 */
public class PauseSprite extends CenteredSprite
{

  private Bitmap m_bitmap;
  
  public PauseSprite()
  {
  }
  
  public void init(Resources res,
                   int surfaceWidth,
                   int surfaceHeight)
  {
    
    m_bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.PAUSE);
    m_width = m_bitmap.getWidth();
    m_height = m_bitmap.getHeight();

    
    // The centre sits 1.5 widths from the right edge and 1.5 heights from the top.
    setCenter(surfaceWidth - m_width * 1.5f,
              m_height * 1.5f);

    // The radius is 1.5 times half the width, so taps slightly outside the bitmap still count.
    m_intersectShapes.add(new IntersectCircle(m_centerX, m_centerY, (m_width / 2) * 1.5f));
  }

  /* (non-Javadoc)
   * @see com.beltenex.snakevsinvaders.sprite.Sprite#draw(android.graphics.Canvas)
   */
  @Override
  public void draw(Canvas canvas)
  {
    canvas.drawBitmap(m_bitmap, getX(), getY(), null);
  }
  
}
