/*
 * Stationary bomb dropped by BomberMonsterSprite at its current centre, with a collision circle of
 * 80% of half its width. It never moves or spawns anything and is ready at once. It finishes when
 * setFinished is called or ten seconds after creation, asking for an explosion rather than a
 * fruit.
 */
package com.beltenex.snakevsinvaders.sprite.monster;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * A bomb sprite that can be displayed on screen.
 *
 */
public class BombSprite extends AbstractMonsterSprite {
	private static long BOMB_DELAY = 10000; // 10 seconds
	private boolean m_finished = false;

	protected BombSprite(float centerX, float centerY) {
		super(BOMB_MONSTER);

		m_centerX = centerX;
		m_centerY = centerY;

		m_intersectShapes.add(new IntersectCircle(m_centerX, m_centerY, (m_width/2.0f)*0.8f));
	}

	@Override
	public void init(Resources resources, int screenWidth, int screenHeight) {
	}

	@Override
	public void draw(Canvas canvas) {
		// Top-left corner is the centre minus half the width on both axes.
		canvas.drawBitmap(m_monsterBitmap, m_centerX-m_width/2.0f, m_centerY-m_width/2.0f, null);
	}

	@Override
	public AbstractMonsterSprite move(int screenWidth, int screenHeight) {
		return null;
	}

	public boolean isReady() {
		return true;
	}
	public boolean isFinished() {
		return ((m_finished) || (!Utils.inDelay(m_startTime, BOMB_DELAY)));
	}
	public void setFinished() {
		m_finished = true;
	}

	public boolean createAFruitWhenKilled() {
		return false;
	}
	public boolean createExplosionWhenFinished() {
		return true;
	}
	public boolean canMove() {
		return false;
	}
}
