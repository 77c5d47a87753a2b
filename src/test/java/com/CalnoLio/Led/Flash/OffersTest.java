package com.CalnoLio.Led.Flash;

import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	@Test
	public void opensWithItsList() {
		Offers offers = Robolectric.buildActivity(Offers.class).setup().get();
		assertNotNull((ListView) offers.findViewById(R.id.list1));
	}
}
