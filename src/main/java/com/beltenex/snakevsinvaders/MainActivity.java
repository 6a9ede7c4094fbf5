/*
 * Title screen drawn on a SurfaceView by a GameLoopThread that the activity starts when the
 * surface appears and calls back through drawSurface. onCreate queues one music track, one sound
 * and one background bitmap sized for the screen. Each frame shows a loading sprite until
 * LoadingManager finishes, then picks the same bitmap and draws it with Play and About buttons.
 * Touches on the UI thread start a new game, open the about panel or close it. Sensor updates turn
 * accelerometer and magnetic readings into a tilt angle, which is stored statically and passed to
 * the Play button.
 */
package com.beltenex.snakevsinvaders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beltenex.snakevsinvaders.mission.MissionManager;
import com.beltenex.snakevsinvaders.sprite.ButtonSprite;
import com.beltenex.snakevsinvaders.sprite.LoadingSprite;
import com.beltenex.snakevsinvaders.sprite.MultiTextSprite;
import com.beltenex.snakevsinvaders.sprite.PlayButtonSprite;
import com.beltenex.snakevsinvaders.sprite.TextContinueSprite;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.Utils;

public class MainActivity extends  ActionBarActivity  implements SurfaceHolder.Callback, SurfaceViewActivityInterface, SensorEventListener {
	
	/**
	 * Starts the game screen directly; unlike a tap on Play, it does not call
	 * MissionManager.newGame.
	 */
	public void sendMessage(View view) {
			Intent intent = new Intent(this, GamePanelActivity.class);
			startActivity(intent);	
	}

    private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
 
 
    private PresentationView m_view;
    private GameLoopThread m_gameLoopThread;
    /**
     * Outer instance used by the touch handler of the inner view to build the game Intent.
     */
    private MainActivity m_activity;
    
    private LoadingSprite m_loadingSprite = null;
    private Bitmap m_gameBitmap = null;
    private PlayButtonSprite m_playButtonSprite = null;
    private ButtonSprite m_aboutButtonSprite = null;
    private MultiTextSprite m_aboutPanelSprite = null;
    private TextContinueSprite m_continueText = null;
    
    private SensorManager m_sensorManager;
    private Sensor magnetic;
    private Sensor accelerometer;
    private float[] accelerometerVector = null;
    /**
     * Preset vector so an angle can be computed from the accelerometer alone until a magnetic
     * reading arrives.
     */
    private float[] magneticVector = {-22f,13f,-1f};
    /**
     * Static, so the last tilt in degrees stays readable through getZeroAngle from other classes.
     */
    private static int m_angleX = 0;
    
    /**
     * Set after the first non-null canvas has given the screen size to Utils.
     */
    private boolean m_initSizeDone = false;
    
    public static int getZeroAngle()
    {
        return m_angleX;
    }
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		// requestWindowFeature must come before any content view is set, so the window flags are
		// applied first.
		Utils.setCurrentActivity(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
		super.onCreate(savedInstanceState);
		
		m_activity = this;
		
		m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		magnetic = m_sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		accelerometer = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		m_view = new PresentationView(this);	
		setContentView(m_view);
		// The callback drives the loop thread: it starts in surfaceCreated and stops in
		// surfaceDestroyed.
		m_view.getHolder().addCallback(this);

		
		LoadingManager loadingManager = LoadingManager.getLoadingManager();
		loadingManager.setContext(this);
		
		// Queues assets only while loading is not yet finished, so returning to this screen after
		// loading does not queue them again.
		if (!loadingManager.isLoadingFinished())
		{
			loadingManager.addMusicToLoad(R.raw.moveforward);
			loadingManager.addSoundToLoad(R.raw.blop);
			
			// pick the same background size that drawSurface will ask for
			float screenHeight = Utils.getScreenHeight();
			float screenWidth = Utils.getScreenWidth();
			// A height of 100 or less queues no background. The tests below mirror drawSurface's
			// choice: a 1280-wide by 720-high screen fails the 801/1281 test and queues 1280x800
			// here, and drawSurface picks the same bitmap.
			if (screenHeight > 100)
			{
				if ((screenHeight > 321) || (screenWidth > 481))
				{
					if ((screenHeight > 481) || (screenWidth > 801))
					{
						if ((screenHeight > 541) || (screenWidth > 961))
						{
							if ((screenHeight > 801) || (screenWidth > 1281))
							{
								loadingManager.addBitmapToLoad(R.drawable.presentation1920x1080);	
							}
							else
							{
								loadingManager.addBitmapToLoad(R.drawable.presentation1280x800);
							}
						}
						else
						{
							loadingManager.addBitmapToLoad(R.drawable.presentation960x540);	
						}
					}
					else
					{
						loadingManager.addBitmapToLoad(R.drawable.presentation800x480);	
					}
				}
				else
				{
					loadingManager.addBitmapToLoad(R.drawable.presentation480x320);	
				}
			}
		}

	}
	
	
	@Override
	protected void onPause() 
	{
	    // Stops sensor callbacks while paused; the magnetic sensor is unregistered only if the
	    // device has one.
	    m_sensorManager.unregisterListener(this, accelerometer);
	    if (magnetic != null) {
	    	m_sensorManager.unregisterListener(this, magnetic);
	    }
	    LoadingManager.getLoadingManager().pauseMusic(R.raw.moveforward);
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
	    super.onResume();
	    // SENSOR_DELAY_UI gives a moderate update rate that suits a tilt indicator.
	    m_sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	    if (magnetic != null) {
	    	m_sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
	    }
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{

		// A new thread is made each time, since a Java Thread cannot be started twice.
		m_gameLoopThread = new GameLoopThread(this);
		m_gameLoopThread.setRunning(true);
		m_gameLoopThread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{


		// Asks the loop to stop, then joins it and retries on interruption, so this returns only
		// after the thread has ended.
		m_gameLoopThread.setRunning(false);
		boolean retry = true;
		while (retry) 
		{
		    try 
		    {
		    	m_gameLoopThread.join();
		    	retry = false;
		    } catch (InterruptedException e) 
		    {
		    }
		}
	}

    public void stopThread()
    {
        m_gameLoopThread.setRunning(false);
    }

    @Override
    public SurfaceHolder getHolder()
    {
        return m_view.getHolder();
    }

    @Override
    public void drawSurface( Canvas canvas )
    {
    	// A null canvas draws nothing.
    	if (canvas != null)
    	{
    		if (!m_initSizeDone)
    		{
    			m_initSizeDone = true;
    			Utils.setDimension(canvas.getWidth(), canvas.getHeight());
    		}
    		
    		// Loading starts on the first frame that finds it neither finished nor started, and
    		// the loading sprite is built lazily at canvas size.
    		if (!LoadingManager.getLoadingManager().isLoadingFinished())
    		{
    			if (!LoadingManager.getLoadingManager().isLoadingStarted())
    			{
    				LoadingManager.getLoadingManager().start();
    			}
    			if (m_loadingSprite == null)
    			{
    				m_loadingSprite = new LoadingSprite();
    				m_loadingSprite.init(getResources(), canvas.getWidth(), canvas.getHeight());
    			}
    			m_loadingSprite.draw(canvas);
    		}
    		else
    		{
    			// Dropped once loading is done, and the background and buttons are set up a single
    			// time.
    			m_loadingSprite = null;
    			if (m_gameBitmap == null)
    			{
    				float screenHeight = Utils.getScreenHeight();
    				float screenWidth = Utils.getScreenWidth();
    				if ((screenHeight <= 321) && (screenWidth <= 481))
    				{
    	    		    m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.presentation480x320);
    				}
    			    else if ((screenHeight <= 481) && (screenWidth <= 801))
    			    {
    	    		    m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.presentation800x480);
    			    }
    			    else if ((screenHeight <= 541) && (screenWidth <= 961))
    			    {
    	    		    m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.presentation960x540);
    			    }
    			    else if ((screenHeight <= 801) && (screenWidth <= 1281))
    			    {
    	    		    m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.presentation1280x800);
    			    }
    			    else
    			    {
    	    		    m_gameBitmap = LoadingManager.getLoadingManager().getBitmap(R.drawable.presentation1920x1080);    				    
    			    }
    				
    				m_playButtonSprite = new PlayButtonSprite();
    				m_playButtonSprite.init("Play", 0.60f, 0.58f, 0.90f, 0.72f);
    				m_aboutButtonSprite = new ButtonSprite();
    				m_aboutButtonSprite.init("About", 0.60f, 0.79f, 0.90f, 0.93f);
    				// Gives the About label the Play label's text size so both buttons match.
    				m_aboutButtonSprite.setTextSize(m_playButtonSprite.getTextSize());
    			}
    			
    			// Stretches the background over the whole screen, with right and bottom one pixel
    			// past the reported size.
    			Rect destRect = new Rect();
    			destRect.left = 0;
    			destRect.right = ((int)Utils.getScreenWidth()) + 1;
    			destRect.top = 0;
    			destRect.bottom = ((int)Utils.getScreenHeight()) + 1;
    			canvas.drawBitmap(m_gameBitmap, null, destRect, null);
    			m_playButtonSprite.draw(canvas);
    			m_aboutButtonSprite.draw(canvas);
    			// Drawn after the buttons so the about panel sits on top. A tap may close the panel
    			// meanwhile, so each is read once.
    			MultiTextSprite aboutPanelSprite = m_aboutPanelSprite;
    			TextContinueSprite continueText = m_continueText;
    			if (aboutPanelSprite != null)
    				aboutPanelSprite.draw(canvas);
    			if (continueText != null)
    				continueText.draw(canvas);
    		}
    	}
	}

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// Each reading is copied so that later events cannot change the stored vector.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			accelerometerVector = event.values.clone();
		}
		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
		{
			magneticVector = event.values.clone();
		}
		if ((accelerometerVector != null) && (magneticVector != null))
		{
			float[] resultMatrix = new float[9];
			float[] resultMatrix2 = new float[9];
			float[] IValues = new float[9];
			float[] values = new float[3];
			boolean success = SensorManager.getRotationMatrix(resultMatrix, IValues, accelerometerVector, magneticVector);
			// The display rotation picks the axis remap and the sign of the angles below, so tilt
			// has the same meaning in both orientations.
			int device = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			if (device == Surface.ROTATION_0)
			{
				SensorManager.remapCoordinateSystem(resultMatrix,
                        SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y,
                        resultMatrix2);
			}
			else
			{
				SensorManager.remapCoordinateSystem(resultMatrix,
                        SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X,
                        resultMatrix2);				
			}
			// If getRotationMatrix fails, the angle keeps its previous value.
			if (success) 
			{
		        SensorManager.getOrientation(resultMatrix2, values);
		        double xRotate;
		        double zRotate;
				if (device == Surface.ROTATION_0)
				{
					xRotate = values[1];
			        zRotate = values[2];
				}
				else
				{
					xRotate = -values[1];
			        zRotate = -values[2];
				}
		        // Pitch from getOrientation converted from radians to whole degrees.
		        m_angleX = (int) Math.toDegrees(xRotate);
		        
		        if (m_playButtonSprite != null)
		        	m_playButtonSprite.setAngle(m_angleX);
			}
		}
	}
	
    private class PresentationView extends SurfaceView
    {

        public PresentationView(Context context) 
        {
        	super(context);
		}

		@Override
    	public boolean onTouchEvent(MotionEvent event)
    	{ 
            // Only ACTION_DOWN is handled; returning true still claims the rest of the gesture.
            switch (event.getAction()) 
            {    
	            case MotionEvent.ACTION_DOWN:
	                float posX = event.getX();
	                float posY = event.getY();
	                // While the about panel is open, any tap closes it and is consumed, so the
	                // buttons under it do not react.
	                if (m_continueText != null)
	                {
	                	m_aboutPanelSprite = null;
	                	m_continueText = null;
	                }
	                else if ((m_playButtonSprite != null) && (m_playButtonSprite.inside(posX, posY)))
	                {
						// Mission state is reset before the game activity is launched.
						MissionManager.getMissionManager().newGame();
						Intent intent = new Intent(m_activity, GamePanelActivity.class);
						startActivity(intent);
	                }
	                else if ((m_aboutButtonSprite != null) && (m_aboutButtonSprite.inside(posX, posY)))
	                {
                    	String[] aboutText = {"Software Development:", "Sam Example", "",
                    						  "Music:", "Move Forward by Kevin MacLeod", "Creative Commons By Attribution 3.0","", 
                    						  "Sounds:", "Blop by Mark DiAngelo", "Creative Commons By Attribution 3.0"};
	                	m_aboutPanelSprite = new MultiTextSprite();
	                	m_aboutPanelSprite.init(aboutText, 0.10f, 0.10f, 0.70f, 0.80f);
						// The continue prompt is created only if absent; its presence marks the
						// panel as open for the next tap.
						if (m_continueText == null)
						{
							m_continueText = new TextContinueSprite(getResources());
						}
	                }
	                break;
            }
            return true;
    	}
    	
    }

    
	
	
    @Override
    public void onBackPressed() 
    {
    	// Back closes this screen.
    	finish();
    }

	
}
