/*
 * Ordered list of the player's grades, each holding its numeric level, a string resource for its
 * name and a bitmap id that LoadingManager resolves. Names and bitmaps are fetched on demand, and
 * freeBitmap lets the bitmap be dropped once the grade is left. The stars needed to leave a grade
 * grow with its level, and getNext steps through the list in order.
 */
package com.beltenex.snakevsinvaders;

import android.graphics.Bitmap;

import com.beltenex.snakevsinvaders.util.LoadingManager;

public enum GradeType {
	
	/**
	 * Entries must stay in ascending order of their first argument, since getGradeType indexes
	 * values() by level and GradeManager stores getLevel() to restore the grade.
	 */
	FIRST_CLASS(0,R.string.firstclass,LoadingManager.GRADE0),
	CAPORAL(1,R.string.caporal,LoadingManager.GRADE1),
	CAPORAL_CHEF(2,R.string.caporalchef,LoadingManager.GRADE2),
	SERGENT(3,R.string.sergent,LoadingManager.GRADE3),
	SERGENT_CHEF(4,R.string.sergentchef,LoadingManager.GRADE4),
	ADJUDANT(5,R.string.adjudant,LoadingManager.GRADE5),
	ADJUDANT_CHEF(6,R.string.adjudantchef,LoadingManager.GRADE6),
	MAJOR(7,R.string.major,LoadingManager.GRADE7),
	ASPIRANT(8,R.string.aspirant,LoadingManager.GRADE8),
	LIEUTENANT(9,R.string.lieutenant,LoadingManager.GRADE9),
	CAPITAINE(10,R.string.capitaine,LoadingManager.GRADE10),
	COMMANDANT(11,R.string.commandant,LoadingManager.GRADE11),
	LIEUTENANT_COLONEL(12,R.string.lieutenantcolonel,LoadingManager.GRADE12),
	COLONEL(13,R.string.colonel,LoadingManager.GRADE13),
	GENERAL_1ETOILE(14,R.string.general,LoadingManager.GRADE14),
	GENERAL_2ETOILES(15,R.string.general2,LoadingManager.GRADE15),
	GENERAL_3ETOILE(16,R.string.general3,LoadingManager.GRADE16),
	GENERAL_4ETOILE(17,R.string.general4,LoadingManager.GRADE17),
	GENERAL_5ETOILE(18,R.string.general5,LoadingManager.GRADE18)
	;
	private int m_id;
	private int m_level;
	private int m_bitmapId;
	private int m_nbStarsToNextGrade;
	
	GradeType(int grade, int id, int bitmapId){
		m_level = grade;
		m_id = id;
		m_bitmapId=bitmapId;
		// FIRST_CLASS needs 5 stars, and GENERAL_5ETOILE at level 18 needs 23.
		m_nbStarsToNextGrade = m_level + 5;
	}

	public GradeType getNext() {
		// The last grade wraps back to FIRST_CLASS.
		return ordinal() < values().length - 1 ? values()[ordinal() + 1] : FIRST_CLASS;
	}
	
	public int getNbStarsToNextGrade(){
		return m_nbStarsToNextGrade;
	}

	public String getName() {
		return LoadingManager.getLoadingManager().getString(m_id );
	}

	public Bitmap getBitmap() {
		return LoadingManager.getLoadingManager().getBitmap(m_bitmapId);
	}

	public void freeBitmap() {
		LoadingManager.getLoadingManager().removeBitmap(m_bitmapId);
	}
	
	public int getLevel() {
		return m_level;
	}

	public static GradeType getGradeType(int level) {
		// A level outside 0..18 throws ArrayIndexOutOfBoundsException.
		return values()[level];
	}
}
