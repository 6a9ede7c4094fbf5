/*
 * Places a collectable fruit or diamond sprite, gives it circular hit areas shaped to its picture,
 * and reports its score, snake growth and explosion colour. Each type constant indexes
 * FRUIT_POINTS and picks the bitmap, hit circles and colour. One of three init overloads must run
 * before drawing: one places the sprite at random, one centres it on a point, and one throws it
 * from a point along a Bezier path. The hit circles are built in absolute screen coordinates, so a
 * thrown sprite only gets them in move() once its path ends. The sprite expires when setFinished()
 * is called or eight seconds after the start time set by init.
 */
package com.beltenex.snakevsinvaders.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.beltenex.snakevsinvaders.LevelManager;
import com.beltenex.snakevsinvaders.intersect.IntersectCircle;
import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.monster.AbstractMonsterSprite;
import com.beltenex.snakevsinvaders.trajectory.AbstractTrajectory;
import com.beltenex.snakevsinvaders.trajectory.BezierTrajectory;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

import java.util.ArrayList;
import java.util.Random;

public class FruitSprite extends Sprite
{
	/**
	 * The type constants run from 0 to 16 and are used directly as indexes into FRUIT_POINTS.
	 */
	public static final int FRUITS_NUMBER = 18;
	public static final int FRUIT_APPLE = 0;
	public static final int FRUIT_PEAR = 1;
	public static final int FRUIT_BANANA = 2;
	public static final int FRUIT_CHERRY = 3;
	public static final int FRUIT_PINEAPPLE = 4;
	public static final int FRUIT_GRAPES = 5;
	
	public static final int MEGA_FRUIT_APPLE = 6;
	public static final int MEGA_FRUIT_PEAR = 7;
	public static final int MEGA_FRUIT_BANANA = 8;
	public static final int MEGA_FRUIT_CHERRY = 9;
	public static final int MEGA_FRUIT_PINEAPPLE = 10;
	public static final int MEGA_FRUIT_GRAPES = 11;	
	
	public static final int FRUIT_APPLE_GREEN = 12;
	public static final int FRUIT_APPLE_YELLOW = 13;

	public static final int DIAMOND_BLUE = 14;
	public static final int DIAMOND_PINK = 15;
	public static final int DIAMOND_RED = 16;

	/**
	 * The order must match the type constants: index 2 (banana) is worth 30 and index 12 (green
	 * apple) is worth 700.
	 */
	private static int [] FRUIT_POINTS = new int []{
		10,20,30,40,50,60,	// Normal
		5000,7000,10000,15000,25000,50000,	// Mega
		700,700,		// Green, yellow
		1600,3200,4800,		// Diamonds blue, pink and red
	};
	
	private Bitmap m_bitmap;
	private long m_lifeDelay;
	private long m_startTime;
	private int m_fruitType;
    /**
     * Set only by setFinished(); isFinished() also reports true once the lifetime has run out.
     */
    private boolean m_finished = false;
    private int m_fruitPoints = 0;
    /**
     * Non-null only while a thrown sprite is still flying; move() clears it when the path ends.
     */
    private AbstractTrajectory m_trajectory = null;
	/**
	 * Holds the rotation and translation for drawing during the flight; null means draw() uses the
	 * plain m_x and m_y.
	 */
	private Matrix m_matrix = null;
    private int m_angle = 0;
    PointF m_pointF = null;

    public FruitSprite(int fruitType)
    {
    	m_fruitType = fruitType;
    }

    /**
     * Requires getBitmap() to return an image for this type, because its size sets the margins and
     * the hit circles.
     */
    public void init(Resources res, int surfaceWidth, int surfaceHeight) 
    {
		m_fruitPoints = FRUIT_POINTS[m_fruitType];
		m_bitmap = getBitmap();
        m_width = m_bitmap.getWidth();
		m_height = m_bitmap.getHeight();
		m_lifeDelay = 8000;
		float DELTA_X = m_width;
		float DELTA_Y = m_height;
	    Random r = Utils.getRandom();
		
		// The remainder lies in [0, surfaceWidth - 2*width), so the top-left corner stays at least
		// one sprite width from each side. For example, with a surface 480 wide and a 40 wide
		// bitmap, m_x falls in [40, 440).
		m_x = (Math.abs(r.nextInt()) % (surfaceWidth-2*DELTA_X))+DELTA_X;
		m_y = (Math.abs(r.nextInt()) % (surfaceHeight-2*DELTA_Y))+DELTA_Y;

		// The fractions place one to three circles over the visible part of each picture; mega
		// fruits share the layout of their normal fruit, scaled to their own bitmap size.
		switch(m_fruitType)
		{
			case FRUIT_APPLE:
			case MEGA_FRUIT_APPLE:
			case FRUIT_APPLE_GREEN:
			case FRUIT_APPLE_YELLOW:
			IntersectCircle apple = new IntersectCircle(m_x+(m_width/2f),m_y+(0.6f*m_height),(m_width/2f));
				m_intersectShapes.add(apple);
				break;
				
				case MEGA_FRUIT_PEAR:
			case FRUIT_PEAR:
IntersectCircle pear1 = new IntersectCircle(m_x +(0.57f*m_width) ,m_y +(0.72f*m_height) ,0.38f*m_width);
IntersectCircle pear2 = new IntersectCircle(m_x +(m_width*0.3f) ,m_y +(0.37f*m_height) ,m_width*0.25f);
				m_intersectShapes.add(pear1);
				m_intersectShapes.add(pear2);
				break;

			case MEGA_FRUIT_BANANA:
			case FRUIT_BANANA:
IntersectCircle banana1 = new IntersectCircle(m_x +(0.32f*m_width) ,m_y +(0.8f*m_height) ,m_width*0.2f);
IntersectCircle banana2 = new IntersectCircle(m_x +(0.82f*m_width) ,m_y +(0.3f*m_height) ,0.15f*m_width);
IntersectCircle banana3 = new IntersectCircle(m_x +(0.67f*m_width) ,m_y +(0.68f*m_height) ,m_width*0.2f);
				m_intersectShapes.add(banana1);
				m_intersectShapes.add(banana2);
				m_intersectShapes.add(banana3);
				break;
				
			case MEGA_FRUIT_CHERRY:
			case FRUIT_CHERRY:
IntersectCircle cherry1 = new IntersectCircle(m_x +(0.68f*m_width) ,m_y +(0.73f*m_height) ,0.27f*m_width);
IntersectCircle cherry2 = new IntersectCircle(m_x +(m_width*0.25f) ,m_y +(0.5f*m_height) ,m_width*0.25f);

				m_intersectShapes.add(cherry1);
				m_intersectShapes.add(cherry2);
				break;

				
			case MEGA_FRUIT_PINEAPPLE:
			case FRUIT_PINEAPPLE:
			IntersectCircle pineapple = new IntersectCircle(m_x+(m_width/2f),m_y+(0.6f*m_height),(m_width/2f));
				m_intersectShapes.add(pineapple);
				break;

				
			case MEGA_FRUIT_GRAPES:
			case FRUIT_GRAPES:
			IntersectCircle grapes = new IntersectCircle(m_x+(m_width/2f),m_y+(0.6f*m_height),(m_width/2f));
				m_intersectShapes.add(grapes);
				break;

				case DIAMOND_BLUE:
				case DIAMOND_PINK:
				case DIAMOND_RED:
				// Intersection with all the figure.
			m_intersectShapes.add(new IntersectCircle(m_x+(m_width/2f) ,m_y+(m_height/2f) ,(m_width/2f)));
				break;
		}
		// This is the start of the eight-second lifetime checked by isFinished().
		m_startTime = TimerManager.currentTimeMillis();
    }
    /**
     * Centres the sprite on the given point and builds the hit circles there at once, with no
     * random placement and no flight.
     */
    public void init(float centerX, float centerY) 
    {
		m_fruitPoints = FRUIT_POINTS[m_fruitType];
		m_bitmap = getBitmap();
        m_width = m_bitmap.getWidth();
		m_height = m_bitmap.getHeight();
		m_lifeDelay = 8000;
		m_x =(centerX-(m_width/2f));
		m_y = (centerY-(m_height/2f));

		switch(m_fruitType)
		{
			case FRUIT_APPLE:
			case MEGA_FRUIT_APPLE:
			case FRUIT_APPLE_GREEN:
			case FRUIT_APPLE_YELLOW:
			IntersectCircle apple = new IntersectCircle(m_x +(m_width/2f) ,m_y +(0.6f*m_height) ,m_width/2f);
				m_intersectShapes.add(apple);
				break;
				
				case MEGA_FRUIT_PEAR:
			case FRUIT_PEAR:
IntersectCircle pear1 = new IntersectCircle(m_x +(0.57f*m_width) ,m_y +(0.72f*m_height) ,0.38f*m_width);
IntersectCircle pear2 = new IntersectCircle(m_x +(m_width*0.3f) ,m_y +(0.37f*m_height) ,m_width*0.25f);
				m_intersectShapes.add(pear1);
				m_intersectShapes.add(pear2);
				break;

			case MEGA_FRUIT_BANANA:
			case FRUIT_BANANA:
IntersectCircle banana1 = new IntersectCircle(m_x +(0.32f*m_width) ,m_y +(0.8f*m_height) ,m_width*0.2f);
IntersectCircle banana2 = new IntersectCircle(m_x +(0.82f*m_width) ,m_y +(0.3f*m_height) ,0.15f*m_width);
IntersectCircle banana3 = new IntersectCircle(m_x +(0.67f*m_width) ,m_y +(0.68f*m_height) ,m_width*0.2f);
				m_intersectShapes.add(banana1);
				m_intersectShapes.add(banana2);
				m_intersectShapes.add(banana3);
				break;
				
			case MEGA_FRUIT_CHERRY:
			case FRUIT_CHERRY:
IntersectCircle cherry1 = new IntersectCircle(m_x +(0.68f*m_width) ,m_y +(0.73f*m_height) ,0.27f*m_width);
IntersectCircle cherry2 = new IntersectCircle(m_x +(m_width*0.25f) ,m_y +(0.5f*m_height) ,m_width*0.25f);

				m_intersectShapes.add(cherry1);
				m_intersectShapes.add(cherry2);
				break;

				
			case MEGA_FRUIT_PINEAPPLE:
			case FRUIT_PINEAPPLE:
			IntersectCircle pineapple = new IntersectCircle(m_x +(m_width/2f) ,m_y +(0.6f*m_height) ,m_width/2f);
				m_intersectShapes.add(pineapple);
				break;

				
			case MEGA_FRUIT_GRAPES:
			case FRUIT_GRAPES:
			IntersectCircle grapes = new IntersectCircle(m_x +(m_width/2f) ,m_y +(0.6f*m_height) ,m_width/2f);
				m_intersectShapes.add(grapes);
				break;

				case DIAMOND_BLUE:
				case DIAMOND_PINK:
				case DIAMOND_RED:
				// Intersection with all the figure.
			m_intersectShapes.add(new IntersectCircle(m_x+(m_width/2f) ,m_y+(m_height/2f) ,m_width/2f));
				break;
		}
		m_startTime = TimerManager.currentTimeMillis();
	}
    /**
     * Starts the sprite centred on the given point and sends it along a curve to a random
     * destination. No hit circles are built here; move() adds them where the flight ends.
     */
    public void init(float centerX, float centerY, Resources res, int surfaceWidth, int surfaceHeight) 
    {
		m_fruitPoints = FRUIT_POINTS[m_fruitType];
		m_bitmap = getBitmap();
        m_width = m_bitmap.getWidth();
		m_height = m_bitmap.getHeight();
		m_lifeDelay = 8000;
		float DELTA_X = m_width;
		float DELTA_Y = m_height;

		m_x = centerX-(m_width/2f);
		m_y = centerY-(m_height/2f);
		// The same timestamp starts both the lifetime and the trajectory, so the time in flight
		// counts toward the eight seconds.
		m_startTime = TimerManager.currentTimeMillis();

		// Destinations are drawn with the same margins as the random placement in the first init.
		Random r = Utils.getRandom();
		// The counter is decremented before the check, so a destination is rejected at most ten
		// times and the eleventh is accepted whatever its distance.
		int limitLoop = 10;
		do
		{
			float xDestination = (Math.abs(r.nextInt()) % (surfaceWidth-2*DELTA_X))+DELTA_X;
			float yDestination = (Math.abs(r.nextInt()) % (surfaceHeight-2*DELTA_Y))+DELTA_Y;
			limitLoop--;
			// Retry destinations too close to the start while attempts remain
			if (limitLoop >= 0 && ((xDestination-m_x)*(xDestination-m_x))+((yDestination-m_y)*(yDestination-m_y)) < (((m_width*m_width)+(m_height*m_height))*8))
				continue;
			m_trajectory = new BezierTrajectory(m_x, m_y, xDestination, yDestination, 0.5f);
			// The trajectory gets the shared start time and 1000 as its delays.
			m_trajectory.setDelays(m_startTime, 1000);
			break;
			} 
			while(true);
    }

    /**
     * Returns how much the snake grows: 10 for a mega fruit, 2 for a green or yellow apple, and 1
     * for any other type, including diamonds.
     */
    public int getExtraLength()
    {
    	int extraLenght = 1;
    	switch (m_fruitType)
    	{
    		default:
    			break;
    		case MEGA_FRUIT_APPLE:
    		case MEGA_FRUIT_PEAR:
    		case MEGA_FRUIT_BANANA:
    		case MEGA_FRUIT_CHERRY:
    		case MEGA_FRUIT_PINEAPPLE:
    		case MEGA_FRUIT_GRAPES:
    			extraLenght = 10;
    			break;
    		case FRUIT_APPLE_GREEN:
    		case FRUIT_APPLE_YELLOW:
    			extraLenght = 2;
    			break;
    	}
    	return extraLenght;
    }
    /**
     * Fetches the shared image for the type from the loading manager; a type with no case here
     * returns null.
     */
    public Bitmap getBitmap()
    {
		Bitmap bitmap = null;
    	switch (m_fruitType)
    	{
    		case FRUIT_PEAR:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_PEAR);
    			break;
    		case MEGA_FRUIT_PEAR:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MEGA_PEAR);
    			break;
    		case FRUIT_BANANA:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_BANANA);
    			break;
    		case MEGA_FRUIT_BANANA:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MEGA_BANANA);
    			break;
    		case FRUIT_CHERRY:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_CHERRY);
    			break;
    		case MEGA_FRUIT_CHERRY:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MEGA_CHERRY);
    			break;
    		case FRUIT_APPLE:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_APPLE);
    			break;
    		case MEGA_FRUIT_APPLE:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MEGA_APPLE);
    			break;
    		case FRUIT_GRAPES:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_GRAPES);
    			break;
    		case MEGA_FRUIT_GRAPES:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MEGA_GRAPES);
    			break;
    		case FRUIT_PINEAPPLE:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_PINEAPPLE);
    			break;
    		case MEGA_FRUIT_PINEAPPLE:
    			bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.MEGA_PINEAPPLE);
    			break;
    		
    			case FRUIT_APPLE_GREEN:
    				bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_APPLE_GREEN);
    				break;
    			case FRUIT_APPLE_YELLOW:
    				bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.IMAGE_APPLE_GOLD);
    				break;
    				
    			case DIAMOND_BLUE:
    				bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.DIAMOND_BLUE);
    				break;
    			case DIAMOND_PINK:
    				bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.DIAMOND_PINK);
    				break;
    			case DIAMOND_RED:
    				bitmap = LoadingManager.getLoadingManager().getBitmap(LoadingManager.DIAMOND_RED);
    				break;
    	}
    	return bitmap; 
    }
    public boolean isMegaFruit()
    {
    	return (m_fruitType >= MEGA_FRUIT_APPLE);
    }
    /**
     * Picks a colour per fruit family, with mega and normal fruits sharing one. It then adds a
     * single explosion at the sprite's centre, sized by a third of the surface and a quarter of
     * the sprite's radius.
     */
    public void addExplosions(ArrayList<ExplosionSprite> explosions,int m_surfaceWidth,int m_surfaceHeight)
    {
    	int c = Color.TRANSPARENT;
    	switch(m_fruitType)
        {	
    	case MEGA_FRUIT_APPLE:
        case FRUIT_APPLE:
        	c = Color.rgb(255, 0, 0);
	    	break;
        case MEGA_FRUIT_PEAR:
        case FRUIT_PEAR:
        	c = Color.rgb(255, 183, 0);
	    	break;
        case MEGA_FRUIT_BANANA:
	    	case FRUIT_BANANA:
	    		c = Color.rgb(255, 255, 0);
	    		break;
        	case MEGA_FRUIT_CHERRY:
	    	case FRUIT_CHERRY:
	    		c = Color.rgb(180, 0, 18);
	    		break;	
	    		
        case MEGA_FRUIT_PINEAPPLE:
	    	case FRUIT_PINEAPPLE:
	    		c = Color.rgb(255, 167, 0);
	    		break;
	    		

        case MEGA_FRUIT_GRAPES:
    	case FRUIT_GRAPES:
    		c = Color.rgb(117, 0, 158);
    		break;
    		
    	case FRUIT_APPLE_GREEN:
	    	c = Color.rgb(0, 255, 0);
	    	break;
	    case FRUIT_APPLE_YELLOW:
	    	c = Color.rgb(255, 255, 0);
	    	break;
	    	
	    case DIAMOND_BLUE:
    	c = Color.rgb(0, 0, 255);
    	break;

    case DIAMOND_PINK:
    	c = Color.rgb(255, 216, 255);
    	break;


    case DIAMOND_RED:
    	c = Color.rgb(255, 000, 000);
    	break;
	    	
        	
    }
		    	
    	ExplosionSprite explosion = new ExplosionSprite();
		explosion.init(m_surfaceWidth/3, m_surfaceHeight/3, getCenterX(), getCenterY(), c,getRadius()/4.f);
		explosions.add(explosion);
    }
    /**
     * While a thrown sprite is flying, move() has built a matrix that rotates the bitmap around
     * its centre; otherwise the bitmap is drawn unrotated at its top-left corner.
     */
    public void draw(Canvas canvas) 
    {
		if (m_matrix == null)
			canvas.drawBitmap(m_bitmap, m_x, m_y, null);
		else
		{
			canvas.drawBitmap(m_bitmap, m_matrix,null);
		}
    }
    /**
     * Informs the mission manager on every call, so calling it twice reports the fruit twice.
     */
    public void setFinished()
    {
		MissionManager.getMissionManager().fruitEaten(m_fruitType);
    	this.m_finished = true;
    }
   	public boolean isFinished()
    {
    	return m_finished || (TimerManager.currentTimeMillis() - m_startTime > m_lifeDelay);
    }
	/**
	 * Small values are scaled by the multiplier and larger ones are fixed: a banana at x3 scores
	 * 30*3 = 90, while a green apple scores 700 for any multiplier.
	 */
	public int getFruitPoints(int mult) 
	{
		return m_fruitPoints > 300 ? m_fruitPoints : m_fruitPoints*mult;
	}
    /**
     * Does nothing unless a trajectory is active. Each frame it reads the next position and angle,
     * then rebuilds the draw matrix.
     */
    public void move()
    {
		if (m_trajectory != null)
		{
			// The matrix and point are reused across frames to avoid allocating on every move.
			if (m_matrix == null)
				m_matrix = new Matrix();
			else
				m_matrix.reset();
			if (m_pointF==null)
				m_pointF = new PointF();
			m_trajectory.calculatePosition(m_pointF);
			m_angle = m_trajectory.getAngle();
			m_x = m_pointF.x;
			m_y = m_pointF.y;
			float px = m_x+(m_width/2f);
			float py = m_y+(m_height/2f);
			// The steps apply in order: move the bitmap's centre to the origin, rotate there by
			// the trajectory angle, then move it to the sprite's new centre, so the image spins in
			// place.
			m_matrix.postTranslate(-m_width/2f, -m_height/2f);
			m_matrix.postRotate(m_angle);
			m_matrix.postTranslate(px, py);
			// On arrival the sprite stops rotating and gets the same hit circles as a sprite
			// placed with init, built at its final position.
			if (m_trajectory.isFinished())
			{
				m_trajectory = null;
				m_matrix = null;
				// Update intersectShape
			    switch(m_fruitType)
			{
				case FRUIT_APPLE:
				case MEGA_FRUIT_APPLE:
				case FRUIT_APPLE_GREEN:
				case FRUIT_APPLE_YELLOW:
				IntersectCircle apple = new IntersectCircle(m_x+(m_width/2f),m_y+(0.6f*m_height),(m_width/2f));
					m_intersectShapes.add(apple);
					break;
					
					case MEGA_FRUIT_PEAR:
				case FRUIT_PEAR:
	IntersectCircle pear1 = new IntersectCircle(m_x +(0.57f*m_width) ,m_y +(0.72f*m_height) ,0.38f*m_width);
	IntersectCircle pear2 = new IntersectCircle(m_x +(m_width*0.3f) ,m_y +(0.37f*m_height) ,m_width*0.25f);
					m_intersectShapes.add(pear1);
					m_intersectShapes.add(pear2);
					break;
	
				case MEGA_FRUIT_BANANA:
				case FRUIT_BANANA:
	IntersectCircle banana1 = new IntersectCircle(m_x +(0.32f*m_width) ,m_y +(0.8f*m_height) ,m_width*0.2f);
	IntersectCircle banana2 = new IntersectCircle(m_x +(0.82f*m_width) ,m_y +(0.3f*m_height) ,0.15f*m_width);
	IntersectCircle banana3 = new IntersectCircle(m_x +(0.67f*m_width) ,m_y +(0.68f*m_height) ,m_width*0.2f);
					m_intersectShapes.add(banana1);
					m_intersectShapes.add(banana2);
					m_intersectShapes.add(banana3);
					break;
					
				case MEGA_FRUIT_CHERRY:
				case FRUIT_CHERRY:
	IntersectCircle cherry1 = new IntersectCircle(m_x +(0.68f*m_width) ,m_y +(0.73f*m_height) ,0.27f*m_width);
	IntersectCircle cherry2 = new IntersectCircle(m_x +(m_width*0.25f) ,m_y +(0.5f*m_height) ,m_width*0.25f);
	
					m_intersectShapes.add(cherry1);
					m_intersectShapes.add(cherry2);
					break;
	
					
				case MEGA_FRUIT_PINEAPPLE:
				case FRUIT_PINEAPPLE:
				IntersectCircle pineapple = new IntersectCircle(m_x+(m_width/2f),m_y+(0.6f*m_height),(m_width/2f));
					m_intersectShapes.add(pineapple);
					break;
	
					
				case MEGA_FRUIT_GRAPES:
				case FRUIT_GRAPES:
				IntersectCircle grapes = new IntersectCircle(m_x+(m_width/2f),m_y+(0.6f*m_height),(m_width/2f));
					m_intersectShapes.add(grapes);
					break;
	
					case DIAMOND_BLUE:
					case DIAMOND_PINK:
					case DIAMOND_RED:
					// Intersection with all the figure.
				m_intersectShapes.add(new IntersectCircle(m_x+(m_width/2f) ,m_y+(m_height/2f) ,(m_width/2f)));
					break;
			}			
			}
		}
    }
/**
 * The level sets which mega fruit can appear. Level 0 gives only the mega apple, level 3 any of
 * the first four, and levels 4 and 5 offsets 1 to 3. Levels 6 and 7 give offsets 2 to 4, and level
 * 8 and beyond, or any unlisted level, offsets 3 to 5. For example, level 6 yields type 8, 9 or
 * 10, from mega banana to mega pineapple.
 */
public static int selectABigFruit()
{
	// relation between level and fruit
	Random r = Utils.getRandom();
	int offsetIndex = 0;
	int level = LevelManager.getLevelManager().getLevel();
	switch(level)
	{
		case 0:
			offsetIndex = r.nextInt(1); break;
		case 1:
			offsetIndex = r.nextInt(2); break;
		case 2:
			offsetIndex = r.nextInt(3); break;
		case 3:
			offsetIndex = r.nextInt(4); break;

		case 4:
			offsetIndex = r.nextInt(3)+1; break;
		case 5:
			offsetIndex = r.nextInt(3)+1; break;
		case 6:
			offsetIndex = r.nextInt(3)+2; break;
		case 7:
			offsetIndex = r.nextInt(3)+2; break;
		case 8:
			offsetIndex = r.nextInt(3)+3; break;
		default:
			offsetIndex = r.nextInt(3)+3; break;
	}
	return MEGA_FRUIT_APPLE + offsetIndex;
}

/**
 * A red monster gives red, a white one pink, and any other value gives blue.
 */
public static int selectADiamond(int monster)
{
	int i = DIAMOND_BLUE;
	
	switch(monster)
	{
		case AbstractMonsterSprite.MONSTER_RED: i = DIAMOND_RED; break;
		case AbstractMonsterSprite.MONSTER_WHITE: i = DIAMOND_PINK; break;
	}
	return i;
}


}
