package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CalnoLio.Led.Flash.Host;
import com.CalnoLio.Led.Flash.R;
import com.nt.sdk.publisher.ads.utils.Constants;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExpandableDialogTest {

	static ImageView showSmallImage(Constants.AdScaleType scale) throws Exception {
		Activity publisher = Host.publisherAsking(Constants.CreativeType.EXPANDABLE, scale, ViewGroup.LayoutParams.WRAP_CONTENT);
		Host.idleUntil("the small image", () -> publisher.findViewById(R.id.nt_bannerAd) != null
				&& NTEpandableView.LARGE_IMAGE_BITMAP != null);
		ImageView small = (ImageView) publisher.findViewById(R.id.nt_bannerAd);
		assertNotNull(small.getDrawable());
		return small;
	}

	private static int filled() {
		return Integer.parseInt(Host.query("SELECT filled FROM ntFillRateTable").get(0));
	}

	private static int cached() {
		return Host.query("SELECT * FROM ntAdTable WHERE placementId = 'smartExpandable'").size();
	}

	@Test
	public void dialogExpandsToTheLargeImageAndRefreshesAfterTheInterval() throws Exception {
		ImageView small = showSmallImage(Constants.AdScaleType.DIALOG);
		small.performClick();
		AlertDialog expanded = (AlertDialog) ShadowDialog.getLatestDialog();
		ImageView large = (ImageView) expanded.findViewById(R.id.nt_interstitialAd);
		assertNotNull(large.getDrawable());
		large.performClick();
		String url = Host.nextOpenedUrl();
		assertTrue(url, url.startsWith("http://api.example/www/delivery/ck.php?bannerid=4001&tb=INSERT_RANDOM_NUMBER_HERE"
				+ "&app_id=1001&screen_name=android.app.Activity&ismobileapp=1&track_back_id=5e1f0c2a9b3d4e6f"));

		// One fill for the one ad shown. After the 30 s interval the refresh request takes the ad
		// the service cached; the same banner id keeps the current ad, so no second fill.
		Host.idleUntil("the fill and the cached ad", () -> filled() == 1 && cached() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(1, cached());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.idleUntil("the refresh request", () -> cached() == 0);
		assertEquals(1, filled());

		// A stub under 52 dp shows no banner and counts no fill.
		Activity smallStub = Host.publisherAsking(Constants.CreativeType.EXPANDABLE, Constants.AdScaleType.DIALOG, 30);
		Host.idleUntil("the images", () -> NTEpandableView.LARGE_IMAGE_BITMAP != null);
		Host.idleUntil("the image handlers", () -> true);
		assertNull(smallStub.findViewById(R.id.nt_bannerAd));
		assertEquals(1, filled());
	}
}
