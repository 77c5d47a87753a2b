package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.CalnoLio.Led.Flash.Host;
import com.nt.sdk.publisher.ads.utils.Constants.AdScaleType;
import com.nt.sdk.publisher.ads.utils.Constants.CreativeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RejectedPairsTest {

	@Test
	public void showNothingAndSendNoRequest() throws Exception {
		Host.install();
		Activity publisher = Host.publisherWithStub(ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewStub stub = (ViewStub) publisher.findViewById(Host.STUB_ID);
		Object[][] pairs = {{CreativeType.BANNER, AdScaleType.DIALOG}, {CreativeType.BANNER, AdScaleType.ACTIVITY},
				{CreativeType.DIALOG, AdScaleType.VIEW_STUB}, {CreativeType.DIALOG, AdScaleType.ACTIVITY},
				{CreativeType.EXPANDABLE, AdScaleType.VIEW_STUB}};
		for (Object[] pair : pairs) {
			new NTView(publisher, "EN", (CreativeType) pair[0], (AdScaleType) pair[1], stub);
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(stub.getParent() != null);
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertTrue(Host.query("SELECT * FROM ntFillRateTable").isEmpty());
		assertTrue(Host.query("SELECT * FROM ntAdTable").isEmpty());
	}
}
