package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.CalnoLio.Led.Flash.Host;
import com.CalnoLio.Led.Flash.R;
import com.nt.sdk.publisher.ads.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableActivityTest {

	@Test
	public void activityExpandsToTheLargeImageFullScreen() throws Exception {
		ImageView small = ExpandableDialogTest.showSmallImage(Constants.AdScaleType.ACTIVITY);
		small.performClick();
		NTFullScreenActivity screen = Host.startRequestedActivity(NTFullScreenActivity.class);
		ImageView large = (ImageView) screen.findViewById(R.id.nt_interstitialAd);
		assertNotNull(large.getDrawable());
		large.performClick();
		String url = Host.nextOpenedUrl();
		assertTrue(url, url.matches("http://api.example/www/delivery/ck.php\\?bannerid=4001&tb=5e1f0c2a9b3d4e6f\\d+&screen_name=android.app.Activity"));
	}
}
