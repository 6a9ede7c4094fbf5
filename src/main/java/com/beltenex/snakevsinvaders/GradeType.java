package com.beltenex.snakevsinvaders;

import android.graphics.Bitmap;

import com.beltenex.snakevsinvaders.util.LoadingManager;

public enum GradeType {
	
	FIRST_CLASS(0,R.string.firstclass,52),
	CAPORAL(1,R.string.caporal,53),
	CAPORAL_CHEF(2,R.string.caporalchef,54),
	SERGENT(3,R.string.sergent,55),
	SERGENT_CHEF(4,R.string.sergentchef,56),
	ADJUDANT(5,R.string.adjudant,57),
	ADJUDANT_CHEF(6,R.string.adjudantchef,58),
	MAJOR(7,R.string.major,59),
	ASPIRANT(8,R.string.aspirant,60),
	LIEUTENANT(9,R.string.lieutenant,61),
	CAPITAINE(10,R.string.capitaine,62),
	COMMANDANT(11,R.string.commandant,63),
	LIEUTENANT_COLONEL(12,R.string.lieutenantcolonel,64),
	COLONEL(13,R.string.colonel,65),
	GENERAL_1ETOILE(14,R.string.general,66),
	GENERAL_2ETOILES(15,R.string.general2,67),
	GENERAL_3ETOILE(16,R.string.general3,68),
	GENERAL_4ETOILE(17,R.string.general4,69),
	GENERAL_5ETOILE(18,R.string.general5,70)
	;
	private int m_id;
	private int m_level;
	private int m_bitmapId;
	private int m_nbStarsToNextGrade;
	
	GradeType(int grade, int id, int bitmapId){
		m_level = grade;
		m_id = id;
		m_bitmapId=bitmapId;
		// Stars needed grow with the grade: FIRST_CLASS needs 5, GENERAL_5ETOILE 23.
		m_nbStarsToNextGrade = m_level + 5;
	}

	public GradeType getNext() {
		// After the last grade the progression wraps back to FIRST_CLASS.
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
		// The level is used as array index, so each constant's level must equal its ordinal;
		// values outside 0..18 throw ArrayIndexOutOfBoundsException.
		return values()[level];
	}
}
