/*
 * Draws a mission card: a rounded panel filled with the mission's background color, the mission
 * bitmap at its left, two lines of description to its right, and the stars the mission awards.
 * setMission must run before any drawing or animation, because it sizes the text and places the
 * bitmap and stars relative to the card origin. doDoneAnimation then sends each star toward a
 * target and schedules a tick mark. draw paints the card and the tick, and drawStars paints the
 * stars in a separate pass.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.mission.AbstractMission;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * Shows a mission and the stars gotten for the mission
 */
public class MissionSprite extends Sprite {

  /**
   * Line length limit passed to the split; the reference string used for text sizing below has the
   * same 24 characters.
   */
  private static final int MAX_CHARS_IN_LINE = 24;

  private Paint m_buttonPaint ;
  
  protected Paint m_textPaint;
  private String[] m_textArray = new String[2];

  private float m_bitmapX;
  private float m_bitmapY;
  private float m_textX;
  private float m_textY1;
  private float m_textY2;
  private Paint m_strokePaint;
  
  private AbstractMission m_mission = null;

  private MissionStar[] m_missionStars = null;
  private long m_startDisplayTick = 0;
  private RectF m_rect;

  public MissionSprite()
  {
    m_textArray[0] = "";
    m_textArray[1] = "";

    m_strokePaint = new Paint();
    m_strokePaint.setColor(Color.BLACK);
    m_strokePaint.setStyle(Style.STROKE);
    m_strokePaint.setStrokeWidth(Utils.percentageToPixelX(0.005f));

    m_buttonPaint = new Paint();

    m_textPaint = new Paint();
    Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
    m_textPaint.setTypeface(typeFace);
    m_textPaint.setColor(Color.WHITE);
    
    m_rect = new RectF();
    
    // The card is 40% of the screen width by 20% of its height; setMission lays everything out
    // inside these sizes, so they must be set first.
    m_width = Utils.percentageToPixelX(0.4f);
    m_height = Utils.percentageToPixelY(0.2f);

  }
  
  public void setMission(AbstractMission mission)
  {
    m_mission = mission;

    // Set background color
    m_buttonPaint.setColor(m_mission.getBackgroundColor());

    // Calculate text size, position of text and image

    // Get text
    String description = m_mission.getDescription();
    // The description is split into m_textArray, and the longer of the two lines decides the font
    // size.
    Utils.splitIn2Lines(description, MAX_CHARS_IN_LINE, m_textArray);
    String text1 = m_textArray[0];
    String text2 = m_textArray[1];
    
    String text;
    if (text1.length() > text2.length())
    {
      text = text1;
    }
    else
    {
      text = text2;
    }

    // Calculate default margins
    float marginTextRightX = Utils.percentageToPixelX(0.016f);
    // Text starts after the left margin, the mission bitmap and a second margin; the right margin
    // also serves as the bitmap's left offset.
    float marginTextLeftX = 2 * marginTextRightX + m_mission.getBitmap().getWidth();
    float marginTextY = Utils.percentageToPixelX(0.014f);
    
    // Calculate text position, size and so on.
    float textSize1 = Utils.sizeToFitTextPixel(m_textPaint, text, 
              m_width - (marginTextLeftX + marginTextRightX),
              (m_height - 3 * marginTextY) / 2);
    // A full-length reference line caps the size, so short descriptions get the same font size as
    // long ones instead of growing. Each line gets half of the height left after three vertical
    // margins (top, between, bottom).
    float textSize2 = Utils.sizeToFitTextPixel(m_textPaint, "aaaa aaaa aaaa aaaa aaaa", 
        m_width - (marginTextLeftX + marginTextRightX),
        (m_height - 3 * marginTextY) / 2);

    m_textPaint.setTextSize(Math.min(textSize1, textSize2));

    m_textX = marginTextLeftX;
    m_textY1 = (m_height - 3 * marginTextY) / 4 + marginTextY
                  - (m_textPaint.descent() + m_textPaint.ascent()) / 2;
    m_textY2 = 2 * marginTextY + 3 * (m_height - 3 * marginTextY) / 4 
                  - (m_textPaint.descent() + m_textPaint.ascent()) / 2;
    
    m_bitmapX = marginTextRightX;
    Bitmap missionBitmap = m_mission.getBitmap();
    m_bitmapY = (m_height - missionBitmap.getHeight()) / 2;

    
    // Create MissionStar
    int nbStars = mission.getNumberOfStars();
    // Star offsets set below are relative to the card origin; for counts other than one to three
    // they stay at zero.
    m_missionStars = new MissionStar[nbStars];
    for (int i = 0; i < nbStars; i++)
    {
      m_missionStars[i] = new MissionStar();
    }
    Bitmap starBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.STAR);
    
    // One star sits centred under the bitmap, with its vertical centre on the bitmap's bottom
    // edge.
    if (nbStars == 1)
    {
      m_missionStars[0].setDelta(m_bitmapX 
          + (missionBitmap.getWidth() - starBitmap.getWidth()) / 2,
          m_bitmapY 
          + missionBitmap.getHeight()
          - starBitmap.getHeight() / 2);
    }
    else if (nbStars == 2)
    {
      // Two stars sit side by side and meet at the bitmap's horizontal centre.
      m_missionStars[0].setDelta(m_bitmapX 
          + missionBitmap.getWidth() / 2
          - starBitmap.getWidth(),
          m_bitmapY 
          + missionBitmap.getHeight()
          - starBitmap.getHeight() / 2);
      
      m_missionStars[1].setDelta(m_bitmapX 
          + missionBitmap.getWidth() / 2,
          m_bitmapY 
          + missionBitmap.getHeight()
          - starBitmap.getHeight() / 2);
    }
    else if (nbStars == 3)
    {
      m_missionStars[0].setDelta(m_bitmapX 
          + (missionBitmap.getWidth() - starBitmap.getWidth()) / 2,
          m_bitmapY 
          + missionBitmap.getHeight() 
          - starBitmap.getHeight() / 2);
      
      // With three stars, the side ones are shifted one star width left and right of the centred
      // one and raised by half a star height.
      m_missionStars[1].setDelta(m_bitmapX 
          + (missionBitmap.getWidth() - starBitmap.getWidth()) / 2 - starBitmap.getWidth(),
          m_bitmapY 
          + missionBitmap.getHeight() 
          - starBitmap.getHeight());
      
      m_missionStars[2].setDelta(m_bitmapX 
          + (missionBitmap.getWidth() - starBitmap.getWidth()) / 2 + starBitmap.getWidth(),
          m_bitmapY 
          + missionBitmap.getHeight() 
          - starBitmap.getHeight());
    }
  }
  
  public long doDoneAnimation(float endX, float endY, long startDelay)
  {
    // Only a done mission animates; otherwise the delay is returned unchanged, so callers can
    // chain several cards.
    if (m_mission.isDone())
    {
      startDelay += 500;
      int nbStars = m_missionStars.length;
      for (int i = 0; i < nbStars; i++)
      {
        // Each star's flight starts from where it is currently drawn on the card.
        m_missionStars[i].setPosition(m_x, m_y);
        // Stars leave 500 ms after the given delay and 200 ms apart, arcing alternately one way
        // and the other. Starting from 0 with three stars, they leave at 500, 700 and 900 ms, and
        // 1100 is returned and used for the tick.
        m_missionStars[i].setMoving(endX, endY, startDelay, i % 2 == 0);
        startDelay += 200;
      }
      m_startDisplayTick = TimerManager.currentTimeMillis() + startDelay;
    }
    return startDelay;
  }

  public void draw(Canvas canvas, boolean duringPause)
  {
    m_rect.set(m_x, m_y, m_x + m_width, m_y + m_height);
    // The card is filled first, then the black outline is drawn on the same rectangle.
    canvas.drawRoundRect(m_rect, 2, 2, m_buttonPaint);
    canvas.drawRoundRect(m_rect, 2, 2, m_strokePaint);
    canvas.drawText(m_textArray[0], m_x + m_textX, m_y + m_textY1, m_textPaint);
    canvas.drawText(m_textArray[1], m_x + m_textX, m_y + m_textY2, m_textPaint);
    Bitmap missionBitmap = m_mission.getBitmap();
    float xMissionBitmap = m_x + m_bitmapX;
    float yMissionBitmap = m_y + m_bitmapY;
    canvas.drawBitmap(missionBitmap, xMissionBitmap, yMissionBitmap, null);
    
    // The tick shows at once when paused on a done mission; otherwise it shows only after the time
    // set by doDoneAnimation, where zero means no animation was scheduled.
    if ((duringPause && m_mission.isDone()) 
        || (m_startDisplayTick > 0 
            && TimerManager.currentTimeMillis() > m_startDisplayTick) )
    {
      Bitmap tickBitmap =
        LoadingManager.getLoadingManager().getBitmap(LoadingManager.TICK);
      // The tick overlaps the bitmap's lower left corner: a third of its width sticks out to the
      // left, and it is centred on the bottom edge.
      canvas.drawBitmap(tickBitmap,
          xMissionBitmap - tickBitmap.getWidth() / 3, 
          missionBitmap.getHeight() + yMissionBitmap
          - tickBitmap.getHeight() / 2, null);
    }
  }

  public void drawStars(Canvas canvas, boolean duringPause)
  {
    // When paused on a done mission, the stars are skipped and only the tick marks completion.
    if (!duringPause || !m_mission.isDone())
    {
      int nbStars = m_missionStars.length;
      for (int i = 0; i < nbStars; i++)
      {
        // Refreshing the position each frame keeps still stars attached to the card if the card
        // moves.
        m_missionStars[i].setPosition(m_x, m_y);
        m_missionStars[i].draw(canvas);
      }
    }
  }

}
