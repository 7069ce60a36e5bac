/*
 * Robolectric tests of how StarNDKActivity, its view and its renderer pass on lifecycle steps,
 * frames, touches and typed text. The results are checked through the messages logged under the
 * "StarNDK" tag, in order. Requests are queued through StarNDKLib setters, and the next frame or
 * touch acts on each of them once. The static helpers are shared with FacebookTest: start clears
 * the log after launch so launch calls stay out of later assertions, and idle runs what was posted
 * to the main looper.
 */
package com.sa.chem5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarNDKActivityTest {

	/** The messages logged under a tag, in order. */
	static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		// Keeps the order in which the messages were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What the engine stand-in received, in order. */
	static List<String> engine() {
		return log("StarNDK");
	}

	static StarNDKActivity start() {
		StarNDKActivity activity = Robolectric.buildActivity(StarNDKActivity.class).setup().get();
		ShadowLog.clear();
		return activity;
	}

	static void idle() {
		// Runs everything queued on the main looper, so work posted there by the code under test
		// has happened before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchHandsTheLifecycleToTheEngine() {
		ActivityController<StarNDKActivity> controller = Robolectric.buildActivity(StarNDKActivity.class).setup();
		// Printed for diagnosis only; the assertion below checks the same list.
		for (String call : engine()) {
			System.out.println("engine: " + call);
		}
		assertEquals(List.of("SetAssetManager(AssetManager)", "StarStart()", "StarResume()"), engine());
		ShadowLog.clear();
		// Robolectric's restart runs onRestart then onStart, hence StarRestart followed by
		// StarStart.
		controller.pause().stop().restart();
		assertEquals(List.of("StarPause()", "StarStop()", "StarRestart()", "StarStart()"), engine());
	}

	@Test
	public void eachFrameStepsTheEngineAndActsOnceOnEachRequest() {
		StarNDKActivity activity = start();
		StarNDKRender render = StarNDKView.mRender;
		// A null GL handle is passed; the surface size reaches the engine as init(800, 480).
		render.onSurfaceChanged(null, 800, 480);
		StarNDKLib lib = new StarNDKLib();
		// Note request 2 arrives as page "3", one higher, as asserted below.
		lib.SetShowNote(2);
		lib.SetShowVideo("chem5_6", 0);
		lib.SetCallKeyboard(1);
		render.onDrawFrame(null);
		idle();
		// The frame logs only init and step; the queued requests show up as a dialog and started
		// screens, not as engine calls.
		assertEquals(List.of("init(800, 480)", "step()"), engine());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Started activities come back in order: the note first, then the video.
		Intent note = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoteActivity.class.getName(), note.getComponent().getClassName());
		assertEquals("3", note.getStringExtra("page"));
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("chem5_6", video.getStringExtra("videoname"));

		// A second frame starts nothing and shows no new dialog, so each request is cleared once
		// it is acted on.
		render.onDrawFrame(null);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void touchesReachTheEngineAndAMoveActsOnTheRequests() {
		StarNDKActivity activity = start();
		new StarNDKLib().SetChanging("friend7", 50);
		new StarNDKLib().SetShowVideo("chem5_32", 0);
		activity.mView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.mView.onTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 30, 40, 0));
		activity.mView.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 31, 41, 0));
		// Each event first reports its pointer count, then pointer 0 with float coordinates.
		assertEquals(List.of("TouchDownCount(1)", "TouchDown(0, 10.0, 20.0)", "TouchMoveCount(1)",
				"TouchMove(0, 30.0, 40.0)", "TouchUpCount(1)", "TouchUp(0, 31.0, 41.0)"), engine());
		// The move consumed the changing request, which is logged under NDKView with its name and
		// value joined.
		assertFalse(StarNDKLib.callChanging);
		assertEquals("Call Chagningfriend750", log("NDKView").get(0));
		assertEquals("chem5_32", shadowOf(activity).getNextStartedActivity().getStringExtra("videoname"));
	}

	@Test
	public void textBoxOkSendsTheTextAndIndexAndDismissingSendsNothing() {
		StarNDKActivity activity = start();
		// The index passed here comes back with the typed text when OK is pressed; dismissing
		// sends nothing.
		activity.CallKeyboard(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("H2O");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("SetTextBox(H2O, 2)"), engine());

		activity.CallKeyboard(3);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		idle();
		assertEquals(List.of("SetTextBox(H2O, 2)"), engine());
	}

	@Test
	public void theEngineTogglesTheSoftKeyboard() {
		StarNDKActivity activity = start();
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		activity.showVisualKeyboard();
		// Robolectric's input method manager records whether soft input was shown.
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		activity.hideVirualKeyboard();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}

	@Test
	public void videoPlaysTheRequestedClipAndClosesAtTheEnd() {
		StarNDKActivity activity = start();
		new StarNDKLib().SetShowVideo("chem5_27_1", 0);
		// One frame acts on the video request and starts VideoViewActivity, whose intent builds
		// the player screen here.
		StarNDKView.mRender.onDrawFrame(null);
		idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		VideoView view = video.findViewById(R.id.video_player_view);
		// The clip name selects the raw resource of that name in the app's package.
		assertEquals("android.resource://com.sa.chem5/" + R.raw.chem5_27_1, shadowOf(view).getVideoURIString());
		// Simulating the end of playback finishes the screen.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
	}
}
