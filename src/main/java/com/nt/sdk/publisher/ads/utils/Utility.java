/*
 * Loads the host app's identity and settings once and keeps them in static fields that any caller
 * can read. The first call to getInstance builds the single object, and its constructor reads a
 * private shared-preferences file, the device ANDROID_ID, the default locale, two permission
 * checks and a "base_url" string resource. Until that first call, the static getters return null,
 * 0, false or -1-based values. The remaining helpers look up resource ids by reflection on the
 * package's R class, read the screen size and convert pixels to dp.
 */
package com.nt.sdk.publisher.ads.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

public class Utility {
	
	private final static String CLASS_TAG = "Utility:";
	private static String packageName;	 
	private static String publisherHash;
	private static String uniqueAndroidId;
	private static Integer appId;
	private static Utility utility;
	/**
	 * Shared two-element array holding width and height in pixels. getDeviceStats overwrites it in
	 * place and returns this same reference, as does getResolution, so every caller sees later
	 * updates.
	 */
	private static int[] resolution = new int[2];
	private static boolean ntDebug;
	private boolean isCallPermissionEnabled;
	private static String installAppsPackage;
	private static String test_code_base_url;
	private static boolean sendRepeat;
	private static String deviceLocale;
	/**
	 * -1 marks "not loaded yet". setAppIdentity reads the preference only while it still holds -1,
	 * so an earlier setRefreshInterval call takes priority.
	 */
	private static int refreshInterval = -1;
	private static Context applicationContext;
	
	/**
	 * The debug log here works because setAppIdentity has already read the debug flag from
	 * preferences.
	 */
	private Utility(Context context){
		setApplicationContext(context.getApplicationContext());
		setAppIdentity(context);
		if(isNTDebug()) {
			Log.i(getNTDebugTag(), CLASS_TAG + "constructor App Id: " +appId);
		}
	}
	
	/**
	 * Only the first call's context is used. Later calls ignore the argument and return the same
	 * object, so no values are reloaded.
	 */
	public static Utility getInstance(Context context){

		if(utility == null){
			utility = new Utility(context);
		}
		
		return utility;
	}	
	
	/**
	 * Each field is filled only when it is still empty or unset, so values stored earlier through
	 * setters or a previous load are kept. An exception at any step skips the remaining steps, but
	 * fields already assigned keep their new values.
	 */
	private void setAppIdentity(Context context){
	
		try {
			packageName = context.getPackageName();
			SharedPreferences ntPreferences = context.getApplicationContext().
					getSharedPreferences(Constants.NT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			ntDebug = ntPreferences.getBoolean(Constants.NtAppComponent.NT_DEBUG.getName(), false);
			// Unlike the other logs, this line is written whether or not debug is on.
			Log.i(getNTDebugTag(), "NT Debug Enabled: " +ntDebug);
			
			// A null or non-positive id is re-read. A missing key yields 0, so the id stays 0 and
			// is re-read on any later load.
			if(appId == null || appId.intValue() <= 0) {
				appId = ntPreferences.getInt(Constants.NtAppComponent.MOBILE_APP_ID.getName(), 0);
			}
			
			if(publisherHash == null || publisherHash.length() <= 0) {
				publisherHash = ntPreferences.getString(Constants.NtAppComponent.PUBLISHER_HASHCODE.getName(), null);
			} 
			
			if(refreshInterval == -1) {
				// When the key is missing this stores 0, which gives 0 ms and therefore passes the
				// repeat check below.
				setRefreshInterval(ntPreferences.getInt(Constants.NtAppComponent.REFRESH_INTERVAL.getName(), 0));
			}
			
			if(uniqueAndroidId == null || uniqueAndroidId.length() <= 0) {
				uniqueAndroidId = Settings.Secure.getString(context.getContentResolver(), 
						Settings.Secure.ANDROID_ID);
			}
			
			// The interval is in seconds and is multiplied by 1000, so intervals of up to 20 s
			// pass. For example, 10 gives 10000 ms and sets the flag, while 30 gives 30000 ms and
			// does not. The flag is only ever set to true here.
			if (getRefreshIntervalInMilliSeconds() <= Constants.SEND_REPEAT_AD_MAX_VALUE * 1000) {
				sendRepeat = true;
			}
			
			// A locale stored through setDeviceLocale before the first getInstance call is kept
			// instead of the system default.
			if(deviceLocale == null || deviceLocale.length() <= 0) {
				deviceLocale = Locale.getDefault().getLanguage();
			}
			
			// These two run last, so their debug logging already sees the loaded flag.
			isCallEnabled(context);
			getTestCodeBaseUrl(context);
			
			if(ntDebug) {
				Log.i(getNTDebugTag(), CLASS_TAG + "setAppIdentity() App Id: "+appId);
				Log.i(getNTDebugTag(), CLASS_TAG + "setAppIdentity() Identification Hash: "+publisherHash);
				Log.i(getNTDebugTag(), CLASS_TAG + "setAppIdentity () Package Name: "+packageName);
			}
		} catch (Exception e) {
			Log.e(getNTDebugTag(), CLASS_TAG + "setAppIdentity exception: "+e.getMessage());
			e.getMessage();
		}
	}
	
	/**
	 * Sets the flag to true only when the package holds both CALL_PHONE and READ_CONTACTS. If an
	 * exception occurs, the flag is left as it was, which is false on first construction.
	 */
	private void isCallEnabled(Context context){
		
		try {
			PackageManager packageManager = context.getPackageManager();
			int callPermission = packageManager.checkPermission(Manifest.permission.CALL_PHONE,
					context.getPackageName());
			int contactPermission = packageManager.checkPermission(Manifest.permission.READ_CONTACTS, 
					context.getPackageName());
			
			if(callPermission == PackageManager.PERMISSION_DENIED || contactPermission == PackageManager.PERMISSION_DENIED){
				isCallPermissionEnabled = false;
			}else{
				isCallPermissionEnabled = true;
			}
			
			if(isNTDebug()){
				Log.i(getNTDebugTag(), CLASS_TAG + "isCallEnabled() done");
			}
		} catch (Exception e) {
			if(isNTDebug()){
				Log.e(getNTDebugTag(), CLASS_TAG + "isCallEnabled() exception: " +e.getMessage());
				e.getMessage();
			}
		}
	}
	
	/**
	 * Looks up the "base_url" string id in the host package's R class. If no such field exists,
	 * the id is 0, getString throws Resources.NotFoundException, and the exception is caught,
	 * leaving the URL null.
	 */
	private void getTestCodeBaseUrl(Context context) {
		try {
			if(test_code_base_url == null || test_code_base_url.length() <= 0) {
				test_code_base_url = context.getResources().
						getString(getResourceId(context.getPackageName(), "string", "base_url")); 
			}
			
			if(isNTDebug()) {
				Log.i(getNTDebugTag(), CLASS_TAG + "getTestCodeBaseUrl() done");
			}
		} catch(Exception e) {
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "isCallEnabled() exception: " +e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the default display's metrics into the shared array. On failure it returns whatever
	 * the array held before, which is {0, 0} if nothing succeeded earlier.
	 */
	public static int[] getDeviceStats(Context context){
		try {
			WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			resolution[0] = outMetrics.widthPixels;
			resolution[1] = outMetrics.heightPixels;
			
			if(isNTDebug()){
				Log.i(getNTDebugTag(), CLASS_TAG + "getDeviceStats():");
			}
		} catch (Exception e) {
			if(isNTDebug()){
				Log.i(getNTDebugTag(), CLASS_TAG + "getDeviceStats(): "+e.getMessage());
			}
		}
		return resolution;
	}
	
	/**
	 * Scans the nested classes of namespace + ".R" for one whose name after '$' equals the type.
	 * For example, namespace "com.example.app" with type "string" matches
	 * "com.example.app.R$string". It then reads the static int field called name. It returns 0
	 * when no nested class matches or when any of the caught exceptions occurs.
	 */
	public static int getResourceId(final String namespace, Constants.ResourceType typeEnum, final String name) {
		Class<?>[] classes;
		String type;
		int t_id = 0;
		
		try {
			classes = Class.forName(namespace + ".R").getClasses();
			type = typeEnum.getStringValue();
			Class<?> desireClass = null;
			
			for (int i = 0; i < classes.length; i++){
				if (classes[i].getName().split("\\$")[1].equals(type)) {
					desireClass = classes[i];
					break;
				}
			}
			
			if (desireClass != null){
				// The field is static, so the object passed to getInt is ignored.
				t_id = desireClass.getField(name).getInt(desireClass);
			}
			
		} catch (ClassNotFoundException e) {
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() ClassNotFoundException +exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() IllegalArgumentException + exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			if(ntDebug) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() SecurityException + exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			if(ntDebug) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() IllegalAccessExceptio + exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch(NoSuchFieldException e) {
			if(ntDebug) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() NoSuchFieldException + exception: " +e.getMessage());
				e.printStackTrace();
			}
		}
		return t_id;
	}
	
	/**
	 * Works the same as the enum overload, but takes the nested class name directly as a string,
	 * such as "string" or "drawable".
	 */
	public static int getResourceId(final String namespace, String type, final String name) {
		Class<?>[] classes;
		int t_id = 0;
		
		try {
			classes = Class.forName(namespace + ".R").getClasses();
			Class<?> desireClass = null;
			
			for (int i = 0; i < classes.length; i++){
				if (classes[i].getName().split("\\$")[1].equals(type)) {
					desireClass = classes[i];
					break;
				}
			}
			
			if (desireClass != null){
				t_id = desireClass.getField(name).getInt(desireClass);
			}
			
		} catch (ClassNotFoundException e) {
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() ClassNotFoundException + exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() IllegalArgumentException + exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() SecurityException + exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() IllegalAccessExceptio + exception: " +e.getMessage());
				e.printStackTrace();
			}
		} catch(NoSuchFieldException e) {
			if(isNTDebug()) {
				Log.e(getNTDebugTag(), CLASS_TAG + "getResourceId() NoSuchFieldException + exception: " +e.getMessage());
				e.printStackTrace();
			}
		}
		return t_id;
	}
	
	//setters and getters
		public static String getPublisherHash(){
			return publisherHash;
		}
		
		/**
		 * appId is an Integer, so before loading this returns the text "null". After a load with a
		 * missing key, it returns "0".
		 */
		public static String getAppIdString(){
			return String.valueOf(appId);
		}
		
		public static String getPackageName(){
			return packageName;
		}
		
		/**
		 * Instance getter, so it needs the object returned by getInstance.
		 */
		public boolean getIsCallPermissionEnabled(){
			return isCallPermissionEnabled;
		}
		
		/**
		 * Stays false until the first getInstance call reads the preference, so debug logs from
		 * earlier calls are suppressed.
		 */
		public static boolean isNTDebug() {
			return ntDebug;
		}
		
		public static int[] getResolution() {
			return resolution;
		}
		
		public static String getInstallAppsPackage() {
			return installAppsPackage;
		}
		
		public static String getTestCodeBaseUrl() {
			return test_code_base_url;
		}
		
		public static String getNTBaseUrl() {
			return Constants.BASE_URL;
		}
		
		/**
		 * Builds a new string on every call by appending the SDK version to the tag.
		 */
		public static String getNTDebugTag() {
			return Constants.DEBUG_TAG.concat(Constants.SDK_VERSION);
		}
		
		
		public static String getNTSharedPrefFileName() {
			return Constants.SHARED_PREF_FILE_NAME;
		}
		
		public static String getNTPrefDataKey() {
			return Constants.SHARED_PREF_DATA_KEY;
		}
		
		public static String getNTApiVersion() {
			return Constants.API_VERSION;
		}
		
		public static String getNTRequestSource() {
			return Constants.REQUEST_SOURCE;
		}
		
		public static String getCurrentScreenKey() {
			return Constants.REQUEST_PARAM_KEY_CURRENT_SCREEN;
		}
		
		public static String getAdwallKey() {
			return Constants.REQUEST_PARAM_KEY_ADWALL_ID;
		}
		
		public static String getIsMobileAppKey() {
			return Constants.REQUEST_PARAM_KEY_IS_MOBILE_APP;
		}
		
		public static String getCurrentAppKey() {
			return Constants.REQUEST_PARAM_KEY_CURRENT_APP;
		}
		
		public static String getTrackBackIdKey() {
			return Constants.REQUEST_PARAM_KEY_TRACK_BACK_ID;
		}
		
		public static String getRandomImageReplacerKey() {
			return Constants.RANDOM_IMAGE_REPLACER;
		}
		
		/**
		 * The multiplication happens in int before widening to long. For example, 15 gives 15000.
		 * The unloaded value -1 gives -1000.
		 */
		public static long getRefreshIntervalInMilliSeconds() {
			return refreshInterval * 1000;
		}
		
		/**
		 * sendRepeat is not recomputed here. It is decided once, during the first construction.
		 */
		public static void setRefreshInterval(int interval) {
			refreshInterval = interval;
		}

		public static int getHeightInDP(Context context, int pixelHeight) {
			int heightInDP = 0;
			try {
		        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		        // Divides by the logical density. For example, 480 px at a density of 2 gives 480 / 2 = 240.
		        heightInDP = Math.round(pixelHeight / metrics.density);
		        if (isNTDebug()) {
					Log.i(getNTDebugTag(), CLASS_TAG + "getHeightInDP():");
				}
			} catch (Exception e) {
				if (isNTDebug()) {
					Log.e(getNTDebugTag(), CLASS_TAG + "getHeightInDP() exception: " +e.getMessage());
					e.printStackTrace();
				}
			}
		    // Returns 0 if reading the display metrics failed.
		    return heightInDP;
		}
		
		public static Context getApplicationContext() {
			return applicationContext;
		}
		
		/**
		 * The constructor stores the application context here rather than the caller's context.
		 */
		public static void setApplicationContext(Context appContext) {
			applicationContext = appContext;
		}
		
		/**
		 * Holds Settings.Secure.ANDROID_ID as read at first construction, and is null before then.
		 */
		public static String getUniqueDeviceId() {
			return uniqueAndroidId;
		}
		
		/**
		 * Once set to true during loading, the flag is never reset anywhere in this class.
		 */
		public static boolean isSendRepeat() {
			return sendRepeat;
		}
		
		public static String getDeviceLocale() {
			return deviceLocale;
		}
		
		public static void setDeviceLocale(String locale) {
			deviceLocale = locale;
		}
}
