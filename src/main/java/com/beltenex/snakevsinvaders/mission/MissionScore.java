/*
 * Tracks a mission that is completed when a game's score reaches a target set by difficulty. A
 * subtype field selects the rule, and REACH_SCORE is the only subtype defined here. Fresh missions
 * choose the subtype and target at construction, and saved ones are rebuilt from "type|objective"
 * after the base data.
 */
package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A mission to reach a certain score
 *
 */
public class MissionScore extends AbstractMission {
	public static final int REACH_SCORE = 0;

	private int m_objective;
	private int m_type;
	/**
	 * Number of score reached
	 */
	private int m_scoreReached;
	
	
	protected MissionScore(int type) {
		super(R.string.missioreachscore);
		m_scoreReached = 0;
		m_objective = 0;
		m_type = type;
		// For REACH_SCORE, difficulty 0 to 3 gives 10000, 50000, 100000 and 250000, and any other
		// difficulty gives 500000; any other type leaves the objective at 0.
		switch (m_type) {
		case REACH_SCORE:
			switch (m_difficulty) {
			case 0:
				m_objective = 10000;
				break;
			case 1:
				m_objective = 50000;
				break;
			case 2:
				m_objective = 100000;
				break;
			case 3:
				m_objective = 250000;
				break;
			default:
				m_objective = 500000;
				break;
			}
			break;
		}
	}
	
	private MissionScore(String abstractMissionData, int type, int objective) {
		super(abstractMissionData);
		m_type = type;
		m_objective = objective;
	}
	
	public MissionScore() {
		// nextInt(REACH_SCORE + 1) is nextInt(1), which always returns 0, so a fresh mission is
		// always REACH_SCORE.
		this(Utils.getRandom().nextInt(REACH_SCORE + 1));
	}
	
	@Override
	public boolean isDone() {
		switch (m_type) {
		case REACH_SCORE:
			return m_scoreReached >= m_objective;
		default:
			// A type with no rule counts as done at once.
			return true;
		}
	}
	
	@Override
	protected String getDescriptionItem(int item) {
		String description = "";
		switch (item) {
		case 0:
			switch (m_type) {
			case REACH_SCORE:
				description = String.valueOf(m_objective);
				break;
			}
			break;
		}
		return description;
	}

	/**
	 * A new score
	 * @param score
	 */
	@Override
	public void scoreReached(int score) {
		// Progress is overwritten by each reported score, not added up.
		m_scoreReached = score;
	}

	/**
	 * A new game
	 */
	@Override
	public void newGame() {
		m_scoreReached = 0;
	}

	@Override
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		switch (m_type) {
		case REACH_SCORE:
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_SCORE);
			break;
		default:
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_SCORE);
		}
		return bitmap;
	}
	
	@Override
	public int getBackgroundColor() {
		int color = 0;
		switch (m_type) {
		case REACH_SCORE:
			color = Color.rgb(152, 50, 0);
			break;
		default:
			color = Color.rgb(152, 50, 0);
		}
		return color;
	}
	
	@Override
	public int getType() {
		return MISSION_SCORE;
	}

	@Override
	public void saveMission(StringBuilder sb) {
		saveAbstractMission(sb);
		sb.append(m_type);
		sb.append('|');
		sb.append(m_objective);
	}
	
	public static AbstractMission loadMission(String s) {
		String[] data = s.split("_");
		String dataAbstract = data[0];
		data = data[1].split("\\|");
		// Reads the type and objective from the first two '|' fields after the first '_'; fewer
		// fields throw ArrayIndexOutOfBoundsException, and score progress starts again at zero.
		return new MissionScore(dataAbstract, Integer.valueOf(data[0]), Integer.valueOf(data[1]));
	}
}
