/*
 * Base for Robolectric UI tests: a BackendStub runs around each test and sign-in goes through it.
 * The helpers start MainActivity_, poll for async results while draining the main looper, read
 * text, click views and check which screen a click opened.
 */
package com.michael.wyzx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.michael.wyzx.activity.MainActivity_;
import com.michael.wyzx.stub.BackendStub;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendStub stub;

	@Before
	public void startBackend() throws Exception {
		stub = BackendStub.start();
	}

	@After
	public void stopBackend() {
		stub.stop();
	}

	protected void signIn(String loginname) throws Exception {
		stub.signIn(RuntimeEnvironment.getApplication(), loginname);
	}

	protected MainActivity_ start(String loginname) throws Exception {
		// Signs in first, so the tabs find a cached user when they build.
		signIn(loginname);
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		// Waits briefly, then runs the tasks queued on the main looper, so startup callbacks land
		// before the test continues.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to 5 seconds and idles the main looper between checks, so
		// queued callbacks can run.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int... ids) {
		for (int id : ids)
			activity.findViewById(id).performClick();
	}

	protected static Intent opens(Activity activity, int id, Class<?> screen, String title) {
		click(activity, id);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Compares the class name and title joined together, so one failure message shows both.
		assertEquals(screen.getName() + title, intent.getComponent().getClassName() + intent.getStringExtra("title"));
		return intent;
	}
}
