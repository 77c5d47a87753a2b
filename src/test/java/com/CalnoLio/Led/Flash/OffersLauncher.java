/*
 * Runs Offers end to end under native graphics as a JUnit test. It waits for the campaign list to
 * lay out with every visible image set, then for the ad wall request. It prints each campaign and
 * each visible ad wall row and writes a PNG of each screen through save. Nothing is asserted: an
 * idleUntil timeout or an exception is the only way it fails.
 */
package com.CalnoLio.Led.Flash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nt.sdk.publisher.adview.NTFullScreenActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches Offers under Robolectric with the stand-in server, does
 * the host's part, prints what each screen shows and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OffersLauncher {

	@Test
	public void launch() throws Exception {
		Offers offers = Host.launchOffers().get();
		ListView campaigns = (ListView) offers.findViewById(R.id.list1);
		// isLayoutRequested being false means the rows exist as children, so imagesSet checks real
		// on-screen views rather than an empty list.
		Host.idleUntil("the campaign list", () -> campaigns.getAdapter() != null && !campaigns.isLayoutRequested()
				&& imagesSet(campaigns, R.id.imgViewTitle));
		// Peeks, so the intent stays queued for startRequestedActivity below.
		Host.idleUntil("the ad wall", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		System.out.println("== Offers: " + campaigns.getAdapter().getCount() + " campaigns");
		for (int i = 0; i < campaigns.getAdapter().getCount(); i++) {
			// Children are indexed from the first visible position: with position 0 first visible,
			// campaign 5 is child 5, and a campaign past the screen gives null.
			View row = campaigns.getChildAt(i - campaigns.getFirstVisiblePosition());
			System.out.println("  " + offers.arr_Name.get(i) + " | " + (row == null ? "not on screen"
					: "image set: " + (((ImageView) row.findViewById(R.id.imgViewTitle)).getDrawable() != null)));
		}
		save(offers, "offers.png");

		NTFullScreenActivity wall = Host.startRequestedActivity(NTFullScreenActivity.class);
		ListView ads = (ListView) wall.findViewById(R.id.nt_ad_wall_listview);
		// Both icon kinds are waited on; a row lacking one of these ids passes imagesSet for that
		// id.
		Host.idleUntil("the ad wall rows", () -> ads.getChildCount() > 0 && imagesSet(ads, R.id.nt_appIcon)
				&& imagesSet(ads, R.id.nt_productIcon));
		System.out.println("== Ad wall: " + ads.getAdapter().getCount() + " ads");
		for (int i = 0; i < ads.getChildCount(); i++) {
			View row = ads.getChildAt(i);
			// Tells the row kind by which views the row contains, an app name or a product name;
			// any other row is taken to be the web row.
			if (row.findViewById(R.id.nt_appName) != null) {
				System.out.println("  app: " + text(row, R.id.nt_appName) + " | " + text(row, R.id.nt_appDesc));
			} else if (row.findViewById(R.id.ntProductName) != null) {
				System.out.println("  product: " + text(row, R.id.ntProductName) + " | was " + text(row, R.id.nt_actual_price)
						+ " | now " + text(row, R.id.nt_discounted_price) + " | " + text(row, R.id.nt_discountPercentage));
			} else {
				WebView web = (WebView) row.findViewById(R.id.nt_adWallWebview);
				System.out.println("  webview: " + shadowOf(web).getLastLoadData().data);
			}
		}
		save(wall, "ad-wall.png");
	}

	/** Whether every row's image of the given id has been set. */
	private static boolean imagesSet(ListView list, int imageId) {
		for (int i = 0; i < list.getChildCount(); i++) {
			ImageView image = (ImageView) list.getChildAt(i).findViewById(imageId);
			// A row without this image id is skipped, so mixed row kinds do not block the wait,
			// and an empty list counts as done.
			if (image != null && image.getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Relies on the decor view having been laid out; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must exist under the working directory, and the file is overwritten
		// on each run.
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screen saved: target/" + name);
	}
}
