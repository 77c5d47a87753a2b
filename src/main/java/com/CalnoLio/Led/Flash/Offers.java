/*
 * Shows offers fetched from a remote campaign service and opens an offer's link in a browser when
 * its row is tapped, with ad and analytics SDK calls tied to the activity lifecycle. onCreate
 * checks connectivity and starts loadOffers only when online. The task's background step fills the
 * shared name, image and URL lists, and onPostExecute binds the name and image lists to a
 * CampionList_Adapter. Taps index the URL list by row position, so all three lists must keep the
 * same length and order.
 */
package com.CalnoLio.Led.Flash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.adview.NTView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offers extends Activity {

	String[] strArryTitle;
	String[] strUrls;

	int[] imgTitle;
	ListView list1;

	JSONArray campaigns = null;

	JSONParser jsonParser = new JSONParser();
	static String campaignListUrl = "http://campaign.example/CampaignService.asmx/GetCampaignList";
	private ProgressDialog pDialog;
	// fields read from each JSON object
	String str_ID, str_Image, str_Name, str_URL;
	ArrayList<String> arr_ID, arr_Image, arr_Name, arr_URL;
	CampionList_Adapter adapter;
	private static final String TAG_ID = "ID"; // Here tag is JSON Parsing key
	private static final String TAG_Image = "Image";
	private static final String TAG_Name = "Name";
	private static final String TAG_URL = "URL";
	private static final String TAG_GetCampaignDetailResult = "GetDetailsResult";
	ConnectionDetector cd;
	
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offers);
		
		new NTView(Offers.this,"EN",Constants.CreativeType.AD_WALL,Constants.AdScaleType.ACTIVITY);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

		startAppAd.showAd(); // show the ad
		startAppAd.loadAd(); // load the ad
		StartAppAd.showSlider(this);

		list1 = (ListView) findViewById(R.id.list1);

		arr_ID = new ArrayList<String>();
		arr_Image = new ArrayList<String>();
		arr_URL = new ArrayList<String>();
		arr_Name = new ArrayList<String>();

		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection no task runs, so the lists stay empty and the list view never gets
		// an adapter.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getApplicationContext()
					, "Network Error"
					, Toast.LENGTH_SHORT).show();
		} else {
			new loadOffers().execute();
		}

		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpView, View v, int pos,
					long arg3) {
				// The row position maps straight to the URL list, which loadOffers fills in step
				// with the name list that sets the row count.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(arr_URL.get(pos)));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// With no explicit component or selector, the system picks any activity that can
				// handle a browsable view of this URI.
				intent.setComponent(null);
				intent.setSelector(null);
				startActivity(intent);
			}

		});

	}//close of oncreate(bundle);
	  /**
	   * The dialog is shown before the request and dismissed after it, and it cannot be cancelled,
	   * so the screen stays blocked until the request ends.
	   */
	  class loadOffers extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Offers.this);
			pDialog.setMessage("Loading Data...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			JSONObject json = jsonParser.makeHttpRequest(campaignListUrl, "GET", params);

			try {
				// A null response skips parsing, which leaves the lists empty and the adapter with
				// no rows.
				if (json != null) {

					campaigns = json.getJSONArray(TAG_GetCampaignDetailResult);
					// All three reads come before the adds, so an entry missing a key throws
					// before anything is added. That ends the loop but keeps the earlier entries
					// aligned across the lists.
					for (int i = 0; i < campaigns.length(); i++) {
						JSONObject p = campaigns.getJSONObject(i);

						// Storing each json item in variable
						str_Image = p.getString(TAG_Image);
						str_Name = p.getString(TAG_Name);
						str_URL = p.getString(TAG_URL);
						arr_Image.add(str_Image);
						arr_URL.add(str_URL);
						arr_Name.add(str_Name);

					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			return null;

		}

		protected void onPostExecute(String res) {

			super.onPostExecute(res);
			pDialog.dismiss();

			// This runs on the UI thread after the background fill, so the adapter sees the
			// finished lists.
			adapter = new CampionList_Adapter(Offers.this, arr_Name, arr_Image);
			list1.setAdapter(adapter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startAppAd.onBackPressed();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	protected void onDestroy() {
		// The loading dialog goes with the window, so a list that arrives later dismisses nothing.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

}//close of class
