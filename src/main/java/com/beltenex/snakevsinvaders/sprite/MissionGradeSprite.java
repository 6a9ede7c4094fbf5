/*
 * Renders a panel with the player's current grade image, its name and a gauge filled by the level
 * percentage from GradeManager. calculateSize lays out every element as an offset from the panel
 * origin, so setPosition moves them all together. draw adds m_x and m_y to each offset and reads
 * the grade and the percentage again on every call. MissionPanelSprite uses the gauge centre as
 * the target point of its end animation.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.GradeManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class MissionGradeSprite extends Sprite {
    private RectF m_edgeRect;
    private RectF m_gaugeRect;
    private Paint m_gradientPaint;
    private Paint m_strokePaint;
    private Paint m_textPaint;
    private Paint m_fillGaugePaint;
    private Paint m_fillGaugeBackgroundPaint;
    private float m_gradeX;
    private float m_gradeY;
    private float m_textX;
    private float m_textY;
    private float m_textHeight;
    private float m_gaugeX;
    private float m_gaugeY;
    private float m_gaugeX2;
    private float m_gaugeY2;

    public MissionGradeSprite() {
        m_x = 0.0f;
        m_y = 0.0f;
        m_edgeRect = new RectF();
        m_gaugeRect = new RectF();

        init();
    }

    /**
     * Recomputes the layout from the current grade bitmap and clears the gradient so the next draw
     * rebuilds it at the position it has then.
     */
    public void init() {
        calculateSize();
        m_gradientPaint = null;
    }

    /**
     * Stacks, from the top: margin, grade bitmap, margin, a text band 0.4 of the grade height,
     * margin, a gauge a third of the grade height, margin. Example: a 90 px grade with a 10 px
     * margin gives text 36 and gauge 30, for a total of 40 + 90 + 36 + 30 = 196. The panel is
     * twice the bitmap width and the bitmap starts a quarter of the way in, which centres it.
     */
    private void calculateSize() {
        final Bitmap gradeBitmap = GradeManager.getGradeManager().getGrade().getBitmap();
        final float gradeHeight = gradeBitmap.getHeight();
        final float gradeWidth = gradeBitmap.getWidth();
        final float margin = Utils.percentageToPixelX(0.01f);
        final float gaugeHeight = gradeHeight / 3.0f;

        m_textHeight = 0.4f * gradeHeight;
        m_x = 0;
        m_y = 0;
        m_width = 2 * gradeWidth;
        m_height = 4 * margin + gaugeHeight + gradeHeight + m_textHeight;
        m_gradeX = gradeWidth / 2.0f;
        m_gradeY = margin;
        m_textX = margin;
        m_textY = 2 * margin + gradeHeight;
        m_gaugeX = margin;
        m_gaugeY = 3 * margin + gradeHeight + m_textHeight;
        // The gauge spans the full width minus one margin on each side.
        m_gaugeX2 = m_width - margin;
        m_gaugeY2 = m_gaugeY + gaugeHeight;

        m_strokePaint = new Paint();
        m_strokePaint.setColor(Color.BLACK);
        m_strokePaint.setStyle(Paint.Style.STROKE);
        m_strokePaint.setStrokeWidth(Utils.percentageToPixelX(0.005f));

        m_fillGaugePaint = new Paint();
        m_fillGaugePaint.setColor(Color.rgb(255, 148, 0));

        m_fillGaugeBackgroundPaint = new Paint();
        m_fillGaugeBackgroundPaint.setColor(Color.WHITE);

        m_textPaint = new Paint();
        final Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        m_textPaint.setTypeface(typeFace);
        m_textPaint.setColor(Color.BLACK);
    }

    public void draw(final Canvas canvas) {
        final GradeManager gradeManager = GradeManager.getGradeManager();

        m_edgeRect.set(m_x, m_y, m_x + m_width, m_y + m_height);

        // The gradient is built on the first draw after init, using the position at that draw.
        if (null == m_gradientPaint) {
            final Shader shader = new LinearGradient(m_x, m_y, m_x + m_width, m_y + m_height, Color.WHITE,
                    Color.GRAY, Shader.TileMode.CLAMP);
            m_gradientPaint = new Paint();
            m_gradientPaint.setShader(shader);
        }

        canvas.drawRoundRect(m_edgeRect, 2.0f, 2.0f, m_gradientPaint);
        canvas.drawRoundRect(m_edgeRect, 2.0f, 2.0f, m_strokePaint);

        // Draw grade
        final Bitmap gradeBitmap = gradeManager.getGrade().getBitmap();
        canvas.drawBitmap(gradeBitmap, m_x + m_gradeX, m_y + m_gradeY, null);

        // Draw text
        final String gradeName = gradeManager.getGrade().getName();
        // The size is refitted on every draw because the grade name can differ between calls.
        final float textSize = Utils.sizeToFitTextPixel(m_textPaint, gradeName, m_width - 2 * m_textX, m_textHeight);
        m_textPaint.setTextSize(textSize);
        // Subtracting half of descent plus ascent puts the middle of the text on the m_textY line.
        canvas.drawText(gradeName, m_x + m_textX, m_y + m_textY - (m_textPaint.descent() + m_textPaint.ascent()) / 2.0f,
                m_textPaint);

        // Draw background of gauge of current level
        m_gaugeRect.set(m_x + m_gaugeX, m_y + m_gaugeY, m_x + m_gaugeX2, m_y + m_gaugeY2);
        canvas.drawRoundRect(m_gaugeRect, 2.0f, 2.0f, m_fillGaugeBackgroundPaint);

        // Draw gauge of current level
        final float gaugePercentage = gradeManager.getLevelPercentage();
        // The filled width scales with the percentage; for example, 0.25 on a 200 px gauge fills
        // the left 50 px.
        m_gaugeRect.set(m_x + m_gaugeX, m_y + m_gaugeY, m_x + m_gaugeX + gaugePercentage * (m_gaugeX2 - m_gaugeX), m_y +
                m_gaugeY2);
        canvas.drawRoundRect(m_gaugeRect, 2.0f, 2.0f, m_fillGaugePaint);

        // Draw gauge
        m_gaugeRect.set(m_x + m_gaugeX, m_y + m_gaugeY, m_x + m_gaugeX2, m_y + m_gaugeY2);
        // The outline is drawn last so it frames both the white background and the orange fill.
        canvas.drawRoundRect(m_gaugeRect, 2.0f, 2.0f, m_strokePaint);
    }

    /**
     * Returns the absolute gauge centre for the position the sprite has at the time of the call.
     */
    public float getCenterGaugeX() {
        return m_x + (m_gaugeX + m_gaugeX2) / 2.0f;
    }

    public float getCenterGaugeY() {
        return m_y + (m_gaugeY + m_gaugeY2) / 2.0f;
    }

} // class
