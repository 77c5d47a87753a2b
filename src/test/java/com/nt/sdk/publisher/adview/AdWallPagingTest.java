/*
 * Checks the ad wall in a full-height stub: the first page shows ten ads, and scrolling to the
 * tenth row loads the rest, thirteen in all. The extra "502" argument is passed to NTView as it
 * stands.
 */
package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.CalnoLio.Led.Flash.Host;
import com.CalnoLio.Led.Flash.R;
import com.nt.sdk.publisher.ads.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWallPagingTest {

	@Test
	public void showsAPageOfTenInItsStubAndLoadsTheRestOnScrollingToTheLastRow() throws Exception {
		Host.install();
		Activity publisher = Host.publisherWithStub(ViewGroup.LayoutParams.MATCH_PARENT);
		new NTView(publisher, "EN", Constants.CreativeType.AD_WALL, Constants.AdScaleType.VIEW_STUB,
				(ViewStub) publisher.findViewById(Host.STUB_ID), "502");
		Host.createStartedServices();
		// The list view exists only once the stub has been inflated, so both the view and its
		// adapter are waited on.
		Host.idleUntil("the first page", () -> publisher.findViewById(R.id.nt_ad_wall_listview) != null
				&& ((ListView) publisher.findViewById(R.id.nt_ad_wall_listview)).getAdapter() != null);
		ListView list = (ListView) publisher.findViewById(R.id.nt_ad_wall_listview);
		assertEquals(10, list.getAdapter().getCount());

		// Selecting position 9, the last row of the first page, is what makes the next page load.
		list.setSelection(9);
		Host.idleUntil("the next page", () -> list.getAdapter().getCount() > 10);
		assertEquals(13, list.getAdapter().getCount());
	}
}
