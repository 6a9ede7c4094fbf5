package com.beltenex.snakevsinvaders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.intersect.IntersectShape;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.CenteredSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a device does for the app and Robolectric does not: a surface for the activities'
 * SurfaceViews, media info for MediaPlayer and load completion for SoundPool. The app's own
 * GameLoopThread draws the frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Host {
	private static final long LIMIT_MS = 60000;
	private static final List<Surface> s_surfaces = new ArrayList<Surface>();

	@Implements(SurfaceView.class)
	public static class ShadowHostSurfaceView extends ShadowSurfaceView {
		private final Surface m_surface = new Surface();

		@Implementation
		protected SurfaceHolder getHolder() {
			return m_surface;
		}
	}

	/** A window surface over an 800x480 bitmap. */
	public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
		private final Bitmap m_bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		private volatile int m_frames = 0;

		@Override
		public Canvas lockCanvas() {
			return new Canvas(m_bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			m_frames++;
		}

		/** As Android does when the window gets its surface. */
		public void create() {
			s_surfaces.add(this);
			for (Callback callback : new ArrayList<Callback>(getCallbacks())) {
				callback.surfaceCreated(this);
			}
		}

		public void destroy() {
			if (s_surfaces.remove(this)) {
				for (Callback callback : new ArrayList<Callback>(getCallbacks())) {
					callback.surfaceDestroyed(this);
				}
			}
		}

		/** A copy of a frame drawn wholly after this call. */
		public Bitmap frame() {
			final int posted = m_frames;
			waitFor(() -> m_frames > posted + 1, "no frame was posted");
			synchronized (this) {
				return m_bitmap.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
	}

	@After
	public void destroySurfaces() {
		for (Surface surface : new ArrayList<Surface>(s_surfaces)) {
			surface.destroy();
		}
	}

	public static View contentView(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static Surface surface(Activity activity) {
		ShadowHostSurfaceView shadow = Shadow.extract(contentView(activity));
		return shadow.m_surface;
	}

	/** A tap on the activity's view, given between two frames of its drawing thread. */
	public static void touch(Activity activity, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		onFrame(activity, () -> contentView(activity).dispatchTouchEvent(event));
		event.recycle();
	}

	/** Runs between two frames of the activity's drawing thread. */
	public static void onFrame(Activity activity, Runnable action) {
		synchronized (surface(activity)) {
			action.run();
		}
	}

	public static void sensor(SensorEventListener listener, int type, float... values) {
		listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
	}

	/** Puts a sprite and its hit circles at the given centre. */
	public static void moveTo(CenteredSprite sprite, float x, float y) {
		sprite.setCenter(x, y);
		for (IntersectShape shape : sprite.getIntersectShapes()) {
			((IntersectCircle) shape).setCenter(x, y);
		}
	}

	/**
	 * Runs the main looper until the condition holds, failing past the time limit. The condition
	 * is checked between two frames of the newest surface, so a frame is never seen half done.
	 */
	public static void waitFor(BooleanSupplier condition, String failure) {
		long end = System.currentTimeMillis() + LIMIT_MS;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(failure);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean holds(BooleanSupplier condition) {
		if (s_surfaces.isEmpty()) {
			return condition.getAsBoolean();
		}
		synchronized (s_surfaces.get(s_surfaces.size() - 1)) {
			return condition.getAsBoolean();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object object, String name) {
		try {
			return (T) declared(object, name).get(object instanceof Class ? null : object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void setField(Object object, String name, Object value) {
		try {
			declared(object, name).set(object instanceof Class ? null : object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object object, String name) throws NoSuchFieldException {
		for (Class<?> c = object instanceof Class ? (Class<?>) object : object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * A new process: the app's singletons start anew, as they do when a device starts the app, and
	 * MediaPlayer gets media info for the raw resources.
	 */
	public static void newProcess() {
		Thread loading = field(LoadingManager.class, "m_loadingManager");
		if (loading != null) {
			loading.interrupt();
		}
		for (Class<?> c : new Class<?>[] {LoadingManager.class, LevelManager.class, MissionManager.class,
				GradeManager.class, LetterManager.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					setField(c, f.getName(), null);
				}
			}
		}
		TimerManager.reinit();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Starts the launcher activity, gives it a surface and waits until the title screen shows. */
	public static MainActivity startTitle() {
		newProcess();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		surface(activity).create();
		return showTitle(activity);
	}

	/** Reports the sounds loaded, as SoundPool does on a device, and waits for the title screen. */
	public static MainActivity showTitle(MainActivity activity) {
		LoadingManager loading = LoadingManager.getLoadingManager();
		waitFor(() -> {
			if (!loading.isLoadingFinished() && (Boolean) field(loading, "synchronLoadingFinished")) {
				SoundPool soundPool = field(loading, "m_soundPool");
				for (Integer id : Host.<List<Integer>>field(loading, "m_soundsToLoad")) {
					shadowOf(soundPool).notifyResourceLoaded(id, true);
				}
			}
			return field(activity, "m_playButtonSprite") != null;
		}, "LoadingManager did not finish loading");
		surface(activity).frame();
		return activity;
	}

	/** From the title screen, a tap on Play, then the game screen it starts, with its surface. */
	public static ActivityController<GamePanelActivity> startGame() {
		MainActivity title = startTitle();
		touch(title, 600, 310);
		Intent intent = shadowOf(title).getNextStartedActivity();
		surface(title).destroy();
		return showGame(intent);
	}

	/** Starts the game screen with its surface and waits until it has drawn a whole frame. */
	public static ActivityController<GamePanelActivity> showGame(Intent intent) {
		ActivityController<GamePanelActivity> controller = Robolectric.buildActivity(GamePanelActivity.class, intent);
		GamePanelActivity game = controller.setup().get();
		surface(game).create();
		waitFor(() -> field(game, "m_gameManager") != null, "the game screen drew no frame");
		surface(game).frame();
		return controller;
	}
}
