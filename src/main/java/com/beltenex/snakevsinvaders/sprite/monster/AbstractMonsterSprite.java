/*
 * Base class for monsters: the constructor maps a monster type to its bitmap and explosion colour
 * and records size and creation time, while subclasses supply readiness, movement, drawing and
 * lifetime. move returns another monster sprite when one is spawned, or null. The static factory
 * builds MonsterSprite for the blue and white types and BomberMonsterSprite for red. Any other
 * type, BOMB_MONSTER included, gives null, and bombs are instead constructed directly by the
 * bomber.
 */
package com.beltenex.snakevsinvaders.sprite.monster;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.sprite.CenteredSprite;
import com.beltenex.snakevsinvaders.sprite.ExplosionSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;

import java.util.ArrayList;

/**
 * A monster that can be displayed on screen.
 *
 */
public abstract class AbstractMonsterSprite extends CenteredSprite {

	public abstract void init(Resources resources, int screenWidth, int screenHeight);
	public abstract boolean canMove();
	public abstract boolean isReady();
	public abstract boolean isFinished();
	public abstract void setFinished();

	/**
	 * Returns a newly spawned sprite or null; BomberMonsterSprite uses it to drop bombs.
	 */
	public abstract AbstractMonsterSprite move(int screenWidth, int screenHeight);

	public abstract void draw(Canvas canvas);
	/**
	 * Defaults that BombSprite reverses: no fruit on kill, explosion when finished.
	 */
	public boolean createAFruitWhenKilled() {
		return true;
	}
	public boolean createExplosionWhenFinished() {
		return false;
	}

	// monster types
	public static final int MONSTER_BLUE = 0;
	public static final int MONSTER_RED = 1;
	public static final int MONSTER_WHITE = 2;
	public static final int BOMB_MONSTER = 3;

	protected int m_monsterType;
	protected long m_startTime;
	protected Bitmap m_monsterBitmap;
	protected int m_explosionColor;

	public static AbstractMonsterSprite createMonsterSprite(int monsterType) {
		AbstractMonsterSprite monsterSprite;
		switch (monsterType) {
		case MONSTER_BLUE:
		case MONSTER_WHITE:
			monsterSprite = new MonsterSprite(monsterType);
			break;
		case MONSTER_RED:
			monsterSprite = new BomberMonsterSprite();
			break;
		default: return null;
		}

		return monsterSprite;
	}

	protected AbstractMonsterSprite(int monsterType) {

		m_monsterType = monsterType;
		// The type must be one of the four constants, since the bitmap sets the width and height;
		// MONSTER_WHITE draws LoadingManager.MONSTER_YELLOW.
		switch (m_monsterType) {
		case MONSTER_BLUE:
			m_monsterBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MONSTER_BLUE);
			m_explosionColor = Color.rgb(0, 0, 129);
			break;
		case MONSTER_RED:
			m_monsterBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MONSTER_RED);
			m_explosionColor = Color.rgb(129, 0, 0);
			break;
		case MONSTER_WHITE:
			m_monsterBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MONSTER_YELLOW);
			m_explosionColor = Color.rgb(255, 255, 255);
			break;
		case BOMB_MONSTER:
			m_monsterBitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MONSTER_BOMB);
			m_explosionColor = Color.rgb(129, 0, 0);
			break;
		}
		m_width = m_monsterBitmap.getWidth();
		m_height = m_monsterBitmap.getHeight();
		m_startTime = TimerManager.currentTimeMillis();
	}

	public int getMonsterType() {
		return m_monsterType;
	}

	/**
	 * One explosion at the monster's centre sized at a quarter of its radius; final, so every
	 * monster explodes the same way.
	 */
	public final void addExplosions(ArrayList<ExplosionSprite> explosions, int screenWidth, int screenHeight) {
		int color = m_explosionColor;
		ExplosionSprite explosionSprite = new ExplosionSprite();
		explosionSprite.init(screenWidth, screenHeight, this.getCenterX(), this.getCenterY(), color, this.getRadius()/4.0f);
		explosions.add(explosionSprite);
	}
}
