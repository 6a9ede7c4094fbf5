/*
 * Tracks a mission that is completed once one specific word is reported through wordWritten. When
 * the mission is created, the word is taken from BonusSprite for the next bonus id.
 */
package com.beltenex.snakevsinvaders.mission;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.sprite.bonus.BonusSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;

/**
 * A mission to activate 'word' bonus
 *
 */
public class MissionWord extends AbstractMission {
	/**
	 * Word to write
	 */
	private String m_word;
	private boolean m_wordDone;
	
	public MissionWord() {
		super(R.string.missionword);
		m_wordDone = false;
		m_word = BonusSprite.getBonusWord(BonusSprite.getNextBonusId());
	}
	
	private MissionWord(String abstractMissionData, String word) {
		super(abstractMissionData);
		m_wordDone = false;
		m_word = word;
	}
	
	@Override
	protected String getDescriptionItem(int item) {
		String description = "";
		switch (item) {
		case 0:
			description = m_word;
			break;
		}
		return description;
	}

	/**
	 * A word has been written
	 * @param word
	 */
	@Override
	public void wordWritten(String word) {
		// The match is exact and case-sensitive, and once set the flag stays true; a null word
		// throws NullPointerException.
		if (word.compareTo(m_word) == 0) {
			m_wordDone = true;
		}
	}
	
	@Override
	public boolean isDone() {
		// The done flag is not part of the saved record, so a loaded mission starts as not done.
		return m_wordDone;
	}
	
	/**
	 * A new game
	 */
	@Override
	public void newGame() {
	}

	@Override
	public Bitmap getBitmap() {
		return LoadingManager.getLoadingManager().getBitmap(LoadingManager.MISSION_WORD);
	}
	
	@Override
	public int getBackgroundColor() {
		return Color.rgb(50, 0, 152);
	}
	
	@Override
	public int getType() {
		return MISSION_LETTERS;
	}

	@Override
	public void saveMission(StringBuilder sb) {
		saveAbstractMission(sb);
		// The word is written raw after the base data, so it must not contain '_', '|' or '$',
		// which the loaders split on.
		sb.append(m_word);
	}
	
	public static AbstractMission loadMission(String s) {
		String[] data = s.split("_");
		String dataAbstract = data[0];
		data = data[1].split("\\|");
		// The word is the text between the first '_' and the next '|'.
		return new MissionWord(dataAbstract, data[0]);
	}
}
