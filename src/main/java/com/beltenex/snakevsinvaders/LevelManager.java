/*
 * Holds one shared set of difficulty settings for the current level and answers the game's
 * questions about what to spawn next. firstLevel and nextLevel set the level number, then
 * setValues loads that level's weighted fruit and monster tables, fruit quota, monster cap and
 * spawn delays, and resets the per-level counters. During play, incFruitEaten advances progress,
 * which drives levelFinished, the once-per-level bonus and letter offers, and whether
 * createNewMonster allows a spawn. nextFruit and nextMonster draw ids at random from the weight
 * tables, and createNewMonster spaces spawns using TimerManager time.
 */
package com.beltenex.snakevsinvaders;

import android.content.res.Resources;

import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.FruitSprite;
import com.beltenex.snakevsinvaders.sprite.bonus.BonusSprite;
import com.beltenex.snakevsinvaders.sprite.monster.AbstractMonsterSprite;
import com.beltenex.snakevsinvaders.util.TimerManager;

import java.util.Random;

public class LevelManager
{
	/**
	 * Created lazily by getLevelManager, so every caller shares this one instance and its level
	 * state.
	 */
	private static LevelManager m_levelManager = null;
	
	private Resources m_res = null;
	
	private final static int FIRST_LEVEL = 1;
	private final static int LAST_LEVEL = 2;
	private int m_level;
	
	/**
	 * Fruit ids in a fixed order: index i here pairs with index i of each fruit weight table set
	 * in setValues.
	 */
	private int[] m_availablesFruits = {FruitSprite.FRUIT_APPLE, FruitSprite.FRUIT_PEAR, FruitSprite.FRUIT_BANANA,
			FruitSprite.FRUIT_CHERRY, FruitSprite.FRUIT_PINEAPPLE, FruitSprite.FRUIT_GRAPES};
	/**
	 * Percent weights per fruit for the current level. Every table in setValues sums to 100, and a
	 * weight of 0 keeps that fruit out of the level.
	 */
	private int[] m_fruitProbabilities = null;
	
	private int[] m_availablesMonsters = {AbstractMonsterSprite.MONSTER_BLUE, AbstractMonsterSprite.MONSTER_WHITE,
			AbstractMonsterSprite.MONSTER_RED};
	private int[] m_monsterProbabilities = null;
	
	private int m_maxMonsters;
	
	/**
	 * Spawn delay in milliseconds, indexed by how many monsters are already alive. Each table has
	 * exactly m_maxMonsters entries, so any count below the cap is a valid index.
	 */
	private long[] m_delayBetweenNewMonster;
	
	/**
	 * TimerManager time of the last allowed spawn; 0 means the next delay is measured from zero.
	 */
	private long m_lastCreatedMonster = 0;
	
	private int m_nbFruitsNeeded;
	
	private int m_nbFruitsEaten;
	
	/**
	 * Level at which a bonus was last offered; -1 lets the first level qualify.
	 */
	private int m_lastLevelBonus = -1;
	
	/**
	 * Level at which a letter was last offered; -1 lets the first level qualify.
	 */
	private int m_lastLevelLetter = -1;
	
	private Random m_r = new Random(System.currentTimeMillis());
	
	private LevelManager()
	{
		
	}
	
	public static LevelManager getLevelManager()
	{
		if (m_levelManager == null)
		{
			m_levelManager = new LevelManager();
		}
		return m_levelManager;	
	}
	
	/**
	 * Must run before getLevelName, which reads strings through the stored Resources.
	 */
	public void init(Resources res)
	{
		m_res = res;
		firstLevel();
	}
	
	public int getLevel()
	{
		return m_level;
	}
	
	public void firstLevel()
	{
		m_level = FIRST_LEVEL;
		m_lastCreatedMonster = 0;
		
		m_lastLevelBonus = -1;
		m_lastLevelLetter = -1;
		setValues();
	}
	
	/**
	 * MissionManager learns the new level number before that level's tables are loaded.
	 */
	public void nextLevel()
	{
		m_level++;
		MissionManager.getMissionManager().levelReached(m_level);
		setValues();
	}
	
	/**
	 * Any level from 1 to 9 gets its own table; each table also resets the eaten count and spawn
	 * timer, so progress never carries over between levels.
	 */
	public void setValues()
	{
		m_lastCreatedMonster = 0;
		m_nbFruitsEaten = 0;
		switch (m_level)
		{
			case 1:
				m_fruitProbabilities = new int[]{70,30,0,0,0,0};
				m_monsterProbabilities = new int[]{100,0,0};
				m_nbFruitsNeeded = 20;
				m_maxMonsters = 3;
				m_delayBetweenNewMonster = new long[]{0,4000,4000};
				break;
			case 2:
				m_fruitProbabilities = new int[]{50,30,20,0,0,0};
				m_monsterProbabilities = new int[]{100,0,0};
				m_nbFruitsNeeded = 22;
				m_maxMonsters = 4;
				m_delayBetweenNewMonster = new long[]{0,4000,4000,4000};
				break;
			case 3:
				m_fruitProbabilities = new int[]{30,30,20,20,0,0};
				m_monsterProbabilities = new int[]{70,30,0};
				m_nbFruitsNeeded = 24;
				m_maxMonsters = 4;
				m_delayBetweenNewMonster = new long[]{0,0,4000,4000};
				break;
			case 4:
				m_fruitProbabilities = new int[]{20,20,20,20,20,0};
				m_monsterProbabilities = new int[]{50,25,25}; 
				m_nbFruitsNeeded = 26;
				m_maxMonsters = 4;
				m_delayBetweenNewMonster = new long[]{0,0,4000,4000};
				break;
			case 5:
				m_fruitProbabilities = new int[]{10,23,23,23,21,0};
				m_monsterProbabilities = new int[]{40,30,30}; 
				m_nbFruitsNeeded = 28;
				m_maxMonsters = 4;
				m_delayBetweenNewMonster = new long[]{0,0,3500,3500};
				break;
			case 6:
				m_fruitProbabilities = new int[]{5,20,20,20,20,15};
				m_monsterProbabilities = new int[]{20,40,40}; 
				m_nbFruitsNeeded = 30;
				m_maxMonsters = 4;
				m_delayBetweenNewMonster = new long[]{0,0,3000,3000};
				break;
			case 7:
				m_fruitProbabilities = new int[]{0,18,20,24,20,18};
				m_monsterProbabilities = new int[]{10,45,45}; 
				m_nbFruitsNeeded = 32;
				m_maxMonsters = 5;
				m_delayBetweenNewMonster = new long[]{0,0,2000,2000,2000};
				break;
			case 8:
				m_fruitProbabilities = new int[]{0,10,18,20,24,28};
				m_monsterProbabilities = new int[]{0,50,50};
				m_nbFruitsNeeded = 34;
				m_maxMonsters = 6;
				m_delayBetweenNewMonster = new long[]{0,0,2000,0,2000,0};
				break;
			case 9:
				m_fruitProbabilities = new int[]{0,5,15,20,30,30};
				m_monsterProbabilities = new int[]{0,50,50};
				m_nbFruitsNeeded = 36;
				m_maxMonsters = 6;
				m_delayBetweenNewMonster = new long[]{0,0,0,0,0,0};
				break;
			// Covers level 10 and every level above it, so play can go on past the last hand-tuned
			// level.
			default:
				m_fruitProbabilities = new int[]{0,0,15,20,30,35};
				m_monsterProbabilities = new int[]{0,50,50};
				m_nbFruitsNeeded = 40;
				m_maxMonsters = 8;
				m_delayBetweenNewMonster = new long[]{0,0,0,0,0,0,0,0};
				break;

		}
	}
	
	/**
	 * Uses two passes: the first counts the nonzero weights to size the array, and the second
	 * copies the matching ids in order. For example, level 3 weights {30,30,20,20,0,0} yield the
	 * first four fruit ids.
	 */
	public int[] availableFruits()
	{
		int nb = 0;
		int i= 0;
		for (i=0; i<m_fruitProbabilities.length; i++)
		{
			if (m_fruitProbabilities[i] > 0)
				nb++;
		}
		int[] availableFruits = new int[nb];
		int index = 0;
		for (i=0; i<m_fruitProbabilities.length; i++)
		{
			if (m_fruitProbabilities[i] > 0)
			{
				availableFruits[index] = m_availablesFruits[i];
				index++;
			}
		}
		return availableFruits;
	}
	
	/**
	 * Same two-pass scheme as availableFruits, over the monster weights.
	 */
	public int[] availableMonsters()
	{
		int nb = 0;
		int i= 0;
		for (i=0; i<m_monsterProbabilities.length; i++)
		{
			if (m_monsterProbabilities[i] > 0)
				nb++;
		}
		int[] availableMonsters = new int[nb];
		int index = 0;
		for (i=0; i<m_monsterProbabilities.length; i++)
		{
			if (m_monsterProbabilities[i] > 0)
			{
				availableMonsters[index] = m_availablesMonsters[i];
				index++;
			}
		}
		return availableMonsters;
	}
	
	/**
	 * Rolls 1 to 100 and walks the running total of weights. At level 1 ({70,30,...}), a roll of
	 * 70 returns the first fruit and a roll of 71 returns the second.
	 */
	public int nextFruit()
	{
		int val = m_r.nextInt(100) + 1;
		int curVal = 0;
		for (int index = 0; index < m_fruitProbabilities.length; index++)
		{
			curVal += m_fruitProbabilities[index];
			if (val <= curVal){
				return m_availablesFruits[index];
			}
		}
		return m_availablesFruits[0];
	}
	
	public int nextDiamond(int monster)
	{
		return FruitSprite.selectADiamond(monster);
	}
	
	/**
	 * Same cumulative draw as nextFruit. At level 4 ({50,25,25}), rolls 1–50 pick the first
	 * monster, 51–75 the second and 76–100 the third.
	 */
	public int nextMonster()
	{
		int val = m_r.nextInt(100) + 1;
		int curVal = 0;
		for (int index = 0; index < m_monsterProbabilities.length; index++)
		{
			curVal += m_monsterProbabilities[index];
			if (val <= curVal)
			{
				return m_availablesMonsters[index];	 
			} 
		}
		return m_availablesMonsters[0];
	}
	
	/**
	 * Returns -1 until more than 70% of the quota is eaten, then returns one bonus and marks the
	 * level. At level 1 (quota 20), 14 fruits give exactly 0.7 and no bonus, while 15 give 0.75
	 * and a bonus.
	 */
	public int nextBonus()
	{
		int next = -1;
		if ((m_lastLevelBonus != m_level) && ((float)m_nbFruitsEaten/(float)m_nbFruitsNeeded > 0.7f))
		{
			m_lastLevelBonus = m_level;
			// Picks a random index below NB_BONUS; any index above 4 falls to the default.
			switch (m_r.nextInt(BonusSprite.NB_BONUS))
			{
				
			case 0:
				next = BonusSprite.BONUS_PICK;
				break;
			case 1:
				next = BonusSprite.BONUS_GIFT;
				break;
			case 2:
				next = BonusSprite.BONUS_BOMB;
				break;
			case 3:
				next = BonusSprite.BONUS_UMBRELLA;
				break;
			case 4:
				next = BonusSprite.BONUS_SCISSORS;
				break;
			default:
				next = BonusSprite.BONUS_PICK;
				break;
			}
		}
		return next;
	}
	
	public int getNBFruitsNeeded()
	{
		return m_nbFruitsNeeded;
	}
	
	public int getMaxMonsters()
	{
		return m_maxMonsters;
	}
	
	public void incFruitEaten()
	{
		m_nbFruitsEaten++;
	}
	
	public boolean levelFinished()
	{
		return m_nbFruitsEaten >= m_nbFruitsNeeded;
	}

	/**
	 * Allows a spawn only below the cap, while the level is unfinished, and never at level 1
	 * before the first fruit. When allowed, it records the current time so the next spawn waits
	 * for the delay that matches the new count.
	 */
	public boolean createNewMonster(int nbMonster)
	{
		boolean create = false;
		if ( (nbMonster < m_maxMonsters) &&
			 (!levelFinished()) &&
			 !((m_level == 1) && (m_nbFruitsEaten == 0)) )
		{
			// With no monsters left, the last-spawn time is cleared, so the delay counts from zero
			// and an empty field refills without waiting.
			if (nbMonster == 0)
				m_lastCreatedMonster = 0;
			long curTime = TimerManager.currentTimeMillis();
			// At level 1 (delays {0,4000,4000}), the first monster comes at once, and the second
			// needs 4000 ms after the first.
			if (curTime >= (m_lastCreatedMonster + m_delayBetweenNewMonster[nbMonster]))
			{
				m_lastCreatedMonster = curTime;
				return true;
			}
		}
		return create;
	}

	/**
	 * Returns null until more than half the quota is eaten, then gives one letter per level. At
	 * level 1, 10 of 20 is exactly 0.5 and gives nothing, while 11 gives a letter.
	 */
	public String nextLetter()
	{
		String letter = null;
		if ((m_lastLevelLetter != m_level) && ((float)m_nbFruitsEaten/(float)m_nbFruitsNeeded > 0.5f))
		{
			m_lastLevelLetter = m_level;
			// A new word is chosen before drawing a letter when the current word is finished.
			if (LetterManager.getLetterManager().isWordFinished())
			{
				LetterManager.getLetterManager().selectWord();
			}
			letter = LetterManager.getLetterManager().nextLetter();
		}
		return letter;
	}

	public String getLevelName()
	{
		return m_res.getString(R.string.title_level) + " " + m_level;
	}

}
