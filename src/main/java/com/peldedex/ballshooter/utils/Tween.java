/*
 * Interpolates an array of start values toward end values over a duration in milliseconds,
 * measured from the wall-clock time the object was created. Each update call computes the elapsed
 * time, maps it through the chosen easing function to a progress p from 0 to 1, and writes the
 * interpolated values into positions. After the duration, p is fixed at 1 and isMotionFinished is
 * set. The easing helpers take current time t, begin b, change c and duration d, and getDataBundle
 * and the Bundle constructor save and restore the settings and endpoints.
 */
package com.peldedex.ballshooter.utils;

import android.os.Bundle;

public class Tween {
	
	
	private static final String TAG = "Tween";
	
	
	
	
	public static final int TYPE_EASE_LINEAR = 0;
	public static final int TYPE_EASE_IN = 1;
	public static final int TYPE_EASE_OUT = 2;
	public static final int TYPE_EASE_IN_OUT = 3;
	public static final int TYPE_ELASTIC_EASE_IN = 4;
	public static final int TYPE_ELASTIC_EASE_OUT = 5;
	
	
	
	
	
	/**
	 * Output of update, one entry per start value; all zero until the first update.
	 */
	public float [] positions;
	
	
	
	
	/**
	 * Set when the object is built, including by the Bundle constructor, so a restored tween
	 * measures time afresh from restoration and the restored time is overwritten on the next
	 * update.
	 */
	private long startTime = System.currentTimeMillis();

	private float[] starts;
	private float[] ends;
	private int duration;
	
	private int type = TYPE_EASE_LINEAR;

	public int time = 0;

	private float p = 0;
	public boolean isMotionFinished = false;
	
	
	
	
	
	
	public Tween(float[] starts, float[] ends, int duration, int type) {
		super();
		this.starts = starts;
		this.ends = ends;
		this.duration = duration;
		this.type = type;
		
		init();
	}
	
	
	public Tween(Bundle data) {
		type = data.getInt("type");
		duration = data.getInt("duration");
		time = data.getInt("time");
		p = data.getFloat("p");
		
		int len = data.getInt("propCount");
		
		starts = new float[len];
		ends = new float[len];
		
		
		for(int i = 0; i < len; i++) {
			starts[i] = data.getFloat("starts"+i);
			ends[i] = data.getFloat("ends"+i);
		}
		
		
		init();
	}
	
	
	
	/**
	 * Must run after starts is set, since positions takes its length.
	 */
	public void init() {
		positions = new float[starts.length];
	}
	
	
	
	
	public Bundle getDataBundle() {
		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putInt("duration", duration);
		data.putInt("time", time);
		data.putFloat("p", p);
		data.putInt("propCount", starts.length);
		
		int i;
		for(i = 0; i < starts.length; i++) {
			data.putFloat("starts"+i, starts[i]);
		}
		
		for(i = 0; i < starts.length; i++) {
			data.putFloat("ends"+i, ends[i]);
		}
		
		return data;
	}
	
	
	public void update() {

		time = (int) (System.currentTimeMillis() - startTime);

		if (time <= duration) {
			switch (type) {

			case TYPE_EASE_LINEAR:
				p = easeLinear(time, 0, 1, duration);
				break;

			case TYPE_EASE_IN:
				p = easeIn(time, 0, 1, duration);
				break;

			case TYPE_EASE_OUT:
				p = easeOut(time, 0, 1, duration);
				break;

			case TYPE_EASE_IN_OUT:
				p = easeInOut(time, 0, 1, duration);
				break;

			case TYPE_ELASTIC_EASE_IN:
				p = elasticEaseIn(time, 0, 1, duration, 0, 0);
				break;
				
			case TYPE_ELASTIC_EASE_OUT:
				p = elasticEaseOut(time, 0, 1, duration, 0, 0);
				break;
			}
		} else {
			p = 1;
			isMotionFinished = true;
		}

		for (int i = 0; i < starts.length; i++) {

			// Both branches give start + (end - start) * p; for example, start 10, end 0 and p
			// 0.25 give 7.5.
			if (starts[i] <= ends[i]) {
				positions[i] = starts[i] + (ends[i] - starts[i]) * p;
			} else {
				positions[i] = starts[i] - (starts[i] - ends[i]) * p;
			}
		}

	}

	
	public float easeLinear(float t, float b, float c, float d) {
		return c * t / d + b;
	}

	
	
	public float easeIn(float t, float b, float c, float d) {
		// Example: t 250, d 1000 and c 1 give (0.25)^2 = 0.0625.
		return c * (t /= d) * t + b;
	}

	public float easeOut(float t, float b, float c, float d) {
		return -c * (t /= d) * (t - 2) + b;
	}

	public float easeInOut(float t, float b, float c, float d) {

		if ((t /= d / 2) < 1) {
			return c / 2 * t * t + b;
		}
		// Example: t 750 and d 1000 make t 1.5, then 0.5, giving -0.5 * (0.5 * -1.5 - 1) = 0.875.
		return -c / 2 * ((--t) * (t - 2) - 1) + b;
	}
	
	
	
	private static final float PI_D2 = (float) (Math.PI/2);
	private static final float PI_M2 = (float) (Math.PI * 2);
	
	
	/**
	 * The parameter p shadows the field p. Passing a and p as 0, as update does, selects the
	 * defaults: period 0.3 * d, amplitude c, and s one quarter of the period.
	 */
	public float elasticEaseIn(float t, float b, float c, float d, float a, float p) {	
		if (t==0) { return b; }
		if ((t/=d)==1) { return b+c; }
		if (p==0) { p=d*.3f; }
		float s;
		if (a == 0 || a < Math.abs(c)) {
			a=c;
			s=p/4;
		}
		else {
			s = p/PI_M2 * (float)Math.asin (c/a);
		}
		// t is shifted to t - 1, so the exponential factor 2^(10*(t-1)) is 1 at the end of the
		// duration and very small near the start.
		return b - (float)Math.pow(2,10*(t-=1)) * a * (float)Math.sin( (t*d-s)*Math.PI*2 /p );
	}
	
	
	
	public float elasticEaseOut(float t, float b, float c, float d, float a, float p) {	
		if (t==0) { return b; }
		if ((t/=d)==1) { return b+c; }
		if (p==0) { p=d*.3f; }
		float s;
		if (a == 0 || a < Math.abs(c)) {
			a=c;
			s=p/4;
		}
		else {
			s = p/PI_M2 * (float)Math.asin (c/a);
		}
		// The factor 2^(-10t) shrinks the oscillation around b + c as t goes from 0 to 1.
		return b + ((float)Math.pow(2,-10* t) * a * (float)Math.sin( (t*d-s)*Math.PI*2 /p ) + c);	
	}
	
	
	
	
	
}
