/*
 * Full-screen game screen that ties the tilt sensors, the drawing thread and the game model
 * together. When the surface is created it starts a GameLoopThread, which calls drawSurface about
 * every 20 ms. Each frame moves the GameManager using the speed coefficients that onSensorChanged
 * derives from device tilt, then draws it. Touch-down events go to the same GameManager. A counter
 * kept in preferences decides whether an interstitial ad is loaded. displayInterstitial then shows
 * that ad or closes the activity, and closing the ad also finishes the activity.
 */
package com.beltenex.snakevsinvaders;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beltenex.snakevsinvaders.util.LoadingManager;
import com.beltenex.snakevsinvaders.util.TimerManager;
import com.beltenex.snakevsinvaders.util.Utils;

/**
 * Suport class handling view to draw game and sensor changes
 * Also display ad at activity exit
 *
 */
public class GamePanelActivity extends Activity implements
		SurfaceHolder.Callback, SensorEventListener, SurfaceViewActivityInterface {
	private final static String MY_AD_UNIT_ID = "AD_UNIT_ID_PLACEHOLDER";
	/** Thread drawing image */
	private GameLoopThread m_gameLoopThread;
	/** View where drawing image */
	private SurfaceView m_view;
	private GamePanelActivity m_activity;
	/** Classe managing all entities */
	private GameManager m_gameManager;
	/** Accelerometer vector */
	private float[] accelerometerVector = new float[3];
	/** Magnetic vector */
	private float[] magneticVector = {-22,13,-1};
	/** Manager of sensors */
	private SensorManager m_sensorManager;
	/** Magnetic sensor */
	private Sensor magnetic;
	/** Accelerometer sensor */
	private Sensor accelerometer;
	/** Moving speed (in percentage) along x-axis in game screen size */
	private double m_speedXCoef = 0;
	/** Moving speed (in percentage) along y-axis in game screen size */
	private double m_speedYCoef = 0;
	/** If starting a new game */
	private boolean m_newGame = true;
	/** Time last repaint occured */
	private long m_lastPaint = 0;
	/** Angle in rad corresponding to horizontality */
	private double m_zeroAngle = 0;
	/** Add to be displayed at end of game */
	private InterstitialAd m_interstitialAd;
	/**
	 * Set by the ad listener once loading completes; displayInterstitial shows the ad only when
	 * this is true.
	 */
	private boolean m_interstitialLoaded = false;
	
	/**
	 * Only raises a flag. The next drawSurface call builds the new GameManager, because that needs
	 * the canvas size.
	 */
	public void newGame() {
		m_newGame = true;
	}

	/** Initialize game */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before anything else because GradeManager and LetterManager read preferences through
		// Utils.getCurrentActivity when first created, and GradeManager is created later in this
		// method.
		Utils.setCurrentActivity(this);
		super.onCreate(savedInstanceState);
		m_activity = this;
		
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// get sensors
		m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        magnetic = m_sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		accelerometer = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		// allow to draw
		m_view = new GameView(this);
		setContentView(m_view);
		m_view.getHolder().addCallback(this);

		// Load zero angle
        m_zeroAngle =  MainActivity.getZeroAngle()*(Math.PI/180.0);

        // Load grade
        GradeManager.getGradeManager();
        
        // Which overview
        SharedPreferences settings = getSharedPreferences("snakeVsInvaders", MODE_PRIVATE);
        // SHOW_PUB counts openings of this screen. Tracing from 0, the sixth opening reads 5 and
        // saves 6. Every opening from the seventh on reads 6, passes the test below and requests
        // an ad.
        int showPub = settings.getInt("SHOW_PUB", 0);
		
		if(m_interstitialAd == null && showPub > 5)
		{
			// Create an interstitial ad and set the ad unit ID.
			m_interstitialAd = new InterstitialAd(this);
			m_interstitialAd.setAdUnitId(MY_AD_UNIT_ID);
			// Set an AdListener to be notified of interstitial ad events.
			m_interstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					m_interstitialLoaded = true;
				}
				@Override
				public void onAdClosed()
				{
					// Closing the ad ends the game screen, the same result as the no-ad path in
					// displayInterstitial.
					m_activity.finish();
				}
			});
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		        .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER") // test nexus
		        .build();
			m_interstitialAd.loadAd(adRequest);                
		}
		showPub++;
		// The counter is written only while below 7, so it stays at 6 for good once reached.
		if(showPub<7){
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("SHOW_PUB", showPub);
			editor.commit();
		}
	}
	
	/** Display interstitial ad and close activity */
	public void displayInterstitial()
    {
		// If the ad was never requested or has not finished loading, the screen closes at once
		// without an ad.
		if(m_interstitialLoaded)
			m_interstitialAd.show();
		else 
			finish();
    }	

	@Override
	public SurfaceHolder getHolder() {
		return m_view.getHolder();
	}
	
	@Override
	protected void onPause() {
		 // Listeners and music are released here and taken back in onResume, so the sensors run
		 // only while the screen is in the foreground. The magnetic sensor may be null on devices
		 // without one.
		 m_sensorManager.unregisterListener(this, accelerometer);
	     if(magnetic != null){
	    	 m_sensorManager.unregisterListener(this, magnetic);
	     }
	     LoadingManager.getLoadingManager().pauseMusic(R.raw.moveforward);
	     super.onPause();
	}


	@Override
	protected void onResume() {
		m_sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        if(magnetic != null){
        	m_sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_GAME);
        }
        LoadingManager.getLoadingManager().playMusic(R.raw.moveforward);
        super.onResume();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each event refreshes only one of the two vectors, and the rotation matrix is computed
		// from the latest of both. magneticVector starts with fixed values, so a matrix can be
		// built before any magnetic event arrives or when no magnetic sensor exists.
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){accelerometerVector = event.values.clone();}
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){magneticVector = event.values.clone();}

        float[] resultMatrix = new float[9];
        float[] resultMatrix2 = new float[9];
        float[] IValues = new float[9];
        float[] values = new float[3];
        double angleAroundXRad, angleAroundYRad;

        SensorManager.getRotationMatrix(resultMatrix, IValues,accelerometerVector, magneticVector);

        WindowManager wm=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int orientationDevice=wm.getDefaultDisplay().getRotation();
        // Natural portrait rotation remaps axes to -X, -Y. Every other rotation uses Y, -X, and
        // the signs of the read angles are flipped below to match.
        if(orientationDevice == Surface.ROTATION_0){
        	SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, resultMatrix2);
        }
        else{
	        SensorManager.remapCoordinateSystem(resultMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, resultMatrix2);
        }
        
        // getOrientation fills values with azimuth, pitch and roll in radians; only pitch and roll
        // are used.
        SensorManager.getOrientation(resultMatrix2, values);

        if(orientationDevice == Surface.ROTATION_0){
	        angleAroundXRad = values[1];        
	        angleAroundYRad = values[2];
        }
        else{
        	angleAroundXRad = -values[1];        
	        angleAroundYRad = -values[2];
        }
        // The configured zero angle, converted from degrees to radians, is subtracted from pitch
        // so the player's chosen holding angle counts as level.
        angleAroundXRad-=m_zeroAngle;
        
        // Vector a is the x axis tilted by roll in the x-z plane and b is the y axis tilted by
        // pitch in the y-z plane. Their cross product vn is the normal of the tilted screen.
        double xa = Math.cos(angleAroundYRad);
        double ya = 0;
        double za = -Math.sin(angleAroundYRad);

        double xb = 0;
        double yb = Math.cos(angleAroundXRad);
        double zb = -Math.sin(angleAroundXRad);
        
        double vnx = ya*zb - za*yb;
        double vny = za*xb - xa*zb;
        double vnz = xa*yb - ya*xb;
        
        // angle1 is the direction of the normal's x-y projection, measured from the y axis, and
        // angle2 is the angle between the normal and z, which is the total tilt. For example,
        // pitch 30° and roll 0 give vn = (0, 0.5, 0.866), so angle1 = 0 and angle2 = 30°. That
        // yields a y coefficient of 0.667 and an x coefficient of 0.
        double angle1 = Math.acos(vny/Math.sqrt(vnx*vnx + vny*vny));
        
        double angle2 = Math.acos(vnz/Math.sqrt(vnx*vnx + vny*vny + vnz*vnz));
        
        double angle2InDeg = java.lang.Math.toDegrees(angle2);
        
        // Clamping makes any tilt of 45° or more give full speed, so each coefficient stays within
        // -1..1.
        if(angle2InDeg > 45)
        	angle2InDeg = 45;
        m_speedYCoef = angle2InDeg/45*Math.cos(angle1);
        m_speedXCoef = angle2InDeg/45*Math.sin(angle1);
        // acos only returns 0..π, so it loses the left/right sign of x. The sign is restored here
        // from the sign of roll.
        if(angleAroundYRad > 0){
        	m_speedXCoef = -m_speedXCoef;
        }
	}
	
    @Override 
    public void surfaceCreated(SurfaceHolder holder) {
    	// A new thread is made on every surface creation because a Thread that has finished cannot
    	// be started again.
    	m_gameLoopThread = new GameLoopThread(this);
    	m_gameLoopThread.setRunning(true);
    	m_gameLoopThread.start();
    }
    
    @Override 
    public void surfaceChanged(SurfaceHolder holder, int frmt, int w, int h) {
    }
    
    @Override 
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// Clearing the flag and then joining, and retrying if interrupted, ensures the loop has
    	// stopped touching the surface before it is destroyed.
    	boolean retry = true;
    	m_gameLoopThread.setRunning(false);
    	while (retry) {
    		try {
    			m_gameLoopThread.join();
    			retry = false;
    		} catch (InterruptedException e) {}
    	}
    }
    
    /**
     * Unlike surfaceDestroyed, this only clears the flag and does not wait for the thread to end.
     */
    public void stopThread(){
    	m_gameLoopThread.setRunning(false);
    }
    
    /** Class in charge of displaying game*/
    private class GameView extends SurfaceView {
    	public GameView(Context context) {
    		super(context);
		}
    	
    	@Override
	    public boolean onTouchEvent(MotionEvent e) {
    		final float x = e.getX();
			final float y = e.getY();
	    	switch (e.getAction()) {
	    	case MotionEvent.ACTION_DOWN: 
	    		// The game manager stays null until the first drawSurface call, so touches made
	    		// before then are dropped.
	    		if(m_gameManager!= null)
	    			m_gameManager.touch(x, y); 
	            break;
	    	default: break;
	    	}
	    	// Returning true keeps this view receiving the rest of each gesture.
	    	return true;
	    }                                                                                                                                                                                                                                                                                                  
    }

    /** Function drawing game*/
	@Override
	public void drawSurface(Canvas canvas){
		// The canvas is null when lockCanvas could not lock the surface; the frame is then
		// skipped.
		if (canvas != null) {
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			// Initialize a new game
			if (m_newGame) {
				m_gameManager =  new GameManager(this);
				m_gameManager.init(getResources(),  w,  h  );
				m_newGame = false;
			}

			// Repaint game according to time and speeds
			long curPaint = TimerManager.currentTimeMillis();
			// On the first frame a 20 ms gap is assumed so movement does not jump. Frames 20 ms
			// apart give deltaTime = 0.02 s.
			if (m_lastPaint == 0) m_lastPaint =  curPaint-20;
			double deltaTime = (curPaint-m_lastPaint)/(1000.0);
			m_lastPaint =  curPaint;
			// Moving happens before drawing so each frame shows the positions for the current
			// time.
			m_gameManager.move(m_speedXCoef, m_speedYCoef, w, h, deltaTime);
			m_gameManager.draw(canvas);
		}
	}

	/** Nothing to do here, called for menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_panel, menu);
		return true;
	}

	/** Nothing to do here, called for menu */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Nothin to do here, sensors accuracy changes are not handled  */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
