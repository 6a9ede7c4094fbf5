package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;

import com.beltenex.snakevsinvaders.GradeManager;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * An abstract class who represent a mission.
 */
public abstract class AbstractMission
{
	//CONSTANTS
		public static final int NUMBER_TYPES_MISSION = 7;
		/**
		 * getType() values are written first in saved missions, so these numbers must stay stable.
		 */
		public static final int MISSION_EAT_FRUITS = 0;
		public static final int MISSION_KILL_MONSTERS = 1;
		public static final int MISSION_REACH_LEVEL = 2;
		public static final int MISSION_LETTERS = 3;
		public static final int MISSION_SCORE = 4;
		public static final int MISSION_EAT_BONUS = 5;
		public static final int MISSION_SNAKE_LENGTH = 6;
		
	/**
	 * The string id of the string description
	 */
	protected int m_descriptionId;
	
	/**
	 * Filled lazily from m_descriptionId. For a mission loaded from a command, it holds the saved
	 * text and m_descriptionId stays 0.
	 */
	private String m_description = null;
	
	/**
	 * The number of star(s) of the mission. The more there is star(s) the more difficult is the mission.
	 * Integer between 1 and 3.
	 */
	protected int m_nbStars;
	
	/**
	 * The difficulty of the mission.
	 */
	protected int m_difficulty;
	
	/**
	 * true if the "mission done" is shown, otherwise false.
	 */
	protected boolean m_doneShown = false;
	
	/**
	 * AbstractMission default constructor.
	 * @param descriptionId
	 */
	protected AbstractMission(int descriptionId)
	{
		m_descriptionId = descriptionId;
		// nextInt(3) + 1 gives 1 to 3 stars. GradeManager then turns the stars into a difficulty.
		m_nbStars = Utils.getRandom().nextInt(3) + 1;
		m_difficulty = GradeManager.getGradeManager().getDifficulty(m_nbStars);
	}
	
	/**
	 * Constructor to create a mission in loading a string  command.
	 * @param command
	 */
	protected AbstractMission(String command)
	{
		// Expects the common part written by saveAbstractMission,
		// "type|description|stars|difficulty", without the '_'. Field 0 is not read here.
		String[] t  = command.split("\\|");
		m_description = t[1];
		m_nbStars = Integer.valueOf(t[2]);
		m_difficulty = Integer.valueOf(t[3]);
	}
	
	/**
	 * @return the description of the mission.
	 */
	public String getDescription()
	{
		// The first call fetches the resource text and keeps it.
		if(m_description == null)
			m_description = LoadingManager.getLoadingManager().getString(m_descriptionId);
		String s = m_description;
		// Each '#' is replaced in turn by getDescriptionItem(0), (1) and so on. A text with three
		// '#' gets items 0, 1 and 2. The search restarts from the start, so a '#' inside an item
		// would also be replaced.
		int i = 0;
		int t = s.indexOf('#');
		while(t != -1)
		{
			s = s.substring(0, t) + getDescriptionItem(i) + s.substring(t + 1, s.length());
			i++;
			t = s.indexOf('#');
		}
		return s;
	}
	
	/**
	 * @param i
	 * @return the ith part of the mission description.
	 */
	protected String getDescriptionItem(int i)
	{
		// Default is empty, so markers a subclass does not handle just disappear.
		return "";
	}
	
	/**
	 * A method to know when a fruit is eaten.
	 * @param fruitId
	 */
	public void fruitEaten(int fruitId)
	{
		
	}
	
	/**
	 * A method to know when a bonus is eaten.
	 * @param bonusId
	 */
	public void bonusEaten(int bonusId)
	{
		
	}
	
	/**
	 * A method to know when an invader has been killed.
	 * @param duringInvaderBirth
	 */
	public void invaderKilled(boolean duringInvaderBirth)
	{
		
	}
	
	/**
	 * A method to know when a word has been written.
	 * @param word
	 */
	public void wordWritten(String word)
	{
		
	}
	
	/**
	 * @return the number of star(s) of the mission. The more there is star(s) the more difficult is the mission.
	 */
	public final int getNumberOfStars()
	{
		return m_nbStars;
	}
	
	/**
	 * A method to know when the current score is reached.
	 * @param score
	 */
	public void scoreReached(int score)
	{
		
	}
	
	/**
	 * A method to know when a level is reached.
	 * @param level
	 */
	public void levelReached(int level)
	{
		
	}
	
	/**
	 * A method to know when a length is reached.
	 * @param length
	 */
	public void lengthReached(int length)
	{
		
	}
	
	/**
	 * Start a new game.
	 */
	public abstract void newGame();
	
	/**
	 * @return if the mission is done. 
	 */
	public abstract boolean isDone();
	
	/**
	 * Save the mission in the given StringBuilder
	 */
	public abstract void saveMission(StringBuilder sb);
	
	/**
	 * Save the abstract mission in the given StringBuilder
	 * @param sb
	 */
	public void saveAbstractMission(StringBuilder sb)
	{
		// Makes sure the text is present so it can be written out. The saved mission then carries
		// its own description.
		if(m_description == null)
			m_description = LoadingManager.getLoadingManager().getString(m_descriptionId);
		// Common part: "type|description|stars|difficulty".
		sb.append(getType());
		sb.append('|');
		sb.append(m_description);
		sb.append('|');
		sb.append(m_nbStars);
		sb.append('|');
		sb.append(m_difficulty);
		// '_' separates the common fields from the subclass fields that follow. The loadMission
		// methods split on it.
		sb.append('_');
	}
	
	/**
	 * @return the background color of the mission.
	 */
	public abstract int getBackgroundColor();
	
	/**
	 * @return true if the "mission done" is shown, otherwise false.
	 */
	public boolean isDoneShown()
	{
		return m_doneShown;
	}
	
	/**
	 * Call this method when the "mission done" is shown.
	 */
	public void setDoneShown()
	{
		m_doneShown = true;
	}
	
	/**
	 * @return the bitmap of the mission.
	 */
	public abstract Bitmap getBitmap();
	
	/**
	 * @return the type of the mission.
	 */
	public abstract int getType();
}
