/*
 * Tests the campaign list in Offers. Loading shows a progress dialog that closes once three named
 * campaigns with images appear, and no network gives a toast and no request. Tapping a row opens
 * its campaign URL, leaving during the load closes the dialog, and back finishes the activity.
 * Most tests launch through Host and wait for the adapter with loadedList.
 */
package com.CalnoLio.Led.Flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	private static ListView loadedList(Offers offers) throws Exception {
		ListView list = (ListView) offers.findViewById(R.id.list1);
		// The adapter is present only once the data has arrived, so its presence marks the load as
		// done.
		Host.idleUntil("the campaign list", () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsTheCampaignsWithNameAndImage() throws Exception {
		Offers offers = Host.launchOffers().get();
		// Read right after launch while the load is still running, so the latest dialog is the
		// loading one.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading Data...", shadowOf(loading).getMessage().toString());

		ListView list = loadedList(offers);
		assertFalse(loading.isShowing());
		assertEquals(3, list.getAdapter().getCount());
		String[] names = {"Torch Pro", "Battery Saver", "Night Compass"};
		for (int i = 0; i < names.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tvTitle1)).getText().toString());
			ImageView image = (ImageView) row.findViewById(R.id.imgViewTitle);
			// Images arrive after the text, so each row waits for its own drawable.
			Host.idleUntil("the image of row " + i, () -> image.getDrawable() != null);
		}
	}

	@Test
	public void withoutNetworkShowsNetworkErrorAndRequestsNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// ConnectionDetector reads a null active network as offline, so this must be set before
		// the launch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Offers offers = Host.launchOffers().get();
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		// No dialog at all shows that the load never started.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(((ListView) offers.findViewById(R.id.list1)).getAdapter());
	}

	@Test
	public void tappingACampaignOpensItsUrl() throws Exception {
		Offers offers = Host.launchOffers().get();
		ListView list = loadedList(offers);
		// Clears the intents left from launch, such as the ad wall start, so the next one read
		// comes from the tap.
		shadowOf(Host.app()).clearNextStartedActivities();
		// Row 1 is "Battery Saver", whose URL is the one expected below.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent intent = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://campaign.example/offers/battery-saver", intent.getDataString());
	}

	@Test
	public void leavingWhileTheListLoadsClosesTheLoadingDialogWithoutACrash() throws Exception {
		Host.install();
		// Built by hand to stop after create(), while the load is still running and no services
		// have been created.
		ActivityController<Offers> controller = Robolectric.buildActivity(Offers.class).create();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		controller.destroy();
		assertFalse(loading.isShowing());
		// Waiting for the list after destroy checks that the late result is handled without
		// throwing.
		loadedList(controller.get());
	}

	@Test
	public void backFinishesOffers() throws Exception {
		ActivityController<Offers> controller = Host.launchOffers();
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		// Runs the remaining lifecycle so that the teardown of a finishing activity is exercised
		// too.
		controller.pause().stop().destroy();
	}
}
