/*
 * Feeds an ad wall list with rows built from the shared position-keyed map in NTAdWallView plus a
 * database record for each ad, and acts on taps by opening a browser, dialler or email chooser.
 * getItemViewType picks one of three row layouts, and getView inflates or recycles that layout,
 * fills it from the ad and its record, and starts DownloadImagesTask for any image not yet in the
 * static imageCache. Each finished download stores its bitmap and calls notifyDataSetChanged, so
 * getView runs again and finds the image cached. Most steps catch their own exceptions and log
 * them only when NT debug mode is on.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nt.sdk.publisher.ads.database.AdBean;
import com.nt.sdk.publisher.ads.database.AdWallAdBean;
import com.nt.sdk.publisher.ads.database.AdWallDbHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.ads.utils.Utility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Hashtable;

/**
 *Adapter Class for Ad Wall
 */
public class NTAdArrayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private static final String CLASS_TAG = "AdArrayAdapter:";
	/**
	 * These three values are the row types returned by getItemViewType; they must stay distinct
	 * and below getViewTypeCount, which is 3.
	 */
	private int AD_WALL_APP_ITEM = 0;
	private int AD_WALL_PRODUCT_ITEM = 1;
	private int AD_WALL_WEBVIEW = 2;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Static, so every adapter shares one map from image URL to decoded bitmap; Hashtable is
	 * synchronized, so the background download thread can read it while the UI thread writes it.
	 */
	private static Hashtable<String,Bitmap> imageCache;
	private NTAdArrayAdapter ntAdArrayAdapter;
	/**
	 * Image URLs equal to this marker are never downloaded.
	 */
	private static String inValidImageUrl = "$$";

	/**
	 * constructor of com.nt.sdk.publisher.adview.NTAdArrayAdapter which sets context & inflator
	 * @param context
	 */

	protected NTAdArrayAdapter(Context context){
		 this.context = context;
		 layoutInflater = LayoutInflater.from(context);
		 // Each new adapter replaces the shared cache with an empty one.
		 imageCache = new Hashtable<String, Bitmap>();
		 // Kept so the inner download task can refresh this adapter once a bitmap arrives.
		 this.ntAdArrayAdapter =   this;
		  
	}

	/**
	 * AppViewHolder class as well as ProductViewHolder holds the class objects 
	 */
	public class AppViewHolder{

		private TextView appName;
		private TextView appDescription;
		private ImageView appIcon;
	}

	/** ProductViewHolder contains the product objects  */
	public class ProductViewHolder{

		private TextView productName;
		private TextView productActualPrice;
		private TextView productDiscountedPrice;
		private TextView discountPercentage;
		private ImageView productImage;
		private ImageView productBrand;
		private ImageView action;
		private RelativeLayout brandLayout;
		private TextView wasTextView;
	}
	/** WebViewHolder contains the WebView objects  */
	public class WebViewHolder{

		private WebView webView;
	}

	
	/** Overriding getView() to return normal and product item layout based on the type of item  */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row's ad comes from the shared map by position, and its detail record by the ad's
		// unique id; the first match is used, so at least one record must exist, and this lookup
		// sits before the try block.
		AdBean adBean = NTAdWallView.adBeanLinkedHashMap.get(position);
		AdWallAdBean
		adWallAdBean = AdWallDbHelper.getInstance(context).queryByUniqueId(adBean.getUniqueId()).get(0);
		ProductViewHolder productViewHolder = null;
		// Grows by one letter after each WebView setup step, so the debug log in the catch block
		// shows how far setup got, for example "aabc" after loadData.
		String str = "a";
		
		try{
			// The row type decides which holder class the recycled view's tag must hold;
			// getItemViewType keeps a recycled view to rows of the same type, so the casts below
			// match.
			int getType = getItemViewType(position);

			if(getType == AD_WALL_APP_ITEM){
				AppViewHolder appviewHolder;
				
				if(convertView == null){
					convertView = layoutInflater.inflate(Utility.getResourceId(NTView.publisherContext.getPackageName(),Constants.RESOURCE_LAYOUT, "nt_ad_wall_app_item"),null);
					appviewHolder = new AppViewHolder();
					appviewHolder.appName = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_appName"));
					appviewHolder.appDescription = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_appDesc"));
					appviewHolder.appIcon = (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_appIcon"));
					convertView.setTag(appviewHolder);
				}else{
					appviewHolder = (AppViewHolder) convertView.getTag(); 
				}

				appviewHolder.appName.setText(adWallAdBean.getTitle());
				appviewHolder.appDescription.setText(adWallAdBean.getSubTitle());
			
				// Cleared first so a recycled row does not show the previous ad's icon while this
				// one is cached or downloading.
				appviewHolder.appIcon.setImageBitmap(null);
				//check whether given url is mapped to imageCache
				if(imageCache.containsKey(adBean.getSmallImageUrl())){
					appviewHolder.appIcon.setImageBitmap(imageCache.get(adBean.getSmallImageUrl())); 
				
				} else if(!adBean.getSmallImageUrl().equalsIgnoreCase(inValidImageUrl)){
					appviewHolder.appIcon.setImageBitmap(null);
					new DownloadImagesTask( adBean.getSmallImageUrl()).execute();
				}

			}else if(getType == AD_WALL_PRODUCT_ITEM){

				if(convertView == null){
					convertView = layoutInflater.inflate(Utility.getResourceId(NTView.publisherContext.getPackageName(),Constants.RESOURCE_LAYOUT, "nt_ad_wall_product_item"), parent,false);
					productViewHolder = new ProductViewHolder();
					productViewHolder.productName =  (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "ntProductName"));
					productViewHolder.productActualPrice = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_actual_price"));
					productViewHolder.productImage =  (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_productIcon"));
					productViewHolder.productDiscountedPrice = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_discounted_price"));
					productViewHolder.productBrand =  (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_brand"));
					productViewHolder.action =  (ImageView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_action"));
					productViewHolder.discountPercentage =  (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_discountPercentage"));
					productViewHolder.wasTextView = (TextView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_was"));
					productViewHolder.brandLayout = (RelativeLayout)convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_buttons_lay"));
					convertView.setTag(productViewHolder);
				}else
					productViewHolder = (ProductViewHolder) convertView.getTag();

				String productIconUrl = adBean.getSmallImageUrl();
				productViewHolder.productImage.setImageBitmap(null);
				
				// A null URL skips both the cache lookup and the download, so the image stays
				// blank.
				if(productIconUrl !=null && imageCache.containsKey(productIconUrl)){
					productViewHolder.productImage.setImageBitmap(imageCache.get(productIconUrl));
				}else if(productIconUrl != null && !productIconUrl.equals(inValidImageUrl)){
					new DownloadImagesTask(productIconUrl).execute();
				}

				String brandUrl = adWallAdBean.getBrand();
				productViewHolder.productBrand.setImageBitmap(null);
				// Reset to visible on every bind because a recycled row may have been hidden for
				// an earlier ad without a brand.
				if(productViewHolder.brandLayout != null){
					productViewHolder.brandLayout.setVisibility(View.VISIBLE);
				}
				if(brandUrl !=null && imageCache.containsKey(brandUrl)){
					productViewHolder.productBrand.setImageBitmap(imageCache.get(brandUrl)); 
				}else if(brandUrl != null && !brandUrl.equalsIgnoreCase(inValidImageUrl)){
					new DownloadImagesTask(brandUrl).execute();
				}else if(productViewHolder.brandLayout != null){
					productViewHolder.brandLayout.setVisibility(View.GONE);
				}
				productViewHolder.productName.setText(adWallAdBean.getName());
				// Currency and price are joined with no space, so a currency "Rs" with price 499
				// shows as "Rs499".
				productViewHolder.productDiscountedPrice.setText(adWallAdBean.getCurrency().concat(adWallAdBean.getDiscountedPrice().toString()));
				String wasString = context.getResources().getString(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_STRING, "nt_str_was"));
				 
				 productViewHolder.wasTextView.setText(wasString);
				 productViewHolder.productActualPrice.setText(adWallAdBean.getCurrency().concat(adWallAdBean.getActualPrice().toString()));
				 // OR-ing keeps the view's other paint flags while striking through the original
				 // price.
				 productViewHolder.productActualPrice.setPaintFlags(productViewHolder.productActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				 String discountedPercentage = adWallAdBean.getDiscountedPercentage();
				 String offString = context.getResources().getString(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_STRING, "nt_percent_off"));
				 // The percentage string is followed directly by the localized "off" text, so "20"
				 // becomes "20" plus that text.
				 productViewHolder.discountPercentage.setText(discountedPercentage.concat(offString));
				 Constants.ActionType actionType = adWallAdBean.getActionType();
				// Action types other than CALL, CLICK and EMAIL leave the button showing whatever
				// drawable the recycled row last had.
				if(actionType == Constants.ActionType.CALL){

				       productViewHolder.action.setImageDrawable(context.getResources().getDrawable(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_DRAWABLE, "nt_call_now")));
				
				}else if(actionType == Constants.ActionType.CLICK){
					
				       productViewHolder.action.setImageDrawable(context.getResources().getDrawable(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_DRAWABLE, "nt_buy_now")));
							
				}else if(actionType == Constants.ActionType.EMAIL){
					 
					  productViewHolder.action.setImageDrawable(context.getResources().getDrawable(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_DRAWABLE, "nt_mail_now")));
					
				}
				 
				if(productIconUrl != null && imageCache.containsKey(adBean.getSmallImageUrl())){
					//Setting image from the imageCache
					productViewHolder.productImage.setImageBitmap(null);
					productViewHolder.productImage.setImageBitmap(imageCache.get(adBean.getSmallImageUrl())); 
				
				} else if(productIconUrl != null && !adBean.getSmallImageUrl().equalsIgnoreCase(inValidImageUrl)){
						new DownloadImagesTask( adBean.getSmallImageUrl()).execute();
				}
				 
			}
			else if(getType == AD_WALL_WEBVIEW){
				final WebViewHolder webViewHolder;

				if(convertView == null){
					convertView = layoutInflater.inflate(Utility.getResourceId(NTView.publisherContext.getPackageName(),Constants.RESOURCE_LAYOUT, "nt_ad_wall_webview_item"), parent,false);
					webViewHolder = new WebViewHolder();
					webViewHolder.webView = (WebView) convertView.findViewById(Utility.getResourceId(NTView.publisherContext.getPackageName(), Constants.RESOURCE_ID, "nt_adWallWebview"));
					convertView.setTag(webViewHolder);
				}else
					webViewHolder = (WebViewHolder) convertView.getTag();

				str = str.concat("a");
				// JavaScript is turned on before the ad's HTML body is loaded into the WebView.
				webViewHolder.webView.getSettings().setJavaScriptEnabled(true);
				str = str.concat("b");
				webViewHolder.webView.loadData(adWallAdBean.getBody(), "text/html; charset=UTF-8", "UTF-8");
				str = str.concat("c");
				webViewHolder.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET); 
				str = str.concat("d");
				webViewHolder.webView.setClickable(true);
				str = str.concat("e");
				// Every touch is consumed here, so the WebView's own touch handling does not run;
				// a tap is turned into a click by hand instead.
				webViewHolder.webView.setOnTouchListener(new View.OnTouchListener() {
					 private long startClickTime;
					private static final int MAX_CLICK_DURATION = 200;

	                @SuppressLint("ClickableViewAccessibility")
	                @Override
	                public boolean onTouch(View v, MotionEvent event) {
	                  
	                    switch (event.getAction()) {
	                    case MotionEvent.ACTION_DOWN: {
	                        // Marks when the finger went down, in milliseconds.
	                        startClickTime = Calendar.getInstance().getTimeInMillis();
	                        break;
	                    }
	                    case MotionEvent.ACTION_UP: {
	                        // A press shorter than MAX_CLICK_DURATION counts as a tap: down at
	                        // 1000 and up at 1150 gives 150, which fires performClick, while up at
	                        // 1250 gives 250 and does nothing.
	                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
	                        if(clickDuration < MAX_CLICK_DURATION) {
	                               webViewHolder.webView.performClick();
	                        }
	                    }
	                    }
	                    return true;
	                } 
				});

				str = str.concat("f");
				// The click listener fired by performClick above opens the ad's target URL, but
				// only when it is non-empty.
				webViewHolder.webView.setOnClickListener(new View.OnClickListener(){
					 

					@Override
					public void onClick(View v) {
						 
						if((adBean.getTargetUrl() != null) && (adBean.getTargetUrl().length() >0)){
							sendBrowserIntent(adBean.getTargetUrl());
						}
					
					}
				});
				
				
				str = str.concat("g");
			}

		}catch(Exception e){
			// Any failure leaves convertView as it stood, possibly null or partly filled, and is
			// logged only in debug mode.
			if (Utility.isNTDebug()) {

				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"getView() exception: "+e.getMessage());
				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"str value: "+str);
			}
		}
		return convertView;
	}
	
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, here 0, 1 and 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		AdBean adBean = NTAdWallView.adBeanLinkedHashMap.get(position);
		String adWallTypeString = adBean.getAdWallTypeString();
		// Maps the ad's type string to an item type; PRODUCT and WEB_VIEW get their own layouts
		// and every other result, including unknown strings, falls back to the app layout.
		Constants.AdWallItem offerWallType = Constants.AdWallItem.getAdWallItemTypeByString(adWallTypeString); ;

		if(offerWallType == Constants.AdWallItem.PRODUCT)
			return AD_WALL_PRODUCT_ITEM;
		else if(offerWallType== Constants.AdWallItem.WEB_VIEW)
			return AD_WALL_WEBVIEW; 
		return AD_WALL_APP_ITEM;
	}

	@Override
	public boolean hasStableIds() {
		// Item ids are just positions, so they are not stable when the map changes.
		return Boolean.FALSE;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		 
		try{
			// Unlike getView, the detail record here is found by banner id, again taking the first
			// match.
			AdBean adBean = NTAdWallView.adBeanLinkedHashMap.get(position);

			AdWallAdBean
			adWallAdBean = AdWallDbHelper.getInstance(context).queryByBannerId(adBean.getBannerid()).get(0);

			Constants.ActionType actionType;

			Constants.AdWallItem currentAdWallType = adBean.getAdWallType();

			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick()");
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() adwall type: "+currentAdWallType);
			}

			// App rows always open the target URL; product rows act on their record's action type;
			// WebView rows open the target URL here as well.
			if(currentAdWallType.equals(Constants.AdWallItem.APP)){
				sendBrowserIntent(adBean.getTargetUrl());

			}else if(currentAdWallType.equals(Constants.AdWallItem.PRODUCT)){
				actionType = adWallAdBean.getActionType();

				if(actionType == Constants.ActionType.CALL){

					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() call no: "+adWallAdBean.getPhone());
					}
					// The phone number is appended to "tel:" and dialled directly with
					// ACTION_CALL.
					Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:".concat(adWallAdBean.getPhone())));
					context.startActivity(callIntent);

				}else if(actionType == Constants.ActionType.EMAIL){
					
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() email: "+adWallAdBean.getToEmail());
					}

					sendEmailIntenet(adWallAdBean);
					 
				}else if(actionType == Constants.ActionType.CLICK){

					if((adBean.getTargetUrl() != null) && (adBean.getTargetUrl().length() >0)){
						sendBrowserIntent(adBean.getTargetUrl());
					}else 
						sendBrowserIntent(adBean.getTargetUrl());
				}

			}else if(currentAdWallType.equals(Constants.AdWallItem.WEB_VIEW)){
				if((adBean.getTargetUrl() != null) && (adBean.getTargetUrl().length() >0)){
					sendBrowserIntent(adBean.getTargetUrl());
				}else 
					sendBrowserIntent(adBean.getTargetUrl());
			}

		}catch(Exception e){
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"onItemClick() exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	/**
	 * sendBrowserIntent will be used to open the url in browser with appended value as parameter
	 * to the received value from server
	 * @param url
	 */
	private void sendBrowserIntent(String url){
		try{
			if (Utility.isNTDebug()) {
				Log.i(Utility.getNTDebugTag(), CLASS_TAG+"sendBrowserIntent() called: ");
			}
			
			// The target URL gets four query pieces appended in this order: app id, screen, a
			// fixed mobile-app flag of "1", and a tracking id.
			String appId,screenUrlSubString,isMobileAppUrlSubString ,generateUniqueTrackBackId ,trackBackIdUrlSubString ,targetUrlString;
			
			appId = Utility.getCurrentAppKey().concat(Utility.getAppIdString());
		
			// The screen value is the publisher activity's local class name; a publisher context
			// that is not an Activity throws here and the intent is never sent.
			screenUrlSubString = Utility.getCurrentScreenKey().concat(((Activity)NTView.publisherContext).getLocalClassName());
		  
			isMobileAppUrlSubString =  Utility.getIsMobileAppKey().concat("1");
	  
			// The tracking id is the device id followed by the current time in milliseconds, so
			// each tap produces a different id.
			generateUniqueTrackBackId = Utility.getUniqueDeviceId().concat(String.valueOf(System.currentTimeMillis()));
			trackBackIdUrlSubString = Utility.getTrackBackIdKey().concat(generateUniqueTrackBackId);
		
			// Pieces are joined by plain concatenation, so each key string from Utility must carry
			// its own separators; a url of null throws and is logged.
			targetUrlString = url.concat(appId).concat(screenUrlSubString).concat(isMobileAppUrlSubString).concat(trackBackIdUrlSubString);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrlString)); 
			// The new-task flag lets the browser start from a context that may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}catch(Exception e){
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"sendBrowserIntent() exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * sendEmailIntenet will be used to open to the email activity 
	 * @param adWallBean
	 */
	private void sendEmailIntenet(AdWallAdBean adWallBean){
		try{
			 
			 String emailAddress = adWallBean.getToEmail();
			 String subject = adWallBean.getSubject();
			 String msgBody = adWallBean.getMessageBody();
			 
			 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			    emailIntent.setType("text/plain");
			    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{emailAddress});
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msgBody);
			    // A chooser lets the user pick the mail app; the address is passed as a
			    // one-element array because EXTRA_EMAIL expects a list of recipients.
			    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			    if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG+"sendEmailIntenet() done" );
				}
		}catch(Exception e){
			if (Utility.isNTDebug()) {
				Log.e(Utility.getNTDebugTag(), CLASS_TAG+"sendEmailIntenet() exception: "+e.getMessage());
				e.printStackTrace();
			}
		}
		}
	
	@Override
	public int getCount() {
		// The row count is the current size of the shared map, so rows appear or vanish as
		// NTAdWallView changes it.
		return NTAdWallView.adBeanLinkedHashMap.size();
	}

	@Override
	public Object getItem(int position) {
		return NTAdWallView.adBeanLinkedHashMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * downloads an image in the background and refreshes the adapter when done
	 */
	public class DownloadImagesTask extends AsyncTask<String, ImageView, Bitmap>
	{

		/**
		 * The URL is taken in the constructor, and doInBackground ignores its execute arguments
		 * and uses this field.
		 */
		private String url;
		public DownloadImagesTask(String url){
			try{
				this.url = url;
				if (Utility.isNTDebug()) {
					Log.i(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask()" );
				}

			}catch(Exception e){  
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask() exception: "+ e.getMessage());
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Bitmap doInBackground(String... url) {

			return download_Image(this.url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			if(result != null){

				try{
					// Several tasks for the same URL can be running when a row is bound repeatedly
					// before the first finishes; only the first result is stored.
					if(imageCache != null && !imageCache.containsKey(url)){
						imageCache.put(url, result);
					}  
					// Refreshing the list re-runs getView for the visible rows, which now find
					// this bitmap in the cache.
					ntAdArrayAdapter.notifyDataSetChanged();

					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.onPostExecute()");
					}

					}catch (Exception e) {
						if (Utility.isNTDebug()) {
							Log.e(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.onPostExecute() exception: "+e.getMessage());
							e.printStackTrace();
						}
				}
			}
		}
		
		/**
		 * downloads the image from the url unless it is already cached
		 * @param imageUrl
		 * @return bitmap object
		 */
		private Bitmap download_Image(String imageUrl){

			Bitmap bitmap = null;
			try {
				URL ulrn = new URL(imageUrl);

				// Checks the cache again on the background thread, since another task may have
				// stored this URL after the download was queued.
				if(imageCache.containsKey(imageUrl)){
					 bitmap = imageCache.get(imageUrl);
				}else{

					HttpURLConnection con = (HttpURLConnection)ulrn.openConnection();
					InputStream is = con.getInputStream();
					// decodeStream returns null when the data is not a decodable image, and that
					// null is returned to onPostExecute.
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
					con.disconnect();
					if (Utility.isNTDebug()) {
						Log.i(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.download_Image()");
					}
				}

			} catch (Exception e) {  
				if (Utility.isNTDebug()) {
					Log.e(Utility.getNTDebugTag(), CLASS_TAG+"DownloadImagesTask.download_Image() exception: "+e.getMessage());
					e.printStackTrace();
				}
			}
			return bitmap;
		}

	}
}
