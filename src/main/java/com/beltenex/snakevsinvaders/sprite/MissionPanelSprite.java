/*
 * Manages the missions screen: a title and three mission rows filled from MissionManager, plus a
 * grade panel shown only in the end state. The step field selects between showing at the start,
 * during pause, hidden and at the end. setStep moves the layout whenever the end state is entered
 * or left. Entering the end state also chains each row's done animation toward the grade gauge and
 * records when that chain will finish, which showAtEndAnimationFinished checks.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;

import com.beltenex.snakevsinvaders.R;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class MissionPanelSprite {
    public static final int   DISPLAY_AT_BEGINNING = 0;
    public static final int   DISPLAY_IN_PAUSE     = 1;
    public static final int   HIDDEN               = 2;
    public static final int   DISPLAY_AT_END       = 3;

    private int                   m_step                  = DISPLAY_AT_BEGINNING;
    private MissionSprite[]       m_missionSpriteArray    = null;
    private MissionGradeSprite    m_missionGradeSprite    = null;
    private TextSprite            m_textSprite;
    private long                  m_showAtEndAnimationFinished;

    public MissionPanelSprite(final Resources res) {
        final int nbrMissions = 3;
        m_missionSpriteArray = new MissionSprite[nbrMissions];
        for (int i = 0; i < nbrMissions; i++) {
            m_missionSpriteArray[i] = new MissionSprite();
        }

        // The title must exist before setPositionInMiddle, which centres it; the grade sprite is
        // only needed by the left layout.
        initTextSize(res);

        setPositionInMiddle();

        m_missionGradeSprite = new MissionGradeSprite();
    }

    private void initTextSize(final Resources res) {
        m_textSprite = new TextSprite();
        m_textSprite.init(LoadingManager.getLoadingManager().getString(R.string.missions), res);
        m_textSprite.initPercentage(0.3f, 0.2f);
        m_textSprite.setColor(Color.RED, Color.WHITE);
    }

    public void setPositionInMiddle() {
        final float xPos = Utils.percentageToPixelX(0.3f);
        for (int i = 0; i < m_missionSpriteArray.length; i++) {
            // Rows sit at 0.1875, 0.4 and 0.6125 of the height for i = 0, 1, 2. These are steps of
            // 0.2, with the outer rows pushed a further 1/80 away from the middle row.
            final float yPos = Utils.percentageToPixelY(0.20f * (i + 1) + 1.0f / 80.0f * (i - 1));
            m_missionSpriteArray[i].setPosition(xPos, yPos);
        }
        m_textSprite.setCenter(Utils.getScreenWidth() / 2.0f, Utils.percentageToPixelY(0.2f) / 2);
    }

    public void setPositionAtLeft() {
        final float gradeWidth = m_missionGradeSprite.getWidth();
        final float missionWidth = m_missionSpriteArray[0].getWidth();
        // Splits the leftover width into three equal gaps: margin, missions, margin, grade,
        // margin. Example: a 1000 px screen with a 200 px grade and 500 px missions gives a 100 px
        // margin and puts the grade at x = 700.
        final float margin = (Utils.getScreenWidth() - gradeWidth - missionWidth) / 3.0f;
        final float xPos = margin;

        for (int i = 0; i < m_missionSpriteArray.length; i++) {
            final float yPos = Utils.percentageToPixelY(0.20f * (i + 1) + 1.0f / 80.0f * (i - 1));
            m_missionSpriteArray[i].setPosition(xPos, yPos);
        }

        m_missionGradeSprite.setPosition(2 * margin + missionWidth, Utils.getScreenHeight() / 2.0f -
                m_missionGradeSprite.getHeight() / 2.0f);
        m_textSprite.setCenter(missionWidth / 2.0f + margin, Utils.percentageToPixelY(0.2f) / 2);
    }

    /**
     * Binds each row to the mission at the same index, so the rows show whatever missions were
     * current at the last call.
     */
    public void update() {
        final MissionManager missionManager = MissionManager.getMissionManager();
        for (int i = 0; i < m_missionSpriteArray.length; i++) {
            m_missionSpriteArray[i].setMission(missionManager.getMission(i));
        }
    }

    public void draw(final Canvas canvas) {
        if (m_step != HIDDEN) {
            if (m_step == DISPLAY_AT_END) {
                m_missionGradeSprite.draw(canvas);
            }

            for (int i = 0; i < m_missionSpriteArray.length; i++) {
                m_missionSpriteArray[i].draw(canvas, TimerManager.isInPause());
            }

            // Stars are drawn in a second pass so no later row covers an earlier row's stars.
            for (int i = 0; i < m_missionSpriteArray.length; i++) {
                m_missionSpriteArray[i].drawStars(canvas, TimerManager.isInPause());
            }

            m_textSprite.draw(canvas);
        }
    }

    public void showDuringPause() {
        setStep(DISPLAY_IN_PAUSE);
    }

    public void hide() {
        setStep(HIDDEN);
    }

    public boolean showAtBeginning() {
        return m_step == DISPLAY_AT_BEGINNING;
    }

    public boolean showAtEnd() {
        return m_step == DISPLAY_AT_END;
    }

    /**
     * Runs once per entry into the end state. setStep repositions first, so the gauge centre read
     * next is at its final place. Each row's animation starts at the delay returned by the
     * previous row, and the last returned delay marks when the whole chain ends.
     */
    public void setShowAtEnd() {
        if (m_step != DISPLAY_AT_END) {
            setStep(DISPLAY_AT_END);
            long startDelay = 0;
            final float endX = m_missionGradeSprite.getCenterGaugeX();
            final float endY = m_missionGradeSprite.getCenterGaugeY();
            for (int i = 0; i < m_missionSpriteArray.length; i++) {
                final MissionSprite missionSprite = m_missionSpriteArray[i];
                startDelay = missionSprite.doDoneAnimation(endX, endY, startDelay);
            }

            endAnimationFinished(startDelay);
        }
    }

    public boolean isShowAtEnd() {
        return m_step == DISPLAY_AT_END;
    }

    public void endAnimationFinished(long delay) {
        m_showAtEndAnimationFinished = TimerManager.currentTimeMillis() + delay;
    }

    /**
     * Until endAnimationFinished runs, the deadline is 0, so this is true whenever the clock reads
     * above zero.
     */
    public boolean showAtEndAnimationFinished() {
        final long curTime = TimerManager.currentTimeMillis();
        return curTime > m_showAtEndAnimationFinished;
    }

    /**
     * Only moves into or out of the end state change the layout; switching among the other steps
     * keeps the middle layout.
     */
    private void setStep(final int newStep) {
        if (newStep == DISPLAY_AT_END) {
            setPositionAtLeft();
        } else if (m_step == DISPLAY_AT_END) {
            setPositionInMiddle();
        }

        m_step = newStep;
    }

} // class
