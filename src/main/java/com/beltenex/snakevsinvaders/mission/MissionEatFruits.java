/*
 * A fruit-eating mission, either eating a number of apples, with four apple kinds counted
 * together, or eating a number of fruits of any kind, within one game. The objective comes from
 * the difficulty set by the superclass constructor. fruitEaten updates a total and per-fruit
 * counts that newGame clears, and isDone compares them with the objective. Saving appends type and
 * objective after the shared fields, and loadMission parses that same layout.
 */
package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.sprite.FruitSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A mission to eat some fruits.
 */
public class MissionEatFruits extends AbstractMission
{
	//CONSTANTS
		public static final int EAT_APPLES = 0;
		public static final int EAT_FRUITS = 1;
	
	private int m_nbFruitsEaten = 0;
	/**
	 * Indexed by fruit id, so fruitEaten needs an id below FRUITS_NUMBER.
	 */
	private int[] m_fruitsEaten = new int[FruitSprite.FRUITS_NUMBER];
	private int m_objective = 0;
	private int m_type;
	
	protected MissionEatFruits(int type)
	{
		super(R.string.missioneatfruits);
		m_type = type;
		switch (m_type)
		{
			case EAT_APPLES:
				// Example: EAT_APPLES at difficulty 3 needs 40 apples, and any difficulty other
				// than 0 to 3 needs 50.
				switch (m_difficulty)
				{
					case 0: m_objective = 10; break;
					case 1: m_objective = 20; break;
					case 2: m_objective = 30; break;
					case 3: m_objective = 40; break;
					default: m_objective = 50; break;
				}
				break;
			case EAT_FRUITS:
				switch (m_difficulty)
				{
					case 0: m_objective = 20; break;
					case 1: m_objective = 40; break;
					case 2: m_objective = 60; break;
					case 3: m_objective = 80; break;
					default: m_objective = 100; break;
				}
				break;
		}
	}
	/**
	 * @param type
	 */
	private MissionEatFruits(String abstractMissionData, int type, int objective)
	{
		super(abstractMissionData);
		m_type = type;
		m_objective = objective;
	}
	
	public MissionEatFruits()
	{
		this(Utils.getRandom().nextInt(2));
	}

	@Override
	public boolean isDone()
	{
		switch (m_type)
		{
			case EAT_APPLES:
				// The four apple ids are summed, so eating 25 of one apple kind and 15 of another
				// meets an objective of 40.
				return m_fruitsEaten[FruitSprite.FRUIT_APPLE] + m_fruitsEaten[FruitSprite.FRUIT_APPLE_GREEN]
						+ m_fruitsEaten[FruitSprite.FRUIT_APPLE_YELLOW] + m_fruitsEaten[FruitSprite.MEGA_FRUIT_APPLE] >= m_objective;
			case EAT_FRUITS: return m_nbFruitsEaten >= m_objective;
		}
		return true;
	}
	
	@Override
	protected String getDescriptionItem(int i)
	{
		switch (i)
		{
			// Item 0 is the objective count, item 1 the plural noun for the type and item 2 the
			// per-game suffix, filling the '#' marks of the description in order.
			case 0: if(m_type == EAT_APPLES) return String.valueOf(m_objective); else if(m_type == EAT_FRUITS) return String.valueOf(m_objective);
			case 1: if(m_type == EAT_APPLES) return LoadingManager.getLoadingManager().getString(R.string.apples); else if(m_type == EAT_FRUITS) return LoadingManager.getLoadingManager().getString(R.string.mfruits);
			case 2: return LoadingManager.getLoadingManager().getString(R.string.inonegame);
		}
		return "";
	}

	@Override
	public void newGame()
	{
		// Counters restart each game, so progress does not carry over between games.
		m_nbFruitsEaten = 0;
		for(int i = 0;i < m_fruitsEaten.length;i++)
			m_fruitsEaten[i] = 0;
	}

	@Override
	public void fruitEaten(int fruitId)
	{
		m_nbFruitsEaten++;
		m_fruitsEaten[fruitId]++;
	}

	@Override
	public Bitmap getBitmap()
	{
		switch (m_type)
		{
			case EAT_APPLES: return LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_APPLES);
		}
		return LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_FRUITS);
	}

	@Override
	public int getBackgroundColor()
	{
		switch (m_type)
		{
			case EAT_APPLES: return Color.rgb(0, 51, 152);
		}
		return Color.rgb(152, 0, 0);
	}

	@Override
	public int getType()
	{
		return MISSION_EAT_FRUITS;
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
		// Splits the saved text at the underscore: the part before goes to the superclass parser,
		// and the part after holds type then objective.
		String[] s = command.split("_");
		String s1 = s[0];
		s = s[1].split("\\|");
		return new MissionEatFruits(s1, Integer.valueOf(s[0]), Integer.valueOf(s[1]));
	}
}
