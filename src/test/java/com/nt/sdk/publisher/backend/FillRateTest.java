package com.nt.sdk.publisher.backend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.CalnoLio.Led.Flash.Host;
import com.nt.sdk.publisher.ads.utils.Constants;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillRateTest {

	@Test
	public void keepsRequestedAndFilledCountsPerScreen() throws Exception {
		Activity publisher = Host.publisherAsking(Constants.CreativeType.BANNER, Constants.AdScaleType.VIEW_STUB, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The banner's request, its showing, and the next request that showing sends.
		Host.idleUntil("the banner's fill", () -> Host.query("SELECT filled FROM ntFillRateTable").equals(Arrays.asList("1")));
		assertEquals(Arrays.asList("android.app.Activity|2|1"),
				Host.query("SELECT screenName, requested, filled FROM ntFillRateTable"));
	}
}
