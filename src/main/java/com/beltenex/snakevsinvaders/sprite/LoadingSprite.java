/*
 * Draws a full-surface black backdrop with the word Loading... in yellow, outlined in white. init
 * must run before draw, because it creates the paints and the rectangle and places the text from
 * the surface size.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.beltenex.snakevsinvaders.util.Utils;

public class LoadingSprite extends Sprite {
    private static final String LOADING = "Loading...";
    private Paint m_rectPaint;
    private Paint m_fillPaint;
    private Paint m_strokePaint;
    private Rect m_rect;

    public void init(final Resources res, final int surfaceWidth, final int surfaceHeight) {

        m_rectPaint = new Paint();
        m_rect = new Rect(0, 0, surfaceWidth, surfaceHeight);
        m_rectPaint.setColor(Color.BLACK);
        m_rectPaint.setStyle(Paint.Style.FILL);

        final Typeface typeFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
        m_fillPaint = new Paint();
        m_fillPaint.setTypeface(typeFace);
        // The fitted size is reused for the outline paint so both layers cover the same glyphs.
        final float textSize = Utils.sizeToFitTextPercentage(m_fillPaint, LOADING, 0.4f, 0.4f);
        m_fillPaint.setTextSize(textSize);
        m_fillPaint.setColor(Color.YELLOW);

        m_strokePaint = new Paint();
        m_strokePaint.setTextSize(textSize);
        m_strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is one dp wide, converted to pixels for the device density.
        m_strokePaint.setStrokeWidth(Utils.dpiToPixel(res, 1));
        m_strokePaint.setTypeface(typeFace);
        m_strokePaint.setColor(Color.WHITE);

        m_width = (int)m_fillPaint.measureText(LOADING);
        m_height = (int)(m_fillPaint.ascent() + m_fillPaint.descent());
        // The horizontal start centres the measured text width on the surface, and drawText treats
        // m_y as the baseline.
        m_x = (surfaceWidth - m_width) / 2.0f;
        m_y = (surfaceHeight - m_height) / 2.0f;
    }

    public void draw(final Canvas canvas) {
        canvas.drawRect(m_rect, m_rectPaint);
        // Fill is drawn first and the outline second, so the white edge stays visible over the
        // yellow.
        canvas.drawText(LOADING, m_x, m_y, m_fillPaint);
        canvas.drawText(LOADING, m_x, m_y, m_strokePaint);
    }

} // class
