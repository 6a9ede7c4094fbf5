/*
 * Runs one game session of a snake that eats fruit while invaders roam the screen. init prepares
 * the sprites, the level manager and the missions. move advances one step and calls animate, which
 * removes finished sprites, moves sprites, spawns new ones, resolves collisions, changes level and
 * saves best results on death. draw paints the background for the current level and then the
 * sprites in a fixed layer order, and touch handles taps on the mission panel, the end-of-game
 * prompt and the pause button. These methods share the sprite lists and a pending level-advance
 * counter, and init must run before any of them.
 */
package com.beltenex.snakevsinvaders;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.beltenex.snakevsinvaders.mission.AbstractMission;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.AbstractSprite;
import com.beltenex.snakevsinvaders.sprite.BestLevelSprite;
import com.beltenex.snakevsinvaders.sprite.BestScoreSprite;
import com.beltenex.snakevsinvaders.sprite.ExplosionSprite;
import com.beltenex.snakevsinvaders.sprite.FruitSprite;
import com.beltenex.snakevsinvaders.sprite.GameOverSprite;
import com.beltenex.snakevsinvaders.sprite.LetterSprite;
import com.beltenex.snakevsinvaders.sprite.LevelSprite;
import com.beltenex.snakevsinvaders.sprite.MissionMovingSprite;
import com.beltenex.snakevsinvaders.sprite.MissionPanelSprite;
import com.beltenex.snakevsinvaders.sprite.NextLevelSprite;
import com.beltenex.snakevsinvaders.sprite.PauseSprite;
import com.beltenex.snakevsinvaders.sprite.PointsSprite;
import com.beltenex.snakevsinvaders.sprite.ScoreSprite;
import com.beltenex.snakevsinvaders.sprite.SnakeSprite;
import com.beltenex.snakevsinvaders.sprite.TextContinueSprite;
import com.beltenex.snakevsinvaders.sprite.WordSprite;
import com.beltenex.snakevsinvaders.sprite.bonus.BonusSprite;
import com.beltenex.snakevsinvaders.sprite.monster.AbstractMonsterSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.ArrayList;

public class GameManager {

	/**
	 * Kept from init so that sprites created later in animate, touch and manageBonus can load
	 * their resources.
	 */
	private Resources m_res;

	// elements du jeu
	private PauseSprite m_pauseSprite = new PauseSprite();
	private SnakeSprite m_snakeSprite = new SnakeSprite();
	private ScoreSprite m_scoreSprite = new ScoreSprite();
	private ArrayList<FruitSprite> m_fruits = new ArrayList<FruitSprite>();
	private ArrayList<PointsSprite> m_points = new ArrayList<PointsSprite>();
	private ArrayList<AbstractMonsterSprite> m_monsters = new ArrayList<AbstractMonsterSprite>();
	private ArrayList<ExplosionSprite> m_explosions = new ArrayList<ExplosionSprite>();
	/**
	 * Set on the frame the last fruit of a level is eaten and cleared when the level advances; the
	 * snake touching it starts the transition.
	 */
	private NextLevelSprite m_nextLevelSprite = null;
	private LevelSprite m_levelSprite = new LevelSprite();
	private BestScoreSprite m_bestScoreSprite = new BestScoreSprite();
	private BestLevelSprite m_bestLevelSprite = new BestLevelSprite();
	/**
	 * Created when the snake dies. move sets it back to null once its animation ends if a mission
	 * was completed, handing the screen over to the end mission panel.
	 */
	private GameOverSprite m_gameOverSprite = null;
	private BonusSprite m_bonusSprite = null;
	private MissionPanelSprite m_missionPanelSprite = null;
	private MissionMovingSprite m_missionMovingSprite = null;
	/**
	 * Tap prompt; touch ends the game only while this is non-null and an end display has finished
	 * animating.
	 */
	private TextContinueSprite m_continueText = null;
	private LetterSprite m_letterSprite = null;
	private WordSprite m_wordSprite = new WordSprite();

	// gestion du fond du jeu : 1 image par niveau
	private Bitmap m_gameBitmap = null;
	/**
	 * Level the current background was loaded for; draw compares it with the level manager's level
	 * to know when to swap images.
	 */
	private int m_levelOfGameBitmap = 1;

	// managers
	private LevelManager m_levelManager = null;

	// activity
	private GamePanelActivity m_gamePanelActivity = null;

	// gestion de la fin du niveau
	private int m_goToNextLevel = 0;

	// boolean de fin
	private boolean m_finished = false;

	public GameManager(GamePanelActivity gameActivity) {
		m_gamePanelActivity = gameActivity;
	}

	/**
	 * The timer is reset first, then the sprites are sized to the given screen, then the level
	 * manager and missions are set up; the mission panel is built and updated after the missions
	 * are generated.
	 */
	public void init(Resources res, int width, int height) {
		TimerManager.reinit();
		m_snakeSprite.init(res, width, height);
		m_scoreSprite.init(res, width, height);
		m_pauseSprite.init(res, width, height);
		m_res = res;
		m_levelManager = LevelManager.getLevelManager();
		m_levelManager.init(res);

		MissionManager missionManager = MissionManager.getMissionManager();
		missionManager.generateMissions(m_gamePanelActivity);
		m_missionPanelSprite = new MissionPanelSprite(res);
		m_missionPanelSprite.update();
		m_continueText = new TextContinueSprite(res);
	}

	/**
	 * First resolves the end of the game-over animation: with a completed mission the popup is
	 * dropped and the mission panel switches to its end display, otherwise a continue prompt is
	 * created once so that touch can end the game. The snake moves and animate runs only when the
	 * timer is not paused and the start panel is closed.
	 */
	public void move(double deltaXPositionRatio, double deltaYPositionRatio,
			int width, int height, double frameRatio) {
		if (!m_finished) {

			if (m_gameOverSprite != null) {
				if (m_gameOverSprite.animationFinished()) {
					if (MissionManager.getMissionManager().hasMissionDone()) {
						m_missionPanelSprite.setShowAtEnd();
						m_gameOverSprite = null;
					} else {
						if (m_continueText == null) {
							m_continueText = new TextContinueSprite(m_res);
						}
					}
				}
			}

			if (!TimerManager.isInPause() && (!m_missionPanelSprite.showAtBeginning())) {
				m_snakeSprite.move(deltaXPositionRatio, deltaYPositionRatio, width, height,
						frameRatio);

				animate(width, height);
			}
		}
	}

	/**
	 * Reloads the background only when the level changes, then draws the sprites according to
	 * which panel is visible.
	 */
	public void draw(Canvas canvas) {
		int currentLevel = m_levelManager.getLevel();
		if ((m_gameBitmap == null) || (m_levelOfGameBitmap != currentLevel)) {
			// ((level - 1) % 9) + 1 maps any level to 1..9, so backgrounds cycle: level 10 gives
			// (9 % 9) + 1 = 1, and level 18 gives 9, which falls to default. Each case also queues
			// the next image for loading and removes the previous one.
			switch (((currentLevel - 1) % 9) + 1) {
			case 1:
				m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond1920x1080);
				LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond2t1920x1080);
				break;
			case 2:
				m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond2t1920x1080);
				LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond3t1920x1080);
				break;
				case 3:
					m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond3t1920x1080);
					LoadingManager.getLoadingManager().removeBitmap(R.drawable.fond2t1920x1080);
					LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond4t1920x1080);
					break;
					case 4:
						m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond4t1920x1080);
						LoadingManager.getLoadingManager().removeBitmap(R.drawable.fond3t1920x1080);
						LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond5t1920x1080);
						break;
					case 5:
						m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond5t1920x1080);
						LoadingManager.getLoadingManager().removeBitmap(R.drawable.fond4t1920x1080);
						LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond6t1920x1080);
						break;
						case 6:
							m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond6t1920x1080);
							LoadingManager.getLoadingManager().removeBitmap(R.drawable.fond5t1920x1080);
							LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond7t1920x1080);
							break;
						case 7:
							m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond7t1920x1080);
							LoadingManager.getLoadingManager().removeBitmap(R.drawable.fond6t1920x1080);
							LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond8t1920x1080);
							break;
						case 8:
							m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond8t1920x1080);
							LoadingManager.getLoadingManager().removeBitmap(R.drawable.fond7t1920x1080);
							LoadingManager.getLoadingManager().addBitmapToLoad(R.drawable.fond9t1920x1080);
							break;

			default:
				m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.fond9t1920x1080);
				LoadingManager.getLoadingManager().removeBitmap(R.drawable.fond8t1920x1080);
				break;
			}
			m_levelOfGameBitmap = currentLevel;
		}
		// The +1 on the right and bottom edges stretches the bitmap one pixel past the truncated
		// screen size, so no uncovered strip remains.
		Rect dest = new Rect();
		dest.left = 0;
		dest.right = (int) Utils.getScreenWidth() + 1;
		dest.top = 0;
		dest.bottom = (int) Utils.getScreenHeight() + 1;
		canvas.drawBitmap(m_gameBitmap, null, dest, null);

		// While the start panel shows, only the panel and its prompt are drawn over the
		// background, and the game sprites stay hidden.
		if (m_missionPanelSprite.showAtBeginning()) {
			m_missionPanelSprite.draw(canvas);
			// The first tap closes the panel meanwhile, so the prompt is read once.
			TextContinueSprite continueText = m_continueText;
			if (continueText != null) {
				continueText.draw(canvas);
			}
		} else {

			// Drawing order sets the layering: fruits, bonus and next-level sprite lie under the
			// snake, while monsters, points, the letter and explosions are drawn above it, and the
			// score, pause, level and best displays and the panels are drawn last.
			int nbFruits = m_fruits.size();
			for (int i = 0; i < nbFruits; i++) {
				FruitSprite fruit = m_fruits.get(i);
				fruit.draw(canvas);
			}
			if (m_bonusSprite != null) {
				m_bonusSprite.draw(canvas);
			}
			if (m_nextLevelSprite != null) {
				m_nextLevelSprite.draw(canvas);
			}
			m_snakeSprite.draw(canvas);

			int nbMonsters = m_monsters.size();
			for (int i = 0; i < nbMonsters; i++) {
				AbstractMonsterSprite monster = m_monsters.get(i);
				monster.draw(canvas);
			}

			int nbPoints = m_points.size();
			for (int i = 0; i < nbPoints; i++) {
				PointsSprite point = m_points.get(i);
				point.draw(canvas);
			}

			if (m_letterSprite != null) {
				m_letterSprite.draw(canvas);
			}

			int nbExplosions = m_explosions.size();
			// Explosions are drawn from last to first, so the earliest-added ones end up on top.
			for (int i = nbExplosions - 1; i >= 0; i--) {
				ExplosionSprite explosion = m_explosions.get(i);
				explosion.draw(canvas);
			}
			
			if (m_wordSprite != null) {
				LetterManager lm = LetterManager.getLetterManager();
				// The word display is refreshed from the letter manager on every frame before it
				// is drawn.
				m_wordSprite.setWord(lm.getWordStart(), lm.getWordEnd(),
						lm.getCurrentWord());
				m_wordSprite.draw(canvas);
			}
			
			m_scoreSprite.draw(canvas);
			m_pauseSprite.draw(canvas);
			m_levelSprite.draw(canvas);
			m_bestScoreSprite.draw(canvas);
			m_bestLevelSprite.draw(canvas);
			if (m_gameOverSprite != null) {
				m_gameOverSprite.draw(canvas, m_res);
			}
			m_missionPanelSprite.draw(canvas);
			// Once the end panel's animation completes, a prompt is created a single time, and its
			// presence lets touch end the game.
			if (m_missionPanelSprite.isShowAtEnd() && m_missionPanelSprite.showAtEndAnimationFinished() && (m_continueText== null)) {
				m_continueText = new TextContinueSprite(m_res);
			}
			if (m_missionMovingSprite != null) {
				m_missionMovingSprite.draw(canvas);
			}
			TextContinueSprite continueText = m_continueText;
			if (continueText != null) {
				continueText.draw(canvas);
			}
		}
		
	}

	/**
	 * One frame of game logic in a fixed order: purge finished sprites, move, spawn, show
	 * completed missions, then resolve collisions. It repeats the pause and start-panel guard from
	 * move, so a direct call also does nothing while paused.
	 */
	public void animate(int width, int height) {
		if (!TimerManager.isInPause() && !m_missionPanelSprite.showAtBeginning()) {

			// suppression des fruits finis
			int nbFruits = m_fruits.size();
			// Each purge walks backwards so that remove(i) only shifts elements already visited.
			for (int i = nbFruits - 1; i >= 0; i--) {
				FruitSprite fruit = m_fruits.get(i);
				if (fruit.isFinished()) {
					m_fruits.remove(i);
				}
			}

			// suppression des points finis
			int nbPoints = m_points.size();
			for (int i = nbPoints - 1; i >= 0; i--) {
				PointsSprite point = m_points.get(i);
				if (point.isFinished()) {
					m_points.remove(i);
				}
			}

			// suppression des monstres finis (ou generation d'une explosion)
			int nbMonsters = m_monsters.size();
			for (int i = nbMonsters - 1; i >= 0; i--) {
				AbstractMonsterSprite monster = m_monsters.get(i);
				if (monster.isFinished()) {
					m_monsters.remove(i);
					// A monster is removed from the list before its explosions are added, so it is
					// no longer drawn or collided with.
					if (monster.createExplosionWhenFinished()) {
						monster.addExplosions(m_explosions, width, height);
					}
				}
			}

			// suppression des explosions finies
			int nbExplosions = m_explosions.size();
			for (int i = nbExplosions - 1; i >= 0; i--) {
				ExplosionSprite explosion = m_explosions.get(i);
				if (explosion.isFinished()) {
					m_explosions.remove(i);
				}
			}

			// suppression du bonus
			if ((m_bonusSprite != null) && (m_bonusSprite.isFinished())) {
				m_bonusSprite = null;
			}

			// deplacement des fruits
			nbFruits = m_fruits.size();
			for (int i = 0; i < nbFruits; i++) {
				FruitSprite fruit = m_fruits.get(i);
				fruit.move();
			}

			// deplacement des monstres
			nbMonsters = m_monsters.size();
			for (int i = 0; i < nbMonsters; i++) {
				AbstractMonsterSprite monster = m_monsters.get(i);
				// move may return a spawned monster. It is inserted at index 0, which shifts the
				// current monster to i + 1, so both i and the count are bumped. Example: [A, B] at
				// i = 0, A spawns C, giving [C, A, B]; i becomes 1, then the loop makes it 2, and
				// B is moved next.
				AbstractMonsterSprite newMonster = monster.move(width, height);
				if (newMonster != null) {
					m_monsters.add(0, newMonster);
					nbMonsters++;
					i++;
				}
			}

			// si le prochain niveau n'est pas en approche
			if ((!m_levelSprite.isDisplayed()) && (m_goToNextLevel == 0)) {

				// si absence de fruits et qu'il reste des fruits a manger dans
				// le niveau
				if ((nbFruits == 0) && (!m_levelManager.levelFinished())) {
					FruitSprite fruit = new FruitSprite(m_levelManager
							.nextFruit());
					fruit.init(m_res, width, height);
					m_fruits.add(fruit);
				}

				// determination de la creation ou non d'un monstre
				int nbMovingMonsters = 0;
				nbMonsters = m_monsters.size();
				for (int i = 0; i < nbMonsters; i++) {
					if (m_monsters.get(i).canMove()) {
						nbMovingMonsters++;
					}
				}
				// Only monsters whose canMove is true count toward the limit that the level
				// manager checks.
				if (m_levelManager.createNewMonster(nbMovingMonsters)) {
					AbstractMonsterSprite monster = AbstractMonsterSprite
							.createMonsterSprite(m_levelManager.nextMonster());
					monster.init(m_res, width, height);
					m_monsters.add(monster);
				}

				// creation ou non d'un nouveau bonus
				if (m_bonusSprite == null) {
					int bonusType = m_levelManager.nextBonus();
					// -1 means no bonus this frame; otherwise the bonus is created around the
					// snake's center.
					if (bonusType != -1) {
						m_bonusSprite = new BonusSprite(bonusType,
								m_snakeSprite.getCenterX(),
								m_snakeSprite.getCenterY(), width, height);
					}
				}
				
				// A finished letter is cleared first so that a new one can be requested on the
				// same frame.
				if ((m_letterSprite != null) && (m_letterSprite.isFinished())) {
					m_letterSprite = null;
				}
				if (m_letterSprite == null) {
					String letter = m_levelManager.nextLetter();
					if (letter != null) {
						m_letterSprite = new LetterSprite(letter);
					}
				}
				
			}
			// A single moving mission sprite is reused: when it is idle or done, the next
			// completed mission, if any, restarts it from the top of the screen.
			if ((m_missionMovingSprite == null) || (m_missionMovingSprite.isFinished())) {
				AbstractMission mission = MissionManager.getMissionManager().getMissionDone();
				if (mission != null) {
					if (m_missionMovingSprite == null) {
						m_missionMovingSprite = new MissionMovingSprite();
					}
					m_missionMovingSprite.setPosition(Utils.percentageToPixelX(0.3f), Utils.percentageToPixelX(0.0f));
					m_missionMovingSprite.initMovement();
					m_missionMovingSprite.setMission(mission);
				}
			}

			// gestion des collisions
			// fruit et serpent
			nbFruits = m_fruits.size();
			for (int i = 0; i < nbFruits; i++) {
				FruitSprite fruit = m_fruits.get(i);
				if (fruit.intersect(m_snakeSprite)) {

					// fruit fini (animation d'explosion)
					fruit.setFinished();
					// An eaten fruit is only marked finished here; the purge at the start of the
					// next frame removes it.
					fruit.addExplosions(m_explosions, width, height);

					// agrandissement du serpent
					m_snakeSprite.addBody(fruit.getExtraLength());

					// creation des points
					int pointsAdded = fruit.getFruitPoints(m_snakeSprite
							.getScoreBonusMult());
					PointsSprite point = new PointsSprite();
					point.init(m_res, pointsAdded, fruit.getCenterX(),
							fruit.getCenterY(), width, height,
							fruit.isMegaFruit());
					m_points.add(point);

					// ajout des points
					m_scoreSprite.addToScore(pointsAdded);

					// bruit de bouche
					LoadingManager.getLoadingManager().playSound(R.raw.blop);

					// gestion de la fin du niveau
					boolean levelFinished = m_levelManager.levelFinished();
					m_levelManager.incFruitEaten();
					if ((!levelFinished) && (m_levelManager.levelFinished())) {
						m_nextLevelSprite = new NextLevelSprite();
						m_nextLevelSprite.init(m_res, width, height,
								m_snakeSprite.getCenterX(),
								m_snakeSprite.getCenterY());
					}
				}
			}

			// serpent et next level
			if ((m_nextLevelSprite != null) && (m_snakeSprite.intersect(m_nextLevelSprite))) {
				// prochain niveau approche
				m_goToNextLevel = 1;
			}

			// Each pending advance explodes every monster, drops fruits for those that leave one,
			// moves to the next level and starts the level screen. Because that screen is then
			// displayed, the next decrement waits until it ends.
			if ((m_goToNextLevel > 0) && (!m_levelSprite.isDisplayed())) {
				m_goToNextLevel--;

				// explosion des monstres
				nbMonsters = m_monsters.size();
				for (int i = 0; i < nbMonsters; i++) {
					AbstractMonsterSprite monster = m_monsters.get(i);
					monster.addExplosions(m_explosions, width, height);
					if (monster.createAFruitWhenKilled()) {
						FruitSprite fruit = new FruitSprite(m_levelManager
								.nextFruit());
						fruit.init(monster.getCenterX(), monster.getCenterY(),
								m_res, width, height);
						m_fruits.add(fruit);
					}
				}
				m_monsters.clear();

				// reinitialisation de nextLevel
				m_nextLevelSprite = null;

				// modification du niveau
				m_levelManager.nextLevel();

				// affichage de l'ecran de niveau
				m_levelSprite.init(m_res);
			}

			// bonus et serpent
			if ((m_bonusSprite != null)
					&& (m_snakeSprite.intersect(m_bonusSprite))) {

				// bonus est fini
				m_bonusSprite.setFinished();

				// gestion du bonus
				manageBonus(m_bonusSprite.getType(), width, height,
						m_bonusSprite);
			}
			
			// Collecting a letter advances the letter manager's word; the sprite is cleared at
			// once rather than waiting for the purge.
			if ((m_letterSprite != null) && (m_snakeSprite.intersect(m_letterSprite))) {
				LetterManager.getLetterManager().letterDone();
				
				m_letterSprite.addExplosions(m_explosions, width, height);
				m_letterSprite = null;
			}
			
			// mot et explosion
			if (m_wordSprite.isFinished()) {
				m_wordSprite.addExplosions(m_explosions, width, height);
				manageBonus(LetterManager.getLetterManager().getCurrentBonus(),
						width,
						height, m_wordSprite);
				MissionManager.getMissionManager().wordWritten(m_wordSprite.getWord());
				m_wordSprite.reinit();
				LetterManager.getLetterManager().reinit();
			}
			
			// monstre et serpent
			nbMonsters = m_monsters.size();
			for (int i = 0; i < nbMonsters; i++) {
				AbstractMonsterSprite monster = m_monsters.get(i);
				// Readiness is read once before any collision handling, so the mission report
				// below uses the state the monster had when it was hit.
				boolean monsterReady = monster.isReady();

				// serpent et monstre
				if (monster.intersect(m_snakeSprite)) {
					// A head hit is harmless if the monster is not yet ready or the snake is
					// picking: the monster turns into a diamond while picking and into an ordinary
					// fruit otherwise.
					if ((!monsterReady) || (m_snakeSprite.isPicking())) {

						// transforme le monstre en fruit
						int monsterType = 0;
						if (m_snakeSprite.isPicking()) {
							monsterType = m_levelManager.nextDiamond(monster
									.getMonsterType());
						} else {
							monsterType = m_levelManager.nextFruit();
						}
						FruitSprite fruit = new FruitSprite(monsterType);
						fruit.init(monster.getCenterX(), monster.getCenterY(),
								m_res, width, height);
						m_fruits.add(fruit);
						monster.setFinished();

						// info missions
						MissionManager.getMissionManager().invaderKilled(
								!monsterReady);

					} else {
						// Any other head hit kills the snake. Stored bests default to 0 and are
						// written only when beaten, and commit writes them before returning. The
						// loop still checks the remaining monsters in this frame.
						m_snakeSprite.setDying();
						m_snakeSprite.addExplosions(m_explosions, width, height);
						// creation de la popup GameOver
						m_gameOverSprite = new GameOverSprite();
						m_gameOverSprite.init(m_res, width, height);

						// gestion et sauvegarde du score
						SharedPreferences prefs = m_gamePanelActivity
								.getSharedPreferences("snakeVsInvaders",
										Activity.MODE_PRIVATE);
						int bestScore = prefs.getInt("BEST_SCORE", 0);
						int currentScore = m_scoreSprite.getScore();
						boolean saveScore = (currentScore > bestScore);
						
						int bestLevel = prefs.getInt("BEST_LEVEL", 0);
						int currentLevel = m_levelManager.getLevel();
						boolean saveLevel = (currentLevel > bestLevel);

						if (saveScore || saveLevel) {
							SharedPreferences.Editor edit = prefs.edit();
							if (saveScore) {
								edit.putInt("BEST_SCORE", currentScore);
								m_bestScoreSprite.init(m_res, currentScore, true);
							}
							if (saveLevel) {
								edit.putInt("BEST_LEVEL", currentLevel);
								m_bestLevelSprite.init(m_res, currentLevel, true);
							}
							edit.commit();
						}
					}
				} else if (monsterReady) {
					// monster et snake
					ArrayList<SnakeSprite.SnakeBody> bodyList = m_snakeSprite.getBodyList();
					int nbBodies = bodyList.size();
					for (int j = 0; j < nbBodies; j++) {
						SnakeSprite.SnakeBody snakeBody = bodyList.get(j);
						if (monster.intersect(snakeBody)) {
							if (m_snakeSprite.isPicking()) {
								FruitSprite fruit = new FruitSprite(
										m_levelManager.nextDiamond(monster
												.getMonsterType()));
								fruit.init(monster.getCenterX(),
										monster.getCenterY(), m_res, width,
										height);
								m_fruits.add(fruit);
								monster.setFinished();
								MissionManager.getMissionManager().invaderKilled(
										!monsterReady);
							} else {
								// explosion sur le corps du serpent
								m_snakeSprite.addExplosions(j, m_explosions,
										width, height);
							}
							break;
						}
					}
				}
			}

		}

	}

	/**
	 * The mission panel taps take priority over the pause button, and each returns early.
	 */
	public void touch(float x, float y) {

		if (m_missionPanelSprite != null) {
			// The first tap closes the start panel, starts the level screen and loads the stored
			// bests, which are 0 when nothing has been saved.
			if (m_missionPanelSprite.showAtBeginning()) {
				// cacher la pop up
				m_missionPanelSprite.hide();
				m_continueText = null;
				m_levelSprite.init(m_res);

				//init best score et level
				SharedPreferences prefs = m_gamePanelActivity
						.getSharedPreferences("snakeVsInvaders",
								Activity.MODE_PRIVATE);
				int bestScore = prefs.getInt("BEST_SCORE", 0);
				int bestLevel = prefs.getInt("BEST_LEVEL", 0);
				m_bestScoreSprite.init(m_res, bestScore, false);
				m_bestLevelSprite.init(m_res, bestLevel, false);
				return;
				
				
			} else if (((m_missionPanelSprite.showAtEnd()) &&
						(m_missionPanelSprite.showAtEndAnimationFinished()) &&
						(m_continueText != null))
					|| ((m_gameOverSprite != null) && (m_gameOverSprite.animationFinished()) &&
						(m_continueText != null))){

				// fin de la partie !
				m_gamePanelActivity.stopThread();
				MissionManager.getMissionManager().generateMissions(m_gamePanelActivity);
				MissionManager.getMissionManager().saveMissions(m_gamePanelActivity);
				
				m_gamePanelActivity.displayInterstitial();
				return;
			}
		}
		
		// gestions des pauses
		if ((m_pauseSprite != null) && m_pauseSprite.inside(x, y)) {
			if (TimerManager.isInPause()) {
				TimerManager.resume();
				m_gamePanelActivity.onResume();
				m_missionPanelSprite.hide();
			} else {
				TimerManager.pause();
				m_gamePanelActivity.onPause();
				// mettre a jour la position des missions
				m_missionPanelSprite.update();
				m_missionPanelSprite.showDuringPause();
			}
		}
	}

	/**
	 * Shared by bonus pickups and completed words; finishedSprite supplies the position for the
	 * gift fruit and the bomb explosions. A type matching no case has no effect.
	 */
	private void manageBonus(int type, int width, int height, AbstractSprite finishedSprite) {
		FruitSprite fruit = null;
		switch (type) {
		case BonusSprite.BONUS_PICK:
			m_snakeSprite.setPicking();
			break;
		case BonusSprite.BONUS_GIFT:
			fruit = new FruitSprite(FruitSprite.selectABigFruit());
			fruit.init(finishedSprite.getCenterX(),
					finishedSprite.getCenterY(), m_res, width, height);
			m_fruits.add(fruit);
			break;
		// The bomb turns every monster into a diamond at its position, reports each kill, empties
		// the list and stacks four alternating red and yellow explosions at the bonus center.
		case BonusSprite.BONUS_BOMB:
			int nbMonsters = m_monsters.size();
			for (int i = 0; i < nbMonsters; i++) {
				AbstractMonsterSprite monster = m_monsters.get(i);
				fruit = new FruitSprite(
						m_levelManager.nextDiamond(monster.getMonsterType()));
				fruit.init(monster.getCenterX(), monster.getCenterY(), m_res,
						width, height);
				m_fruits.add(fruit);
				monster.setFinished();
				MissionManager.getMissionManager().invaderKilled(
						!monster.isReady());
			}
			m_monsters.clear();
			// ajout des explosions
			ExplosionSprite explosion = new ExplosionSprite();
			explosion.init(width, height, finishedSprite.getCenterX(),
					finishedSprite.getCenterY(), Color.RED,
					finishedSprite.getRadius(), TimerManager.currentTimeMillis());
			m_explosions.add(explosion);

			explosion = new ExplosionSprite();
			explosion.init(width, height, finishedSprite.getCenterX(),
					finishedSprite.getCenterY(), Color.YELLOW,
					finishedSprite.getRadius(), TimerManager.currentTimeMillis());
			m_explosions.add(explosion);

			explosion = new ExplosionSprite();
			explosion.init(width, height, finishedSprite.getCenterX(),
					finishedSprite.getCenterY(), Color.RED,
					finishedSprite.getRadius(), TimerManager.currentTimeMillis());
			m_explosions.add(explosion);
			
			explosion = new ExplosionSprite();
			explosion.init(width, height, finishedSprite.getCenterX(),
					finishedSprite.getCenterY(), Color.YELLOW,
					finishedSprite.getRadius(), TimerManager.currentTimeMillis());
			m_explosions.add(explosion);

			break;
		case BonusSprite.BONUS_UMBRELLA:
			// This assignment replaces any pending count instead of adding to it.
			m_goToNextLevel = 3; // passe ainsi 3 niveaux
			break;
		case BonusSprite.BONUS_SCISSORS:
			// The shared fruit list is passed to the snake sprite, so any fruits it adds there are
			// moved, drawn and collided like the others.
			m_snakeSprite.replaceBodiesByApple(m_fruits);
			break;
		}
	}
}
