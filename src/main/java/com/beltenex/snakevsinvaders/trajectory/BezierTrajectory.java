package com.beltenex.snakevsinvaders.trajectory;

import android.graphics.PointF;

/**
 * Cubic Bezier path through four control points.
 */
public class BezierTrajectory extends AbstractTrajectory {

	private float m_x0, m_y0;
	private float m_x1, m_y1;
	private float m_x2, m_y2;
	private float m_x3, m_y3;
	
	public BezierTrajectory(float x0, float y0, float x1, float y1,
			float x2, float y2, float x3, float y3
	) {
		m_x0 = x0;
		m_y0 = y0;
		m_x1 = x1;
		m_y1 = y1;
		m_x2 = x2;
		m_y2 = y2;
		m_x3 = x3;
		m_y3 = y3;
	}
	
	public BezierTrajectory(
		float x0, float y0,
		float x3, float y3
    ) {
		this(x0, y0, x3, y3, 0.5f);
	}
    /**
     * Draw a smooth curve between two points
     * @param x0 start point X
     * @param y0 start point Y
     * @param x3 stop point X
     * @param y3 stop point Y
     * @param normalVectorPercentage normal vector percentage compared to the director vector between start and stop.
     */
    public BezierTrajectory(
    		float x0, float y0,
    		float x3, float y3,
    		float normalVectorPercentage) {
    	
    	m_x0 = x0;
    	m_y0 = y0;
    	m_x3 = x3;
    	m_y3 = y3;
    	
    	float directorVector0_3X = m_x3 - m_x0;
    	float directorVector0_3Y = m_y3 - m_y0;

    	// Offset of the middle control point: start-to-stop vector turned a quarter turn and scaled.
    	// For (0,0) to (100,0) at 0.5, the offset is (0,50) and the control point is (50,50).
    	float halfNormalVectorX = -normalVectorPercentage * directorVector0_3Y;
    	float halfNormalVectorY = normalVectorPercentage * directorVector0_3X;
    	
    	m_x1 = (m_x0+m_x3)/2 + halfNormalVectorX;
    	m_y1 = (m_y0+m_y3)/2 + halfNormalVectorY;
    	
    	// Both inner control points coincide.
    	m_x2 = m_x1;
    	m_y2 = m_y1;
    }
    
    
	@Override
	public void calculatePosition(float t, PointF p) {
		// cubic Bezier curve
		
		float u = 1f-t;
		// The weights u³, 3u²t, 3ut² and t³ sum to 1, so t=0 gives the start and t=1 gives the
		// stop.
		float tt = t*t;
		float uu = u*u;
		float uuu = uu * u;
		float ttt = tt * t;
		
		p.x = uuu*m_x0 + 3f*uu*t*m_x1 + 3f*u*tt*m_x2 + ttt*m_x3;
		p.y = uuu*m_y0 + 3f*uu*t*m_y1 + 3f*u*tt*m_y2 + ttt*m_y3;
	}

	@Override
	public int getAngle() {
		// The heading makes one full turn over the trip. It follows t, not the curve's direction.
		return (int) (360f * m_t);
	}

}
