/*
 * Red monster that moves like MonsterSprite and, while moving, drops bombs returned from move. Its
 * first timer is set for one second after it starts moving, and a bomb is released only once the
 * timer has passed and the monster is more than 1.5 widths from its last drop point. Bombs come in
 * groups of three, one second apart, with seven seconds between groups.
 */
package com.beltenex.snakevsinvaders.sprite.monster;

import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A bomber monster sprite that can be displayed on screen.
 *
 * It releases several bombs
 */

public class BomberMonsterSprite extends MonsterSprite {

	private long m_nextBombing = -1;
	private float m_lastBombingCenterX = -1;
	private float m_lastBombingCenterY = -1;
	private int m_nbBombs = 0;

	protected BomberMonsterSprite() {
		super(MONSTER_RED);
	}

	public AbstractMonsterSprite move(int screenWidth, int screenHeight) {
		super.move(screenWidth, screenHeight);
		if (m_state == STATE_MOVING) {
			if (m_nextBombing == -1) {
				m_nextBombing = TimerManager.currentTimeMillis() + 1000;
				m_lastBombingCenterX = m_centerX;
				m_lastBombingCenterY = m_centerY;
				return null;
			}
			long currentTime = TimerManager.currentTimeMillis();
			if (currentTime > m_nextBombing) {
				// Compare last position with current position
				float distance = Utils.distance(m_lastBombingCenterX, m_lastBombingCenterY, m_centerX, m_centerY);
				// For example, a width of 40 needs more than 60 pixels of travel; otherwise the
				// expired timer stays and the check repeats on each move.
				if (distance > m_width*1.5) {
					// Create a bomb
					m_nbBombs++;
					m_lastBombingCenterX = m_centerX;
					m_lastBombingCenterY = m_centerY;
					if (m_nbBombs == 3) { // 3 bombs
						m_nextBombing = TimerManager.currentTimeMillis() + 7000;
						m_nbBombs = 0;
					}
					else {
						m_nextBombing = TimerManager.currentTimeMillis() + 1000;
					}

					return new BombSprite(m_centerX, m_centerY);
				}
			}
		}
		return null;
	}
}
