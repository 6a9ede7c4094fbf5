/*
 * Holds shared static helpers: the current activity, and the screen size from setDimension, which
 * the percentage conversions need first. It also fits text to a box, times animations against
 * TimerManager's pausable clock, splits strings into two lines and lends one shared Random.
 */
package com.beltenex.snakevsinvaders.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Utils {
	private static Activity m_currentActivity = null;
	private static int m_width, m_height;
	
	private static Rect tmpRect = new Rect();
	
	private static Random m_random = null;
	
	public static void setCurrentActivity(Activity activity) {
		m_currentActivity = activity;
	}
	
	public static Activity getCurrentActivity() {
		return m_currentActivity;
	}
	
	public static void setDimension(int width, int height) {
		m_width = width;
		m_height = height;
	}
	
	public static int percentageToPixelX(float percentage) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 0.25 of 1002 is 250.5, plus
		// 0.5 gives 251.
		return (int)(m_width * percentage + 0.5);
	}
	
	public static int percentageToPixelY(float percentage) {
		return (int)(m_height * percentage + 0.5);
	}
	
	public static float pixelXToPercentage(float pixel) {
		return pixel / m_width;
	}
	
	public static float getScreenWidth() {
		return (float)m_width;
	}
	
	public static float getScreenHeight() {
		return (float)m_height;
	}
	
	public static float sizeToFitTextPercentage(Paint p, String text, float percentageX, float percentageY) {
		return sizeToFitTextPixel(p, text, percentageToPixelX(percentageX), percentageToPixelY(percentageY));
	}
	
	/**
	 * Binary-searches text sizes between 2 and 200 until the range is under 0.5, returning the
	 * largest tested size that fit both limits, or 2 if none did. The Paint keeps the last tested
	 * size, not the result.
	 */
	public static float sizeToFitTextPixel(Paint p, String text, float width, float height) {
		float sizeMin = 2f, sizeMax = 200f;
		float sizeTest;
        do{
            sizeTest = (sizeMax + sizeMin)/2.0f;
            p.setTextSize(sizeTest);
            p.getTextBounds(text, 0, text.length(), tmpRect);
            if (tmpRect.width()>width) {
            	sizeMax = sizeTest;
            	continue;
            }
            if (tmpRect.height()>height) {
            	sizeMax = sizeTest;
            	continue;
            }
            // Text fit in both directions, so raise the lower bound.
            sizeMin = sizeTest;
            
        }while((sizeMax - sizeMin) > 0.5f);
        
        return sizeMin;
	}
	
	public static int dpiToPixel(Resources res, int dpi) {
		float scale = res.getDisplayMetrics().density;
		return (int) (dpi * scale);
	}
	
	public static float calculateCoef(long originalTime, long duration) {
		// Fraction of the duration elapsed, capped at 1 but not below 0; 500 ms into 2000 ms gives
		// 0.25.
		float coef = (float)(TimerManager.currentTimeMillis() - originalTime) / (float)duration;
		if(coef>1.0f)
			coef=1.0f;
		return coef;
	}
	
	public static boolean inDelay(long originalTime, long duration) {
		return (TimerManager.currentTimeMillis() - originalTime < duration);
	}
	
	public static float distance(float x1,float y1,float x2,float y2) {
		return (float)Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
	}
	
	/**
	 * Writes the two lines into lineArray[0] and lineArray[1], so the array needs at least two
	 * slots.
	 */
	public static void splitIn2Lines(String input, int maxCharsByLine, String[] lineArray) {
		int l = input.length();
		if(l > maxCharsByLine) {
			int idx = maxCharsByLine;
			// For long strings the search starts just past the middle, so a line can exceed the
			// limit: 30 chars with limit 10 starts at index 19.
			if(input.length() > maxCharsByLine*2)
				idx = Math.min(input.length() / 2 + 4, l - 1);
			// The space found going backwards becomes the break and is dropped from both lines.
			for (int i=idx ; i>=0 ; i--) {
		        if (input.charAt(i) == ' ') {
		        	lineArray[0] = input.substring(0, i);
		        	lineArray[1] = input.substring(i+1, l);
		            return;
		        }
		    }
			// No space found, so cut at the midpoint.
			lineArray[0] = input.substring(0, l/2);
        	lineArray[1] = input.substring(l/2, l);
        	return;
		}
		lineArray[0] = input;
    	lineArray[1] = "";
	}
	
	public static Random getRandom() {
		// Created once, seeded from the clock, then reused.
		if(m_random == null)
			m_random = new Random(System.currentTimeMillis());
		return m_random;
	}
}
