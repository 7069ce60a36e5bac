/*
 * Robolectric tests of sharing a score on Facebook. askToShare queues a score through StarNDKLib
 * and lifts a finger on the game view, and signIn answers the account-name dialog that
 * Facebook.authorize shows. waitFor alternates sleeping with running the main looper until results
 * from worker threads arrive. Posts are read back from the "Facebook" log tag, and engine calls
 * come through StarNDKActivityTest's helpers; these share Robolectric's log, toast and dialog
 * records.
 */
package com.sa.chem5;

import static com.sa.chem5.StarNDKActivityTest.engine;
import static com.sa.chem5.StarNDKActivityTest.idle;
import static com.sa.chem5.StarNDKActivityTest.log;
import static com.sa.chem5.StarNDKActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	/** Lets the worker threads finish, running what they hand to the UI thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; idle() in each round runs what worker
		// threads posted to the main looper, which sleeping alone would never run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}

	static List<String> posts() {
		// AsyncFacebookRunner logs each request as method, path, then key=value pairs, so the
		// "POST " prefix picks out the posts.
		return log("Facebook").stream().filter(message -> message.startsWith("POST ")).collect(Collectors.toList());
	}

	/** The engine asks for a post, and the finger lifts on the game view. */
	static void askToShare(StarNDKActivity activity, int score) {
		new StarNDKLib().SetCallFacebook(score);
		activity.mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The sign-in dialogs shown so far: the alert dialogs that are not progress dialogs. */
	static long signInDialogs() {
		// ProgressDialog extends AlertDialog, so it is excluded explicitly to count only sign-in
		// dialogs.
		return ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)).count();
	}

	static void signIn(String name, int button) {
		// The latest alert dialog is taken to be the one Facebook.authorize built, whose view is
		// its single EditText.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void signInSavesTheSessionHandsTheNameToTheEngineAndPostsTheScore() throws Exception {
		StarNDKActivity activity = start();
		askToShare(activity, 120);
		signIn("Ann", AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> posts().size() == 1 && "1 Connect with : Ann".equals(ShadowToast.getTextOfLatestToast()));
		// Parameters come out sorted by key, so caption, description and name appear in that
		// order; the space after Ann means a further parameter follows.
		assertTrue(posts().get(0).startsWith("POST me/feed caption=Atom Structure description=คุณได้คะแนน 120 name=Ann "));
		// The same id Facebook.request gives: "Ann".hashCode() is 65985, and masking with
		// Integer.MAX_VALUE, which keeps it non-negative, leaves it unchanged.
		String id = String.valueOf("Ann".hashCode() & Integer.MAX_VALUE);
		assertTrue(engine().contains("SetFacebookIdAndName(" + id + ", Ann)"));
		SharedPreferences session = activity.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
		assertEquals("Ann", session.getString("name", null));
		assertTrue(session.contains("access_token"));

		askToShare(activity, 80);
		waitFor(() -> posts().size() == 2);
		assertTrue(posts().get(1).contains("description=คุณได้คะแนน 80 name=Ann "));
		// The second share reused the saved session, so no second sign-in dialog appeared.
		assertEquals(1, signInDialogs());

		Method logout = StarNDKActivity.class.getDeclaredMethod("fbLogout");
		logout.setAccessible(true);
		logout.invoke(activity);
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("4 Log out from Facebook"));
		assertTrue(session.getAll().isEmpty());
		askToShare(activity, 90);
		// Once signed out, sharing asks for sign-in again.
		assertEquals(2, signInDialogs());
	}

	@Test
	public void aFailedOrCancelledSignInPostsNothing() throws Exception {
		StarNDKActivity activity = start();
		askToShare(activity, 120);
		// An empty name makes authorize answer onError; Cancel below answers onCancel.
		signIn("", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Facebook connection failed", ShadowToast.getTextOfLatestToast());
		askToShare(activity, 120);
		signIn("Ben", AlertDialog.BUTTON_NEGATIVE);
		// Gives any worker thread time to post before checking that nothing was posted.
		Thread.sleep(100);
		idle();
		assertTrue(posts().isEmpty());
		// Only the failure showed a toast; the cancel showed none.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void facebookAppIsInstalledOnceThePackageManagerKnowsIt() {
		StarNDKActivity activity = start();
		assertFalse(activity.isFacebookAppInstalled());
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		app.applicationInfo.name = "Facebook";
		// Registers a package named com.facebook.katana with Robolectric's package manager.
		shadowOf(activity.getPackageManager()).installPackage(app);
		assertTrue(activity.isFacebookAppInstalled());
	}

	/** As the engine calls it, on a thread of its own: the private GetImageFromURL of a StarNDKLib. */
	static void getImage(String url) throws Exception {
		Method get = StarNDKLib.class.getDeclaredMethod("GetImageFromURL", String.class);
		get.setAccessible(true);
		// Runs off the main thread, as the engine calls it; as a daemon, a hung call can't hold
		// the JVM, and get() rethrows failures or times out.
		FutureTask<Object> call = new FutureTask<>(() -> get.invoke(new StarNDKLib(), url));
		Thread engine = new Thread(call);
		engine.setDaemon(true);
		engine.start();
		call.get(20, TimeUnit.SECONDS);
	}

	@Test
	public void profileImageBytesReachTheEngineUpTo100KB() throws Exception {
		start();
		// 150 KB are sent, but only the first 102400 bytes enter the expected sum; & 0xff adds
		// each byte as 0 to 255.
		byte[] image = new byte[150 * 1024];
		long sum = 0;
		for (int i = 0; i < image.length; i++) {
			image[i] = (byte) (i * 7);
			sum += i < 1024 * 100 ? image[i] & 0xff : 0;
		}
		// Port 0 takes any free port; backlog 1 and the loopback address keep it local.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		String url = "http://127.0.0.1:" + server.getLocalPort() + "/me.jpg";
		new Thread(() -> {
			// Answers a single connection, reading request lines up to the blank one that ends the
			// headers.
			try (Socket client = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
				while (!request.readLine().isEmpty()) {
				}
				// The body goes out with the headers, in one write.
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				answer.write(("HTTP/1.1 200 OK\r\nContent-Length: " + image.length + "\r\n\r\n").getBytes());
				answer.write(image);
				client.getOutputStream().write(answer.toByteArray());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}).start();
		getImage(url);
		// With the server closed, the second download cannot connect, and the engine is expected
		// to get 0 bytes.
		server.close();
		assertEquals(List.of("SetByteArray(102400 bytes, sum " + sum + ")"), engine());

		// Clears the log so engine() lists only the second call.
		ShadowLog.clear();
		getImage(url);
		assertEquals(List.of("SetByteArray(0 bytes, sum 0)"), engine());
	}
}
