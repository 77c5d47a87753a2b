/*
 * Plays the Android system's part for Robolectric tests. install starts the local server, sets the
 * device id and grants permissions; the launch helpers then build activities and create the
 * services the app started. idleUntil drains the main looper while background threads finish. The
 * helpers consume Robolectric's queues of started intents, so each intent is seen once. query
 * reads the SDK database through DBAdapter's shared helper.
 */
package com.CalnoLio.Led.Flash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.nt.sdk.publisher.ads.database.DBAdapter;
import com.nt.sdk.publisher.ads.utils.Constants;
import com.nt.sdk.publisher.adview.NTView;
import com.nt.sdk.publisher.backend.AdService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandInServer;

/**
 * The host's part, as Android does it, for the tests and the launcher: installs the app's
 * permissions, creates the services and activities the app asks for, and runs the main looper.
 */
public final class Host {

	/**
	 * Compared by identity with app(); Robolectric gives each test a new Application, so every
	 * test creates AdService again.
	 */
	private static Application adServiceCreatedIn;

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Starts the stand-in server, gives the device its id and grants the manifest's permissions, as
	 * an install of a targetSdk-22 app does.
	 */
	public static void install() throws Exception {
		StandInServer.start();
		// This id later appears as track_back_id in tracked click URLs, as BannerTest checks.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4e6f");
		String[] permissions = app().getPackageManager().getPackageInfo(app().getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		// Grants exactly what the manifest requests, so permission checks see the installed state.
		shadowOf(app()).grantPermissions(permissions);
	}

	/** Launches Offers and creates the AdService that it starts. */
	public static ActivityController<Offers> launchOffers() throws Exception {
		install();
		// Services are created between create() and start(), so the AdService that Offers asked
		// for during create exists before start and resume run.
		ActivityController<Offers> controller = Robolectric.buildActivity(Offers.class).create();
		createStartedServices();
		return controller.start().postCreate(null).resume().visible();
	}

	/** Creates AdService once for the application, as Android does for a started service. */
	public static void createStartedServices() {
		Intent intent;
		// getNextStartedService removes each intent it returns, so every intent is looked at once;
		// intents for other services are dropped unhandled.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			// Only the first AdService intent for an Application creates the service; later ones
			// are consumed and ignored.
			if (adServiceCreatedIn != app() && AdService.class.getName().equals(intent.getComponent().getClassName())) {
				Robolectric.buildService(AdService.class, intent).create();
				adServiceCreatedIn = app();
			}
		}
	}

	/** Starts the next activity the app asked for, which must be of the given class. */
	public static <T extends Activity> T startRequestedActivity(Class<T> activityClass) {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		// Consumes the intent; a null or a start of another class fails the test.
		if (intent == null || !activityClass.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected a start of " + activityClass.getName() + ", got " + intent);
		}
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/**
	 * Lets the clock reach the next scheduled alarm and delivers its explicit broadcast to the
	 * receiver it names, as Android does (Robolectric matches only the manifest's intent filters).
	 */
	public static void fireNextAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Advances the looper clock by the gap to the trigger time; an alarm 60000 ms ahead runs
		// 60 seconds of scheduled work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.getTriggerAtMs() - System.currentTimeMillis()));
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		// Instantiates the receiver by reflection from the intent's explicit component, so the
		// receiver needs a no-argument constructor.
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
				.getDeclaredConstructor().newInstance();
		// Called directly on the test thread, with the application as context.
		receiver.onReceive(app(), intent);
	}

	/** A publisher's own activity whose content is one ViewStub of the given height. */
	public static Activity publisherWithStub(int stubHeight) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout content = new FrameLayout(activity);
		ViewStub stub = new ViewStub(activity);
		stub.setId(STUB_ID);
		// The stub gets the requested height: WRAP_CONTENT in BannerTest and MATCH_PARENT in
		// AdWallPagingTest.
		content.addView(stub, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stubHeight));
		activity.setContentView(content);
		return activity;
	}

	/**
	 * A fixed id, so tests can find the stub, or reuse the id for a search view, with
	 * findViewById.
	 */
	public static final int STUB_ID = 0x00ab0001;

	/** Installs the app and has a publisher's activity ask for an ad in its ViewStub, creating the service it starts. */
	public static Activity publisherAsking(Constants.CreativeType type, Constants.AdScaleType scale, int stubHeight)
			throws Exception {
		install();
		Activity publisher = publisherWithStub(stubHeight);
		// Constructing the NTView makes the ad request; the instance is not needed afterwards.
		new NTView(publisher, "EN", type, scale, (ViewStub) publisher.findViewById(STUB_ID));
		createStartedServices();
		return publisher;
	}

	/** Rows of a query on the SDK's database, each row's columns joined with '|'. */
	public static List<String> query(String sql) {
		List<String> rows = new ArrayList<>();
		// try-with-resources closes the cursor, while the database stays open in the shared
		// helper.
		try (Cursor cursor = DBAdapter.getHelper(app()).getReadableDatabase().rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Each column is appended in its string form and a NULL column appends "null";
					// two columns give, for example, "2001|1".
					row.append(i == 0 ? "" : "|").append(cursor.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/** The URL of the next ACTION_VIEW the app started. */
	public static String nextOpenedUrl() {
		Intent opened = shadowOf(app()).getNextStartedActivity();
		// Consumes the next started activity even when it fails the check.
		if (opened == null || !Intent.ACTION_VIEW.equals(opened.getAction())) {
			throw new AssertionError("expected an ACTION_VIEW, got " + opened);
		}
		return opened.getDataString();
	}

	/** Runs the main looper until the condition holds, for 20 seconds at the most. */
	public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline uses the wall clock, since background downloads and requests run on real
		// threads outside the looper.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Each round runs posted main-thread work, creates any newly started service, then
			// checks the condition; the 20 ms sleep gives worker threads time between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			createStartedServices();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
