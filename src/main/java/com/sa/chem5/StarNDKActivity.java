/*
 * Runs a native OpenGL game as the screen and gives that native code access to the keyboard,
 * video, note pages and Facebook. Each lifecycle callback is passed on to a native Star method.
 * The render and view classes call CallKeyboard, CallVideo, CallShowNote and onFacebookClick when
 * native code raises flags in StarNDKLib. Facebook login leads to a name request on a worker
 * thread. mFbHandler then posts to the wall through mAsyncFbRunner, and WallPostListener closes
 * the progress dialog. The single mProgress dialog is shown by getFbName, postToFacebook and
 * fbLogout, and is closed by the handlers and listener.
 */
package com.sa.chem5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

import org.json.JSONObject;

public class StarNDKActivity extends Activity{
	StarNDKView mView;
	VideoView video;
	RelativeLayout root;
	private CheckBox mFacebookBtn;
	private Handler mRunOnUi = new Handler();
	private Facebook mFacebook;
	private ProgressDialog mProgress;
	private static AsyncFacebookRunner mAsyncFbRunner;
	private static String fbName = "";
	static AssetManager assetManager;
	public static InputMethodManager inputMethodManager;
	static{
		// Both libraries load when the class is initialized, before onCreate runs, so they are
		// loaded before any native method below can be called.
		System.loadLibrary("StarNDK");
		System.loadLibrary("StarAndroidGame");
	}
    @Override protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The view constructor builds the renderer with this activity and stores it in static
        // fields, which is how the render loop reaches CallKeyboard, CallVideo and CallShowNote.
        mView = new StarNDKView(getApplication(),this);
        assetManager  = getAssets();
        SetAssetManager(assetManager);
        mProgress = new ProgressDialog(this);
        mFacebook = new Facebook(APP_ID);
		// The runner is static and wraps this activity's Facebook object, so postToFacebook always
		// goes through the most recently created activity's session.
		mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
		
        // Asks GLSurfaceView to keep the EGL context while paused, so GL objects created by native
        // code can survive a pause when the device allows it.
        mView.setPreserveEGLContextOnPause(true);
        
        setContentView(mView);
    }
    
    protected void onStart(){
    	Log.i("STATE", "ON START ");
    	super.onStart();   
    	StarNDKActivity.StarStart();
    }
    
    protected void onRestart(){
    	Log.i("STATE", "ON RESTART ");
    	super.onRestart();
    	StarNDKActivity.StarRestart();
    }

    protected void onPause(){
    	Log.i("STATE", "ON PAUSE ");
    	super.onPause();   
    	// Native code is paused before the view stops its render thread, and onResume restarts
    	// them in the same order.
    	StarNDKActivity.StarPause();
    	mView.onPause();
    }

    protected void onResume(){
    	Log.i("STATE", "ON RESUME ");
    	super.onResume();
    	StarNDKActivity.StarResume();
    	mView.onResume();
    }
    
    protected void onStop(){
    	Log.i("STATE", "ON STOP ");
    	super.onStop();
    	StarNDKActivity.StarStop();
    }
    
    protected void onDestroy(){
    	Log.i("STATE", "ON DESTROY ");
    	super.onDestroy();   
    	StarNDKActivity.StarDestroy();
    	// Ends the process after native teardown, so static state such as fbName, the StarNDKLib
    	// flags and the runner starts fresh on the next launch.
    	System.exit(0);
    }


    
    public static native void StarStart();
    public static native void StarRestart();
    public static native void StarPause();
    public static native void StarResume();
    public static native void StarStop();
    public static native void StarDestroy();
    public static native void TestCallJava();
    public static native void SetAssetManager(AssetManager assetManager);
    public static native void SetFacebookFriendId(String friendId,int idx);
    public static native void SetMaxFriend(int nFriend);
    public static native void SetFacebookIdAndName(String id,String name);

    public static native void SetTextBox(String textInput,int index);
    
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * These permissions are requested when onFacebookClick starts authorization.
	 */
	private static final String[] PERMISSIONS = new String[] {"publish_stream", "read_stream", "offline_access"};
	
	public void showVisualKeyboard() {
		InputMethodManager mgr;
		mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}

	public void hideVirualKeyboard() {
		InputMethodManager mgr;
		mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
	}
	
	/**
	 * On success this saves the session, then fetches the user's name; mFbHandler posts the score
	 * once the name request ends. Status codes passed on failure are 4 and on cancel 3.
	 */
	private final class FbLoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			SessionStore.save(mFacebook, StarNDKActivity.this);
			StarNDKActivity.this.getFbName();
	

		}
		public void onFacebookError(FacebookError error) {
			Toast.makeText(StarNDKActivity.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
			SetFacebookStatus(4);
		}
		public void onError(DialogError e) {
			Toast.makeText(StarNDKActivity.this, "Facebook connection failed", Toast.LENGTH_SHORT).show();
			SetFacebookStatus(4);
		}
		public void onCancel() {
			SetFacebookStatus(3);
		}
	}

	private final class WallPostListener extends BaseRequestListener {
		/**
		 * The runner calls this from its own background thread, so the dialog is closed through
		 * mRunOnUi on the UI thread. Only the success callback is overridden here.
		 */
		public void onComplete(final String response) {
			mRunOnUi.post(new Runnable() {
				@Override
				public void run() { 
					StarNDKActivity.this.mProgress.cancel();
					
				}
			});
		}
	}
	
	public void SetFacebookStatus(int status)
	{
		
	}
	
	/**
	 * Created on the UI thread, so handleMessage runs there. A what of 0 carries the user name in
	 * obj, and an empty name is saved as "No Name". Any other what shows the failure toast. Either
	 * way the score is then posted with fbName.
	 */
	private Handler mFbHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			if (msg.what == 0) {
				String username = (String) msg.obj;
				if (username.equals("")) {
					username = "No Name";
				}
				SessionStore.saveName(username, StarNDKActivity.this);
				Toast.makeText(StarNDKActivity.this, "1 Connect with : " + username, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(StarNDKActivity.this, "2 \u2021\u2122\u25ca\u00cb\u00d5\u00a1\u00b5\u00cb\u00d5\u00b5\u00cb\u00d5\u00b0\u2014\u222b Facebook \u00b7\u2248\u00c8\u00ab", Toast.LENGTH_SHORT).show();
			}
			// Uses the static fbName rather than username. After a failed name request, fbName
			// keeps its earlier value, which may still be empty on a first login.
			StarNDKActivity.this.postToFacebook("คุณได้คะแนน ",StarNDKActivity.fbName,"Message");
			StarNDKActivity.this.SetFacebookStatus(2);
		}
	};
	
	/**
	 * Static copy of the index, read when the OK button is pressed. A second CallKeyboard before
	 * that press changes which text box the first dialog fills.
	 */
	private static int textBoxIdx = 0;
	
	public void CallKeyboard(int idx){
		textBoxIdx = idx;
		// The dialog has only a positive button. Dismissing it any other way sends nothing to
		// native code.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle("");
	    final EditText input = new EditText(this);
	    alert.setView(input);
	    alert.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface dialog, int whichButton) {
	        	Editable value = input.getText();
	        	SetTextBox(value.toString(),textBoxIdx);
	        }
	    });
	    alert.show();
	}
	
	public boolean isFacebookAppInstalled() {
		boolean isAppInstalled = false;

		try {
			// Looks up the Facebook app's package. NameNotFoundException means it is not
			// installed.
			ApplicationInfo info = getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			Log.v("FACEBOOK", info.name);
			isAppInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isAppInstalled = false;
		}
		return isAppInstalled;
	}
	
	private void getFbName() {
		mProgress.setMessage("Finalizing ...");
		mProgress.show();
		// The blocking "me" request runs off the UI thread. Its result always reaches mFbHandler
		// as what 0 with the name, or what 1 with an empty name.
		new Thread() {
			@Override
			public void run() {
				String name = "";
				int what = 1;
				try {
					String me = mFacebook.request("me");
					JSONObject jsonObj = Util.parseJson(me);
					String id = jsonObj.getString("id");
					String myname = jsonObj.getString("name");
					// fbName is set before native code is told, so a later onFacebookClick can
					// post directly.
					StarNDKActivity.fbName = myname;
					SetFacebookIdAndName(id, myname);
					name = myname;
					what = 0;
				} catch (FacebookError e) {
					Log.v("FACEBOOK", "Facebook Error: " + e.getMessage());
				} catch (Exception ex) {
					Log.v("FACEBOOK", ex.getMessage());
				}
				// Sent on every path, so the progress dialog shown above is always dismissed.
				mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
			}
		}.start();
	}
	
	public void onFacebookClick() {
		// With a valid session, a post is made only if fbName was filled earlier in this process.
		// Otherwise nothing happens.
		if (mFacebook.isSessionValid()) {
			Log.v("Facebook","section isValid");
			
			if(!fbName.equals(""))
				postToFacebook("คุณได้คะแนน ",fbName,"Message");
		} else {
			Log.v("FACEBOOK","FbLoginDialogListener");
			// A negative activity code makes the SDK use its web dialog instead of single sign-on,
			// so this class needs no onActivityResult.
			mFacebook.authorize(this, PERMISSIONS, -1, new FbLoginDialogListener());
		}
	}

	private void fbLogout() {
		mProgress.setMessage("Logout Facebook");
		mProgress.show();
		new Thread() {
			@Override
			public void run() {
				// The stored session is cleared first, before the network logout, which may fail.
				SessionStore.clear(StarNDKActivity.this);
				int what = 1;
				try {
					mFacebook.logout(StarNDKActivity.this);
					what = 0;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// mHandler reads what 0 as a successful logout and 1 as a failed one.
				mHandler.sendMessage(mHandler.obtainMessage(what));
			}
		}.start();
		// Runs right away on the calling thread, without waiting for the logout thread.
		SetFacebookStatus(3);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			if (msg.what == 1) {
				Toast.makeText(StarNDKActivity.this, "3 \u2021\u00b0\u2018\u00a5\u00a2\u00c8\u00d5\u00ba\u2018\u00a5\u00e6\u2248\u201c\u00a5\u201e\u03c0\u00b0\u201c\u221a\u2248\u00df\u2122\u25ca\u00cb\u00d5\u00d5\u00d5\u00b0\u00ae\u201c\u00b0 Facebook", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(StarNDKActivity.this, "4 Log out from Facebook ·≈È«", Toast.LENGTH_SHORT).show();
			}
			SetFacebookStatus(2);
		}
	};
	
	public void postToFacebook(String message,String name,String capture) {
		mProgress.setMessage("Posting ...");
		mProgress.show();

		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", "Atom Structure");
		// The score is appended to the fixed prefix, so a prefix with fbScore 85 becomes prefix +
		// "85".
		params.putString("description", message+StarNDKLib.fbScore);
		params.putString("picture", "http://www.publisher.example/ios_game/chem/chemicalreaction.png");
		// Returns at once. WallPostListener closes the progress dialog only when the request
		// completes.
		mAsyncFbRunner.request("me/feed", params, "POST", new WallPostListener());
	}
    
    public void CallVideo(String videoName){
    	Log.v("Test","Java call video");
    	Intent myintent = new Intent(getBaseContext(), VideoViewActivity.class);
    	// VideoViewActivity reads this extra and maps it to a raw resource.
    	myintent.putExtra("videoname", videoName);
		startActivity(myintent); 
    }
    
    public void CallShowNote(int currentPage){
    	Log.v("Test","Java call note Page "+currentPage);
    	Intent myintent = new Intent(getBaseContext(), NoteActivity.class);
    	// The page is sent 1-based as a string, so currentPage 0 becomes "1".
    	myintent.putExtra("page", ""+(currentPage+1));
		startActivity(myintent); 
    }
	
}
