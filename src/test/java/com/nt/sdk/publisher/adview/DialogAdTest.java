package com.nt.sdk.publisher.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.CalnoLio.Led.Flash.Host;
import com.nt.sdk.publisher.ads.utils.Constants;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogAdTest {

	@Test
	public void showsTitleMessageAndButtonsAndRefreshesAfterTheInterval() throws Exception {
		Host.install();
		Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
		new NTView(publisher, "EN", Constants.CreativeType.DIALOG, Constants.AdScaleType.DIALOG);
		Host.createStartedServices();
		Host.idleUntil("the dialog ad", () -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ShadowAlertDialog shown = shadowOf(dialog);
		assertEquals("Brighter nights", shown.getTitle().toString());
		assertEquals("Get the strobe pack free today", shown.getMessage().toString());
		assertEquals("Get it", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString(), opened.getDataString().startsWith("http://api.example/www/delivery/ck.php?bannerid=5001"
				+ "&tb=INSERT_RANDOM_NUMBER_HERE&app_id=1001&screen_name=android.app.Activity&ismobileapp=1&track_back_id="));

		// The 30 s refresh sends the next request.
		Host.idleUntil("the first fill", () -> Host.query("SELECT requested, filled FROM ntFillRateTable").equals(Arrays.asList("1|1")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Host.idleUntil("the refresh request", () -> Host.query("SELECT requested FROM ntFillRateTable").equals(Arrays.asList("2")));
	}
}
