/*
 * Tracks a mission that is completed when the snake reaches a target length within a game. A
 * subtype field selects the rule, and REACH_LENGTH is the only subtype defined here. Fresh
 * missions choose the subtype and target at construction, and saved ones are rebuilt from
 * "type|objective" after the base data.
 */
package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A mission to reach a certain snake length
 *
 */
public class MissionSnakeLength extends AbstractMission {
	public static final int REACH_LENGTH = 0;

	private int m_objective;
	private int m_type;
	/**
	 * Number of length reached
	 */
	private int m_lengthReached;
	
	
	protected MissionSnakeLength(int type) {
		super(R.string.missiorsnakelength);
		m_lengthReached = 0;
		m_objective = 0;
		m_type = type;
		switch (m_type) {
		case REACH_LENGTH:
			// Difficulty 0 to 3 gives lengths 30, 50, 70 and 100, and any other difficulty gives
			// 150; a type other than REACH_LENGTH leaves the objective at 0.
			switch (m_difficulty) {
			case 0:
				m_objective = 30;
				break;
			case 1:
				m_objective = 50;
				break;
			case 2:
				m_objective = 70;
				break;
			case 3:
				m_objective = 100;
				break;
			default:
				m_objective = 150;
				break;
			}
			break;
		}
	}
	
	private MissionSnakeLength(String abstractMissionData, int type, int objective) {
		super(abstractMissionData);
		m_type = type;
		m_objective = objective;
	}
	
	public MissionSnakeLength() {
		// nextInt(REACH_LENGTH + 1) is nextInt(1), which always returns 0, so a fresh mission is
		// always REACH_LENGTH.
		this(Utils.getRandom().nextInt(REACH_LENGTH + 1));
	}
	
	@Override
	public boolean isDone() {
		switch (m_type) {
		case REACH_LENGTH:
			return m_lengthReached >= m_objective;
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
			case REACH_LENGTH:
				description = String.valueOf(m_objective);
				break;
			}
			break;
		}
		return description;
	}

	/**
	 * The length has changed
	 * @param length
	 */
	@Override
	public void lengthReached(int length) {
		// Only a longer length is kept, so the best length of the current game still counts after
		// the snake shrinks; reports of 40 then 35 leave 40.
		if (length > m_lengthReached) {
			m_lengthReached = length;
		}
	}

	/**
	 * A new game
	 */
	@Override
	public void newGame() {
		// Resetting to zero means the target must be reached within a single game.
		m_lengthReached = 0;
	}

	@Override
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		switch (m_type) {
		case REACH_LENGTH:
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_SNAKE_LENGTH);
			break;
		default:
			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_SNAKE_LENGTH);
		}
		return bitmap;
	}
	
	@Override
	public int getBackgroundColor() {
		int color = 0;
		switch (m_type) {
		case REACH_LENGTH:
			color = Color.rgb(110, 152, 51);
			break;
		default:
			color = Color.rgb(110, 152, 51);
		}
		return color;
	}
	
	@Override
	public int getType() {
		return MISSION_SNAKE_LENGTH;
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
		// fields throw ArrayIndexOutOfBoundsException, and length progress starts again at zero.
		return new MissionSnakeLength(dataAbstract, Integer.valueOf(data[0]), Integer.valueOf(data[1]));
	}
}
