/*
 * Checks the rule singletons directly, without a game screen: LevelManager tables and fruit-count
 * thresholds, the MissionManager save format and replacement of done missions, the LetterManager
 * word kept in preferences, GradeManager stars and grades, and where a bonus picture is drawn.
 * Each test starts from newProcess, so singletons are rebuilt. Nulling a singleton's static field
 * and getting it again stands for a restart of the app that reads back from the same preferences
 * file.
 */
package com.beltenex.snakevsinvaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.beltenex.snakevsinvaders.mission.AbstractMission;
import com.beltenex.snakevsinvaders.mission.MissionEatFruits;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.FruitSprite;
import com.beltenex.snakevsinvaders.sprite.bonus.BonusSprite;
import com.beltenex.snakevsinvaders.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rules the jobs rest on: levels, missions, letters and grades. */
public class RulesTest extends Host {
	/**
	 * Supplies the resources and preferences the managers read and write.
	 */
	private MainActivity m_activity;

	@Before
	public void createTheApp() {
		// Run before the activity is built, so singletons created during its setup start fresh.
		newProcess();
		m_activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same 800x480 size as the surfaces the game screen tests draw on.
		Utils.setDimension(800, 480);
	}

	private String savedMissions() {
		return m_activity.getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE).getString("MISSIONS", null);
	}

	@Test
	public void everyLevelsWeightTablesAddUpAndItsDelaysCoverItsInvaders() {
		LevelManager levels = LevelManager.getLevelManager();
		levels.init(m_activity.getResources());
		// Walks levels 1 to 11 through nextLevel, checking each level's tables in turn.
		for (int level = 1; level <= 11; level++) {
			int[] fruits = field(levels, "m_fruitProbabilities");
			int[] monsters = field(levels, "m_monsterProbabilities");
			long[] delays = field(levels, "m_delayBetweenNewMonster");
			// Fruit and invader weights are percentages and must sum to 100.
			assertEquals("level " + level, 100, Arrays.stream(fruits).sum());
			assertEquals("level " + level, 100, Arrays.stream(monsters).sum());
			// One delay per invader the level allows.
			assertEquals("level " + level, levels.getMaxMonsters(), delays.length);
			Set<Integer> available = new HashSet<Integer>();
			for (int fruit : levels.availableFruits()) {
				available.add(fruit);
			}
			// 200 draws must each be a fruit the level lists as available.
			for (int i = 0; i < 200; i++) {
				assertTrue("level " + level, available.contains(levels.nextFruit()));
			}
			levels.nextLevel();
		}
	}

	@Test
	public void theFirstLevelHasNoInvaderBeforeItsFirstFruitThenSpacesThem() {
		LevelManager levels = LevelManager.getLevelManager();
		levels.init(m_activity.getResources());
		// No invader before the first fruit of level 1.
		assertFalse(levels.createNewMonster(0));
		levels.incFruitEaten();
		assertTrue(levels.createNewMonster(0));
		// Right after one invader is made, none is due yet, and none at the maximum.
		assertFalse(levels.createNewMonster(1));
		assertFalse(levels.createNewMonster(levels.getMaxMonsters()));
		levels.nextLevel();
		// From level 2 on there is no wait for a first fruit.
		assertTrue(levels.createNewMonster(0));
	}

	@Test
	public void oneBonusAndOneLetterComePerLevelPastTheirShareAndTheLevelEndsAtItsFruitCount() {
		LevelManager levels = LevelManager.getLevelManager();
		levels.init(m_activity.getResources());
		for (int i = 0; i < 10; i++) {
			levels.incFruitEaten();
		}
		// For a level of 20 fruits, 10 eaten gives no letter yet.
		assertNull(levels.nextLetter());
		levels.incFruitEaten();
		String letter = levels.nextLetter();
		assertEquals(LetterManager.getLetterManager().getCurrentWord().substring(0, 1), letter);
		// The letter comes once per level.
		assertNull(levels.nextLetter());
		for (int i = 11; i < 14; i++) {
			levels.incFruitEaten();
		}
		// Same for the bonus: none at 14, one at 15, and not again.
		assertEquals(-1, levels.nextBonus());
		levels.incFruitEaten();
		int bonus = levels.nextBonus();
		assertTrue(bonus >= 0 && bonus < BonusSprite.NB_BONUS);
		assertEquals(-1, levels.nextBonus());
		for (int i = 15; i < 19; i++) {
			levels.incFruitEaten();
		}
		assertFalse(levels.levelFinished());
		levels.incFruitEaten();
		assertTrue(levels.levelFinished());
		// At 20 the level is finished and no more invaders come.
		assertFalse(levels.createNewMonster(0));

		levels.nextLevel();
		assertFalse(levels.levelFinished());
		assertEquals("Level 2", levels.getLevelName());
	}

	@Test
	public void everyMissionTypeSurvivesASaveAndLoadAndFillsItsDescription() {
		// Missions are separated by $ and fields by |; type 5 carries one field more than the
		// rest.
		String saved = "0|Eat # # #|1|0_0|20$1|Kill # # #|2|1_1|5$2|Reach level #|3|2_4$3|Write the word #|1|0_GIFT"
				+ "$4|Reach a score of #|2|1_0|50000$5|Catch # # #|3|2_0|2|1$6|Reach a length of #|1|0_0|30";
		MissionManager missions = MissionManager.getMissionManager();
		missions.loadMissions(saved);
		String[] descriptions = {"Eat 20 apples in one game", "Kill 5 invaders during their birth in one game",
				"Reach level 4", "Write the word GIFT", "Reach a score of 50000", "Catch 2 gift bonuses in one game",
				"Reach a length of 30"};
		for (int i = 0; i < descriptions.length; i++) {
			assertEquals(i, missions.getMission(i).getType());
			assertEquals(descriptions[i], missions.getMission(i).getDescription());
		}
		missions.saveMissions(m_activity);
		// Loading then saving must give back the same string, character for character.
		assertEquals(saved, savedMissions());
	}

	@Test
	public void newMissionsFillEveryMarkOfTheirDescription() {
		MissionManager missions = MissionManager.getMissionManager();
		for (int i = 0; i < 5; i++) {
			// Emptied and regenerated five times, as generation varies between runs.
			missions.loadMissions("");
			missions.generateMissions(m_activity);
			for (int j = 0; j < 3; j++) {
				String description = missions.getMission(j).getDescription();
				assertFalse(description, description.contains("#"));
				// No double space and no whitespace at the end, so every blank in a template was
				// filled.
				assertFalse(description, description.matches(".*(  |\\s$).*"));
			}
		}
	}

	@Test
	public void aDoneMissionIsReplacedByANewTypeAndAllAreSaved() {
		MissionManager missions = MissionManager.getMissionManager();
		missions.loadMissions("0|Eat # # #|1|0_1|1$2|Reach level #|1|0_2");
		missions.fruitEaten(FruitSprite.FRUIT_PEAR);
		// Any fruit, here a pear, completes this one-fruit mission.
		assertTrue(missions.hasMissionDone());
		AbstractMission done = missions.getMissionDone();
		assertEquals(AbstractMission.MISSION_EAT_FRUITS, done.getType());
		// A done mission is handed out once; the second call gets null.
		assertNull(missions.getMissionDone());

		missions.generateMissions(m_activity);
		missions.saveMissions(m_activity);
		Set<Integer> types = new HashSet<Integer>();
		for (int i = 0; i < 3; i++) {
			types.add(missions.getMission(i).getType());
		}
		// The replacement is of a type not already held, so all three differ and the reach-level
		// mission stays.
		assertEquals(3, types.size());
		assertFalse(types.contains(AbstractMission.MISSION_EAT_FRUITS));
		assertTrue(types.contains(AbstractMission.MISSION_REACH_LEVEL));
		assertFalse(missions.hasMissionDone());
		assertEquals(3, savedMissions().split("\\$").length);
	}

	@Test
	public void theWordInProgressIsKeptInThePreferences() {
		LetterManager letters = LetterManager.getLetterManager();
		letters.selectWord();
		String word = letters.getCurrentWord();
		assertEquals(BonusSprite.getBonusWord(letters.getCurrentBonus()), word);
		// nextLetter offers the letter without counting it; the word start grows only on
		// letterDone.
		assertEquals(word.substring(0, 1), letters.nextLetter());
		assertEquals("", letters.getWordStart());
		letters.letterDone();
		assertEquals(word.substring(0, 1), letters.getWordStart());
		assertEquals(word.substring(1), letters.getWordEnd());

		// The word and its progress come back from the preferences after a restart.
		setField(LetterManager.class, "m_letterManager", null);
		LetterManager restored = LetterManager.getLetterManager();
		assertEquals(word, restored.getCurrentWord());
		assertEquals(word.substring(0, 1), restored.getWordStart());
		assertEquals(word.substring(1, 2), restored.nextLetter());
		for (int i = 1; i < word.length(); i++) {
			assertFalse(restored.isWordFinished());
			restored.letterDone();
			restored.nextLetter();
		}
		assertTrue(restored.isWordFinished());
		// With every letter done, no next letter is offered.
		assertNull(restored.nextLetter());
		restored.reinit();
		assertNull(restored.getCurrentWord());
	}

	@Test
	public void starsRaiseTheGradeWhichIsKeptAndWrapsAfterTheLast() {
		GradeManager grades = GradeManager.getGradeManager();
		// First class needs 5 stars: 4 give 0.8 of the way, and the fifth moves to corporal at 0.
		assertEquals(GradeType.FIRST_CLASS, grades.getGrade());
		for (int i = 0; i < 4; i++) {
			grades.increaseLevel();
		}
		assertEquals(GradeType.FIRST_CLASS, grades.getGrade());
		assertEquals(0.8f, grades.getLevelPercentage(), 0.001f);
		grades.increaseLevel();
		assertEquals(GradeType.CAPORAL, grades.getGrade());
		assertEquals(0f, grades.getLevelPercentage(), 0f);
		assertEquals(6, grades.getGrade().getNbStarsToNextGrade());

		// The grade is kept across a restart.
		setField(GradeManager.class, "m_gradeManager", null);
		assertEquals(GradeType.CAPORAL, GradeManager.getGradeManager().getGrade());
		for (GradeType grade : GradeType.values()) {
			assertEquals(grade, GradeType.getGradeType(grade.getLevel()));
		}
		// After the last grade it wraps to the first.
		assertEquals(GradeType.FIRST_CLASS, GradeType.GENERAL_5ETOILE.getNext());
		assertEquals("Corporal", GradeType.CAPORAL.getName());
	}

	@Test
	public void missionDifficultyFollowsTheGradeAndTheStars() {
		GradeManager grades = GradeManager.getGradeManager();
		// First class gives difficulty 0 even for 3 stars; at lieutenant it equals the star count,
		// and at the top grade 3 stars give 5.
		assertEquals(0, grades.getDifficulty(3));
		setField(grades, "m_grade", GradeType.LIEUTENANT);
		assertEquals(3, grades.getDifficulty(3));
		assertEquals(2, grades.getDifficulty(2));
		assertEquals(1, grades.getDifficulty(1));
		setField(grades, "m_grade", GradeType.GENERAL_5ETOILE);
		assertEquals(5, grades.getDifficulty(3));
	}

	@Test
	public void everyKindOfAppleCountsOnceForAnAppleMission() {
		MissionManager missions = MissionManager.getMissionManager();
		// An apple mission needing 4; plain, green, mega and yellow apples each count once, and a
		// pear does not.
		missions.loadMissions("0|Eat # # #|1|0_" + MissionEatFruits.EAT_APPLES + "|4");
		missions.fruitEaten(FruitSprite.FRUIT_APPLE);
		missions.fruitEaten(FruitSprite.FRUIT_APPLE_GREEN);
		missions.fruitEaten(FruitSprite.MEGA_FRUIT_APPLE);
		missions.fruitEaten(FruitSprite.FRUIT_PEAR);
		assertFalse(missions.getMission(0).isDone());
		missions.fruitEaten(FruitSprite.FRUIT_APPLE_YELLOW);
		assertTrue(missions.getMission(0).isDone());
	}

	@Test
	public void theBonusPictureIsCentredOnItsHitCircle() {
		// Drawn at (100,240); row 240 is scanned for painted pixels.
		BonusSprite bonus = new BonusSprite(BonusSprite.BONUS_PICK, 100, 240, 800, 480);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		bonus.draw(new Canvas(bitmap));
		int left = 800;
		int right = -1;
		for (int x = 0; x < 800; x++) {
			if (bitmap.getPixel(x, 240) != 0) {
				left = Math.min(left, x);
				right = x;
			}
		}
		// The middle of the painted span on that row, (left+right+1)/2, must lie within 1 pixel of
		// the hit centre.
		assertEquals(bonus.getCenterX(), (left + right + 1) / 2f, 1f);
		assertNotEquals(0, bitmap.getPixel((int) bonus.getCenterX(), (int) bonus.getCenterY()));
		assertTrue(bonus.inside(bonus.getCenterX(), bonus.getCenterY()));
	}
}
