/*
 * Checks that DataMessanger sends a publisher's search text to the product server path. An empty
 * EditText sends nothing, while typed text arrives together with the activity's class name. The
 * EditText reuses Host.STUB_ID as the id passed to DataMessanger.
 */
package com.nt.sdk.datareader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.CalnoLio.Led.Flash.Host;
import com.nt.sdk.publisher.adview.NTView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataMessangerTest {

	private static final String SEARCH_DATA = "/product/serahall/";

	@Test
	public void sendsTheSearchViewsTextToTheProductServer() throws Exception {
		Host.install();
		Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
		EditText search = new EditText(publisher);
		search.setId(Host.STUB_ID);
		publisher.setContentView(search);
		// The NTView is made first, since the handler reads its activity from
		// NTView.publisherContext.
		new NTView(publisher);
		Host.createStartedServices();

		new DataMessanger(publisher, Host.STUB_ID);
		shadowOf(Looper.getMainLooper()).idle();
		// A short real wait gives any background send time to arrive before its absence is
		// checked.
		Thread.sleep(300);
		assertNull(StandInServer.lastReceived(SEARCH_DATA));

		// The spaces and the & check that the text survives encoding unchanged.
		search.setText("red torch & strap");
		new DataMessanger(publisher, Host.STUB_ID);
		Host.idleUntil("the search data", () -> StandInServer.lastReceived(SEARCH_DATA) != null);
		JSONObject sent = new JSONObject(StandInServer.lastReceived(SEARCH_DATA));
		assertEquals("red torch & strap", sent.getString("search"));
		// dataString carries getLocalClassName of a plain Activity.
		assertEquals("android.app.Activity", sent.getString("dataString"));
	}
}
