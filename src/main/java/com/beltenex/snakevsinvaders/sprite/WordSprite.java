/*
 * Shows a word in blue, centred horizontally at a height equal to the apple bitmap's height.
 * m_text is drawn solid and m_wordEnd as a translucent ghost aligned to the right end of the full
 * word. When setWord gets a shown part as long as the full word, the sprite shakes for half a
 * second and then reports finished. addExplosions then turns the full word into one explosion per
 * letter.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * A word sprite that can be displayed on screen.
 *
 */
public class WordSprite extends TextSprite {
	private static final int STEP_DISPLAY = 0;
	private static final int STEP_COMPLETE = 1;
	private static final int DELAY_COMPLETE = 500; // 0.5 second

	private Paint m_ghostPaint = null;
	private String m_word;
	private String m_wordEnd;
	private float m_widthEnd;

	private long m_completeTimeStart = 0;
	private int m_step;

	public WordSprite() {
		super(false);

		m_fillPaint.setColor(Color.BLUE);

		m_centerX = Utils.getScreenWidth()/2.0f;
		m_centerY = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_APPLE).getHeight();

		m_step = STEP_DISPLAY;
	}

	/**
	 * Clearing m_text makes the next setWord with any non-null start count as a new word.
	 */
	public void reinit() {
		m_step = STEP_DISPLAY;
		m_word = null;
		m_wordEnd = null;
		m_text = null;
	}

	public void setWord(String wordStart, String wordEnd, String word) {
		// Only a non-null start that differs from the current m_text is taken, so repeating the
		// same start keeps the widths and does not restart a completed word's timer.
		if (wordStart != null && (m_text == null || wordStart.compareTo(m_text) != 0)) {//new word to display
			m_text = wordStart;
			m_wordEnd = wordEnd;
			m_word = word;

			float textSize = Utils.sizeToFitTextPercentage(m_fillPaint, "AAAAAA", 0.3f, 0.1f);
			initSize(textSize);

			// Width of the full word, not of the shown part, so the ghost end and the explosions
			// are placed against the whole word.
			m_width = word == null ? 0 : (int)m_fillPaint.measureText(word);
			m_widthEnd = m_wordEnd != null ? m_fillPaint.measureText(m_wordEnd) : 0;

			// Complete when the shown part has as many characters as the full word; the time is
			// recorded for the 500 ms finish delay.
			if (word != null && wordStart != null && wordStart.length() == word.length()) {
				m_step = STEP_COMPLETE;
				m_completeTimeStart = TimerManager.currentTimeMillis();
			}
		}
	}
	public String getWord() {
		return m_word;
	}

	public void draw(Canvas canvas) {
		// draw the word
		if (m_text != null && !isFinished()) {
			float offsetX = 0;
			float offsetY = 0;
			if (m_step == STEP_COMPLETE) {
				Random random = Utils.getRandom();
				// Shake range is a fortieth of screen height: for height 800, maxOffset is 20 and
				// each offset falls in -20..19.
				int maxOffset = (int)(Utils.getScreenHeight()/40.0f);
				offsetX = random.nextInt(maxOffset*2) - maxOffset;
				offsetY = random.nextInt(maxOffset*2) - maxOffset;
			}
			// Created once at first draw, copying the fill paint's typeface and text size, with
			// alpha 64 of 255 for the ghost look.
			if (m_ghostPaint == null) {
				m_ghostPaint = new Paint();
				m_ghostPaint.setTypeface(m_fillPaint.getTypeface());
				m_ghostPaint.setTextSize(m_fillPaint.getTextSize());
				m_ghostPaint.setColor(Color.argb(64, 0, 0, 255));
			}

			float x = getCenterX() + offsetX - m_width/2.f;
			// Subtracting the mean of descent and negative ascent moves the baseline so the text
			// is vertically centred on centerY.
			float y = getCenterY() + offsetY - (m_fillPaint.descent() + m_fillPaint.ascent()) / 2; // for text "baseline"
			canvas.drawText(m_text, x, y, m_fillPaint);
			if (m_wordEnd != null) {
				// Right-aligns the ghost end with the full word: with full width 300 and end width
				// 120 it starts at x+180.
				canvas.drawText(m_wordEnd, m_width-m_widthEnd+x, y, m_ghostPaint);
			}
		}
	}

	public boolean isFinished() {
		boolean finished = false;
		if (m_step == STEP_COMPLETE) {
			if (TimerManager.currentTimeMillis()-m_completeTimeStart > DELAY_COMPLETE) {
				finished = true;
			}
		}
		return finished;
	}

	public void addExplosions(ArrayList<ExplosionSprite> explosions, int screenWidth, int screenHeight) {
		int color = Color.BLUE;
		// Needs m_word set by setWord.
		int nbLetters = m_word.length();
		for (int i = 0; i < nbLetters; ++i) {
			// Centre of letter slot i; m_width / nbLetters is integer division, so width 300 over
			// 4 letters gives 75 and slots at 37.5, 112.5, 187.5 and 262.5.
			float wordPart = (m_width / nbLetters * (0.5f + i));
			float x = screenWidth/2 - m_width/2 + wordPart;
			ExplosionSprite explosionSprite = new ExplosionSprite();
			explosionSprite.init(screenWidth/3, screenHeight/3, x, this.getCenterY(), color, this.getRadius()/10.0f);
			explosions.add(explosionSprite);
		}
	}
}
