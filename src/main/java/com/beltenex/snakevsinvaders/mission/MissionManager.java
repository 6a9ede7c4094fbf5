/*
 * Keeps up to three active missions in one shared instance, stores them in SharedPreferences as a
 * single string, and passes game events on to them. generateMissions restores the list from
 * preferences when it is empty, removes finished missions and fills the list back up with new
 * missions of types not yet present. saveMissions writes the list in the format that loadMissions
 * parses. Gameplay code calls newGame and the event methods, which each forward to every mission
 * in list order, then checks hasMissionDone or getMissionDone to find completed missions.
 */
package com.beltenex.snakevsinvaders.mission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.beltenex.snakevsinvaders.util.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Manage the missions
 *
 */
public class MissionManager {
	/**
	 * Upper bound on active missions: generateMissions fills the list up to this count, and it
	 * also sets the list's initial capacity.
	 */
	private static final int MAX_MISSIONS = 3;
	
	/**
	 * Instance of the class (singleton)
	 */
	private static MissionManager m_missionManager = null;
	/**
	 * The missions
	 */
	private ArrayList<AbstractMission> m_missions;
	
	/**
	 * Get a MissionManager
	 * @return MissionManager
	 */
	public static MissionManager getMissionManager() {
		// Created on the first call; every later call returns the same instance, so mission state
		// is shared by all callers.
		if (m_missionManager == null) {
			m_missionManager = new MissionManager();
		}
		return m_missionManager;
	}
	
	/**
	 * Ctor
	 */
	private MissionManager() {
		m_missions = new ArrayList<AbstractMission>(MAX_MISSIONS);
	}
	
	/**
	 * Get a mission
	 * @param i
	 * @return The mission
	 */
	public AbstractMission getMission(int i) {
		// An index at or past the end gives null instead of throwing, for example index 2 when
		// only two missions are loaded; a negative index still reaches ArrayList.get and throws
		// IndexOutOfBoundsException.
		return (i >= m_missions.size() ? null : m_missions.get(i));
	}
	
	/**
	 * Save the missions
	 * @param activity
	 */
	public void saveMissions(Activity activity) {
		// Each mission appends its own record, with '$' between records but not after the last, so
		// three missions give "A$B$C" and an empty list stores an empty string.
		StringBuilder sb = new StringBuilder();
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			AbstractMission mission = m_missions.get(i);
			mission.saveMission(sb);
			if (i != nbMissions -1) {
				sb.append('$');
			}
		}
		// The file name and the "MISSIONS" key must match the ones generateMissions reads back;
		// commit writes synchronously and its result is not checked.
		SharedPreferences prefs = activity.getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("MISSIONS", sb.toString());
		editor.commit();
	}
	
	/**
	 * Load the missions
	 * @param missionsData
	 */
	public void loadMissions(String missionsData) {
		// Loading replaces the whole list rather than merging into it.
		m_missions.clear();
		// String.split takes a regular expression, where a bare $ is an end anchor, so it is
		// escaped to split on the literal separator that saveMissions writes.
		String[] missionArray = missionsData.split("\\$");
		for (int i = 0; i < missionArray.length ; i++) {
			String missionAsString = missionArray[i];
			// The record's type is the number before its first '|'; a record with no '|' is
			// skipped, such as the single empty piece that an empty string produces.
			int index = missionAsString.indexOf('|');
			if (index != -1) {
				AbstractMission missionLoaded = null;
				// A non-numeric prefix makes Integer.valueOf throw NumberFormatException, which
				// ends the load with the list only partly rebuilt.
				int missionType = Integer.valueOf(missionAsString.substring(0, index));
				switch (missionType) {
				case AbstractMission.MISSION_EAT_FRUITS:
					missionLoaded = MissionEatFruits.loadMission(missionAsString);
					break;
				case AbstractMission.MISSION_KILL_MONSTERS:
					missionLoaded = MissionKillMonsters.loadMission(missionAsString);
					break;
				case AbstractMission.MISSION_REACH_LEVEL:
					missionLoaded = MissionReachLevel.loadMission(missionAsString);
					break;
				case AbstractMission.MISSION_LETTERS:
					missionLoaded = MissionWord.loadMission(missionAsString);
					break;
				case AbstractMission.MISSION_SCORE:
					missionLoaded = MissionScore.loadMission(missionAsString);
					break;
				case AbstractMission.MISSION_EAT_BONUS:
					missionLoaded = MissionBonus.loadMission(missionAsString);
					break;
				case AbstractMission.MISSION_SNAKE_LENGTH:
					missionLoaded = MissionSnakeLength.loadMission(missionAsString);
					break;
				}
				// An unrecognised type leaves missionLoaded null, so that record is dropped rather
				// than added as a null entry.
				if (missionLoaded != null) {
					m_missions.add(missionLoaded);
				}
			}
		}
	}
	
	/**
	 * Get the mission done
	 * @return The mission
	 */
	public AbstractMission getMissionDone() {
		int nbMissions = m_missions.size();
		AbstractMission mission = null;
		for (int i = 0; i < nbMissions; i++) {
			mission = m_missions.get(i);
			// Returns the first completed mission not yet reported and flags it as shown, so
			// repeated calls hand out each completed mission once; with missions 0 and 2 done, the
			// first call returns 0, the second 2, the third null.
			if (mission.isDoneShown() == false && mission.isDone()) {
				mission.setDoneShown();
				return mission;
			}
		}
		return null;
	}
	
	/**
	 * Is there a mission done
	 * @return True if yes
	 */
	public boolean hasMissionDone() {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			AbstractMission mission = m_missions.get(i);
			// Unlike getMissionDone, this ignores the shown flag, so it stays true while any
			// completed mission is still in the list, even one already reported.
			if (mission.isDone()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Generate the missions
	 * @param activity The activity for saving
	 */
	public void generateMissions(Activity activity) {
		int nbMissions = m_missions.size();
		// Preferences are read only while the list is empty, so once missions are in memory they
		// take precedence over the stored copy.
		if (nbMissions == 0) {
			SharedPreferences prefs = activity.getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE);
			String missions = prefs.getString("MISSIONS", null);
			if (missions != null) {
				loadMissions(missions);
			}
		}
		// The flags are taken before finished missions are removed, so the types of removed
		// missions stay marked while new missions are drawn below.
		boolean typesOfMission[] = typesOfMission();
		// Walking backwards keeps the indices still to be visited valid while entries are removed.
		for (int i = nbMissions -1; i >= 0; i--) {
			if (m_missions.get(i).isDone()) {
				m_missions.remove(i);
			}
		}
		nbMissions = m_missions.size();
		// The shortfall is computed from the remaining size: with one mission left, 3 - 1 = 2 new
		// missions are added, and each draw updates the same flag array, so their types differ.
		for (int i = 0; i < MAX_MISSIONS - nbMissions; i++) {
			m_missions.add(getNewMission(typesOfMission));
		}
	}
	
	/**
	 * Get the number of types of mission
	 * @return The number of types
	 */
	private int getNumberOfTypeOfMission() {
		return AbstractMission.NUMBER_TYPES_MISSION;
	}
	
	/**
	 * For every type of mission,
	 * get if there is already a mission of this type
	 * @return An array
	 */
	private boolean[] typesOfMission() {
		boolean[] typesOfMissionArray = new boolean[getNumberOfTypeOfMission()];
		for (int i = 0; i < typesOfMissionArray.length; i++) {
			typesOfMissionArray[i] = false;
		}
		for (int i = 0; i < m_missions.size(); i++) {
			// getType is used directly as the index, so every type value must lie between 0 and
			// NUMBER_TYPES_MISSION - 1.
			typesOfMissionArray[m_missions.get(i).getType()] = true;
		}
		return typesOfMissionArray;
	}
	
	/**
	 * Get a new mission
	 * @param typesOfMission List of available types of mission
	 * @return The mission
	 */
	private AbstractMission getNewMission(boolean[] typesOfMission) {
		int nbTypesOfMission = getNumberOfTypeOfMission();
		Random r = Utils.getRandom();
		// Types are drawn uniformly and redrawn until an unmarked one turns up, so at least one
		// entry of typesOfMission must be false for the loop to end.
		int missionType = r.nextInt(nbTypesOfMission);
		while (typesOfMission[missionType]) {
			missionType = r.nextInt(nbTypesOfMission);			
		}
		// Marking the chosen type keeps later calls within the same generateMissions run from
		// picking it again.
		typesOfMission[missionType] = true;
		AbstractMission mission = null;
		switch (missionType) {
		case AbstractMission.MISSION_EAT_FRUITS:
			mission = new MissionEatFruits();
			break;
		case AbstractMission.MISSION_KILL_MONSTERS:
			mission = new MissionKillMonsters();
			break;
		case AbstractMission.MISSION_REACH_LEVEL:
			mission = new MissionReachLevel();
			break;
		case AbstractMission.MISSION_LETTERS:
			mission = new MissionWord();
			break;
		case AbstractMission.MISSION_SCORE:
			mission = new MissionScore();
			break;
		case AbstractMission.MISSION_EAT_BONUS:
			mission = new MissionBonus();
			break;
		case AbstractMission.MISSION_SNAKE_LENGTH:
			mission = new MissionSnakeLength();
			break;
		}
		return mission;
	}
	
	/**
	 * A new game
	 */
	public void newGame() {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).newGame();
		}
	}
	
	/**
	 * A fruit has been eaten
	 * @param fruitId
	 */
	public void fruitEaten(int fruitId) {
		// This and the event methods below forward the event to every mission in list order; each
		// mission updates only the progress it tracks.
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).fruitEaten(fruitId);
		}
	}
	
	/**
	 * An invader has been killed
	 * @param duringBirth
	 */
	public void invaderKilled(boolean duringBirth) {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).invaderKilled(duringBirth);
		}
	}
	
	/**
	 * Reach a level
	 * @param level
	 */
	public void levelReached(int level) {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).levelReached(level);
		}
	}
	
	/**
	 * Score reached
	 * @param score
	 */
	public void scoreReached(int score) {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).scoreReached(score);
		}
	}
	
	/**
	 * Word written
	 * @param word
	 */
	public void wordWritten(String word) {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).wordWritten(word);
		}
	}

	/**
	 * Bonus eaten
	 * @param bonus
	 */
	public void bonusEaten(int bonus) {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).bonusEaten(bonus);
		}
	}

	/**
	 * Length reached
	 * @param length
	 */
	public void lengthReached(int length) {
		int nbMissions = m_missions.size();
		for (int i = 0; i < nbMissions; i++) {
			m_missions.get(i).lengthReached(length);
		}
	}
}
