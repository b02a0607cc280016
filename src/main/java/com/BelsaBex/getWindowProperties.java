/*
 * Reads the default display's width and height once, in the constructor, and converts percentages
 * of them to pixel sizes. Later size changes are not picked up unless a new instance is made.
 */
package com.BelsaBex;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

class getWindowProperties {
	private int _windowWidth = 0;
	private int _windowHeight = 0;
	private Activity _activity = null;
	
	getWindowProperties(Activity activity){
		_activity = activity;
		
		WindowManager w = _activity.getWindowManager();
		Display d = w.getDefaultDisplay();
		
		_windowWidth = d.getWidth();
		_windowHeight = d.getHeight();
	}
	
	public int getWindowHeight(){
		return _windowHeight;
	}
	
	public int getWindowWidth(){
		return _windowWidth;
	}
	
	public int getPercentageWidthInPixels(int percentage){
		// Integer arithmetic, truncated: 30% of 1080 pixels gives 324, and 33% of 1000 gives 330.
		return (_windowWidth * percentage)/100;
	}
	
	public int getPercentageHeightInPixels(int percentage){
		// Same truncating arithmetic as the width: 50% of 1921 gives 960.
		return (_windowHeight * percentage)/100;
	}
}
