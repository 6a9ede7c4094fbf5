/*
 * Holds a panel's pixel position and size, set by init, and a paint that init colors white.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class OptionPanelSprite extends Sprite
{

  private Paint m_paint;
  private RectF m_rect;
  
  public OptionPanelSprite()
  {
    m_paint = new Paint();
    m_rect = new RectF();
  }
  
  public void init(int x,int y,int width, int height)
  {
    m_paint.setColor(Color.WHITE);
    m_x = x;
    m_y = y;
    m_width = width;
    m_height = height;

  }

  
  /* (non-Javadoc)
   * @see com.beltenex.snakevsinvaders.sprite.Sprite#draw(android.graphics.Canvas)
   */
  @Override
  public void draw(Canvas canvas)
  {
  }

}
