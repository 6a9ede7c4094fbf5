package com.beltenex.snakevsinvaders;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity in its host until its title screen is drawn, then writes that
 * frame to target/screens/title.png.
 */
public class Launch extends Host {
	@Test
	public void start() throws Exception {
		Bitmap frame = surface(startTitle()).frame();
		File file = new File("target/screens/title.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title screen written to " + file.getAbsolutePath());
	}
}
