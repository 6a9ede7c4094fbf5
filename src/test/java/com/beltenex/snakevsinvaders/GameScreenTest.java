/*
 * Drives the game screen under Robolectric as a player would, starting from the title screen
 * through Host.startGame, sometimes after seeding the "snakeVsInvaders" preferences with records
 * or a saved MISSIONS string. Each test then reaches into the GameManager of GamePanelActivity by
 * reflection to read sprites or plant them. Changes to the game's sprite lists are made inside
 * onFrame, which synchronizes on the activity's surface so they land between two frames, and
 * waitFor then lets the game's own loop act on them. The helpers build on one another: play sets
 * m_game, and eatFruit, waitForMonster, hasFruit and gameOver all read through it.
 */
package com.beltenex.snakevsinvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MenuItem;

import com.beltenex.snakevsinvaders.mission.AbstractMission;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.CenteredSprite;
import com.beltenex.snakevsinvaders.sprite.FruitSprite;
import com.beltenex.snakevsinvaders.sprite.LetterSprite;
import com.beltenex.snakevsinvaders.sprite.LevelSprite;
import com.beltenex.snakevsinvaders.sprite.MissionPanelSprite;
import com.beltenex.snakevsinvaders.sprite.NextLevelSprite;
import com.beltenex.snakevsinvaders.sprite.SnakeSprite;
import com.beltenex.snakevsinvaders.sprite.ScoreSprite;
import com.beltenex.snakevsinvaders.sprite.WordSprite;
import com.beltenex.snakevsinvaders.sprite.bonus.BonusSprite;
import com.beltenex.snakevsinvaders.sprite.monster.AbstractMonsterSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

/** The game screen's jobs, started as the player starts them: from MainActivity, a tap on Play. */
public class GameScreenTest extends Host {
	/**
	 * The activity under test, set by play or directly by a test; every part helper reads through
	 * it, so calling one before it is set throws.
	 */
	private GamePanelActivity m_game;

	/**
	 * The file the game reads its records, missions and word from; tests write here before
	 * startGame so the seeded values are what the game screen loads.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE);
	}

	/**
	 * Read afresh on each call, so it always follows the GameManager the activity holds at that
	 * moment.
	 */
	private GameManager manager() {
		return field(m_game, "m_gameManager");
	}

	/**
	 * Reads a private GameManager field by name; T is unchecked, so a wrong type fails only where
	 * the caller uses the value, with a ClassCastException.
	 */
	private <T> T part(String name) {
		return field(manager(), name);
	}

	private SnakeSprite snake() {
		return part("m_snakeSprite");
	}

	/**
	 * The MediaPlayer that LoadingManager keeps for R.raw.moveforward, or null if its map has no
	 * entry for that resource.
	 */
	private static MediaPlayer music() {
		return Host.<Map<Integer, MediaPlayer>>field(LoadingManager.getLoadingManager(), "m_mediaPlayerMap").get(R.raw.moveforward);
	}

	/** Starts a game, closes its start panel and waits until the level screen has gone. */
	private void play() {
		m_game = startGame().get();
		// The tap at the centre of the 800x480 surface closes the mission panel shown at the
		// start; startPanelShowsTheSavedMissionsThenTheLevelAndBestRecords checks that.
		touch(m_game, 400, 240);
		// Taken once before waiting, so the loop polls the same level sprite.
		LevelSprite level = part("m_levelSprite");
		waitFor(() -> !level.isDisplayed(), "the level screen stayed");
	}

	/** Puts a fruit of the given type on the snake's head and waits until it is eaten. */
	private void eatFruit(int type) {
		FruitSprite fruit = new FruitSprite(type);
		// Placed and added between two frames, so the game loop finds the fruit already on the
		// head at its next collision check and never sees it half set up.
		onFrame(m_game, () -> {
			fruit.init(snake().getCenterX(), snake().getCenterY());
			this.<List<FruitSprite>>part("m_fruits").add(fruit);
		});
		// A finished fruit is counted as eaten here.
		waitFor(() -> fruit.isFinished(), "the fruit was not eaten");
	}

	/** Moves a sprite of the game onto the snake's head, between two frames. */
	private void onHead(CenteredSprite sprite) {
		onFrame(m_game, () -> moveTo(sprite, snake().getCenterX(), snake().getCenterY()));
	}

	private AbstractMonsterSprite waitForMonster(boolean ready) {
		List<AbstractMonsterSprite> monsters = part("m_monsters");
		// One-element array, because the lambdas below cannot assign a local; it keeps the last
		// matching monster in list order.
		AbstractMonsterSprite[] found = new AbstractMonsterSprite[1];
		waitFor(() -> {
			// Scanned under the surface lock on each poll, since the game loop adds and removes
			// monsters from this list.
			onFrame(m_game, () -> {
				for (AbstractMonsterSprite monster : monsters) {
					if (monster.isReady() == ready && !monster.isFinished()) {
						found[0] = monster;
					}
				}
				// Only a ready invader is frozen; an invader in its birth is returned as it is.
				if (found[0] != null && ready) {
					// holds it still where it is put, as between two of its moves
					setField(found[0], "m_trajectory", null);
					setField(found[0], "m_state", 2);
					// Set on the game clock, not on wall time, so a pause does not bring this move
					// any nearer.
					setField(found[0], "m_lastMove", TimerManager.currentTimeMillis() + 60000);
				}
			});
			return found[0] != null;
		}, "no invader came");
		return found[0];
	}

	/** Whether the game holds a fruit of a type from min to max. */
	private boolean hasFruit(int min, int max) {
		// Array so the lambda can set it; the |= keeps it true once any fruit matches.
		boolean[] found = new boolean[1];
		onFrame(m_game, () -> {
			for (FruitSprite fruit : this.<List<FruitSprite>>part("m_fruits")) {
				int type = field(fruit, "m_fruitType");
				// Both bounds are inclusive and types are compared as numbers, so every type
				// constant numbered from min to max counts.
				found[0] |= type >= min && type <= max;
			}
		});
		return found[0];
	}

	private void gameOver() {
		// Needs a ready invader to come; callers eat a fruit first because RulesTest shows level 1
		// creates no invader before its first fruit.
		onHead(waitForMonster(true));
		// The game-over sprite appearing is taken as the snake's death.
		waitFor(() -> part("m_gameOverSprite") != null, "the snake did not die");
	}

	@Test
	public void startPanelShowsTheSavedMissionsThenTheLevelAndBestRecords() {
		// Records are split on $ and fields on |: the first field is the mission type, the second
		// the template whose # marks get filled, the third its star count, as the asserts below
		// bear out.
		prefs().edit().putInt("BEST_SCORE", 1234).putInt("BEST_LEVEL", 3)
				.putString("MISSIONS", "2|Reach level #|2|1_4$4|Reach a score of #|1|0_0|10000$6|Reach a length of #|3|2_0|30").commit();
		m_game = startGame().get();
		MissionManager missions = MissionManager.getMissionManager();
		assertEquals("Reach level 4", missions.getMission(0).getDescription());
		assertEquals(2, missions.getMission(0).getNumberOfStars());
		assertEquals("Reach a score of 10000", missions.getMission(1).getDescription());
		assertEquals("Reach a length of 30", missions.getMission(2).getDescription());
		MissionPanelSprite panel = part("m_missionPanelSprite");
		// The panel stays up until the first tap.
		assertTrue(panel.showAtBeginning());

		touch(m_game, 400, 240);
		assertFalse(panel.showAtBeginning());
		// Level and best records show only once the panel has gone.
		assertEquals("Level 1", field(part("m_levelSprite"), "m_text"));
		assertEquals("Best score: 1234", field(part("m_bestScoreSprite"), "m_text"));
		assertEquals("Best level: 3", field(part("m_bestLevelSprite"), "m_text"));
	}

	@Test
	public void tiltSteersTheSnakeWithinTheScreenAndTheBodyFollows() {
		play();
		// X tilt of 3 with gravity 9 on z: the head turns to angle 270 and moves left, and the
		// first body segment stays to the head's right.
		sensor(m_game, Sensor.TYPE_ACCELEROMETER, 3, 0, 9);
		SnakeSprite snake = snake();
		waitFor(() -> snake.getCenterX() < 300, "the snake did not go left");
		onFrame(m_game, () -> {
			assertEquals(270, (int) field(snake, "m_headAngle"));
			assertTrue(snake.getBodyList().get(0).getCenterX() > snake.getCenterX());
		});
		// The head stops one radius from the left edge.
		waitFor(() -> snake.getCenterX() <= snake.getRadius(), "the snake did not reach the edge");
		// A whole frame drawn after the wait shows the head held at that edge rather than passing
		// it.
		surface(m_game).frame();
		assertEquals(snake.getRadius(), snake.getCenterX(), 0.01f);
	}

	@Test
	public void eatingFruitGrowsScoresAndCountsThenTheNextLevelSignPassesTheLevel() {
		// A one-star mission of type 0 done after one fruit, so a single banana completes it.
		prefs().edit().putString("MISSIONS", "0|Eat # # #|1|0_1|1").commit();
		play();
		eatFruit(FruitSprite.FRUIT_BANANA);
		// One banana is worth 30 points and leaves 10 body segments.
		assertEquals(30, ((ScoreSprite) part("m_scoreSprite")).getScore());
		assertEquals(10, snake().getBodyList().size());
		assertEquals(1, (int) field(LevelManager.getLevelManager(), "m_nbFruitsEaten"));
		assertTrue(MissionManager.getMissionManager().getMission(0).isDone());
		SoundPool soundPool = field(LoadingManager.getLoadingManager(), "m_soundPool");
		assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.blop));
		// Eating also puts a points sprite on screen.
		onFrame(m_game, () -> assertFalse(this.<List<?>>part("m_points").isEmpty()));

		// Waits for an invader in its birth, so the level change below has a monster to clear.
		waitForMonster(false);
		// At 19 the next fruit makes 20, the count at which RulesTest finds level 1 finished.
		setField(LevelManager.getLevelManager(), "m_nbFruitsEaten", 19);
		eatFruit(FruitSprite.FRUIT_APPLE);
		NextLevelSprite next = part("m_nextLevelSprite");
		assertNotNull(next);
		// The next-level sign is passed by steering the head onto it.
		onHead(next);
		waitFor(() -> LevelManager.getLevelManager().getLevel() == 2, "the level did not pass");
		onFrame(m_game, () -> {
			assertTrue(this.<List<?>>part("m_monsters").isEmpty());
			assertFalse(this.<List<?>>part("m_explosions").isEmpty());
			assertFalse(this.<List<?>>part("m_fruits").isEmpty());
			assertEquals("Level 2", field(part("m_levelSprite"), "m_text"));
		});
		// The background index follows the level, but may catch up a few frames later.
		waitFor(() -> (int) part("m_levelOfGameBitmap") == 2, "the background did not change");
	}

	@Test
	public void invadersBecomeFruitInTheirBirthAndBlowOffTheBodyWhenReady() {
		// A kill mission done after one invader is taken during its birth.
		prefs().edit().putString("MISSIONS", "1|Kill # # #|1|1_1|1").commit();
		play();
		// No invader exists before the first fruit.
		assertTrue(this.<List<?>>part("m_monsters").isEmpty());
		eatFruit(FruitSprite.FRUIT_APPLE);
		AbstractMonsterSprite born = waitForMonster(false);
		List<FruitSprite> fruits = part("m_fruits");
		// An invader touched during its birth turns into fruit instead of killing the snake.
		onHead(born);
		waitFor(born::isFinished, "the invader in its birth was not taken");
		onFrame(m_game, () -> assertFalse(fruits.isEmpty()));
		assertTrue(MissionManager.getMissionManager().getMission(0).isDone());

		AbstractMonsterSprite ready = waitForMonster(true);
		List<SnakeSprite.SnakeBody> body = snake().getBodyList();
		int length = body.size();
		onFrame(m_game, () -> {
			SnakeSprite.SnakeBody tail = body.get(length - 1);
			// A frozen ready invader on the last segment hits the body, not the head.
			moveTo(ready, tail.getCenterX(), tail.getCenterY());
		});
		waitFor(() -> body.size() < length, "the body was not blown off");
		// The body is shortened but not emptied, and the snake keeps living.
		assertTrue(body.size() > 0);
		assertFalse(snake().isDying());
	}

	@Test
	public void oneBonusComesPastSeventyPercentAndEachTypeDoesItsWork() {
		play();
		// 15 of the level's 20 fruits: RulesTest shows no bonus at 14 and one at 15.
		setField(LevelManager.getLevelManager(), "m_nbFruitsEaten", 15);
		waitFor(() -> part("m_bonusSprite") != null, "no bonus came");
		List<FruitSprite> fruits = part("m_fruits");
		for (int type = 0; type < BonusSprite.NB_BONUS; type++) {
			// The bomb is checked by clearing invaders, so one must exist first.
			if (type == BonusSprite.BONUS_BOMB) {
				waitFor(() -> !this.<List<?>>part("m_monsters").isEmpty(), "no invader came");
			}
			int bonusType = type;
			int level = LevelManager.getLevelManager().getLevel();
			BonusSprite[] bonus = new BonusSprite[1];
			onFrame(m_game, () -> {
				// Clearing fruits first means hasFruit afterwards sees only what this bonus made.
				fruits.clear();
				bonus[0] = new BonusSprite(bonusType, snake().getCenterX(), snake().getCenterY(), 800, 480);
				moveTo(bonus[0], snake().getCenterX(), snake().getCenterY());
				// Replaces whatever bonus the game holds, so each type is tried in turn on the
				// same screen.
				setField(manager(), "m_bonusSprite", bonus[0]);
			});
			waitFor(() -> bonus[0].isFinished(), "bonus " + type + " was not taken");
			switch (type) {
			case BonusSprite.BONUS_PICK:
				assertTrue(snake().isPicking());
				break;
			case BonusSprite.BONUS_GIFT:
				assertTrue(hasFruit(FruitSprite.MEGA_FRUIT_APPLE, FruitSprite.MEGA_FRUIT_GRAPES));
				break;
			case BonusSprite.BONUS_BOMB:
				onFrame(m_game, () -> assertTrue(this.<List<?>>part("m_monsters").isEmpty()));
				assertTrue(hasFruit(FruitSprite.DIAMOND_BLUE, FruitSprite.DIAMOND_RED));
				break;
			case BonusSprite.BONUS_UMBRELLA:
				// The umbrella is taken as passing three levels from the level read before it was
				// taken.
				waitFor(() -> LevelManager.getLevelManager().getLevel() == level + 3, "the umbrella did not pass three levels");
				break;
			case BonusSprite.BONUS_SCISSORS:
				onFrame(m_game, () -> assertTrue(snake().getBodyList().isEmpty()));
				// Scissors empty the body and leave green or yellow apples behind.
				assertTrue(hasFruit(FruitSprite.FRUIT_APPLE_GREEN, FruitSprite.FRUIT_APPLE_YELLOW));
				break;
			}
		}
	}

	@Test
	public void lettersPastHalfTheFruitSpellTheWordThatGivesItsBonus() {
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < BonusSprite.NB_BONUS; i++) {
			// One write-word mission per bonus in bonus order, so mission index i holds the word
			// of bonus i, which the wait at the end relies on.
			words.append(i == 0 ? "" : "$").append("3|Write the word #|1|0_").append(BonusSprite.getBonusWord(i));
		}
		prefs().edit().putString("MISSIONS", words.toString()).commit();
		play();
		LetterManager letters = LetterManager.getLetterManager();
		// 11 of 20 fruits: RulesTest shows no letter at 10 and one at 11.
		setField(LevelManager.getLevelManager(), "m_nbFruitsEaten", 11);
		waitFor(() -> part("m_letterSprite") != null, "no letter came");
		String word = letters.getCurrentWord();
		int bonus = letters.getCurrentBonus();
		assertEquals(BonusSprite.getBonusWord(bonus), word);
		for (int i = 0; i < word.length(); i++) {
			waitFor(() -> part("m_letterSprite") != null, "no next letter came");
			LetterSprite letter = part("m_letterSprite");
			assertEquals(word.substring(i, i + 1), letter.getLetter());
			onHead(letter);
			waitFor(() -> part("m_letterSprite") == null, "the letter was not eaten");
			if (i == 0) {
				assertEquals(word.substring(0, 1), letters.getWordStart());
				// After the first letter, the whole word is already kept in the preferences.
				assertEquals(word, prefs().getString("CURRENT_WORD", null));
			}
			if (i < word.length() - 1) {
				// A level gives one letter, so this mark is cleared to let the next letter come
				// without passing a level.
				setField(LevelManager.getLevelManager(), "m_lastLevelLetter", -1);
			}
		}
		waitFor(() -> MissionManager.getMissionManager().getMission(bonus).isDone(), "the word was not written");
		WordSprite noEnd = new WordSprite();
		// Drawn on its own, with null as its middle argument, to check that drawing copes with it.
		noEnd.setWord("A", null, "AB");
		noEnd.draw(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
		onFrame(m_game, () -> {
			// Once the word is written, it is cleared from the manager and from the preferences.
			assertNull(letters.getCurrentWord());
			assertNull(prefs().getString("CURRENT_WORD", null));
		});
	}

	@Test
	public void pauseStopsTheClockAndMusicAndShowsTheMissions() {
		play();
		MissionPanelSprite panel = part("m_missionPanelSprite");
		assertTrue(music().isPlaying());
		// The pause button sits near the top right of the 800x480 surface.
		touch(m_game, 728, 72);
		assertTrue(TimerManager.isInPause());
		long time = TimerManager.currentTimeMillis();
		// A whole frame drawn during the pause leaves the game clock where it was.
		surface(m_game).frame();
		assertEquals(time, TimerManager.currentTimeMillis());
		assertFalse(music().isPlaying());
		assertEquals(MissionPanelSprite.DISPLAY_IN_PAUSE, (int) field(panel, "m_step"));

		touch(m_game, 728, 72);
		assertFalse(TimerManager.isInPause());
		assertTrue(music().isPlaying());
		assertEquals(MissionPanelSprite.HIDDEN, (int) field(panel, "m_step"));

		// Paused again, then back: the screen closes, and a new game screen starts unpaused, so
		// the pause does not carry over.
		touch(m_game, 728, 72);
		m_game.onBackPressed();
		assertTrue(m_game.isFinishing());
		showGame(null);
		assertFalse(TimerManager.isInPause());
	}

	@Test
	public void aReadyInvaderOnTheHeadEndsTheGameAndSavesTheRecords() {
		play();
		eatFruit(FruitSprite.FRUIT_APPLE);
		gameOver();
		assertTrue(snake().isDying());
		assertFalse(snake().isDead());
		// The snake dies through a dying phase, then is dead.
		waitFor(() -> snake().isDead(), "the snake did not finish exploding");
		assertFalse(snake().isDying());
		// the apple, and any fruit that the game itself put on the head meanwhile
		int score = ((ScoreSprite) part("m_scoreSprite")).getScore();
		assertTrue(score >= 10);
		assertEquals(score, prefs().getInt("BEST_SCORE", 0));
		assertEquals(1, prefs().getInt("BEST_LEVEL", 0));
		assertEquals("New best score: " + score, field(part("m_bestScoreSprite"), "m_text"));
		assertEquals("New best level: 1", field(part("m_bestLevelSprite"), "m_text"));
	}

	@Test
	public void doneMissionsSlideInThenTheirStarsRaiseTheGradeAndAreReplaced() {
		// One fruit completes this three-star mission.
		prefs().edit().putString("MISSIONS", "0|Eat # # #|3|0_1|1").commit();
		play();
		eatFruit(FruitSprite.FRUIT_APPLE);
		AbstractMission done = MissionManager.getMissionManager().getMission(0);
		waitFor(() -> part("m_missionMovingSprite") != null, "the done mission did not slide in");
		assertEquals(done, field(part("m_missionMovingSprite"), "m_mission"));

		gameOver();
		// The three stars are added to LEVEL_IN_GRADE after game over; RulesTest shows 3 stars
		// stay below the 5 that first class needs, so the grade holds.
		waitFor(() -> prefs().getInt("LEVEL_IN_GRADE", 0) == 3, "the stars did not raise the grade");
		assertTrue(((MissionPanelSprite) part("m_missionPanelSprite")).showAtEnd());
		waitFor(() -> part("m_continueText") != null, "the end panel did not finish");
		assertEquals(GradeType.FIRST_CLASS, GradeManager.getGradeManager().getGrade());

		touch(m_game, 400, 240);
		assertTrue(m_game.isFinishing());
		String saved = prefs().getString("MISSIONS", "");
		// Still three missions after closing, and none of type 0, so the done mission was replaced
		// by another type.
		assertEquals(3, saved.split("\\$").length);
		assertFalse(saved.startsWith("0|") || saved.contains("$0|"));
	}

	@Test
	public void aTapAfterGameOverEndsTheGameScreenWithoutAnAd() {
		// Seeded so that a change to the counter after the tap would show.
		prefs().edit().putInt("SHOW_PUB", 6).commit();
		play();
		assertNotNull(field(m_game, "m_interstitialAd"));
		eatFruit(FruitSprite.FRUIT_APPLE);
		gameOver();
		waitFor(() -> part("m_continueText") != null, "the game over text did not finish");
		touch(m_game, 400, 240);
		assertTrue(m_game.isFinishing());
		// The counter is left as it was.
		assertEquals(6, prefs().getInt("SHOW_PUB", 0));
	}

	@Test
	public void musicPlaysWhileTheGameScreenShowsAndPausesWithIt() {
		// Music follows the activity: playing when resumed, stopped when paused.
		ActivityController<GamePanelActivity> controller = startGame();
		assertTrue(music().isPlaying());
		controller.pause();
		assertFalse(music().isPlaying());
		controller.resume();
		assertTrue(music().isPlaying());
		// a device refuses a call that the player's state does not allow
		shadowOf(music()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// Under ASSERT, stopping and then playing again must go through legal player states.
		LoadingManager.getLoadingManager().stopMusic(R.raw.moveforward);
		assertFalse(music().isPlaying());
		LoadingManager.getLoadingManager().playMusic(R.raw.moveforward);
		assertTrue(music().isPlaying());
	}

	@Test
	public void theMenuHasASettingsItemThatDoesNothing() {
		m_game = startGame().get();
		RoboMenu menu = new RoboMenu(m_game);
		assertTrue(m_game.onCreateOptionsMenu(menu));
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertEquals("Settings", settings.getTitle().toString());
		// Selecting Settings is handled, yet leaves the screen open and the start panel showing.
		assertTrue(m_game.onOptionsItemSelected(settings));
		assertFalse(m_game.isFinishing());
		assertTrue(((MissionPanelSprite) part("m_missionPanelSprite")).showAtBeginning());
	}
}
