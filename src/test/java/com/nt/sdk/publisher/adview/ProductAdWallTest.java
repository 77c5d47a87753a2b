package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CalnoLio.Led.Flash.Host;
import com.CalnoLio.Led.Flash.R;
import com.nt.sdk.publisher.ads.database.AdWallAdBean;
import com.nt.sdk.publisher.ads.database.AdWallDbHelper;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.backend.http.JsonParser;
import com.nt.sdk.publisher.backend.response.bean.NTAdwallProductAttributes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProductAdWallTest {

	@Test
	public void thePlaPlacementIsAskedOfTheProductServerAndShowsProductRows() throws Exception {
		Host.install();
		Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
		new NTView(publisher, "EN", Constants.CreativeType.AD_WALL, Constants.AdScaleType.DIALOG, "601");
		Host.createStartedServices();
		Host.idleUntil("the product ad wall", () -> ShadowDialog.getLatestDialog() != null);

		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.nt_ad_wall_listview);
		ListAdapter adapter = list.getAdapter();
		String[] names = {"Head Torch", "Torch Repair", "Bulk LEDs"};
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.ntProductName);
			assertEquals(names[i], name.getText().toString());
		}
		assertEquals(3, Host.query("SELECT * FROM ntAdWallTable WHERE placementId = '601'").size());
		List<String> query = Arrays.asList(StandInServer.lastReceived("/product/retrieveall/").split("&"));
		assertEquals(new HashSet<>(Arrays.asList("affid=ledflash", "packagename=com.CalnoLio.Led.Flash", "size=10", "placementid=601")),
				new HashSet<>(query));

		list.performItemClick(adapter.getView(0, null, list), 0, 0);
		assertTrue(Host.nextOpenedUrl().startsWith("http://products.example/p/6001?tb=INSERT_RANDOM_NUMBER_HERE&app_id=1001"));
		list.performItemClick(adapter.getView(1, null, list), 1, 0);
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());
		list.performItemClick(adapter.getView(2, null, list), 2, 0);
		Intent mail = shadowOf(Host.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("sales@products.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// A stored product survives a trip through a parcel, its unique id included.
		AdWallAdBean stored = AdWallDbHelper.getInstance(Host.app()).queryByBannerId("6001").get(0);
		Parcel parcel = Parcel.obtain();
		stored.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		AdWallAdBean restored = AdWallAdBean.CREATOR.createFromParcel(parcel);
		assertEquals(stored.getUniqueId(), restored.getUniqueId());
		assertEquals("Head Torch", restored.getName());
		assertEquals(stored.getSubTitle(), restored.getSubTitle());
	}

	@Test
	public void numbersCopiedIntoTextFieldsKeepEveryDigitInAnyLocale() throws Exception {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			NTAdwallProductAttributes product = new JsonParser().parseJSON(
					"{\"actualprice\": 1234567, \"discountpercent\": 33.3333}", NTAdwallProductAttributes.class);
			assertEquals("1234567", product.actualPrice);
			assertEquals("33.3333", product.discountedPercent);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
