/*
 * Tracks a mission that is completed by reaching a target level within a game. The target comes
 * from the inherited difficulty when the mission is created fresh, and from the saved record when
 * it is loaded.
 */
package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.util.LoadingManager;

/**
 * A mission to reach a certain level
 *
 */
public class MissionReachLevel extends AbstractMission {
	/**
	 * Number of level objective
	 */
	private int m_objective;
	/**
	 * Number of level reached
	 */
	private int m_levelReached;
	
	private MissionReachLevel(String abstractMissionData, int objective) {
		super(abstractMissionData);
		m_objective = objective;
	}
	
	protected MissionReachLevel() {
		super(R.string.missionLevel);
		// m_difficulty is read after the super constructor returns: values 0 to 3 map to levels 2,
		// 4, 6 and 8, and any other value gives 10.
		switch (m_difficulty) {
		case 0:
			m_objective = 2;
			break;
		case 1:
			m_objective = 4;
			break;
		case 2:
			m_objective = 6;
			break;
		case 3:
			m_objective = 8;
			break;
		default:
			m_objective = 10;
			break;
		}
	}
	
	@Override
	protected String getDescriptionItem(int item) {
		String description = "";
		switch (item) {
		case 0:
			description = String.valueOf(m_objective);
			break;
		}
		return description;
	}

	@Override
	public boolean isDone() {
		return (m_levelReached >= m_objective);
	}

	@Override
	public Bitmap getBitmap() {
		return LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_LEVEL);
	}
	
	/**
	 * The level reached has changed
	 * @param level
	 */
	@Override
	public void levelReached(int level) {
		// The latest level overwrites the stored one rather than keeping a maximum.
		m_levelReached = level;
	}
	
	
	@Override
	public void newGame() {
		m_levelReached = 0;
	}

	@Override
	public int getBackgroundColor() {
		return Color.rgb(0, 110, 22);
	}

	@Override
	public int getType() {
		return MISSION_REACH_LEVEL;
	}

	@Override
	public void saveMission(StringBuilder sb) {
		saveAbstractMission(sb);
		// Only the objective follows the base data; level progress is not saved, so a loaded
		// mission starts from zero until levelReached is called.
		sb.append(m_objective);
	}

	public static AbstractMission loadMission(String s) {
		String[] data = s.split("_");
		String dataAbstract = data[0];
		data = data[1].split("\\|");
		// The objective is the first '|' field after the first '_'; a record without '_' makes
		// data[1] throw ArrayIndexOutOfBoundsException.
		return new MissionReachLevel(dataAbstract, Integer.valueOf(data[0]));
	}
}
