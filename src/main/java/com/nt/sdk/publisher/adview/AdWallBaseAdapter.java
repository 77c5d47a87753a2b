/*
 * Backs an ad-wall list with three row layouts (app, product and web view), reading each row's ad
 * from the static NTAdWallView.adBeanLinkedHashMap through the key at
 * NTAdWallView.uniqueIds[position], and its detail record from AdWallDbHelper. getItemViewType
 * picks a layout for a position, and getView inflates or reuses that row through a view holder
 * kept as the view's tag, then fills it. For any image not yet cached, getView starts a
 * DownloadImagesTask; when the download finishes, the task stores the bitmap in imageCache and
 * calls notifyDataSetChanged, so the next getView finds it. Clicks from the list, or short taps
 * inside a web view row, end in a browser, call or email intent.
 */
package com.nt.sdk.publisher.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.database.AdWallAdBean;
import com.nt.sdk.publisher.ads.database.AdWallDbHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * The adapter is also the item click listener, so onItemClick runs only if the hosting list
 * registers this instance with setOnItemClickListener.
 */
public class AdWallBaseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	// class constants
	// for ad wall base adapter
	private static final String DEFAULT_DISCOUNT = "0.0";
	/**
	 * Prefix for every log line; logs are written only while Utility.isNTDebug() returns true.
	 */
	private static final String CLASS_TAG = "AdArrayAdapter:";

	// members
	private Context context;
	/**
	 * Created once from the constructor's context and used to inflate all three row layouts.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Downloaded bitmaps keyed by image URL. They are written in onPostExecute on the main thread
	 * and read by getView, and nothing is ever removed, so the cache lives as long as the adapter.
	 */
	private Hashtable<String, Bitmap> imageCache;
	/**
	 * Set to this in the constructor; download tasks use it to ask the list to redraw once a
	 * bitmap arrives.
	 */
	private AdWallBaseAdapter adWallBaseAdapter;
	/**
	 * URLs whose download has started but whose bitmap is not cached yet, so repeated getView
	 * calls for a row start at most one task per URL. An entry is removed only after a successful
	 * download; a URL whose download returns null stays here and is not requested again by this
	 * adapter.
	 */
	private List<String> requestArrayList;
	/**
	 * The three view type values must stay within 0 to getViewTypeCount() - 1, because ListView
	 * uses them as indexes into its recycled-view pools.
	 */
	private int AD_WALL_APP_ITEM = 0;
	private int AD_WALL_PRODUCT_ITEM = 1;
	private int AD_WALL_WEBVIEW = 2;
	/**
	 * Sentinel image URL: a URL equal to it, ignoring case, is never downloaded, so that row keeps
	 * an empty image.
	 */
	private final String invalidUrl;


	/**
	 * currentContext is used for inflation, resources, the database helper and every intent, while
	 * resource IDs are looked up by name in NTView.publisherContext's package.
	 */
	protected AdWallBaseAdapter(Context currentContext) {
		invalidUrl = "$$";
		this.context = currentContext;
		this.layoutInflater = LayoutInflater.from(currentContext);
		if(imageCache == null) {
			imageCache = new Hashtable<String, Bitmap>();
		} else {
			imageCache.clear();
		}

		if(requestArrayList == null) {
			requestArrayList = new ArrayList<String>();
		} else {
			requestArrayList.clear();
		}
		adWallBaseAdapter = this;
	}

	// view holders class
	// for ad wall app item, ad wall product item and ad wall webview item
	public class AppViewHolder {
		private TextView appName;
		private TextView appDescription;
		private ImageView appIcon;
	}

	/**
	 * Holder for product rows, covering the name, the three price texts, the product and brand
	 * images and the action image.
	 */
	public class ProductViewHolder {
		private TextView productName;
		private TextView productActualPrice;
		private ImageView productImage;
		private TextView productDiscountedPrice;
		private ImageView productBrand;
		private ImageView action;
		private TextView discountPercentage;
		private TextView ntPriceActualPrice;
	}

	/**
	 * Holder for web view rows; the WebView is reused, and each getView call loads new HTML into
	 * it.
	 */
	public class WebViewHolder {
		private WebView webView;
	}


	/**
	 * Builds or refills the row for position. The ad comes from the shared map, and its detail
	 * from the first database record with the same unique ID. The cast of convertView to a holder
	 * type holds only because ListView returns a recycled view of the same view type, which
	 * getItemViewType and getViewTypeCount keep consistent.
	 */
	@Override
	// method used to get the items of listview depending on the ads content type
	// @param position holds the index of the item
	// @return view
	@SuppressLint("SetJavaScriptEnabled")
	public View getView(int position, View convertView, ViewGroup parent) {
		// initializations
		AppViewHolder appViewHolder;
		ProductViewHolder productViewHolder = null;
		WebViewHolder webViewHolder;

		// uniqueIds must be in the map's order and at least getCount() long, or this lookup fails.
		final AdBean adBean = NTAdWallView.adBeanLinkedHashMap.get(NTAdWallView.uniqueIds[position]);
		List<AdWallAdBean> adWallBeanArrayList = AdWallDbHelper.getInstance(context).queryByUniqueId(adBean.getUniqueId());
		// Only the first record is used; an empty query result makes get(0) throw, and getView
		// does not catch it.
		AdWallAdBean adWallAdBean =  adWallBeanArrayList.get(0);
		// tracks how far the webview setup got
		String progress = "a";

		int type = getItemViewType(position);
		if(type == AD_WALL_APP_ITEM) {

			if (convertView == null) {
				// Inflated with a null root, so the layout's own root layout_* attributes are
				// dropped; the product and web view rows pass parent with false instead, which
				// keeps them.
				convertView =  layoutInflater.inflate(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_LAYOUT, "nt_ad_wall_app_item" ),  null); 
				appViewHolder = new AppViewHolder();
				// appViewHolder -> appName
				appViewHolder.appName = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_appName" ));
				// appViewHolder -> appDescription
				appViewHolder.appDescription = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_appDesc" ));
				// appViewHolder -> appIcon
				appViewHolder.appIcon = (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_appIcon" ));

				// assigning holder appViewHolder to convertView
				convertView.setTag(appViewHolder);

			} else {
				// Reused row: the holder set at inflation is taken back from the tag instead of
				// looking the views up again.
				appViewHolder = (AppViewHolder) convertView.getTag();
			}

			appViewHolder.appName.setText(adWallAdBean.getTitle());
			appViewHolder.appDescription.setText(adWallAdBean.getSubTitle());            
			
			// Clears the icon first so a recycled row does not show the previous ad's image while
			// this one is missing or loading.
			appViewHolder.appIcon.setImageBitmap(null);
			// Cache hit shows the bitmap at once. On a miss, a download starts only if the URL is
			// not the sentinel and no task for it is pending; otherwise the icon stays empty until
			// the task's redraw calls getView again.
			if(imageCache.containsKey(adBean.getSmallImageUrl())) {
				appViewHolder.appIcon.setImageBitmap(imageCache.get(adBean.getSmallImageUrl()));

			} else if(!adBean.getSmallImageUrl().equalsIgnoreCase(invalidUrl) && !requestArrayList.contains(adBean.getSmallImageUrl())) {
				appViewHolder.appIcon.setImageBitmap(null);
				new DownloadImagesTask(adBean.getSmallImageUrl()).execute();
				// Marked as pending right after starting; onPostExecute also runs on the main
				// thread, so it cannot run between these two lines.
				requestArrayList.add(adBean.getSmallImageUrl());
			}

		} else if(type == AD_WALL_PRODUCT_ITEM) {

			if (convertView == null) {
				convertView =  layoutInflater.inflate( Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_LAYOUT, "nt_ad_wall_product_item" ),  parent,false); 
				productViewHolder = new ProductViewHolder();
				// productViewHolder -> productName
				productViewHolder.productName = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "ntProductName" ));
				// productViewHolder -> actualPrice
				productViewHolder.productActualPrice = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_actual_price" ));
				// productViewHolder -> productImage
				productViewHolder.productImage = (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_productIcon" ));
				// productViewHolder -> discountedPrice
				productViewHolder.productDiscountedPrice = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_discounted_price" ));
				// productViewHolder -> brand
				productViewHolder.productBrand = (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_brand" ));

				// productViewHolder -> action
				productViewHolder.action = (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_action" ));

				// productViewHolder -> discountPercentage
				productViewHolder.discountPercentage = (TextView)convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_discountPercentage" ));

				// productViewHolder -> ntPriceActualPrice
				productViewHolder.ntPriceActualPrice = (TextView)convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_ruppes_actualPrice" ));
				// assigning holder productViewHolder to convertView
				convertView.setTag(productViewHolder);

			} else {
				productViewHolder = (ProductViewHolder) convertView.getTag();
			}
			
			String productIconUrl = adBean.getSmallImageUrl();
			// Same cache-or-download rule as the app icon, with the old product image cleared
			// first.
			productViewHolder.productImage.setImageBitmap(null);
			if(productIconUrl != null && imageCache.containsKey(productIconUrl)) {
				productViewHolder.productImage.setImageBitmap(imageCache.get(productIconUrl));
			} else if(!productIconUrl.equalsIgnoreCase(invalidUrl) && !requestArrayList.contains(productIconUrl)) {

				new DownloadImagesTask(productIconUrl).execute();
				requestArrayList.add(productIconUrl);
			}
			
			String brandUrl = adWallAdBean.getBrand();		
			// Brand image: a cached one is shown and made visible (0 is View.VISIBLE). A null or
			// sentinel URL, or one already pending, makes it invisible (4 is View.INVISIBLE) while
			// keeping its space.
			productViewHolder.productBrand.setImageBitmap(null);
			if(brandUrl != null && imageCache.containsKey(brandUrl)) {
				productViewHolder.productBrand.setImageBitmap(imageCache.get(brandUrl));
				productViewHolder.productBrand.setVisibility(0);
				
			} else if(brandUrl != null && !brandUrl.equalsIgnoreCase(invalidUrl) && !requestArrayList.contains(brandUrl)) {

				new DownloadImagesTask(brandUrl).execute();
				requestArrayList.add(brandUrl);
			} else {
				productViewHolder.productBrand.setVisibility(4);
			}

			productViewHolder.productName.setText(adWallAdBean.getName());
			Constants.ActionType actionType = adWallAdBean.getActionType();			
			// A discounted price of exactly "0.0" hides the percentage badge before the price
			// rules below run.
			if(DEFAULT_DISCOUNT.equals(adWallAdBean.getDiscountedPrice())) {
				productViewHolder.discountPercentage.setVisibility(4);
			}

			String actualPriceNumerals = adWallAdBean.getActualPrice();
			String specialPriceNumerals = adWallAdBean.getSpecialPrice();
			String discountedPercentageNumerals = adWallAdBean.getDiscountedPercentage();

			// Shows or hides the four price views by which of actual, special and percentage are
			// present. For example, actual "999", special "799" and no percentage takes the branch
			// that puts 799 in the discounted field and 999 in the actual field and hides the
			// badge. With all three present, the actual price is also struck through.
			if(actualPriceNumerals==null && specialPriceNumerals==null && discountedPercentageNumerals== null){
				productViewHolder.productDiscountedPrice.setVisibility(4);
				productViewHolder.productActualPrice.setVisibility(4);	
				productViewHolder.discountPercentage.setVisibility(4);
				productViewHolder.ntPriceActualPrice.setVisibility(4);
			}
			else if(actualPriceNumerals == null  && specialPriceNumerals == null && discountedPercentageNumerals != null){
				productViewHolder.productDiscountedPrice.setVisibility(4);
				productViewHolder.productActualPrice.setVisibility(4);	
				productViewHolder.discountPercentage.setVisibility(0);
				// Badge text is the percentage followed by the string resource
				// nt_discount_percent, for example "20" plus that suffix.
				productViewHolder.discountPercentage.setText(discountedPercentageNumerals.concat(context.getResources().getString(
						Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_STRING, "nt_discount_percent" ))));	
			}else if(actualPriceNumerals == null && specialPriceNumerals != null && discountedPercentageNumerals == null){
				productViewHolder.productDiscountedPrice.setVisibility(0);
				productViewHolder.productActualPrice.setVisibility(4);
				productViewHolder.discountPercentage.setVisibility(4);
				productViewHolder.productDiscountedPrice.setText(specialPriceNumerals);
				productViewHolder.ntPriceActualPrice.setVisibility(4);
			}else if(actualPriceNumerals == null && specialPriceNumerals != null && discountedPercentageNumerals != null){
				productViewHolder.productDiscountedPrice.setVisibility(0);
				productViewHolder.productActualPrice.setVisibility(4);
				productViewHolder.discountPercentage.setVisibility(0);
				productViewHolder.productDiscountedPrice.setText(specialPriceNumerals);
				productViewHolder.discountPercentage.setText(discountedPercentageNumerals.concat(context.getResources().getString(Utility.getResourceId(
						NTView.publisherContext.getPackageName(), Constants.RESOURCE_STRING, "nt_discount_percent" ))));
				productViewHolder.ntPriceActualPrice.setVisibility(4);
			}else if(actualPriceNumerals != null && specialPriceNumerals == null  && discountedPercentageNumerals == null){
				// Only an actual price: it is shown in the discounted-price field, and the
				// actual-price field stays hidden.
				productViewHolder.productDiscountedPrice.setVisibility(0);
				productViewHolder.productActualPrice.setVisibility(4);
				productViewHolder.discountPercentage.setVisibility(4);   
				productViewHolder.productDiscountedPrice.setText(actualPriceNumerals);
				productViewHolder.ntPriceActualPrice.setVisibility(4);
			}else if(actualPriceNumerals != null && specialPriceNumerals == null && discountedPercentageNumerals != null){
				productViewHolder.productDiscountedPrice.setVisibility(0);
				productViewHolder.productActualPrice.setVisibility(4);
				productViewHolder.discountPercentage.setVisibility(0);
				productViewHolder.productDiscountedPrice.setText(actualPriceNumerals);
				productViewHolder.discountPercentage.setText(discountedPercentageNumerals.concat(context.getResources().getString(
						Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_STRING, "nt_discount_percent" ))));
				productViewHolder.ntPriceActualPrice.setVisibility(4);
			}else if(actualPriceNumerals != null && specialPriceNumerals != null && discountedPercentageNumerals == null){
				productViewHolder.productDiscountedPrice.setVisibility(0);
				productViewHolder.productActualPrice.setVisibility(0);
				productViewHolder.discountPercentage.setVisibility(4);   
				productViewHolder.ntPriceActualPrice.setVisibility(0);
				productViewHolder.productDiscountedPrice.setText(specialPriceNumerals);				
				productViewHolder.productActualPrice.setText(actualPriceNumerals);
			}else if(actualPriceNumerals != null && specialPriceNumerals != null && discountedPercentageNumerals != null){
				productViewHolder.productDiscountedPrice.setVisibility(0);
				productViewHolder.productActualPrice.setVisibility(0);
				productViewHolder.discountPercentage.setVisibility(0);
				productViewHolder.ntPriceActualPrice.setVisibility(0);
				productViewHolder.productDiscountedPrice.setText(specialPriceNumerals);
				productViewHolder.productActualPrice.setText(actualPriceNumerals);
				productViewHolder.discountPercentage.setText(discountedPercentageNumerals.concat(context.getResources().getString(
						Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_STRING, "nt_discount_percent" ))));
				// The strike-through flag is OR-ed onto the existing paint flags, keeping the
				// other text styling bits.
				productViewHolder.productActualPrice.setPaintFlags(productViewHolder.productActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else{
				productViewHolder.productDiscountedPrice.setVisibility(0);
				productViewHolder.productActualPrice.setVisibility(0);
				productViewHolder.discountPercentage.setVisibility(0);
			}
												
												
			// Chooses the action image by action type: call, click (buy) or email each has its own
			// drawable.
			if(actionType == Constants.ActionType.CALL) {
				productViewHolder.action.setImageDrawable(context.getResources().getDrawable(
						Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_DRAWABLE, "nt_call_now" )));
			} else if(actionType == Constants.ActionType.CLICK) {
				productViewHolder.action.setImageDrawable(context.getResources().getDrawable( 
						Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_DRAWABLE, "nt_buy_now" )));
			} else if(actionType == Constants.ActionType.EMAIL) {
				productViewHolder.action.setImageDrawable(context.getResources().getDrawable(
						Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_DRAWABLE, "nt_mail_now" )));
			}

			if(imageCache.containsKey(adBean.getSmallImageUrl())) {
				productViewHolder.productImage.setImageBitmap(null);
				productViewHolder.productImage.setImageBitmap(imageCache.get(adBean.getSmallImageUrl()));

			} else if(!adBean.getSmallImageUrl().equalsIgnoreCase(invalidUrl) && !requestArrayList.contains(adBean.getSmallImageUrl())) {

				new DownloadImagesTask(adBean.getSmallImageUrl()).execute();
				requestArrayList.add(adBean.getSmallImageUrl());
			}

		} else if(type == AD_WALL_WEBVIEW){

			// Web view row: the body HTML is loaded again on every getView call, including for a
			// reused WebView.
			if (convertView == null) {

				convertView =  layoutInflater.inflate( Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_LAYOUT, "nt_ad_wall_webview_item" ),  parent,false);
				webViewHolder = new WebViewHolder();
				// webViewHolder -> webView
				webViewHolder.webView = (WebView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_adWallWebview" ));
				convertView.setTag(webViewHolder);

			} else {

				webViewHolder = (WebViewHolder) convertView.getTag();
			}

			progress = progress.concat("a");
			// JavaScript is turned on before loadData, so scripts in the ad body run.
			webViewHolder.webView.getSettings().setJavaScriptEnabled(true);
			progress = progress.concat("b");
			// The ad body is loaded as HTML text with UTF-8 encoding, not fetched from a URL.
			webViewHolder.webView.loadData(adWallAdBean.getBody(), "text/html; charset=UTF-8", "UTF-8");
			progress = progress.concat("c");
			webViewHolder.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
			progress = progress.concat("d");
			webViewHolder.webView.setClickable(Boolean.TRUE);
			progress = progress.concat("e");
			// A final copy, because the anonymous touch listener can capture only final locals.
			final WebViewHolder holder = webViewHolder;
			// a short touch on the webview is handled as a click
			webViewHolder.webView.setOnTouchListener(new View.OnTouchListener() {
				
				// Upper bound, in milliseconds, between down and up for a touch to count as a
				// click.
				private static final int MAX_CLICK_DURATION = 200;
				private long startClickTime;
				
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						// The down time is remembered per listener, so each row's WebView keeps
						// its own start time.
						startClickTime = Calendar.getInstance().getTimeInMillis();
						break;
						
					case MotionEvent.ACTION_UP:
						// Example: down at t and up at t + 150 gives 150 < 200, so performClick
						// runs; up at t + 250 does nothing.
						long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
						if(clickDuration < MAX_CLICK_DURATION) {
							holder.webView.performClick();
						}
					}
					// Returning true consumes every touch, so the WebView never handles it itself;
					// a short tap turns into the click handler below.
					return true;
				}
			});
			progress = progress.concat("f");
			webViewHolder.webView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Opens the browser only when the ad has a non-empty target URL; otherwise the
					// tap does nothing.
					if(adBean.getTargetUrl() != null && adBean.getTargetUrl().length() > 0) {
						sendBrowserIntent(adBean.getTargetUrl());
					}
				}

			});
			progress.concat("g");
		}
		return convertView;  
	}

	/**
	 * Chooses the row type from the ad's wall type string. PRODUCT and WEB_VIEW get their own
	 * layouts, and anything else, including a string that maps to no known item, gets the app
	 * layout.
	 */
	@Override
	// method used to get the type of items of listview before its called
	// @param position indicates the index value of item
	// @return view type of the item
	public int getItemViewType(int position) {
		int type = 0; 

		
		// Uses the same position-to-ad lookup as getView, so both agree on the row type.
		AdBean adBean = NTAdWallView.adBeanLinkedHashMap.get(NTAdWallView.uniqueIds[position]);
		String adWallTypeString = adBean.getAdWallTypeString();		
		Constants.AdWallItem offerWallType = Constants.AdWallItem.getAdWallItemTypeByString(adWallTypeString);
		if (offerWallType == Constants.AdWallItem.PRODUCT) {
			type = AD_WALL_PRODUCT_ITEM; 
		} else if (offerWallType == Constants.AdWallItem.WEB_VIEW) {
			type= AD_WALL_WEBVIEW; 
		} else {
			type= AD_WALL_APP_ITEM; 
		}
		return type;

	}

	
	/**
	 * Row IDs are plain positions, so they are reported as unstable and follow the data order.
	 */
	@Override
	// method used to check for change in underlying data.
	// @return whether or not ids are stable.
	public boolean hasStableIds() {
		return Boolean.FALSE;

	}

	
	@Override
	// method used to indicate ui content type on listView
	// @return view type count
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, here the app, product
		// and web view types.
		return 3;
	}

	
	@Override
	// method used to return the count value of ads
	// @return total adbean value
	public int getCount() {
		// Row count is the map size, so uniqueIds needs at least this many entries.
		return NTAdWallView.adBeanLinkedHashMap.size();
	}

	
	@Override
	// method used to return the item at a position in the adapter
	// @param position holds the current position
	// @return AdBean
	public Object getItem(int position) {
		
		return NTAdWallView.adBeanLinkedHashMap.get(NTAdWallView.uniqueIds[position]);
	}

	
	@Override
	// method used to indicate the row id of the item at position
	// @param position holds the current position
	// @return position
	public long getItemId(int position) {

		// The position doubles as the row ID, in line with hasStableIds returning false.
		return position;
	}

		
		
	@Override
	// method used to indicate whether list items are enabled or disabled
	// @param position holds the current position
	// @return whether is enable or disable
	public boolean isEnabled(int position) {
		// Every row, including web view rows, can be clicked through the list.
		return true;
    }
	

	/**
	 * Acts on a list click by ad type: app rows open the target URL, product rows call, email or
	 * browse by action type, and web view rows browse. The detail record here is looked up by
	 * banner ID, not by unique ID as in getView. Any exception, such as an empty result or a null
	 * type, is caught and only logged in debug mode.
	 */
	@Override
	// method used as a callback when an item is clicked.
	// @param adapterView holds the AdapterView where the click happened
	// @param view shows the view which is used
	// @param position represents the view position
	// @param id represents the id of the view
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		try { 
			AdBean adBean = NTAdWallView.adBeanLinkedHashMap.get(NTAdWallView.uniqueIds[position]);
			AdWallAdBean adWallAdBean = AdWallDbHelper.getInstance(context).queryByBannerId(adBean.getBannerid()).get(0);
			Constants.AdWallItem currentAdWallType = adBean.getAdWallType();

			if(Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick()");
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() adwall type: "+currentAdWallType);
			}
			if(currentAdWallType.equals(Constants.AdWallItem.APP)){

				sendBrowserIntent(adBean.getTargetUrl());
			} else if(currentAdWallType.equals(Constants.AdWallItem.PRODUCT)){
				Constants.ActionType actionType = adWallAdBean.getActionType();
				if(actionType == Constants.ActionType.CALL) {

					if(Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() call no: "+adWallAdBean.getPhone());
					}
					// ACTION_CALL dials the number directly; without the call permission Android
					// throws a SecurityException, which the catch below logs.
					Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:".concat(adWallAdBean.getPhone())));
					context.startActivity(callIntent);
				} else if(actionType == Constants.ActionType.EMAIL){

					if(Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() email: "+adWallAdBean.getToEmail());
					}
					sendEmailIntenet(adWallAdBean);
				} else if(actionType == Constants.ActionType.CLICK) {

					if(adBean.getTargetUrl() != null && adBean.getTargetUrl().length() > 0) {
						sendBrowserIntent(adBean.getTargetUrl());
					} else {
						sendBrowserIntent(adBean.getTargetUrl());
					}
				}

			} else if(currentAdWallType.equals(Constants.AdWallItem.WEB_VIEW)){

				if(adBean.getTargetUrl() != null && adBean.getTargetUrl().length() > 0) {
					sendBrowserIntent(adBean.getTargetUrl());

				} else {
					sendBrowserIntent(adBean.getTargetUrl());
				}

			}

		} catch (Exception e) {
			if(Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}


	// method will be called on an item click or a webview click
	// method used to open the browser intent with the tracking parameters appended
	// @param targetUrl holds the targeturl value
	private void sendBrowserIntent(String targetUrl) {
		// Appends key and value segments to targetUrl in a fixed order: app ID, current screen,
		// the mobile flag "1", track-back ID and placement ID, each key coming from Utility. The
		// track-back value is the device ID followed by the current time in milliseconds, so it
		// differs on each click. If publisherContext is not an Activity, the cast throws, the
		// error is logged, and no browser opens.
		try {
			if(Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+"sendBrowserIntent() called: ");
			}
			String appId_str = Utility.getCurrentAppKey().concat(Utility.getAppIdString());
			String curr_screen_str = Utility.getCurrentScreenKey().concat(((Activity) NTView.publisherContext).getLocalClassName());
			String is_mobie_str = Utility.getIsMobileAppKey().concat("1");
			String track_back_id_str = Utility.getUniqueDeviceId().concat(String.valueOf(System.currentTimeMillis()));	        
			track_back_id_str = Utility.getTrackBackIdKey().concat(track_back_id_str);
			String adwall_str = Utility.getAdwallKey().concat(NTAdWallView.placementId);

			// The segments are joined by plain concatenation, so targetUrl must already end in a
			// form that these appended keys can follow.
			String finalURL = targetUrl.concat(appId_str).concat(curr_screen_str).concat(is_mobie_str);
			finalURL = finalURL.concat(track_back_id_str).concat(adwall_str);

			Intent nt_intent = new Intent(Intent.ACTION_VIEW,Uri.parse(finalURL));
			// FLAG_ACTIVITY_NEW_TASK lets the intent start even when context is not an Activity.
			nt_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(nt_intent);

		} catch (Exception e) {
			if(Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"sendBrowserIntent() exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}


	// method will be called when after onItemClick.
	// method used to open the sent mail intent
	// @param adWallBean holds the AdWallAdBean value
	private void sendEmailIntenet(AdWallAdBean adWallBean){
		// Sends a plain-text ACTION_SEND with recipient, subject and body taken from the bean,
		// wrapped in a chooser so the user picks the mail app. Any failure, such as no app to
		// handle it, is logged only in debug mode.
		try {
			String emailAddress = adWallBean.getToEmail();
			String subject = adWallBean.getSubject();
			String msgBody = adWallBean.getMessageBody();

			Intent emailSent = new Intent(Intent.ACTION_SEND);
			emailSent.setType("text/plain");
			// EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in a
			// one-element array.
			emailSent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {emailAddress });
			emailSent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailSent.putExtra(android.content.Intent.EXTRA_TEXT, msgBody);
			context.startActivity(Intent.createChooser(emailSent, "Send mail..."));
			if(Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+"sendEmailIntenet() done");
			}
		} catch (Exception e) {
			if(Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"sendEmailIntenet() exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}


	// class used to download the content of the image from url
	public class DownloadImagesTask extends AsyncTask<String, ImageView, Bitmap> {

		/**
		 * Image URL fixed when the task is built; any arguments given to execute() are ignored.
		 */
		private String url;

		/**
		 * One task is built per cache miss in getView; execute() then runs doInBackground on a
		 * worker thread and onPostExecute on the main thread.
		 */
		public DownloadImagesTask(String url) {
			try {
				this.url = url;

				if(Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask()");
				}
			} catch (Exception e) {
				if(Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask() exception: "+e.getMessage());
					e.printStackTrace();
				}
			}
		}

		/**
		 * Downloads on the worker thread; the varargs parameter is not read.
		 */
		@Override
		// method will be called in background
		// method to download the bitmap from the task url
		// @param url unused, the task url is used instead
		// @return download image result
		protected Bitmap doInBackground(String... url) {
			return download_Image(this.url);
		}

		/**
		 * On the main thread, a non-null bitmap is cached under the task URL and its pending mark
		 * is cleared. The list is then redrawn so visible rows call getView again and find the
		 * image. A null result does nothing, leaving the URL pending.
		 */
		@Override
		// method will be called when after doInBackground.
		// @param result holds the bitmap value
		protected void onPostExecute(Bitmap result) 
		{
			try {
				if(result != null){
					
					if(imageCache != null && !imageCache.contains(url)){
						imageCache.put(url, result);
						requestArrayList.remove(url);
					}

					// Redraws rows that are visible now, so the image reaches whatever row
					// currently shows that ad, even if the original row was recycled.
					adWallBaseAdapter.notifyDataSetChanged();
					if(Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.onPostExecute()");
					}
				}
			} catch(Exception e) {
				if(Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.onPostExecute() exception: "+e.getMessage());
					e.printStackTrace();
				}
			}

		}

		// method used to download the bitmap from the given url
		// @param url holds the image url value
		// @return bitmap
		private Bitmap download_Image(String url) {

			// Returns the decoded bitmap, or null on any failure: a malformed URL, a connection or
			// read error, or data that BitmapFactory.decodeStream cannot decode.
			Bitmap bmp =null;
			try {
				URL targetUrl = new URL(url);

				if(imageCache.contains(url) ) {
					bmp = imageCache.get(url);
				} else {
					// The connection is opened with default settings, and the whole response is
					// decoded straight from the stream with no size limit.
					HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
					InputStream inputStrean = connection.getInputStream();
					bmp = BitmapFactory.decodeStream(inputStrean);					
					inputStrean.close();
					connection.disconnect();
					if(Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.download_Image()");
					}
				}

			} catch (Exception e) {
				if(Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.download_Image() exception: "+e.getMessage());
					e.printStackTrace();
				}
			}
			return bmp;
		}
	}

}
