/*
 * Tracks the player's grade and the star count reached within it, through a single lazily created
 * instance. The first call to getGradeManager loads both from the "snakeVsInvaders" preferences.
 * increaseLevel advances and saves them, and getDifficulty turns the grade and a star count into a
 * difficulty from 0 to 5.
 */
package com.beltenex.snakevsinvaders;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltenex.snakevsinvaders.util.Utils;

/**
 * Class managing the grade of current player
 */
public class GradeManager {

	private static GradeManager m_gradeManager = null;
	private GradeType m_grade;
	private static final int DIFFICULTY_MAX = 5;
	/** Level in current grade*/
	private int m_level = 0;

	public static GradeManager getGradeManager() {
		if(m_gradeManager == null)
			m_gradeManager = new GradeManager();
		return m_gradeManager;
	}

	private GradeManager() {
		// Get grade
		SharedPreferences settings = Utils.getCurrentActivity().getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE);
		int grade = settings.getInt("GRADE", 0);
		int levelInGrade = settings.getInt("LEVEL_IN_GRADE", 0);
		m_grade = GradeType.getGradeType(grade);
		m_level = levelInGrade;
	}
	
	public GradeType getGrade() {
		return m_grade;
	}
	
	public void increaseLevel() {
		m_level++;
		// A grade needs its level plus 5 stars. At grade 2, the seventh call resets the count to 0
		// and moves to grade 3, freeing the old grade's bitmap first.
		if(m_level == m_grade.getNbStarsToNextGrade()){
			m_level = 0;
			m_grade.freeBitmap();
			m_grade = m_grade.getNext();
		}

		SharedPreferences settings = Utils.getCurrentActivity().getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("GRADE", m_grade.getLevel());
		editor.putInt("LEVEL_IN_GRADE", m_level);
		editor.commit();
	}
	
	/** Return percentage of level in current grade*/
	public float getLevelPercentage() {
		// For example, 3 stars at grade 2 (7 needed) gives about 0.43.
		return (float) m_level/m_grade.getNbStarsToNextGrade();
	}

	public int getDifficulty(int nbStars) {
		// Get max difficulty from grade
		int difficulty = m_grade.getLevel()/3;
		if(difficulty > DIFFICULTY_MAX) 
			difficulty = DIFFICULTY_MAX;
		// Get real difficulty from number of stars
		if(nbStars != 3){
			difficulty--;
			if(difficulty < 0) 
				difficulty = 0;
			if(nbStars != 2){
				difficulty--;
				if(difficulty < 0) 
					difficulty = 0;
			}
		}
		return difficulty;
	}
}
