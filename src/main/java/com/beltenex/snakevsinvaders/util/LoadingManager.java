/*
 * Loads and holds the game's sounds, looping music and bitmaps on one background thread, reached
 * through a shared instance that is created on first use. Callers set the context and register
 * sound and music ids before start(). run then fills a SoundPool, creates one MediaPlayer per
 * music id, builds the 52 preloaded sized images and decodes the queued bitmaps. It then sets the
 * finished flag and keeps decoding later bitmap requests until interrupted. Image keys are either
 * the class's own constants, resolved by picking and scaling a drawable variant to a share of the
 * screen width, or plain resource ids decoded as they are. The m_bitmapsToLoad list serves both as
 * the bitmap queue and as the lock and wait monitor for that queue and for the bitmap cache, which
 * the loader thread and calling threads share.
 */
package com.beltenex.snakevsinvaders.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.beltenex.snakevsinvaders.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The manager is itself the loading thread, so like any Thread it can be started only once, and
 * isLoadingStarted reports whether that has happened.
 */
public class LoadingManager extends Thread {
	/**
	 * Shared instance; it stays null until the first getLoadingManager call.
	 */
	private static LoadingManager m_loadingManager = null;

	private Context m_context = null;
	/**
	 * Sound resource ids; run reads this list once at its start, so only ids added before then are
	 * loaded.
	 */
	private ArrayList<Integer> m_soundsToLoad = new ArrayList<Integer>();
	private ArrayList<Integer> m_mediaPlayerToLoad = new ArrayList<Integer>();
	/**
	 * Pending bitmap resource ids, and also the monitor for every bitmap access: run waits on it,
	 * while addBitmapToLoad and removeBitmap notify it.
	 */
	private ArrayList<Integer> m_bitmapsToLoad = new ArrayList<Integer>();

	/**
	 * Maps a sound resource id to the sample id returned by SoundPool.load; entries appear only
	 * after run has built the pool.
	 */
	private HashMap<Integer, Integer> m_sounds = new HashMap<Integer, Integer>();
	private HashMap<Integer, MediaPlayer> m_mediaPlayerMap = new HashMap<Integer, MediaPlayer>();
	/**
	 * Bitmap cache keyed both by the image constants 0 to 70 and by raw drawable resource ids;
	 * getBitmap treats a null value the same as a missing one.
	 */
	private HashMap<Integer, Bitmap> m_bitmapsMap = new HashMap<Integer, Bitmap>();

	/**
	 * Counts addSoundToLoad calls, duplicates included, so it matches the number of loads run will
	 * start.
	 */
	private int m_nbSounds = 0;
	/**
	 * Incremented once per load-complete callback; isLoadingFinished compares it with m_nbSounds.
	 */
	private int m_nbSoundsLoaded = 0;
	private SoundPool m_soundPool = null;

	/**
	 * Volatile so that a thread polling isLoadingFinished sees the value set by the loader thread.
	 */
	private volatile boolean synchronLoadingFinished = false;

	/**
	 * Image keys for getBitmap and selectAndSizeSpecificImages; keys 0 to 51 are sized and cached
	 * by run, and GRADE0 to GRADE18 only on their first request.
	 */
	public static final int IMAGE_APPLE = 0;
	public static final int IMAGE_PEAR = 1;
	public static final int IMAGE_BANANA = 2;
	public static final int IMAGE_APPLE_GOLD = 3;
	public static final int IMAGE_APPLE_GREEN = 4;
	public static final int IMAGE_CHERRY = 5;
	public static final int IMAGE_GRAPES = 6;
	public static final int IMAGE_PINEAPPLE = 7;
	public static final int BONUS_PICK = 8;
	public static final int BONUS_GIFT = 9;
	public static final int BONUS_HEART = 10;
	public static final int BONUS_UMBRELLA = 11;
	public static final int BONUS_BOMB = 12;
	public static final int BONUS_SCISSORS = 13;
	public static final int MONSTER_BLUE = 14;
	public static final int MONSTER_RED = 15;
	public static final int MONSTER_YELLOW = 16;
	public static final int MONSTER_BOMB = 17;
	public static final int MONSTER_BUBBLE = 18;
	public static final int SNAKE_HEAD = 19;
	public static final int SNAKE_HEAD_PICK = 20;
	public static final int SNAKE_BODY = 21;
	public static final int SNAKE_BODY_PICK = 22;
	public static final int SNAKE_BODY_YELLOW = 23;
	public static final int SNAKE_BODY_YELLOW_PICK = 24;
	public static final int MISSION_WORD = 25;
	public static final int MISSION_LEVEL = 26;
	public static final int MISSION_FRUITS = 27;
	public static final int MISSION_BIRTH = 28;
	public static final int MISSION_KILL = 29;
	public static final int MISSION_APPLES = 30;
	public static final int MISSION_SCORE = 31;
	public static final int TICK = 32;
	public static final int STAR = 33;
	public static final int BIG_STAR = 34;
	public static final int NEXT_LEVEL = 35;
	public static final int PAUSE = 36;
	public static final int MEGA_BANANA = 37;
	public static final int MEGA_APPLE = 38;
	public static final int MEGA_PEAR = 39;
	public static final int MEGA_CHERRY = 40;
	public static final int MEGA_GRAPES = 41;
	public static final int MEGA_PINEAPPLE = 42;
	public static final int DIAMOND_BLUE = 43;
	public static final int DIAMOND_PINK = 44;
	public static final int DIAMOND_RED = 45;
	public static final int MISSION_BONUS = 46;
	public static final int MISSION_SNAKE_LENGTH = 47;
	public static final int ARROW_LEFT_DOWN = 48;
	public static final int ARROW_RIGHT_DOWN = 49;
	public static final int ARROW_LEFT_UP = 50;
	public static final int ARROW_RIGHT_UP = 51;
	
	public static final int GRADE0 = 52;
	public static final int GRADE1 = 53;
	public static final int GRADE2 = 54;
	public static final int GRADE3 = 55;
	public static final int GRADE4 = 56;
	public static final int GRADE5 = 57;
	public static final int GRADE6 = 58;
	public static final int GRADE7 = 59;
	public static final int GRADE8 = 60;
	public static final int GRADE9 = 61;
	public static final int GRADE10 = 62;
	public static final int GRADE11 = 63;
	public static final int GRADE12 = 64;
	public static final int GRADE13 = 65;
	public static final int GRADE14 = 66;
	public static final int GRADE15 = 67;
	public static final int GRADE16 = 68;
	public static final int GRADE17 = 69;
	public static final int GRADE18 = 70;

	/**
	 * Preloads keys 0 to 51, that is IMAGE_APPLE through ARROW_RIGHT_UP, because
	 * selectAndLoadImages loops from 0 up to this bound.
	 */
	public static final int NB_IMAGES_TO_PRELOAD = 52;

	/**
	 * Option for loading the image with its size
	 */
	private BitmapFactory.Options m_sizeOptions = new BitmapFactory.Options();

	/**
	 * Constructor which configures the size-only decoding options
	 */
	private LoadingManager() {
		// With this flag decodeResource returns no bitmap and only fills outWidth and outHeight,
		// which lets selectImage measure each candidate without allocating pixels.
		m_sizeOptions.inJustDecodeBounds = true;

	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static LoadingManager getLoadingManager() {
		if (m_loadingManager == null) {
			m_loadingManager = new LoadingManager();
		}

		return m_loadingManager;
	}

	public void addBitmap(int imageId) {
	}

	/**
	 * The context supplies resources for decoding, SoundPool.load, MediaPlayer.create and
	 * getString, so it must be set before start(), getBitmap or getString.
	 */
	public void setContext(Context p_context) {
		m_context = p_context;
	}

	/**
	 * Meant for polling: it is true only after run has finished preloading and every registered
	 * sound has reported a completed load.
	 */
	public boolean isLoadingFinished() {
		return synchronLoadingFinished && (m_nbSounds == m_nbSoundsLoaded);
	}

	/**
	 * Does nothing for an unknown id or before run has created the players; after pauseMusic it
	 * resumes from the paused position.
	 */
	public void playMusic(int id) {
		MediaPlayer mp = m_mediaPlayerMap.get(id);
		if (mp != null) {
			mp.start();
		}

	}

	/**
	 * Rewinding after the pause makes the next playMusic start from the beginning; a player that
	 * is not playing is left where it is.
	 */
	public void stopMusic(int id) {
		MediaPlayer mp = m_mediaPlayerMap.get(id);
		if (mp != null && mp.isPlaying()) {
			mp.pause();
			mp.seekTo(0);
		}
	}
	
	/**
	 * Unlike stopMusic, this keeps the position so that playMusic resumes there.
	 */
	public void pauseMusic(int id) {
		MediaPlayer mp = m_mediaPlayerMap.get(id);
		if (mp != null && mp.isPlaying()) {
			mp.pause();
		}
	}

	/**
	 * Plays the sample once at full volume on both channels, at normal rate and with no loop. An
	 * entry in m_sounds exists only after run created the pool, so m_soundPool is set whenever
	 * idSound is found.
	 */
	public void playSound(int id) {
		Integer idSound = m_sounds.get(id);
		if (idSound != null) {
			m_soundPool.play(idSound, 1f, 1f, 0, 0, 1f);
		}

	}

	/**
	 * Runs under the queue lock, so it never overlaps the loader thread's decoding or
	 * removeBitmap. A cached entry is returned at once; otherwise the id is tried as an image
	 * constant and then as a raw resource id.
	 */
	public Bitmap getBitmap(int id) {
		synchronized (m_bitmapsToLoad) {
			Bitmap bitmap = m_bitmapsMap.get(id);
			if (bitmap == null) {

				// Returns null for any id that matches no case of the switch, which sends it to
				// the raw decode below.
				bitmap = selectAndSizeSpecificImages(id);

				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(m_context.getResources(), id);
				}
				// Even a null result is stored; because the lookup above treats null as missing, a
				// later call tries again.
				m_bitmapsMap.put(id, bitmap);
			}
			return bitmap;
		}
	}

	/**
	 * The counter makes isLoadingFinished wait for this sound too; the call must come before
	 * start() for the sound to be loaded.
	 */
	public void addSoundToLoad(int id) {
		m_soundsToLoad.add(id);
		m_nbSounds++;
	}

	/**
	 * Each id registered before start() becomes a looping MediaPlayer in run.
	 */
	public void addMusicToLoad(int id) {
		m_mediaPlayerToLoad.add(id);
	}

	/**
	 * The notify wakes the loader thread if it is waiting. An id queued before run's preload step
	 * is decoded there instead.
	 */
	public void addBitmapToLoad(int id) {
		synchronized (m_bitmapsToLoad) {
			m_bitmapsToLoad.add(id);
			m_bitmapsToLoad.notifyAll();
		}
	}

	/**
	 * Needs setContext first, since it reads resources through m_context.
	 */
	public String getString(int id) {
		return m_context.getResources().getString(id);
	}

	public boolean isLoadingStarted() {
		// True from start() on, even before run has begun, so a second frame cannot start it again.
		return getState() != State.NEW;
	}

	/**
	 * Runs in this order: sounds, music, sized images, queued bitmaps, then the finished flag,
	 * then an endless wait loop for further bitmap ids. isLoadingFinished depends on that order.
	 */
	@Override
	public void run() {
		// Loading of sounds
		// The pool is sized so that every registered sound can play at the same time.
		int nbSounds = m_soundsToLoad.size();
		// The third argument is the sample-rate converter quality, given as 0.
		m_soundPool = new SoundPool(nbSounds, AudioManager.STREAM_MUSIC, 0);
		m_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool p_soundPool, int p_sampleId, int p_status) {
				// Counted whatever p_status reports, so each load started in the loop below adds
				// exactly one.
				m_nbSoundsLoaded++;

			}
		});
		for (Integer id : m_soundsToLoad) {
			// The last argument is the load priority; the returned sample id is what playSound
			// later passes to play.
			int idSound = m_soundPool.load(m_context, id, 1);
			m_sounds.put(id, idSound);
		}
		// Loading music
		MediaPlayer mp = null;
		for (Integer id : m_mediaPlayerToLoad) {
			mp = MediaPlayer.create(m_context, id);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setLooping(true);
			// Every music track plays on the music stream, repeats, and is at one tenth volume on
			// both channels.
			mp.setVolume(0.1f, 0.1f);

			m_mediaPlayerMap.put(id, mp);
		}
		
		//Loading and resize of image
		selectAndLoadImages();

		//Preloading images
		Bitmap bitmap;
		// Held like the worker loop below, so a request made meanwhile waits and is not cleared.
		synchronized (m_bitmapsToLoad) {
			// Queued ids are decoded at their resource size, without the screen-width sizing used
			// for constants.
			for (Integer id : m_bitmapsToLoad) {
				bitmap = BitmapFactory.decodeResource(m_context.getResources(), id);
				m_bitmapsMap.put(id, bitmap);
			}
			// Clearing inside the same lock means the wait loop below does not decode these ids
			// again.
			m_bitmapsToLoad.clear();
		}
		// Set only after every preload step, so isLoadingFinished cannot report true while images
		// are still being built.
		synchronLoadingFinished = true;

		// From here on the thread holds the lock except while waiting; it exits only when
		// interrupted.
		try {
			Integer idImage;
			synchronized (m_bitmapsToLoad) {
				for (;;) {
					// The loop re-checks after every wake-up, because removeBitmap also notifies
					// without adding anything.
					while (m_bitmapsToLoad.isEmpty()) {
						// Waiting releases the lock, which lets getBitmap, addBitmapToLoad and
						// removeBitmap run in the meantime.
						m_bitmapsToLoad.wait();
					}

					// Takes the newest request first: with [A, B] queued, B is decoded before A.
					idImage = m_bitmapsToLoad.remove(m_bitmapsToLoad.size() - 1);
					// Skips ids already cached, for example ones that getBitmap decoded while they
					// were waiting in the queue.
					if (!m_bitmapsMap.containsKey(idImage)) {
						bitmap = BitmapFactory.decodeResource(m_context.getResources(), idImage);
						m_bitmapsMap.put(idImage, bitmap);
					}

				}
			}
		} catch (InterruptedException e) {
			// The loading thread stops when interrupted
		}
	}

	/**
	 * Remove the image using its id
	 * @param imageId image identifier
	 */
	public void removeBitmap(Integer imageId) {
		// Because imageId is an Integer, this calls remove(Object) and deletes the first matching
		// value, not the element at that index.
		synchronized (m_bitmapsToLoad) {
			m_bitmapsToLoad.remove(imageId);
			Bitmap bitmap = m_bitmapsMap.remove(imageId);
			if (bitmap != null) {
				// Recycling frees the pixels, so any caller that still holds this bitmap must not
				// draw it again.
				bitmap.recycle();
			}

			// Wakes the loader thread, which re-checks the queue and goes back to waiting if it is
			// empty.
			m_bitmapsToLoad.notifyAll();
		}
	}

	/**
	 * Return a resized bitmap resource
	 * @param id image identifier
	 * @return the resized bitmap, or null if the identifier is not a known image
	 */
	private Bitmap selectAndSizeSpecificImages(int id) {
		// Each case pairs a share of the screen width with its drawable variants and hands both to
		// selectImage with the width from Utils.getScreenWidth.
		Bitmap bitmap = null;
		float percentage;
		switch (id) {
		case IMAGE_BANANA:
			percentage = 0.07f;
			// Banana has a fourth, larger variant here, which gives selectImage a wider candidate
			// to choose or to scale down from.
			bitmap = selectImage(percentage, new int[] { R.drawable.banana36, R.drawable.banana72, R.drawable.banana144, R.drawable.banana288 },
					Utils.getScreenWidth());
			break;
		case IMAGE_APPLE:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.apple36, R.drawable.apple72, R.drawable.apple144 }, Utils.getScreenWidth());
			break;
		case IMAGE_CHERRY:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.cherry36, R.drawable.cherry72, R.drawable.cherry144 }, Utils.getScreenWidth());
			break;
		case IMAGE_GRAPES:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grapes36, R.drawable.grapes72, R.drawable.grapes144 }, Utils.getScreenWidth());
			break;
		case IMAGE_APPLE_GOLD:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.applegold36, R.drawable.applegold72, R.drawable.applegold144 },
					Utils.getScreenWidth());
			break;
		case IMAGE_APPLE_GREEN:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.applegreen36, R.drawable.applegreen72, R.drawable.applegreen144 },
					Utils.getScreenWidth());
			break;
		case IMAGE_PINEAPPLE:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.pineapple36, R.drawable.pineapple72, R.drawable.pineapple144 }, Utils.getScreenWidth());
			break;
		case IMAGE_PEAR:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.pear36, R.drawable.pear72, R.drawable.pear144 }, Utils.getScreenWidth());
			break;
		case MONSTER_BLUE:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.monsterblue36, R.drawable.monsterblue72, R.drawable.monsterblue144 },
					Utils.getScreenWidth());
			break;
		case MONSTER_RED:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.monsterred36, R.drawable.monsterred72, R.drawable.monsterred144 }, Utils.getScreenWidth());
			break;

		case MONSTER_YELLOW:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.monsteryellow36, R.drawable.monsteryellow72, R.drawable.monsteryellow144 },
					Utils.getScreenWidth());
			break;
		case MONSTER_BOMB:
			// The bomb monster uses a much smaller share than the other monsters (0.035 against
			// 0.10).
			percentage = 0.035f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bombred36, R.drawable.bombred72, R.drawable.bombred144 }, Utils.getScreenWidth());
			break;
		case MONSTER_BUBBLE:
			percentage = 0.1f;
			bitmap = selectImage(percentage, new int[] { R.drawable.monsterbubble36, R.drawable.monsterbubble72, R.drawable.monsterbubble144 },
					Utils.getScreenWidth());
			break;
		case BONUS_PICK:
			percentage = 0.07f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bonuspick36, R.drawable.bonuspick72, R.drawable.bonuspick144 }, Utils.getScreenWidth());
			break;
		case BONUS_BOMB:
			percentage = 0.07f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bonusbomb36, R.drawable.bonusbomb72, R.drawable.bonusbomb144 }, Utils.getScreenWidth());
			break;
		case BONUS_GIFT:
			percentage = 0.07f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bonusgift36, R.drawable.bonusgift72, R.drawable.bonusgift144 }, Utils.getScreenWidth());
			break;
		case BONUS_HEART:
			percentage = 0.07f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bonusheart36, R.drawable.bonusheart72, R.drawable.bonusheart144 }, Utils.getScreenWidth());
			break;
		case BONUS_SCISSORS:
			percentage = 0.07f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bonusscissors36, R.drawable.bonusscissors72, R.drawable.bonusscissors144 },
					Utils.getScreenWidth());
			break;
		case BONUS_UMBRELLA:
			percentage = 0.07f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bonusumbrella36, R.drawable.bonusumbrella72, R.drawable.bonusumbrella144 },
					Utils.getScreenWidth());
			break;
		case SNAKE_HEAD:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.snakehead36, R.drawable.snakehead72, R.drawable.snakehead144 }, Utils.getScreenWidth());
			break;
		case SNAKE_HEAD_PICK:
			// The pick variants of the head and body take slightly larger shares than the plain
			// ones.
			percentage = 0.071f;
			bitmap = selectImage(percentage, new int[] { R.drawable.snakeheadpick36, R.drawable.snakeheadpick72, R.drawable.snakeheadpick144 },
					Utils.getScreenWidth());
			break;
		case SNAKE_BODY:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.snakebody36, R.drawable.snakebody72, R.drawable.snakebody144 }, Utils.getScreenWidth());
			break;
		case SNAKE_BODY_PICK:
			percentage = 0.058f;
			bitmap = selectImage(percentage, new int[] { R.drawable.snakebodypick36, R.drawable.snakebodypick72, R.drawable.snakebodypick144 },
					Utils.getScreenWidth());
			break;
		case SNAKE_BODY_YELLOW:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.snakebodyyellow36, R.drawable.snakebodyyellow72, R.drawable.snakebodyyellow144 },
					Utils.getScreenWidth());
			break;
		case SNAKE_BODY_YELLOW_PICK:
			percentage = 0.058f;
			bitmap = selectImage(percentage, new int[] { R.drawable.snakebodyyellowpick36, R.drawable.snakebodyyellowpick72,
					R.drawable.snakebodyyellowpick144 }, Utils.getScreenWidth());
			break;
		case MISSION_WORD:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionword36, R.drawable.missionword72, R.drawable.missionword144 },
					Utils.getScreenWidth());
			break;
		case MISSION_LEVEL:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionlevel36, R.drawable.missionlevel72, R.drawable.missionlevel144 },
					Utils.getScreenWidth());
			break;
		case MISSION_FRUITS:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionfruits36, R.drawable.missionfruits72, R.drawable.missionfruits144 },
					Utils.getScreenWidth());
			break;
		case MISSION_BIRTH:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionbirth36, R.drawable.missionbirth72, R.drawable.missionbirth144 },
					Utils.getScreenWidth());
			break;
		case MISSION_KILL:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionkill36, R.drawable.missionkill72, R.drawable.missionkill144 },
					Utils.getScreenWidth());
			break;
		case MISSION_APPLES:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionapple36, R.drawable.missionapple72, R.drawable.missionapple144 },
					Utils.getScreenWidth());
			break;
		case MISSION_SCORE:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionscore36, R.drawable.missionscore72, R.drawable.missionscore144 },
					Utils.getScreenWidth());
			break;
		case TICK:
			percentage = 0.025f;
			bitmap = selectImage(percentage, new int[] { R.drawable.tick36, R.drawable.tick72, R.drawable.tick144 }, Utils.getScreenWidth());
			break;
		case STAR:
			percentage = 0.02f;
			bitmap = selectImage(percentage, new int[] { R.drawable.star36, R.drawable.star72, R.drawable.star144 }, Utils.getScreenWidth());
			break;
		case BIG_STAR:
			percentage = 0.04f;
			bitmap = selectImage(percentage, new int[] { R.drawable.bigstar36, R.drawable.bigstar72, R.drawable.bigstar144 }, Utils.getScreenWidth());
			break;
		case NEXT_LEVEL:
			percentage = 0.07f;
			bitmap = selectImage(percentage, new int[] { R.drawable.nextlevel36, R.drawable.nextlevel72, R.drawable.nextlevel144 }, Utils.getScreenWidth());
			break;
		case PAUSE:
			percentage = 0.06f;
			bitmap = selectImage(percentage, new int[] { R.drawable.pause36, R.drawable.pause72, R.drawable.pause144 }, Utils.getScreenWidth());
			break;
		case MEGA_BANANA:
			// Twice the share of IMAGE_BANANA with the same four variants, so on the same screen
			// the mega image targets twice the width.
			percentage = 0.14f;
			bitmap = selectImage(percentage, new int[] { R.drawable.banana36, R.drawable.banana72, R.drawable.banana144, R.drawable.banana288 },
					Utils.getScreenWidth());
			break;
		case MEGA_APPLE:
			percentage = 0.14f;
			bitmap = selectImage(percentage, new int[] { R.drawable.apple36, R.drawable.apple72, R.drawable.apple144, R.drawable.apple288 },
					Utils.getScreenWidth());
			break;
		case MEGA_CHERRY:
			percentage = 0.14f;
			bitmap = selectImage(percentage, new int[] { R.drawable.cherry36, R.drawable.cherry72, R.drawable.cherry144, R.drawable.cherry288 },
					Utils.getScreenWidth());
			break;
		case MEGA_GRAPES:
			percentage = 0.14f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grapes36, R.drawable.grapes72, R.drawable.grapes144, R.drawable.grapes288 },
					Utils.getScreenWidth());
			break;
		case MEGA_PEAR:
			percentage = 0.14f;
			bitmap = selectImage(percentage, new int[] { R.drawable.pear36, R.drawable.pear72, R.drawable.pear144, R.drawable.pear288 }, Utils.getScreenWidth());
			break;
		case MEGA_PINEAPPLE:
			percentage = 0.14f;
			bitmap = selectImage(percentage, new int[] { R.drawable.pineapple36, R.drawable.pineapple72, R.drawable.pineapple144, R.drawable.pineapple288 },
					Utils.getScreenWidth());
			break;
		case DIAMOND_BLUE:
			percentage = 0.065f;
			bitmap = selectImage(percentage, new int[] { R.drawable.diamondblue36, R.drawable.diamondblue72, R.drawable.diamondblue144 },
					Utils.getScreenWidth());
			break;
		case DIAMOND_PINK:
			percentage = 0.065f;
			bitmap = selectImage(percentage, new int[] { R.drawable.diamondpink36, R.drawable.diamondpink72, R.drawable.diamondpink144 },
					Utils.getScreenWidth());
			break;
		case DIAMOND_RED:
			percentage = 0.065f;
			bitmap = selectImage(percentage, new int[] { R.drawable.diamondyellow36, R.drawable.diamondyellow72, R.drawable.diamondyellow144 },
					Utils.getScreenWidth());
			break;
		case MISSION_BONUS:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionbonus36, R.drawable.missionbonus72, R.drawable.missionbonus144 },
					Utils.getScreenWidth());
			break;
		case MISSION_SNAKE_LENGTH:
			percentage = 0.05f;
			bitmap = selectImage(percentage, new int[] { R.drawable.missionsnake36, R.drawable.missionsnake72, R.drawable.missionsnake144 },
					Utils.getScreenWidth());
			break;
		case ARROW_LEFT_DOWN:
			percentage = 0.075f;
			bitmap = selectImage(percentage, new int[] { R.drawable.arrowdownleft36, R.drawable.arrowdownleft72, R.drawable.arrowdownleft144 },
					Utils.getScreenWidth());
			break;
		case ARROW_LEFT_UP:
			percentage = 0.075f;
			bitmap = selectImage(percentage, new int[] { R.drawable.arrowupleft36, R.drawable.arrowupleft72, R.drawable.arrowupleft144 },
					Utils.getScreenWidth());
			break;
		case ARROW_RIGHT_DOWN:
			percentage = 0.075f;
			bitmap = selectImage(percentage, new int[] { R.drawable.arrowdownright36, R.drawable.arrowdownright72, R.drawable.arrowdownright144 },
					Utils.getScreenWidth());
			break;
		case ARROW_RIGHT_UP:
			percentage = 0.075f;
			bitmap = selectImage(percentage, new int[] { R.drawable.arrowupright36, R.drawable.arrowupright72, R.drawable.arrowupright144 },
					Utils.getScreenWidth());
			break;
			
		// GRADE keys are at or above NB_IMAGES_TO_PRELOAD, so they are built only when getBitmap
		// first asks for them.
		case GRADE0:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade0t36, R.drawable.grade0t72, R.drawable.grade0t144 },
					Utils.getScreenWidth());
			break;
		case GRADE1:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade1t36, R.drawable.grade1t72, R.drawable.grade1t144 },
					Utils.getScreenWidth());
			break;
		case GRADE2:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade2t36, R.drawable.grade2t72, R.drawable.grade2t144 },
					Utils.getScreenWidth());
			break;
		case GRADE3:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade3t36, R.drawable.grade3t72, R.drawable.grade3t144 },
					Utils.getScreenWidth());
			break;

		case GRADE4:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade4t36, R.drawable.grade4t72, R.drawable.grade4t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE5:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade5t36, R.drawable.grade5t72, R.drawable.grade5t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE6:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade6t36, R.drawable.grade6t72, R.drawable.grade6t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE7:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade7t36, R.drawable.grade7t72, R.drawable.grade7t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE8:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade8t36, R.drawable.grade8t72, R.drawable.grade8t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE9:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade9t36, R.drawable.grade9t72, R.drawable.grade9t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE10:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade10t36, R.drawable.grade10t72, R.drawable.grade10t144 },
					Utils.getScreenWidth());
			break;

		case GRADE11:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade11t36, R.drawable.grade11t72, R.drawable.grade11t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE12:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade12t36, R.drawable.grade12t72, R.drawable.grade12t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE13:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade13t36, R.drawable.grade13t72, R.drawable.grade13t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE14:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade14t36, R.drawable.grade14t72, R.drawable.grade14t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE15:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade15t36, R.drawable.grade15t72, R.drawable.grade15t144 },
					Utils.getScreenWidth());
			break;

		case GRADE16:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade16t36, R.drawable.grade16t72, R.drawable.grade16t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE17:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade17t36, R.drawable.grade17t72, R.drawable.grade17t144 },
					Utils.getScreenWidth());
			break;
			
		case GRADE18:
			percentage = 0.10f;
			bitmap = selectImage(percentage, new int[] { R.drawable.grade18t36, R.drawable.grade18t72, R.drawable.grade18t144 },
					Utils.getScreenWidth());
			break;
		// Unknown ids fall through with bitmap still null.
		default:
			break;
		}
		return bitmap;
	}

	/**
	 * Preloads the first images, each resized to a specific resolution.
	 */
	public void selectAndLoadImages() {
		// Called by run without holding the queue lock; the loop index doubles as the image
		// constant, so each result is cached under its own key.
		Bitmap bitmap;
		for (int i = 0; i < NB_IMAGES_TO_PRELOAD; i++) {
			bitmap = selectAndSizeSpecificImages(i);
			m_bitmapsMap.put(i, bitmap);
		}
	}

	/**
	 * Method which selects a specific image 
	 * @param percentageScreen: percentage of screen
	 * @param id: array containing the images id
	 * @param screenWidth
	 * @return bitmap
	 */
	public Bitmap selectImage(float percentageScreen, int[] id, float screenWidth) {
		// Target width in pixels, for example 1080 * 0.07 = 75.6 for a banana on a 1080-wide
		// screen.
		float perfectSize = screenWidth * percentageScreen;
		int indexPerfectSize = 0;
		float gap = Float.MAX_VALUE;
		int width = 0;
		int widthAfterGap = 0;
		int indexAfterGap = -1;
		for (int i = 0; i < id.length; i++) {
			// Measures the decoded width only, reusing the shared bounds options on each
			// iteration.
			BitmapFactory.decodeResource(m_context.getResources(), id[i], m_sizeOptions);
			int outWidth = m_sizeOptions.outWidth;
			float currentGap = Math.abs(outWidth - perfectSize);
			// The strict comparison keeps the earlier candidate on a tie. With widths 36, 72 and
			// 144 and a target of 108, the gaps are 72, 36 and 36, so index 1 (width 72) is kept.
			if (currentGap < gap) {
				gap = currentGap;
				indexPerfectSize = i;
				width = outWidth;
			}
			// Records the first candidate wider than the target, the one chosen for scaling down.
			if ((outWidth > perfectSize) && (indexAfterGap == -1)) {
				indexAfterGap = i;
				widthAfterGap = outWidth;
			}
		}
		Bitmap bitmap;
		// If the difference with the perfect size is not important, return the image
		if ((gap / perfectSize) < 0.1) {
			// Within 10% of the target the closest variant is used unscaled. For example, with a
			// target of 75.6 and width 72 the ratio is 3.6 / 75.6 ≈ 0.048.
			bitmap = BitmapFactory.decodeResource(m_context.getResources(), id[indexPerfectSize]);
		} else {

			// No candidate is wider, so the closest one is used; since all candidates are
			// narrower, it is the widest, and it is scaled up.
			if (indexAfterGap == -1) {
				indexAfterGap = indexPerfectSize;
				widthAfterGap = width;
			}
			Bitmap currentBitmap = BitmapFactory.decodeResource(m_context.getResources(), id[indexAfterGap]);
			// In the tie example, 36 / 108 ≈ 0.33 is not below 0.1, so the 144 variant is decoded
			// and scaled by 108 / 144 = 0.75.
			bitmap = getScaledBitmap(currentBitmap, perfectSize / widthAfterGap);
		}
		return bitmap;
	}

	/**
	 * Both sides are multiplied by the same factor, so the aspect ratio holds apart from rounding.
	 */
	private Bitmap getScaledBitmap(Bitmap p_bm, float p_percentage) {
		// Height needs to be calculated to keep the original ratio
		int processHeight = p_bm.getHeight();
		int processWidth = p_bm.getWidth();
		// For example, a 144 × 120 bitmap with factor 0.75 becomes 108 × 90.
		int processWidthInDP = Math.round(processWidth * p_percentage);
		int processHeightInDP = Math.round(processHeight * p_percentage);

		// With no density set, the bitmap is not rescaled again by density and keeps the pixel
		// size computed here.
		p_bm.setDensity(Bitmap.DENSITY_NONE);
		// The target density of the bitmap itself.

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(p_bm, processWidthInDP, processHeightInDP, false);
		// The false filter argument scales without bilinear filtering; clearing the density here
		// too keeps the result drawn at exactly the computed pixel size.
		scaledBitmap.setDensity(Bitmap.DENSITY_NONE);
		return scaledBitmap;
	}

}
