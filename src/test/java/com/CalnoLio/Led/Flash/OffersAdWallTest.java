/*
 * Checks that launching Offers leads to the full-screen ad wall and that its three row kinds
 * render from the server's data: an app row, a product row with prices and discount, and a web
 * row. It then taps the app row to check the tracked click URL and closes the wall.
 */
package com.CalnoLio.Led.Flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nt.sdk.publisher.adview.NTFullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffersAdWallTest {

	/**
	 * Looks up an id resource by name at run time; it returns 0 when no id has that name.
	 */
	private static int id(String name) {
		return Host.app().getResources().getIdentifier(name, "id", Host.app().getPackageName());
	}

	@Test
	public void showsTheAdWallFullScreen() throws Exception {
		Host.launchOffers();
		// Peeks without consuming, so startRequestedActivity can take the same intent next.
		Host.idleUntil("the ad wall activity", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		NTFullScreenActivity wall = Host.startRequestedActivity(NTFullScreenActivity.class);

		ListView list = (ListView) wall.findViewById(R.id.nt_ad_wall_listview);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		// Building views straight from the adapter checks each row's binding without depending on
		// layout having placed the rows.
		View app = adapter.getView(0, null, list);
		assertEquals("Flash Widget", ((TextView) app.findViewById(R.id.nt_appName)).getText().toString());
		assertEquals("Turn the torch on from your home screen", ((TextView) app.findViewById(R.id.nt_appDesc)).getText().toString());
		View product = adapter.getView(1, null, list);
		assertEquals("Pocket Torch", ((TextView) product.findViewById(R.id.ntProductName)).getText().toString());
		// Prices are compared as the text the row shows, with no currency formatting.
		assertEquals("499", ((TextView) product.findViewById(R.id.nt_actual_price)).getText().toString());
		assertEquals("299", ((TextView) product.findViewById(R.id.nt_discounted_price)).getText().toString());
		assertEquals("40% off", ((TextView) product.findViewById(R.id.nt_discountPercentage)).getText().toString());
		assertTrue(((ImageView) product.findViewById(R.id.nt_action)).getDrawable() != null);
		WebView web = (WebView) adapter.getView(2, null, list).findViewById(R.id.nt_adWallWebview);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("Headlamp week"));

		// Position 0 is the app row; its click should open an ACTION_VIEW to the delivery click
		// URL, whose tb value follows and is not checked.
		list.performItemClick(app, 0, 0);
		Intent opened = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString(), opened.getDataString().startsWith(
				"http://api.example/www/delivery/ck.php?bannerid=1001&tb="));

		// The close button must finish the whole activity.
		wall.findViewById(R.id.nt_close_ad_wall_completely).performClick();
		assertTrue(wall.isFinishing());
	}
}
