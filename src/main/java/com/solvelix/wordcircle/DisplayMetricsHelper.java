package com.solvelix.wordcircle;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Provides screen dimensions and safe-area insets for the Android display.
 */
class DisplayMetricsHelper
{
	private static float safeInsetTop;
	private static float safeInsetBottom;
	private static KeyboardHeightPopup safeAreaLayout;
	private static float density;
	private static float dpiX;
	private static float screenHeightInches;
	private static float screenWidthInches;
	
    /** Computes the screen metrics from the display so other code can read the cached values. */
	static void computeScreenMetrics()
	{
		// Any exception leaves every cached field at its earlier value (zero before the first
		// successful call), and callers get no sign that it failed.
		try
		{
			Display display = BBAndroidGame.H().I().getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			// Calculate the screen size
			screenWidthInches = (float)dm.widthPixels / dm.xdpi;
			screenHeightInches = (float)dm.heightPixels / dm.ydpi;
			dpiX = dm.xdpi;
			double screenDiagonalInches = Math.sqrt(screenWidthInches * screenWidthInches + screenHeightInches * screenHeightInches);
			boolean isWideLayout = (screenWidthInches > screenHeightInches);
			density = dm.density;
		}
		catch(Exception e)
		{
		}		
	}
	
    /** Clears the safe-area insets and recomputes them. */
	public static void resetSafeArea()
	{
		// Insets are zeroed first so that callers read 0, not a stale value, when the window has
		// no insets or no cutout.
		safeInsetTop = 0.0f;
		safeInsetBottom = 0.0f;
		calculateSafeArea();
	}
	
	/**
	 * Queries the window decor for display-cutout insets on API 28+ to set safeInsets.
	 * @return true on API 28 or later unless an exception occurred, false otherwise.
	 */
	public static boolean calculateSafeArea()
	{
		try
		{
			if(Build.VERSION.SDK_INT >= 28)
			{
				Activity activity = BBAndroidGame.H().I();
				Window window = activity.getWindow();
				
				WindowInsets wi = window.getDecorView().getRootWindowInsets();
				// Root insets are null until the decor view is attached; this still returns true,
				// with the insets left at zero.
				if(wi == null) return true;
				
				DisplayCutout dc = wi.getDisplayCutout();
				// With no cutout this also returns true, with zero insets.
				if(dc == null) return true;
				
				int insetTop = dc.getSafeInsetTop();
				int insetLeft = dc.getSafeInsetLeft();
				int insetRight = dc.getSafeInsetRight();
				int insetBottom = dc.getSafeInsetBottom();
				
				// Only top and bottom are stored. They are raw pixel values, not scaled by
				// density.
				safeInsetTop = new Integer(insetTop).floatValue();
				Integer insetLeftFloat = new Integer(insetLeft);
				Integer insetRightFloat = new Integer(insetRight);
				safeInsetBottom = new Integer(insetBottom).floatValue();
				
				return true;
			}
		}
		catch(Exception e)
		{	
			Log.e("[Monkey]", "CalculateSafeAreaAndroid exception " + e.getMessage());
		}

		// This is reached below API 28 or after an exception; the insets keep whatever was last
		// set.
		return false;
	}
	
    /** Returns the logical display density. */
	public static float getDensity()
	{
		// Each getter queries the display again, so the values follow display changes at the cost
		// of one query per call.
		computeScreenMetrics();
		return density;
	}
	
    /** Returns the horizontal density (pixels per inch). */
	public static float getDpiX()
	{
		computeScreenMetrics();
		return dpiX;
	}
	
    /** Returns the screen height in inches. */
	public static float getScreenHeightInches()
	{
		computeScreenMetrics();
		return screenHeightInches;
	}
	
    /** Returns the screen width in inches. */
	public static float getScreenWidthInches()
	{
		computeScreenMetrics();
		return screenWidthInches;
	}
	
    /** Creates the safe-area popup and shows it once the main layout is ready. */
	public static void startSafeAreaLayout()
	{
		Activity activity = BBAndroidGame.H().I();
		safeAreaLayout = new KeyboardHeightPopup(activity);
		// Showing is posted to the main layout's queue so it runs later on the UI thread, after
		// the current pass.
		activity.findViewById(R.id.mainLayout).post(new Runnable() 
		{
			public void run() 
			{
				safeAreaLayout.showAtAnchor();
			}
		});	
	}
	
	/** Shows the safe-area popup at its anchor again. */
	public static void refreshSafeArea()
	{
		// Requires startSafeAreaLayout to have run first; safeAreaLayout is null until then.
		safeAreaLayout.showAtAnchor();
	}
		
    /** Triggers a safe-area recalculation and returns the last known bottom safe inset. */
	public static float getSafeInsetBottom()
	{
		// Each call clears and re-queries the insets, so the value may differ between two calls.
		resetSafeArea();
		return safeInsetBottom;
	}
	
    /** Triggers a safe-area recalculation and returns the last known top safe inset. */
	public static float getSafeInsetTop()
	{
		resetSafeArea();
		return safeInsetTop;
	}
	
    /** Does nothing. */
	public static void onActivityPause()
	{
	}
	
    /** Does nothing. */
	public static void onActivityResume()
	{
	}
}
