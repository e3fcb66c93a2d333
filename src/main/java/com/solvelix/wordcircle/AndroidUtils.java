/*
 * Static helpers for Android platform work: installed-package and device queries, URL encoding,
 * asset and file existence checks, immersive mode, local notifications, store and share intents,
 * and small number and time conversions. Methods that need Android context look up a current
 * Activity on every call, and UI changes are posted with runOnUiThread. Errors are mostly
 * swallowed, so callers get false, the unchanged input, or no effect. scheduleNotification and
 * cancelNotification build matching PendingIntents (same id, same LocalNotification target) so
 * that a cancel finds the alarm that was scheduled.
 */
package com.solvelix.wordcircle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

class AndroidUtils {

	public static String stringValue;

	/**
	 * Asks PackageManager for the package's ApplicationInfo, which throws when the package is
	 * unknown. Any exception, including a failed activity lookup, yields false.
	 */
	public static boolean isPackageInstalled( String packagename )
	{
		try{
			Activity activity = BBAndroidGame.H().I();
			PackageManager pm = activity.getApplicationContext().getPackageManager();
			pm.getApplicationInfo(packagename, 0);
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

	/**
	 * Cancels both the pending alarm and any shown notification for id. The PendingIntent is
	 * rebuilt with the same request code and LocalNotification target used in
	 * scheduleNotification. Intent matching ignores extras, so this finds the scheduled alarm. All
	 * errors are ignored.
	 */
	static void cancelNotification( int id ){
		
		try
		{
			// Create AlarmManager
			Activity activity = BBAndroidGame.H().I();
			Context context = activity.getApplicationContext();
			Context context1 = activity.getBaseContext();
			
			AlarmManager alarmManager =
			(AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
			
			if( alarmManager!=null ){ 
	
				// Create intent for the notification.
				Intent intent = new Intent(activity, LocalNotification.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
									 intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				
				
				// Remove pending alarm.

				alarmManager.cancel( pendingIntent );
			}
			
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if(manager!=null)
				manager.cancel(id);
			
		}
		catch( Exception e )
		{
		}
		
		
	}
	/**
	 * Decodes percent-escapes as UTF-8 but keeps literal plus signs, because each "+" is first
	 * turned into "%2B". So "a+b%20c" becomes "a+b c" rather than "a b c". On any exception, such
	 * as a malformed escape, the input is returned as given.
	 */
	public static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
	
	/**
	 * URLEncoder turns spaces into "+" and real plus signs into "%2B", so the replace only
	 * rewrites spaces: "a b+c" gives "a%20b%2Bc". On failure the input is returned.
	 */
	public static String urlEncode(String s) {
		try {
			s = URLEncoder.encode(s, "UTF-8");
			s = s.replace("+", "%20");
			return s;
		} catch (Exception e) {//Failed to encode
			return s;
		}
	}
	
	/**
	 * True when the FLAG_EXTERNAL_STORAGE bit is set in the app's ApplicationInfo, meaning it is
	 * installed on external storage. Errors give false.
	 */
	public static boolean isOnExternalStorage()
	{
		try
		{
			Activity activity = BBAndroidGame.H().I();
			Context context = activity.getApplicationContext();
			ApplicationInfo info = context.getApplicationInfo();
			return (0 != ( info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE ));
		}
		catch( Exception e )
		{
		}
		
		return false;
	}
	
	public static boolean fileExists(String path) {

		path = resolvePath(path);

		if (path.startsWith("monkey://data/")) {
			File f = new File(BBAndroidGame.H().M(path));
			path = BBAndroidGame.H().M(path);
			AssetManager assetManager = BBAndroidGame.H().I().getApplicationContext().getResources().getAssets();
			InputStream inputStream = null;
			boolean exists = true;
			
			try {
				// AssetManager.open throws IOException for a missing asset, and that exception is
				// the only "not found" signal used.
				inputStream = assetManager.open(path);
			}
			catch(IOException ex) {
				exists = false;
			}
			
			// The stream is only a probe, so it is closed at once; close errors are ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				}
				catch (IOException exception) {
					
				}
			}
			
			return exists;
		}
		else if (path.startsWith("monkey://")) {
			File f = new File(BBAndroidGame.H().p(path));
			return f.exists();
		}
		
		File f = new File(path);
		return f.exists();
	}

	public static String resolvePath(String path) {
		int i = path.indexOf(":/", 0);
		if (i != -1 && path.indexOf("/", 0) == i + 1)
			return path;
		
		if (path.startsWith("./") || path.startsWith("/")) {
			return path;
		} else {
			return "monkey://data/" + path;
		}
	}

	static public String getDeviceModel(){

		return Build.MODEL;
	}
	
	static public String getOsVersion(){

		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Hides the status and navigation bars with sticky immersive flags. This runs only on API 19
	 * or later, where IMMERSIVE_STICKY exists. The flags are set on the UI thread because views
	 * may only be changed there, and errors are ignored.
	 */
	static public void setImmersiveMode()
	{
		if (android.os.Build.VERSION.SDK_INT >= 19) {
	    	final Activity activity = BBAndroidGame.H().I();

	    	activity.runOnUiThread( new Runnable(){
		    	public void run(){
			    	try{
			    		activity.getWindow().getDecorView().setSystemUiVisibility(
			    			    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			    			    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			    			    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			    			    // hide nav bar
			    			    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			    			    | View.SYSTEM_UI_FLAG_FULLSCREEN
			    			    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			    	}catch(Exception e){}
		    	}
		    } );
		}
	}
	
	/**
	 * Builds a key from the SHA-1 hex of a fixed prefix, the package name and a suffix. It then
	 * constructs SecurePreferences named "d" with that key and ignoreDeviceCheck true. The
	 * instance is not kept, and any exception is ignored.
	 */
	public static void initSecurePreferences(){
		
		try
		{
			Activity activity = BBAndroidGame.H().I();
			
			// Create a key for preferences
			final String key = sha1Hex( "1362549736"+ activity.getPackageName() + "ENGINE" );
	    	    	
	    	try{
	    		final boolean ignoreDeviceCheck = true;
	    		new SecurePreferences(activity, "d", key, ignoreDeviceCheck );
	    		
	    	}
	    	catch( SecurePreferences.SecurePreferencesException e ){ 
	    	}
			
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * True only when the manufacturer is "Amazon" and the model is "Kindle Fire" or starts with
	 * "KF" or "SD"; every other device gives false.
	 */
	public static boolean isAmazonKindle()
	{
		if(Build.MANUFACTURER.equals("Amazon"))
		{
			String modelName = Build.MODEL;
			if(modelName.equals("Kindle Fire") || modelName.startsWith("KF") || modelName.startsWith("SD"))
				return true;
		}
		return false;
	}

	/**
	 * Its only effect is running initSecurePreferences.
	 */
	static public void onStartup(){
		
		long time = System.currentTimeMillis();
		
		long nanos = System.nanoTime();
		
		initSecurePreferences();
		
	}
	
	/**
	 * On the UI thread, starts the installed app for packageName through its launch intent. If the
	 * package has no launch intent, or starting it throws, nothing happens.
	 */
	static public void openStoreApp( final String packageName ){
		
    	final Activity activity = BBAndroidGame.H().I();
    	
	    activity.runOnUiThread( new Runnable(){
	    	public void run(){
		    	try{
					Intent LaunchIntent = activity.getPackageManager().getLaunchIntentForPackage( packageName );
					
					if( LaunchIntent!=null ){
							
						safeStartActivity(activity, LaunchIntent);
						
					}
					
				}catch(Exception e){}
		    }
	    } );
	}

	static public void openStoreListing( final String packageName, final int launchCount, final boolean amazon, final boolean dontAutoRedirect ){
		
    	final Activity activity = BBAndroidGame.H().I();
    	
	    activity.runOnUiThread( new Runnable(){
	    	public void run(){
		    	try{
		    		String url = "market://details?id=" + packageName;
		    		
		    		if( amazon ){
		    			url = "amzn://apps/android?p=" + packageName;
		    		}
		    		
					Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
					
					safeStartActivity(activity, intent);
					
				}
				catch(Exception e){
					try{
						String url = "http://play.google.com/store/apps/details?id=" + packageName;
						
						if( amazon ){
			    			url = "http://www.amazon.com/gp/mas/dl/android/" + packageName;
			    		}
						
						Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
						
						safeStartActivity(activity, intent);
						
					}catch(Exception e2){
					}
				}
			}
		});
	}
	
	/**
	 * Schedules a LocalNotification broadcast timeUntil seconds from now, carrying message, title,
	 * sound, appId, id and optional userData as extras. The id is the PendingIntent request code
	 * and FLAG_UPDATE_CURRENT is set, so scheduling the same id again replaces the earlier alarm,
	 * and cancelNotification(id) can remove it. Any exception, for instance a null userData,
	 * leaves nothing scheduled.
	 */
	static void scheduleNotification( int id, int timeUntil, String message, String title,
									  String sound, String appId, String userData ){
		
		try
		{
			// Calculate the time to fire the notification
			Calendar calendar = Calendar.getInstance();
			long nowMillis = System.currentTimeMillis();
			
			// timeUntil is widened to long before multiplying. For example, 3,000,000 seconds
			// gives 3,000,000,000 ms, which would overflow an int.
			long futureMillis = nowMillis+ ((long)timeUntil)*1000;
			
			calendar.setTimeInMillis( futureMillis );
			
			// Create AlarmManager
			Activity activity = BBAndroidGame.H().I();
			Context context = activity.getApplicationContext();
			Context context1 = activity.getBaseContext();
			
			AlarmManager alarmManager =
			(AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
			
			if( alarmManager!=null ){ 

				// Create intent for the notification.
				Intent intent = new Intent(activity, LocalNotification.class);
				
				intent.putExtra( "message", message );
				intent.putExtra( "title", title );
				intent.putExtra( "sound", sound );
				intent.putExtra( "appId", appId );
				intent.putExtra( "notifId", id );
				
				// An empty userData adds no "userInfo" extra, so the receiver finds that extra
				// absent.
				if(userData.length() > 0)
					intent.putExtra("userInfo", userData);
				
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				                     id, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				
				// RTC_WAKEUP fires at a wall-clock time and wakes the device if it is asleep.
				alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
			}
		}
		catch( Exception e )
		{
		}
	}
	
	/**
	 * Returns the SHA-1 of the input's UTF-8 bytes as 40 uppercase hex characters, or "" if the
	 * algorithm or charset is unavailable.
	 */
	public static String sha1Hex( final String input )
	{
		MessageDigest messageDigest = null;
		
		try{
			messageDigest = MessageDigest.getInstance("SHA-1");
		}
		catch( NoSuchAlgorithmException e ){
			
			return "";
		}
		
		byte[] rawBytes = null;
		
		try{
			rawBytes = input.getBytes("UTF-8");
		}
		catch( UnsupportedEncodingException e ){
			
			return "";
		}
		
		final byte[] sha1Bytes = messageDigest.digest( rawBytes );
		
		final StringBuilder builder = new StringBuilder();
		
		for( final byte b : sha1Bytes ){
			// %02X formats a byte as its unsigned value, so -1 gives "FF" and 10 gives "0A",
			// keeping two characters per byte.
			builder.append( String.format( "%02X", b ) );
		}
		
		return builder.toString();
	}
	
	/**
	 * Opens the system chooser, with an empty title, to share plain text on the UI thread. An
	 * empty text or subject leaves that extra out, and errors are ignored.
	 */
	static public void shareText( final String text, final String subject ){
    	
    	final Activity activity = BBAndroidGame.H().I();
    	
	    activity.runOnUiThread( new Runnable(){
	    	public void run(){
	    	
			    try{
		    		Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					if( text.length()>0 ){
						sendIntent.putExtra(Intent.EXTRA_TEXT, text );
					}
					if( subject.length() > 0 ){
						sendIntent.putExtra( Intent.EXTRA_SUBJECT, subject );
					}
					
					sendIntent.setType("text/plain");
					safeStartActivity(activity, Intent.createChooser(sendIntent, ""));
					
				}catch(Exception e){}
		    }
	    } );
	}
	
	/**
	 * Parses the part before the first "." as an int, and returns 0 for null, empty or unparsable
	 * input. For example, "12.7" gives 12, "-3.9" gives -3, and ".5" or "abc" give 0. Negative
	 * text must fit in an int or the result is 0. Non-negative text is parsed as a long and cast,
	 * so "4294967297" gives 1.
	 */
	public static int parseIntPrefix( final String s ){

		if( s==null )
			return 0;
		
		String str = s;
		
		if( str.contains(".") )
			str = str.substring( 0, str.indexOf(".") );
		
		if( str.isEmpty() )
			return 0;
		
		int value = 0;
		
		if( str.startsWith("-") ){
			
			try{
				value = Integer.parseInt(str);
			}
			catch( NumberFormatException e ){
				value = 0;
			}
		}
		else{
			
			long tempValue = 0;
			
			try{
				tempValue = Long.parseLong(str);
			}
			catch( NumberFormatException e ){
				tempValue = 0;
			}
			
			value = (int)tempValue;
		}
		
		return value;
	}

	/**
	 * Converts a non-negative decimal string to base 62 with digits 0-9, A-Z and a-z, most
	 * significant digit first. For example, 125 is 2*62+1, so the result is "21". "", "0" and
	 * negative values give "", because the loop needs a value of at least 1. Non-numeric text
	 * throws NumberFormatException.
	 */
	public static String toBase62( String value ){
		
		long bigNum = Long.parseLong( value.equals("") ? "0" : value );
		String str = "";
		
		while( bigNum>=1 ){
			int clampedBigNum = (int)( bigNum % 62 );						
			str = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".substring( clampedBigNum, clampedBigNum + 1 ) + str;
			bigNum = bigNum / 62;
		}
		
		return str;
	}
	
	/**
	 * Whole seconds since the Unix epoch, cast to int.
	 */
	public static int currentTimeSeconds(){
		
		long seconds = System.currentTimeMillis() / 1000;
		
		return (int)seconds;
	}
	
	/**
	 * Epoch seconds, as an int, for tomorrow at hour x, minute y and second z in the default time
	 * zone. The millisecond field keeps its current value but is dropped by the division by 1000.
	 * Calendar is lenient by default, so out-of-range fields roll over: x = 25 gives 1 a.m. the
	 * day after tomorrow.
	 */
	static int secondsAtTomorrowTime( final int x, final int y, final int z ){
		
		Calendar calender = Calendar.getInstance();
		
		calender.add( Calendar.DATE, 1 );
		
		calender.set( Calendar.HOUR_OF_DAY, x );
		calender.set( Calendar.MINUTE, y );
		calender.set( Calendar.SECOND, z );
		
		long futureMillis = calender.getTimeInMillis();
		
		int futureSeconds = (int)( futureMillis / 1000 );

		return futureSeconds;
	}
	
	/**
	 * Java uses only the low five bits of d for int shifts, so d = 32 returns the value unchanged
	 * and d = 33 shifts by 1.
	 */
	static public int shiftLeft(int value, int d) {
		return value << d;
	}
	
	/**
	 * An unsigned shift fills with zeros, so -16 >>> 28 gives 15 rather than -1.
	 */
	static public int shiftRightUnsigned(int value, int d){
		return value >>> d;
	}
	
	static public String getOggExtension() { return ".ogg"; }
	static public String getAudioExtension(){ return ".ogg"; }

	// Logs the call, then starts the activity unless the intent is null.
	public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

	
}
