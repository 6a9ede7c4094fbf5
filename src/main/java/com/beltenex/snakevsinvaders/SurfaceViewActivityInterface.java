/*
 * Contract for a screen that supplies its surface holder and draws each frame onto a canvas.
 */
package com.beltenex.snakevsinvaders;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public interface SurfaceViewActivityInterface
{
	public SurfaceHolder getHolder();
	
	public void drawSurface( Canvas canvas );
}
