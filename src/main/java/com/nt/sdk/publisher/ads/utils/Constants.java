/*
 * Central registry of fixed values for the SDK: request parameter keys, server path suffixes,
 * resource type names, and enums that turn integers or strings from outside into typed constants.
 * The enums reference each other in one direction: NtAdIdDetial points to a CreativeType, every
 * CreativeType points to RequestParams.AD_REQUEST, and NtAdIdDetial and NtAppComponent both
 * resolve resource kinds through ResourceType. Every lookup method here returns null when nothing
 * matches, except AdWallItem's, which falls back to APP. Enum fields are set only in their
 * constructors, and no code here changes them afterwards.
 */
package com.nt.sdk.publisher.ads.utils;

import com.nt.sdk.publisher.backend.response.bean.NTAdArray;
import com.nt.sdk.publisher.backend.response.bean.NTDelivery;

public class Constants {
	
	
	public static final String DEfAULT_ADVIEW_ID						= "-1";
	public static final String NT_SHARED_PREFERENCES					= "ntPreferences";
	
	public static final String ACTION_ALARM								= "deliveryAlarm";
	public static final String REQUEST_PACKAGE_NAME						= "packagename";
	public static final String REQUEST_AD_VIEW_ID						= "placementid";
	public static final String REQUEST_AFF_ID							= "affid";
	public static final String REQUEST_SIZE								= "size";
	public static final String REQUEST_DATA_VALUES						= "values";
	public static final int SEND_REPEAT_AD_MAX_VALUE					= 20;
	
	public static final String BUNDLE_URL 								= "requestUrl";
	public static final String BUNDLE_IMAGE_RESPONSE					= "imageResponse";
	public static final String BUNDLE_PARSED_RESPONSE					= "response";
	
	public static final int PAGE_SIZE									= 10;
	
	public static final String TEXT_DATA_SEPRATOR						= "##";
	public static final String TELEPHONE_PROTOCOL						= "tel:";
	
	protected static final String DEBUG_TAG       						=  "NT:-";
	protected static final String REQUEST_SOURCE						=  "SDK";
	protected static final String SDK_VERSION  							=  "1.1.2";
	protected static final String RANDOM_IMAGE_REPLACER					= "INSERT_RANDOM_NUMBER_HERE";
	protected static final String API_VERSION 							= "1";
	public static final int MAX_SMART_AD_COUNT							= 1;

	protected static final String ntAppId 								= "mobile_app_id";
	protected static final String ntDebug 								= "nt_debug";
	protected static final String ntPublisherHash 						= "publisher_hashcode";

	/**
	 * Built with new String, so this is a separate instance from the literal and == against
	 * the literal is false. Compare URLs with equals.
	 */
	protected static final String BASE_URL 								= new String("http://api.example");
	/**
	 * Also built with new String, so, like BASE_URL, it must be compared with equals rather than
	 * ==.
	 */
	public static final String PLA_BASE_URL 							= new String("http://products.example");


	/**
	 * These path suffixes are private, so other classes can reach them only through
	 * RequestParams.getUrlPostFix.
	 */
	private static final String URL_APPEND_API 							= "/www/api/v3/API.php";
	private static final String URL_APPEND_AVW 							= "/www/delivery/avw_mobile.php"; 
	private static final String URL_APPEND_LOG 							= "/log_device_details_mobile.php"; 
	private static final String URL_DATA_POST_STRING 					= "/product/serahall/";
	private static final String URL_PLA_POST_STRING 					= "/product/retrieveall/";

	/**
	 * Each key begins with an ampersand, so it can only be appended after a query string that
	 * already holds at least one parameter.
	 */
	protected static final String REQUEST_PARAM_KEY_TRACK_BACK_ID 		= "&track_back_id=";
	protected static final String REQUEST_PARAM_KEY_ADWALL_ID 			= "&ad_group_id=";
	protected static final String REQUEST_PARAM_KEY_CURRENT_SCREEN 		= "&screen_name=";
	protected static final String REQUEST_PARAM_KEY_IS_MOBILE_APP 		= "&ismobileapp=";	
	protected static final String REQUEST_PARAM_KEY_CURRENT_APP 		= "&app_id=";
	
	
	public static final int BANNER_HEIGHT								= 52;
	public static final int INTERSTITIAL_HEIGHT_PERCENT					= 80;//% of screen height.
	
	protected static final String SHARED_PREF_FILE_NAME					= "nt_shared_pref";
	protected static final String SHARED_PREF_DATA_KEY					= "nt_data_send";
	
	public static final String RESOURCE_STRING 							= "string";
	public static final String RESOURCE_DRAWABLE						= "drawable";
	public static final String RESOURCE_LAYOUT 							= "layout";
	public static final String RESOURCE_COLOR 							= "color";
	public static final String RESOURCE_BOOL							= "bool";
	public static final String RESOURCE_ID								= "id";
	public static final String RESOURCE_RAW								= "raw";
	
	public enum CachingInitiator{
		RECEIVER,
		PREVIOUS_CALL_RESPONSE,
		ACTIVITY,
		SERVCIE
		
	}
	
	/**
	 * Describes each kind of server call: the path suffix to append, whether the call is a POST,
	 * the form key its payload goes under, and the bean class its response is parsed into.
	 */
	public enum RequestParams {

		/**
		 * AD_REQUEST and CAHCE_UPDATE_REQUEST share the same path suffix and are told apart only
		 * by their post keys, "requestParams" and "cacheUpdateAds".
		 */
		AD_REQUEST(1, URL_APPEND_API, true, "requestParams", NTAdArray.class),
		/**
		 * This and DATA_SENDER_REQUEST use the four-argument constructor, so getPostKeyString
		 * returns null for them. Both also have isPost false.
		 */
		PLA_AD_REQUEST(2, URL_PLA_POST_STRING, false, NTAdArray.class),
		DEVICE_DATA_REQUEST(2, URL_APPEND_LOG, true, "mobileDeviceData", NTAdArray.class),
		DELIVERY_REQUEST(3, URL_APPEND_AVW, true, "mobileDeliveryData", NTDelivery.class),
		CAHCE_UPDATE_REQUEST(4, URL_APPEND_API, true, "cacheUpdateAds", NTAdArray.class),
		DATA_SENDER_REQUEST(5, URL_DATA_POST_STRING, false, NTAdArray.class);

		/**
		 * Ids are not unique: PLA_AD_REQUEST and DEVICE_DATA_REQUEST both use 2, so no lookup by
		 * id can tell them apart.
		 */
		private int id;
		
		private String urlPostFix;

		private boolean isPost;

		private Class modelClass;

		private String postKeyString;

		private RequestParams(int id, String urlString, boolean isPost, String postKey, Class modelCalss) {
			this.id = id;
			this.urlPostFix = urlString;
			this.isPost = isPost;
			this.postKeyString = postKey;
			this.modelClass = modelCalss;
		}
		
		private RequestParams(int id, String urlString, boolean isPost, Class modelCalss) {
			this.id = id;
			this.urlPostFix = urlString;
			this.isPost = isPost;
			this.modelClass = modelCalss;
		}

		public int getId() {
			return id;
		}
		
		public String getUrlPostFix() {
			return urlPostFix;
		}

		public boolean isPost() {
			return isPost;
		}

		public String getPostKeyString() {
			return postKeyString;
		}

		public Class getModelClass() {
			return modelClass;
		}
	}

	
	/**
	 * Maps a raw connection-type integer to a constant carrying its own id and a per-type
	 * maxCount. Cellular types get 2, 3 or 4, and WIFI gets 5.
	 */
	public enum NetworkStatus{
		GPRS(1, 1, 2),
		EDGE(2, 2, 2),
		CDMA(3, 4, 2),
		ONExRTT(4, 7, 2),
		IDEN(5, 11, 2),
		UMTS(6, 3, 3),
		EVDO_0(7, 5, 3),
		EVDO_A(8, 6, 3),
		HSDPA(9, 8, 3),
		HSUPA(10, 9, 3),
		HSPA(11, 10, 3),
		EVDO_B(12, 12, 3),
		EHRPD(13, 14, 3),
		HSPAP(14, 15, 3),
		LTE(15, 13, 4),
		WIFI(16, 0, 5);
		
		private int id;
		private int maxCount;
		private int constantFromAndroidSdk;
		
		/**
		 * The argument order is id, then the platform constant, then maxCount, which differs from
		 * the order the fields are declared in. For example, LTE(15, 13, 4) means id 15, platform
		 * value 13 and maxCount 4.
		 */
		private NetworkStatus(int id, int constantFromAndroidSdk, int maxCount) {
			this.id = id;
			this.maxCount = maxCount;
			this.constantFromAndroidSdk = constantFromAndroidSdk;
		}
		
		public int getId() {
			return id;
		}

		public int getConstantFromAndroidSdk() {
			return constantFromAndroidSdk;
		}

		public int getMaxCount() {
			return maxCount;
		}

		/**
		 * Compares the input against each constant's platform value in turn. For example, 13
		 * returns LTE and 0 returns WIFI. A value matching no entry, such as 99, returns null, so
		 * callers must check for null before calling getMaxCount.
		 */
		public static NetworkStatus getNetworkStatusByConstantValue(int constantValue){
			
			NetworkStatus ret = null;
			
			if(constantValue == GPRS.getConstantFromAndroidSdk()){
				ret = GPRS;
			}else if(constantValue == EDGE.getConstantFromAndroidSdk()){
				ret = EDGE;
			}else if(constantValue == CDMA.getConstantFromAndroidSdk()){
				ret = CDMA;
			}else if(constantValue == ONExRTT.getConstantFromAndroidSdk()){
				ret = ONExRTT;
			}else if(constantValue == IDEN.getConstantFromAndroidSdk()){
				ret = IDEN;
			}else if(constantValue == UMTS.getConstantFromAndroidSdk()){
				ret = UMTS;
			}else if(constantValue == EVDO_0.getConstantFromAndroidSdk()){
				ret = EVDO_0;
			}else if(constantValue == EVDO_A.getConstantFromAndroidSdk()){
				ret = EVDO_A;
			}else if(constantValue == HSDPA.getConstantFromAndroidSdk()){
				ret = HSDPA;
			}else if(constantValue == HSUPA.getConstantFromAndroidSdk()){
				ret = HSUPA;
			}else if(constantValue == HSPA.getConstantFromAndroidSdk()){
				ret = HSPA;
			}else if(constantValue == EVDO_B.getConstantFromAndroidSdk()){
				ret = EVDO_B;
			}else if(constantValue == EHRPD.getConstantFromAndroidSdk()){
				ret = EHRPD;
			}else if(constantValue == HSPAP.getConstantFromAndroidSdk()){
				ret = HSPAP;
			}else if(constantValue == LTE.getConstantFromAndroidSdk()){
				ret = LTE;
			}else if(constantValue == WIFI.getConstantFromAndroidSdk()){
				ret = WIFI;
			}
			
			return ret;
		}
	}
	
	/**
	 * Integer codes that tag internal messages. getNtMessagesById turns a received code back into
	 * its constant.
	 */
	public enum NTMessages {
		NEXT_AD_CACHE(1),
		START_DELIVERY(2),
		STOP_SERVICE(3),
		INCREMENT_REQUEST_RATE(4),
		INCREMENT_FILLED_RATE(5);
		
		private int id;
		
		private NTMessages(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
		
		/**
		 * Compares against each constant's id field. A code of 3 yields STOP_SERVICE, and any code
		 * outside 1 to 5 yields null.
		 */
		public static NTMessages getNtMessagesById(int typeId){
			
			NTMessages ret = null;
			if(typeId == NEXT_AD_CACHE.id){
				ret = NEXT_AD_CACHE;
			}else if(typeId == START_DELIVERY.id){
				ret = START_DELIVERY;
			}else if(typeId == STOP_SERVICE.id){
				ret = STOP_SERVICE;
			}else if(typeId == INCREMENT_REQUEST_RATE.id){
				ret = INCREMENT_REQUEST_RATE;
			}else if(typeId == INCREMENT_FILLED_RATE.id){
				ret = INCREMENT_FILLED_RATE;
			}
			return ret;
		}
	}
	
	/**
	 * Ad formats. Each has a numeric id, a lowercase name, and a "smart" key that matches the
	 * stringValue of the corresponding SMART_ entry in NtAdIdDetial, except AD_WALL, which has no
	 * such entry.
	 */
	public enum CreativeType {

		BANNER(1, "banner", "smartBanner", RequestParams.AD_REQUEST),
		INTERSTITIAL(2, "interstitial","smartInterstitial", RequestParams.AD_REQUEST),
		EXPANDABLE(3, "expandable", "smartExpandable", RequestParams.AD_REQUEST),
		DIALOG(4, "dialog", "smartDialog", RequestParams.AD_REQUEST),
		AD_WALL(5, "adWall", "smartAdWall", RequestParams.AD_REQUEST);

		private int id;
		
		/**
		 * The getter for this field returns the lowercase string, such as "banner". That is
		 * different from the built-in name(), which returns "BANNER".
		 */
		private String name;
		
		private RequestParams requestParams;
		
		private String smartKeyString;

		private CreativeType(int id, String name, String smartKeyString, RequestParams requestType) {

			this.id = id;
			this.name = name;
			this.smartKeyString = smartKeyString;
			this.requestParams = requestType;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
		
		public String getSmartKeyString() {
			return smartKeyString;
		}
		
		public RequestParams getRequestParams() {
			return requestParams;
		}

		/**
		 * The ids are written out as literals rather than read from the constants. If a
		 * constructor id changes, this chain must be changed to match, or the lookup will return
		 * the wrong type. Ids outside 1 to 5 give null.
		 */
		public static CreativeType getRequestTypeById(int id) {
			
			CreativeType typeToReturn = null;

			if (id == 1) {
				typeToReturn = BANNER;
			} else if (id == 2) {
				typeToReturn = INTERSTITIAL;
			} else if (id == 3) {
				typeToReturn = EXPANDABLE;
			} else if (id == 4) {
				typeToReturn = DIALOG;
			} else if (id == 5) {
				typeToReturn = AD_WALL;
			}
			return typeToReturn;
		}
		
		/**
		 * Accepts either the plain name or the smart key, with exact, case-sensitive matching.
		 * "dialog" and "smartDialog" both return DIALOG, but "Dialog" returns null. A null
		 * argument also returns null, because equals with a null argument is false.
		 */
		public static CreativeType getRequestTypeByStringValue(String requestName) {
			
			CreativeType typeToReturn = null;

				if (BANNER.getName().equals(requestName) || BANNER.getSmartKeyString().equals(requestName)) 
					typeToReturn = BANNER;
				else if (INTERSTITIAL.getName().equals(requestName) || INTERSTITIAL.getSmartKeyString().equals(requestName)) 
					typeToReturn = INTERSTITIAL;
				else if (EXPANDABLE.getName().equals(requestName)
						|| EXPANDABLE.getSmartKeyString().equals(requestName)) 
					typeToReturn = EXPANDABLE;
				else if (DIALOG.getName().equals(requestName) || DIALOG.getSmartKeyString().equals(requestName)) 
					typeToReturn = DIALOG;
				else if (AD_WALL.getName().equals(requestName) || AD_WALL.getSmartKeyString().equals(requestName)) 
					typeToReturn = AD_WALL;

			return typeToReturn;
		}
		
	}
	
	/**
	 * Links a configuration key to the ad format it configures and to the resource kind it is read
	 * as. The SMART_ keys are read as booleans and the static keys as arrays.
	 */
	public enum NtAdIdDetial {

		SMART_BANNER("smartBanner", CreativeType.BANNER, ResourceType.BOOL),
		SMART_INTERSTITIAL("smartInterstitial", CreativeType.INTERSTITIAL, ResourceType.BOOL),
		SMART_EXPANDABLE( "smartExpandable", CreativeType.EXPANDABLE, ResourceType.BOOL),
		SMART_DIALOG("smartDialog", CreativeType.DIALOG, ResourceType.BOOL),
		
		BANNERS("staticBanner", CreativeType.BANNER, ResourceType.ARRAY),
		INTERSTITIAL("staticInterstitial", CreativeType.INTERSTITIAL,ResourceType.ARRAY),
		EXPANDABLE("staticExpandable", CreativeType.EXPANDABLE, ResourceType.ARRAY),
		DIALOG("staticDialog", CreativeType.DIALOG, ResourceType.ARRAY),
		APP_WALL("staticAdWall", CreativeType.AD_WALL, ResourceType.ARRAY);
		
		private String stringValue;
		private String name;
		private ResourceType resourceType;
		private CreativeType creativeType;
		
		private NtAdIdDetial( String stringValue, CreativeType requestType, ResourceType resourceType) {
			this.stringValue = stringValue;
			this.resourceType = resourceType;
			this.creativeType = requestType;
		}
		
		private NtAdIdDetial( String name, String stringValue, CreativeType requestType, ResourceType resourceType) {
			this.name = name;
			this.stringValue = stringValue;
			this.resourceType = resourceType;
			this.creativeType = requestType;
		}

		public String getName() {
			return name;
		}

		public String getStringValue() {
			return stringValue;
		}

		public ResourceType getResourceType() {
			return resourceType;
		}

		/**
		 * Returns the resource type name used for resource lookup. For example, SMART_BANNER gives
		 * "bool" and BANNERS gives "array".
		 */
		public String getResourceTypeValue() {
			return resourceType.getStringValue();
		}

		public CreativeType getCreativeType() {
			return creativeType;
		}
	}
	
	/**
	 * App-level configuration keys, each paired with the resource kind its value is stored as.
	 */
	public enum NtAppComponent {

		PUBLISHER_HASHCODE("publisherHashcode", ResourceType.STRING),
		MOBILE_APP_ID("mobileAppId", ResourceType.INTEGER),
		NT_DEBUG("ntDebug", ResourceType.BOOL),
		REFRESH_INTERVAL("refreshTime", ResourceType.INTEGER),
		PLA_AD_WALL("pla_adWall", ResourceType.STRING),
		AFF_ID("affid", ResourceType.STRING),
		RESOURCE_PARSING_DONE("parsingComplete", ResourceType.BOOL);
		
		private String name;
		private ResourceType resourceType;
		
		private NtAppComponent( String stringValue, ResourceType resourceType) {
			this.name = stringValue;
			this.resourceType = resourceType;
		}
		
		public String getName() {
			return name;
		}
		
		public ResourceType getResourceType() {
			return resourceType;
		}

		/**
		 * Delegates to ResourceType. For example, MOBILE_APP_ID gives "integer" and
		 * PUBLISHER_HASHCODE gives "string".
		 */
		public String getResourceTypeValue() {
			return resourceType.getStringValue();
		}
	}
	
	/**
	 * Each string is the resource-kind name that goes with the constant, as used by the
	 * getResourceTypeValue methods above. INTEGER_ARRAY carries a hyphen ("integer-array"), unlike
	 * its constant name.
	 */
	public enum ResourceType {

		STRING("string"), 
		DRAWABLE("drawable"), 
		LAYOUT("layout"), 
		BOOL("bool"), 
		COLOR("color"),
		INTEGER("integer"),
		INTEGER_ARRAY("integer-array"),
		ARRAY("array"),
		RAW("raw");
		
		private String stringValue;

		private ResourceType(String stringValue) {
			this.stringValue = stringValue;
		}

		public String getStringValue() {
			return stringValue;
		}
	}
	
	/**
	 * Converts between booleans and the integers 1 and 0 in both directions.
	 */
	public enum BooleanInInt {

		TRUE_VALUE(Boolean.TRUE, 1), 
		FALSE_VALUE(Boolean.FALSE, 0);
		
		private boolean boolValue;
		
		private int value;

		private BooleanInInt(boolean boolValue, int value) {
			this.boolValue = boolValue;
			this.value = value;
		}

		/**
		 * Getter for boolean value.
		 */
		public boolean getBooleanValue() {
			return boolValue;
		}

		/**
		 * Getter for int value.
		 */
		public int getValue() {
			return value;
		}

		/**
		 * Function to get the enum value of an integer value; null if it is neither 1 nor 0.
		 */
		public static BooleanInInt getBooleanEnum(int value) {

			BooleanInInt enumValue = null;

			if (value == 1)
				enumValue = TRUE_VALUE;
			else if (value == 0)
				enumValue = FALSE_VALUE;

			return enumValue;
		}

		/**
		 * Function to get the integer value of boolean value.
		 */
		public static int getIntValue(boolean boolValue) {
			return boolValue ? TRUE_VALUE.value : FALSE_VALUE.value;
		}

		/**
		 * Function to get the boolean value of integer value.
		 */
		public static boolean getBooleanValue(int intValue) {
			// This is more lenient than getBooleanEnum. Any value other than 1, such as 2 or -1,
			// gives false here, whereas getBooleanEnum gives null for those values.
			return intValue == 1 ? TRUE_VALUE.boolValue : FALSE_VALUE.boolValue;
		}
	}
	
	/**
	 * Identifies which full-screen activity shows an ad. The id can be passed around as an int and
	 * turned back into a constant with getTypeById.
	 */
	public enum FullScreenDisplay {

		AD_WALL_ACTIVITY(1), 
		INTERSTITIAL_ACTIVITY(2), 
		EXPANDABLE_ACTIVITY(3);

		private int id;

		private FullScreenDisplay(int id) {
			this.id = id;
		}

		/**
		 * Ids 1 to 3 map in declaration order. Any other id, such as 0 or 4, returns null.
		 */
		public static FullScreenDisplay getTypeById(int id) {
			FullScreenDisplay typeToReturn = null;

			if (id == 1) {
				typeToReturn = AD_WALL_ACTIVITY;
			}else if (id == 2) {
				typeToReturn = INTERSTITIAL_ACTIVITY;
			}else if (id == 3) {
				typeToReturn = EXPANDABLE_ACTIVITY;
			}
			return typeToReturn;
		}

		public static int getId(FullScreenDisplay type) {
			// Static and takes the constant as an argument, so passing null throws
			// NullPointerException.
			return type.id;
		}
	}
	
	/**
	 * Kinds of user action on an ad, each with the lowercase string that identifies it.
	 */
	public enum ActionType{

		CLICK("click"), 
		CALL("call"), 
		EMAIL("email");

		private String stringValue;

		private ActionType(String typeString) {
			this.stringValue = typeString;
		}

		public  String getStringValue() {
			return stringValue;
		}

	}
	
	public enum AdScaleType {
		DIALOG, VIEW_STUB, ACTIVITY;
	}
	
	public enum AdWallItem {
		APP("app"), PRODUCT("product"), WEB_VIEW("webview");
		
		private String typeString;

		private AdWallItem(String typeString) {
			this.typeString = typeString;
		}

		public String getTypeString() {
			return typeString;
		}
		
		/**
		 * Matches without regard to case, so "WebView" returns WEB_VIEW and "PRODUCT" returns
		 * PRODUCT.
		 */
		public static AdWallItem getAdWallItemTypeByString(String type){
			
			// APP is the fallback. Any unrecognised string, including an empty one, yields APP
			// rather than null.
			AdWallItem typeToReturn = APP;
			
			// The argument must not be null, because equalsIgnoreCase is called on it and a null
			// value throws NullPointerException here.
			if(type.equalsIgnoreCase(WEB_VIEW.getTypeString()))
				typeToReturn = WEB_VIEW;
			else if(type.equalsIgnoreCase(PRODUCT.getTypeString()))
				typeToReturn = PRODUCT;
			
			return typeToReturn;
		}
	}

}
