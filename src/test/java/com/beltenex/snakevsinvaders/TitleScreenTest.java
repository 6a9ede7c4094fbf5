/*
 * Tests that drive MainActivity's title screen through Robolectric, the way a player would, using
 * Host helpers to create its surface, send touches and sensor readings, and look up private fields
 * by name. They cover loading, the menu drawing, the tilt check before play, the credits panel,
 * the mission reset on play, and leaving with back. Screen checks read single pixels from the
 * surface's current frame.
 */
package com.beltenex.snakevsinvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.media.MediaPlayer;

import com.beltenex.snakevsinvaders.mission.AbstractMission;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.FruitSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The title screen's jobs, started as the player starts them, from MainActivity. */
public class TitleScreenTest extends Host {
	@Test
	public void loadingShowsItsCoverThenLoadsSoundMusicAndBitmaps() {
		newProcess();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		surface(activity).create();
		LoadingManager loading = LoadingManager.getLoadingManager();
		// Waits for the sound stage of loading, so the test can check the in-between state:
		// loading is not yet finished and the cover is still black.
		waitFor(() -> (Boolean) field(loading, "synchronLoadingFinished"), "loading did not reach its sounds");
		assertFalse(loading.isLoadingFinished());
		assertEquals(Color.BLACK, surface(activity).frame().getPixel(10, 10));

		showTitle(activity);
		assertTrue(loading.isLoadingFinished());
		assertTrue(Host.<Map<Integer, Integer>>field(loading, "m_sounds").containsKey(R.raw.blop));
		assertNotNull(Host.<Map<Integer, MediaPlayer>>field(loading, "m_mediaPlayerMap").get(R.raw.moveforward));
		Map<Integer, Bitmap> bitmaps = field(loading, "m_bitmapsMap");
		// Every preload index from zero up to NB_IMAGES_TO_PRELOAD minus one must hold a bitmap.
		for (int i = 0; i < LoadingManager.NB_IMAGES_TO_PRELOAD; i++) {
			assertNotNull("bitmap " + i, bitmaps.get(i));
		}
		assertEquals(Color.rgb(200, 230, 200), surface(activity).frame().getPixel(10, 10));
	}

	@Test
	public void menuShowsTheBackgroundOfItsScreenSizeAndTwoButtons() {
		MainActivity activity = startTitle();
		assertSame(LoadingManager.getLoadingManager().getBitmap(R.drawable.presentation800x480), field(activity, "m_gameBitmap"));
		Bitmap frame = surface(activity).frame();
		assertEquals(Color.rgb(200, 230, 200), frame.getPixel(100, 100));
		// The pixels at y 300 and 400 fall on the two buttons, with play above and about below.
		assertEquals(Color.rgb(0, 47, 165), frame.getPixel(490, 300));
		assertEquals(Color.rgb(0, 47, 165), frame.getPixel(490, 400));
	}

	@Test
	public void tiltOutsideItsBandShowsArrowsAndRefusesPlay() {
		MainActivity activity = startTitle();
		// Gravity along y alone gives a zero angle of 90, which is outside the band. Arrows then
		// appear at x 470 and 730, and a tap on play starts nothing.
		sensor(activity, Sensor.TYPE_ACCELEROMETER, 0, 9.81f, 0);
		assertEquals(90, MainActivity.getZeroAngle());
		Bitmap frame = surface(activity).frame();
		assertEquals(Color.rgb(255, 70, 0), frame.getPixel(470, 315));
		assertEquals(Color.rgb(255, 70, 0), frame.getPixel(730, 315));
		touch(activity, 600, 310);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With y at 3 and z at 9 the angle is 18, which matches the angle whose tangent is 3/9,
		// about 18.4 degrees. That is inside the band, so the arrows are gone and play starts an
		// activity.
		sensor(activity, Sensor.TYPE_ACCELEROMETER, 0, 3, 9);
		assertEquals(18, MainActivity.getZeroAngle());
		assertEquals(Color.rgb(200, 230, 200), surface(activity).frame().getPixel(470, 315));
		touch(activity, 600, 310);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aboutOpensTheCreditsAndAnyTapClosesThem() {
		MainActivity activity = startTitle();
		touch(activity, 600, 410);
		assertNotNull(field(activity, "m_aboutPanelSprite"));
		assertNotNull(field(activity, "m_continueText"));
		// This tap lands on the play button, yet it only closes the credits and does not start the
		// game.
		touch(activity, 600, 310);
		assertNull(field(activity, "m_aboutPanelSprite"));
		assertNull(field(activity, "m_continueText"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void playResetsTheMissionsProgressAndStartsTheGame() {
		MainActivity activity = startTitle();
		MissionManager missions = MissionManager.getMissionManager();
		// Loads one mission, and eating a pear completes it. Tapping play must clear that progress
		// before the game activity is started.
		missions.loadMissions("0|Eat # # #|1|0_1|1");
		missions.fruitEaten(FruitSprite.FRUIT_PEAR);
		AbstractMission mission = missions.getMission(0);
		assertTrue(mission.isDone());
		touch(activity, 600, 310);
		assertFalse(mission.isDone());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GamePanelActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void backLeavesTheApp() {
		MainActivity activity = startTitle();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
