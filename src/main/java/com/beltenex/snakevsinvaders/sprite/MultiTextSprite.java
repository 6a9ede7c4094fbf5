package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.intersect.IntersectRectangle;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A panel displaying multiple lines of text.
 * The panel is drawn as a filled rectangle with a stroked inner rectangle.
 */
public class MultiTextSprite extends Sprite
{

  protected Paint m_textPaint;
  private String[] m_textArray;

  private float m_textX;
  private float m_textStartY;
  
  private Paint m_panelPaint;
  private Paint m_strokePaint;
  private RectF m_rect;
  private RectF m_strokeRect;

  private float m_textMargin;
  private float m_textSize;
  private float m_lineHeight;

  public MultiTextSprite()
  {
    super();
  }

  /**
   * Initialize panel and text
   * 
   * @param textArray
   * @param percentageX1
   * @param percentageY1
   * @param percentageX2
   * @param percentageY2
   */
  public void init(String[] textArray, 
                   float percentageX1,
                   float percentageY1,
                   float percentageX2,
                   float percentageY2)
  {
    // Must run first: setText reads m_width and m_height, and setTextSize reads m_x and m_y.
    calculateSize(percentageX1, percentageY1, percentageX2, percentageY2);
    
    // Same margin on every side, 5% of the width; 400 px gives 20 px.
    float marginText = m_width / 20f;
    setText(textArray, marginText, marginText, marginText, marginText);
  }

  /**
   * Calculate the size of the pop up panel 
   * 
   * @param percentageX1
   * @param percentageY1
   * @param percentageX2
   * @param percentageY2
   */
  protected void calculateSize(float percentageX1,
                               float percentageY1, 
                               float percentageX2, 
                               float percentageY2)
  {
    // Arguments are screen fractions of two corners; the second must exceed the first or the size
    // is negative.
    m_x = Utils.percentageToPixelX(percentageX1);
    m_y = Utils.percentageToPixelY(percentageY1);
    m_width = Utils.percentageToPixelX(percentageX2) - m_x;
    m_height = Utils.percentageToPixelY(percentageY2) - m_y;

    m_rect = new RectF(m_x, 
                       m_y, 
                       m_x + m_width, 
                       m_y + m_height);

    // Outline inset by 1/80 of the width, e.g. 5 px for 400 px.
    float margin = m_width / 80;
    m_strokeRect = new RectF(m_x + margin, 
                             m_y + margin, 
                             m_x + m_width - margin, 
                             m_y + m_height - margin);
    // Each call appends another hit rectangle to m_intersectShapes.
    m_intersectShapes.add(new IntersectRectangle(m_x, 
                                                 m_y, 
                                                 m_x + m_width, 
                                                 m_y + m_height));

    m_panelPaint = new Paint();
    m_panelPaint.setColor(Color.BLACK);

    m_strokePaint = new Paint();
    m_strokePaint.setColor(Color.WHITE);
    m_strokePaint.setStyle(Style.STROKE);
  }

  /**
   * Calculate text position size.
   * The text is as big as possible
   * 
   * @param textArray
   * @param marginLeft
   * @param marginTop
   * @param marginRight
   * @param marginBottom
   */
  protected void setText(String[] textArray, 
                         float marginLeft, 
                         float marginTop, 
                         float marginRight, 
                         float marginBottom)
  {
    // Get text
    m_textArray = textArray;
    
    // Get max number of chars
    int indexMax = 0;
    // The line with the most characters sets the size; on a tie the first one wins. Entries must
    // not be null.
    int lengthMax = 0;

    int nbLines = m_textArray.length;

    for (int i = 0; i < nbLines; i++)
    {
      int length = m_textArray[i].length(); 
      if (length > lengthMax)
      {
        indexMax = i;
        lengthMax = length;
      }
    }

    
    // A fresh paint on each call; setTextSize uses it, so setText must run first.
    m_textPaint = new Paint();
    Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
    m_textPaint.setTypeface(typeFace);

    // Calculate text size, position of text and image
    float lineHeightMax = (m_height - (marginTop + marginBottom)) / nbLines;
    
    float textSize = 
          Utils.sizeToFitTextPixel(m_textPaint, 
                                   textArray [indexMax], 
                                   m_width - (marginLeft + marginRight),
                                   lineHeightMax);
    
    // Top, right and bottom margins only affect the size; placement uses marginLeft and text
    // metrics.
    setTextSize(textSize, marginLeft);
  }
  
  /**
   * Set text size and text position
   * 
   * @param textSize 
   * @param marginLeft
   */
  public void setTextSize(float textSize, float marginLeft)
  {
    m_textSize = textSize;
    
    m_textPaint.setTextSize(m_textSize);
    m_textPaint.setColor(Color.WHITE);
    
    m_textX = m_x + marginLeft;

    // Ascent is negative, so this is a positive height; ascent -30 and descent 8 give 22, with a
    // half-height gap of 11.
    m_lineHeight = -(m_textPaint.descent() + m_textPaint.ascent()); 
    m_textMargin = m_lineHeight / 2;
    // With height 22 and gap 11 this is y+33; draw adds the gap, so baselines fall at y+44, then
    // every 33 px.
    m_textStartY = m_y + m_textMargin  
              + m_lineHeight / 2 - (m_textPaint.descent() + m_textPaint.ascent()) / 2;
  }
  
  public void draw(Canvas canvas)
  {
    canvas.drawRoundRect(m_rect, 5, 5, m_panelPaint);
    canvas.drawRoundRect(m_strokeRect, 5, 5, m_strokePaint);

    // Draw text
    int nbLines = m_textArray.length;
    for (int i = 0; i < nbLines; i++)
    {
      canvas.drawText(m_textArray[i]
                      , m_textX
                      , m_textStartY + m_textMargin + i * (m_lineHeight + m_textMargin)
                      , m_textPaint);
    }
    
  }
}
