package com.nt.sdk.publisher.backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.CalnoLio.Led.Flash.Host;
import com.nt.sdk.publisher.ads.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityChangeTest {

	private static void broadcast(boolean noConnectivity) {
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity);
		Host.app().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void isReceivedWithAndWithoutConnectivity() throws Exception {
		Host.install();
		broadcast(true);
		assertNull(AdCacheHandler.getInstance(Host.app(), Constants.CachingInitiator.RECEIVER, false));
		broadcast(false);
		assertNotNull(AdCacheHandler.getInstance(Host.app(), Constants.CachingInitiator.RECEIVER, false));
	}
}
