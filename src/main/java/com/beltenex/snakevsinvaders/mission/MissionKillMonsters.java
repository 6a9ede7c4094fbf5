/*
 * An invader-killing mission, either killing a number of invaders or a smaller number of invaders
 * killed during their birth, within one game. The objective is looked up from the difficulty the
 * superclass constructor sets. invaderKilled feeds two counters that newGame clears, and isDone
 * checks the one matching the type. saveMission and loadMission share the layout of shared fields,
 * an underscore, then type and objective.
 */
package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A mission to kill some invaders.
 */
public class MissionKillMonsters extends AbstractMission
{
	//CONSTANTS
		public static final int KILL_MONSTERS = 0;
		public static final int KILL_MONSTERS_DURING_BIRTH = 1;
	
	private int m_nbMonsterKilled = 0;
	private int m_nbMonsterKilledDuringBirth = 0;
	private int m_objective = 0;
	private int m_type;
	
	protected MissionKillMonsters(int type)
	{
		super(R.string.missionkillmonster);
		m_type = type;
		switch (m_type)
		{
			case KILL_MONSTERS:
				// Example: KILL_MONSTERS at difficulty 1 needs 20 kills, and difficulties other
				// than 0 to 3 use the default.
				switch (m_difficulty)
				{
					case 0: m_objective = 10; break;
					case 1: m_objective = 20; break;
					case 2: m_objective = 30; break;
					case 3: m_objective = 40; break;
					default: m_objective = 50; break;
				}
				break;
			case KILL_MONSTERS_DURING_BIRTH:
				// At each difficulty, birth kills need half as many as plain kills, from 5 up to
				// 25.
				switch (m_difficulty)
				{
					case 0: m_objective = 5; break;
					case 1: m_objective = 10; break;
					case 2: m_objective = 15; break;
					case 3: m_objective = 20; break;
					default: m_objective = 25; break;
				}
				break;
		}
	}
	/**
	 * @param type
	 */
	private MissionKillMonsters(String abstractMissionData, int type, int objective)
	{
		// Only type and objective are restored; kill counters start at zero and the "done shown"
		// flag at false.
		super(abstractMissionData);
		m_type = type;
		m_objective = objective;
	}
	
	public MissionKillMonsters()
	{
		// Random type, 0 or 1 with equal chance.
		this(Utils.getRandom().nextInt(2));
	}

	@Override
	public boolean isDone()
	{
		switch (m_type)
		{
			case KILL_MONSTERS: return m_nbMonsterKilled >= m_objective;
			case KILL_MONSTERS_DURING_BIRTH: return m_nbMonsterKilledDuringBirth >= m_objective;
		}
		// Any unknown type value reports done.
		return true;
	}
	
	@Override
	protected String getDescriptionItem(int i)
	{
		switch (i)
		{
			case 0: if(m_type == KILL_MONSTERS) return String.valueOf(m_objective); else if(m_type == KILL_MONSTERS_DURING_BIRTH) return String.valueOf(m_objective);
			case 1: if(m_type == KILL_MONSTERS) return LoadingManager.getLoadingManager().getString(R.string.invaders); else if(m_type == KILL_MONSTERS_DURING_BIRTH) return LoadingManager.getLoadingManager().getString(R.string.invadersduring);
			case 2: return LoadingManager.getLoadingManager().getString(R.string.inonegame);
		}
		return "";
	}

	@Override
	public void newGame()
	{
		m_nbMonsterKilled = 0;
		m_nbMonsterKilledDuringBirth = 0;
	}

	@Override
	public void invaderKilled(boolean duringInvaderBirth)
	{
		// Every kill counts toward the total, and a kill during birth also raises the birth
		// counter, so a birth kill helps either mission type.
		m_nbMonsterKilled++;
		if(duringInvaderBirth)
			m_nbMonsterKilledDuringBirth++;
	}

	@Override
	public Bitmap getBitmap()
	{
		switch (m_type)
		{
			case KILL_MONSTERS: return LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_KILL);
		}
		return LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_BIRTH);
	}

	@Override
	public int getBackgroundColor()
	{
		switch (m_type)
		{
			case KILL_MONSTERS: return Color.rgb(0, 152, 0);
		}
		return Color.rgb(152, 0, 150);
	}

	@Override
	public int getType()
	{
		return MISSION_KILL_MONSTERS;
	}
	@Override
	public void saveMission(StringBuilder sb)
	{
		saveAbstractMission(sb);
		sb.append(m_type);
		sb.append('|');
		sb.append(m_objective);
	}
	public static AbstractMission loadMission(String command)
	{
		// For "1|d|2|3_0|20", s1 is "1|d|2|3", followed by type 0 with objective 20.
		String[] s = command.split("_");
		String s1 = s[0];
		s = s[1].split("\\|");
		return new MissionKillMonsters(s1, Integer.valueOf(s[0]), Integer.valueOf(s[1]));
	}
}
