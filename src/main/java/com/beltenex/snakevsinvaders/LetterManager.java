/*
 * Tracks, as a single lazily created instance, the bonus word the player must spell letter by
 * letter and how far they have got. Every change is written to the "snakeVsInvaders" preferences,
 * so progress survives restarts. selectWord picks a word and resets progress. Each nextLetter call
 * hands out the pending letter, and letterDone marks it typed, so the next nextLetter moves on.
 * isWordFinished compares the typed prefix with the whole word.
 */
package com.beltenex.snakevsinvaders;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltenex.snakevsinvaders.sprite.bonus.BonusSprite;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * Class managing letters to be typed or already typed by user
 */
public class LetterManager {

	/** Word to be typed */
	private String m_currentWord;
	/** Letter already typed by user */
	private String m_wordStart;
	/** Letter to be typed by user */
	private String m_wordEnd;
	/** Current bonus word corresponds to */
	private int m_currentBonus;
	/**
	 * Index of the letter being typed; it is -1 right after selectWord.
	 */
	private int m_letterIndex;
	/**
	 * True once the current letter has been typed, which lets the next nextLetter call advance the
	 * index.
	 */
	private boolean m_letterDone;
	
	private static LetterManager m_letterManager = null;
	public static LetterManager getLetterManager() {
		if(m_letterManager == null)
			m_letterManager = new LetterManager();
		return m_letterManager;
	}

	private LetterManager() {
		SharedPreferences settings = Utils.getCurrentActivity().getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE);
		m_currentWord = settings.getString("CURRENT_WORD", null);
		m_currentBonus = settings.getInt("CURRENT_WORD_BONUS", 0);
		m_letterIndex = settings.getInt("CURRENT_WORD_LETTER_INDEX", 0);
		m_letterDone = settings.getBoolean("CURRENT_WORD_LETTER_DONE", true);
		setWordStartEnd();
	}
	
	private void	saveState(){
		SharedPreferences settings = Utils.getCurrentActivity().getSharedPreferences("snakeVsInvaders", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("CURRENT_WORD",m_currentWord);
		editor.putInt("CURRENT_WORD_BONUS",m_currentBonus);
		editor.putInt("CURRENT_WORD_LETTER_INDEX",m_letterIndex);
		editor.putBoolean("CURRENT_WORD_LETTER_DONE",m_letterDone);
		editor.commit();
	}
	
	public void reinit(){
		m_currentWord = null;
		m_letterIndex = 0;
		m_letterDone = true;
		m_wordStart=null;
		m_wordEnd=null;
		saveState();
	}
	
	public String getCurrentWord() {
		return m_currentWord;
	}

	public int getCurrentBonus() {
		return m_currentBonus;
	}
	
	/** Pick a new word and restart typing from its beginning */
	public void selectWord(){
		chooseWord();
		// Starting at -1 makes the first nextLetter call advance to index 0.
		m_letterIndex = -1;
		m_wordStart="";
		m_wordEnd = m_currentWord;
		m_letterDone = true;
		saveState();
	}
	
	/**
	 * Until letterDone is called, repeated calls return the same letter, and past the end they
	 * return null. For "ABC": after selectWord this returns "A" with start "" and end "ABC".
	 * letterDone then makes start "A" and end "BC", and the next call returns "B".
	 */
	public String nextLetter(){
		String nl = null;
		if(m_currentWord != null){
			if(m_letterDone){
				m_letterIndex++;
				m_letterDone = false;
			}
			if(m_letterIndex >= m_currentWord.length())
				saveState();
			else{
				m_wordStart = m_currentWord.substring(0, m_letterIndex);
				m_wordEnd = m_currentWord.substring(m_letterIndex, m_currentWord.length());
				saveState();
				nl =String.valueOf(m_currentWord.charAt(m_letterIndex));
			}
		}
		return nl;
	}

	public String getWordStart() {
		return m_wordStart;
	}

	public String getWordEnd() {
		return m_wordEnd;
	}

	public void letterDone() {
		setWordStartEnd();
		m_letterDone = true;
		saveState();
	}
	
	private void setWordStartEnd() {
		if(m_currentWord == null){
			m_wordStart = null;
			m_wordEnd = null;
		}
		else{
			// The prefix includes the letter at m_letterIndex because this runs once that letter
			// has been typed.
			m_wordStart = m_currentWord.substring(0, m_letterIndex+1);
			m_wordEnd = m_currentWord.substring(m_letterIndex + 1, m_currentWord.length());
		}
	}

	public boolean isWordFinished() {
		// Right after selectWord the prefix is empty, so the word is unfinished. A null word
		// counts as finished, and case is ignored.
		return m_currentWord == null || m_currentWord.compareToIgnoreCase(m_wordStart) == 0;
	}

	/** Pick a bonus and its associated word */
	private void chooseWord() {
		m_currentBonus = BonusSprite.getBonusId();
		m_currentWord = BonusSprite.getBonusWord(m_currentBonus);
	}
}
