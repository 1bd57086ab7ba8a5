/*
 * Counts an integer one step per update call toward a target and writes each intermediate value as
 * decimal text into a DecoratedCharacterView; getDataBundle and the Bundle constructor save and
 * restore both counters.
 */
package com.peldedex.ballshooter.utils;

import android.os.Bundle;

public class DecoratedCharacterViewAnimator {
	
	
	private static final String TAG = "DecoratedCharacterViewAnimator";
	
	
	
	private int value = 0;
	private int toValue = 0;
	
	
	
	
	
	private DecoratedCharacterView view;
	
	
	
	
	
	public DecoratedCharacterViewAnimator(DecoratedCharacterView view, int sValue) {
		this.view = view;
		value = sValue;
		toValue = sValue;
	}
	
	public DecoratedCharacterViewAnimator(DecoratedCharacterView view, Bundle data) {
		this.view = view;
		value = data.getInt("value");
		toValue = data.getInt("toValue");
	}
	
	public Bundle getDataBundle() {
		Bundle data = new Bundle();
		data.putInt("value", value);
		data.putInt("toValue", toValue);
		return data;
	}
	
	
	/**
	 * Only sets the target; the view changes on later update calls.
	 */
	public void setValue(int sValue) {
		toValue = sValue;
	}
	
	
	public void update() {
		// Example: value 5 and toValue 8 take three calls, showing "6", "7", "8"; once they are
		// equal, update does nothing.
		if(value != toValue) {
			if(toValue > value) {
				value ++;
			} else {
				value --;
			}
			
			view.setValue( ""+value );
		}
	}

}
