/*
 * A bonus-eating mission, either catching a set number of one randomly picked bonus kind or
 * catching a set number of bonuses of any kind, within one game. The superclass constructor fixes
 * the difficulty, and the objective is looked up from it. The game calls newGame at each start and
 * bonusEaten for each bonus, and isDone compares the counters with the objective. saveMission
 * writes the shared fields, an underscore, then type, objective and bonus kind, which loadMission
 * splits back apart.
 */
package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.sprite.bonus.BonusSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A mission to eat bonus.
 */
public class MissionBonus extends AbstractMission
{
	//CONSTANTS
		public static final int CATCH_SPECIFIC_BONUS = 0;
		public static final int CATCH_BONUSES = 1;
	
	private int m_nbBonusEaten = 0;
	/**
	 * Per-kind counts indexed by bonus id, so bonusEaten needs an id from 0 to NB_BONUS - 1.
	 */
	private int[] m_bonusEaten = new int[BonusSprite.NB_BONUS];
	private int m_objective = 0;
	/**
	 * m_specificBonus is only drawn for CATCH_SPECIFIC_BONUS; for CATCH_BONUSES it stays 0 and is
	 * still saved.
	 */
	private int m_type, m_specificBonus;
	
	protected MissionBonus(int type)
	{
		super(R.string.missionbonus);
		if(type == CATCH_SPECIFIC_BONUS)
			m_specificBonus = Utils.getRandom().nextInt(BonusSprite.NB_BONUS);
		m_type = type;
		switch (m_type)
		{
			case CATCH_SPECIFIC_BONUS:
				// Difficulties 0 to 3 have their own entry and any other value falls to default;
				// for example, CATCH_BONUSES at difficulty 2 needs 4 bonuses.
				switch (m_difficulty)
				{
					case 0: m_objective = 1; break;
					case 1: m_objective = 1; break;
					case 2: m_objective = 1; break;
					case 3: m_objective = 2; break;
					default: m_objective = 2; break;
				}
				break;
			case CATCH_BONUSES:
				switch (m_difficulty)
				{
					case 0: m_objective = 1; break;
					case 1: m_objective = 2; break;
					case 2: m_objective = 4; break;
					case 3: m_objective = 6; break;
					default: m_objective = 8; break;
				}
				break;
		}
	}
	/**
	 * @param type
	 */
	private MissionBonus(String abstractMissionData, int type, int objective, int specificBonus)
	{
		// Counters are not part of the saved text, so a loaded mission starts from zero.
		super(abstractMissionData);
		m_type = type;
		m_objective = objective;
		m_specificBonus = specificBonus;
	}
	
	public MissionBonus()
	{
		// nextInt(2) yields 0 or 1, picking one of the two mission types with equal chance.
		this(Utils.getRandom().nextInt(2));
	}

	@Override
	public void newGame()
	{
		m_nbBonusEaten = 0;
		for(int i = 0;i < m_bonusEaten.length;i++)
			m_bonusEaten[i] = 0;
	}

	@Override
	public void bonusEaten(int bonus)
	{
		m_nbBonusEaten++;
		m_bonusEaten[bonus]++;
	}
	
	@Override
	protected String getDescriptionItem(int i)
	{
		if(m_type == CATCH_SPECIFIC_BONUS)
		{
			switch (i)
			{
				case 0: return String.valueOf(m_objective);
				// The second argument asks for the plural name when more than one bonus is
				// required.
				case 1: return BonusSprite.getBonusName(m_specificBonus, m_objective > 1);
				case 2: return LoadingManager.getLoadingManager().getString(R.string.inonegame);
			}
		}
		else if(m_type == CATCH_BONUSES)
		{
			switch (i)
			{
				case 0: return String.valueOf(m_objective);
				case 1: return m_objective == 1 ? LoadingManager.getLoadingManager().getString(R.string.mbonus) : LoadingManager.getLoadingManager().getString(R.string.mbonuses);
				case 2: return LoadingManager.getLoadingManager().getString(R.string.inonegame);
			}
		}
		return "";
	}

	@Override
	public boolean isDone()
	{
		switch (m_type)
		{
			case CATCH_SPECIFIC_BONUS: return m_bonusEaten[m_specificBonus] >= m_objective;
			case CATCH_BONUSES: return m_nbBonusEaten >= m_objective;
		}
		// A type other than the two known values counts as done.
		return true;
	}
	
	@Override
	public Bitmap getBitmap()
	{
		return LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_BONUS);
	}

	@Override
	public int getBackgroundColor()
	{
		switch (m_type)
		{
			case CATCH_SPECIFIC_BONUS: return Color.rgb(50, 152, 50);
		}
		return Color.rgb(110, 0, 152);
	}

	@Override
	public int getType()
	{
		return MISSION_EAT_BONUS;
	}
	@Override
	public void saveMission(StringBuilder sb)
	{
		saveAbstractMission(sb);
		sb.append(m_type);
		sb.append('|');
		sb.append(m_objective);
		sb.append('|');
		sb.append(m_specificBonus);
	}
	public static AbstractMission loadMission(String command)
	{
		// Example: "5|d|2|3_1|6|0" gives s1 "5|d|2|3", which goes to the superclass parser, then
		// type 1, objective 6 and bonus 0.
		String[] s = command.split("_");
		String s1 = s[0];
		s = s[1].split("\\|");
		return new MissionBonus(s1, Integer.valueOf(s[0]), Integer.valueOf(s[1]), Integer.valueOf(s[2]));
	}
}
