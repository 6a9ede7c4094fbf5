/*
 * Represents a collectible bonus of one of five types, each with its own bitmap and explosion
 * colour, placed at whichever horizontal third of the screen lies farther from the snake. A bonus
 * ends when setFinished reports it eaten to MissionManager or once its six-second lifetime runs
 * out. Static helpers map a type to its trigger word and its singular or plural mission name. They
 * also pick types, where getNextBonusId chooses one in advance that the next getBonusId call
 * returns once.
 */
package com.beltenex.snakevsinvaders.sprite.bonus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.CenteredSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A bonus sprite that can be displayed on screen.
 *
 */
public class BonusSprite extends CenteredSprite {
	// Bonus list
	public static final int BONUS_PICK = 0;
	public static final int BONUS_GIFT = 1;
	public static final int BONUS_BOMB = 2;
	public static final int BONUS_UMBRELLA = 3;
	public static final int BONUS_SCISSORS = 4;
	public static final int NB_BONUS = 5;

	/**
	 * Type chosen ahead by getNextBonusId, or -1 when none is pending; shared by all instances.
	 */
	private static int m_nextBonusId = -1;
	public static final long DELAY = 6000;
	protected int m_bonusType;
	private boolean m_finished = false;
	protected long m_startTime;
	protected Bitmap m_bonusBitmap;
	protected int m_explosionColor;

	/**
	 * Indexed by bonus type constant, so the order must match the constants.
	 */
	private final static String[] BONUS_WORDS = { "KILL", "GIFT", "BOMB", "JUMP", "SCISSORS" };

	public BonusSprite(int bonusType, float snakeCenterX, float snakeCenterY, int screenWidth, int screenHeight) {

		m_bonusType = bonusType;
		// bonusType must be one of the five constants, since the bitmap chosen here supplies the
		// width and height below.
		switch (bonusType) {
		case BONUS_PICK:
			m_bonusBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.BONUS_PICK);
			m_explosionColor = Color.rgb(129, 129, 129);
			break;
		case BONUS_GIFT:
			m_bonusBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.BONUS_GIFT);
			m_explosionColor = Color.rgb(220, 220, 0);
			break;
		case BONUS_BOMB:
			m_bonusBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.BONUS_BOMB);
			m_explosionColor = Color.rgb(255, 0, 0);
			break;
		case BONUS_UMBRELLA:
			m_bonusBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.BONUS_UMBRELLA);
			m_explosionColor = Color.rgb(255, 255, 0);
			break;
		case BONUS_SCISSORS:
			m_bonusBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.BONUS_SCISSORS);
			m_explosionColor = Color.rgb(255, 0, 0);
			break;
		}
		m_width = m_bonusBitmap.getWidth();
		m_height = m_bonusBitmap.getHeight();
		// Place the bonus at the horizontal third farthest from the snake
		int centerX1 = screenWidth/3, centerX2 = 2*centerX1;
		m_centerY = screenHeight/2;
		float snakeDistance1 = Utils.distance(centerX1, m_centerY, snakeCenterX, snakeCenterY);
		float snakeDistance2 = Utils.distance(centerX2, m_centerY, snakeCenterX, snakeCenterY);
		// The nearer third is rejected: with screen width 900 the candidates are 300 and 600, so a
		// snake at x 200 puts the bonus at 600, and a tie picks 300.
		if (snakeDistance1 < snakeDistance2) {
			m_centerX = centerX2;
		}
		else {
			m_centerX = centerX1;
		}
		m_startTime = TimerManager.currentTimeMillis();

		// Hit circle radius is 90% of half the bitmap width, e.g. 45 for a 100-pixel-wide bitmap,
		// centred on the final position.
		m_intersectShapes.add(new IntersectCircle(getCenterX(), getCenterY(), (m_width/2.0f)*0.9f));
	}

	public int getType() {
		return m_bonusType;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a type outside 0..NB_BONUS-1.
	 */
	public static String getBonusWord(int bonusType) {
		return BONUS_WORDS[bonusType];
	}

	/**
	 * isSeveral picks the plural string resources; an unknown type yields an empty string.
	 */
	public static String getBonusName(int bonusType, boolean isSeveral) {
		if (isSeveral) {
			switch (bonusType) {
			case BONUS_PICK:
				return LoadingManager.getLoadingManager().getString(R.string.missionpick2);
			case BONUS_GIFT:
				return LoadingManager.getLoadingManager().getString(R.string.missiongift2);
			case BONUS_BOMB:
				return LoadingManager.getLoadingManager().getString(R.string.missionbomb2);
			case BONUS_UMBRELLA:
				return LoadingManager.getLoadingManager().getString(R.string.missionumbrella2);
			case BONUS_SCISSORS:
				return LoadingManager.getLoadingManager().getString(R.string.missionscissors2);
			default: return "";
			}
		}
		else {
			switch (bonusType) {
			case BONUS_PICK:
				return LoadingManager.getLoadingManager().getString(R.string.missionpick1);
			case BONUS_GIFT:
				return LoadingManager.getLoadingManager().getString(R.string.missiongift1);
			case BONUS_BOMB:
				return LoadingManager.getLoadingManager().getString(R.string.missionbomb1);
			case BONUS_UMBRELLA:
				return LoadingManager.getLoadingManager().getString(R.string.missionumbrella1);
			case BONUS_SCISSORS:
				return LoadingManager.getLoadingManager().getString(R.string.missionscissors1);
			default: return "";
			}
		}
	}
	
	/**
	 * Stores the random pick so the next getBonusId returns this same type.
	 */
	public static int getNextBonusId() {
		m_nextBonusId = Utils.getRandom().nextInt(NB_BONUS);
		return m_nextBonusId;
	}	
	/**
	 * A pending pre-picked type is consumed and reset to -1, so it is returned only once;
	 * otherwise a fresh random type in 0..4 is drawn.
	 */
	public static int getBonusId() {
		int bonusType;
		if (m_nextBonusId != -1) {
			bonusType = m_nextBonusId;
			m_nextBonusId = -1;
		}
		else {
			// Choose bonus type, any from 0 to NB_BONUS-1 inclusive
			bonusType = Utils.getRandom().nextInt(NB_BONUS);
		}
		return bonusType;
	}

	public void draw(Canvas canvas) {
		if (!isFinished())
			canvas.drawBitmap(m_bonusBitmap, getX(), getY(), null);
	}

	/**
	 * Each call reports the type to MissionManager, so calling it twice counts the bonus twice.
	 */
	public void setFinished() {
		MissionManager.getMissionManager().bonusEaten(m_bonusType);
		m_finished = true;
	}

	public boolean isFinished() {
		// Finished when eaten, or once Utils.inDelay no longer holds for DELAY milliseconds from
		// creation.
		return ((m_finished) || (!Utils.inDelay(m_startTime, DELAY)));
	}
}
