package com.sa.chem5;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import javax.microedition.khronos.egl.EGL10;

/**
 * GL view that forwards touches to native code and owns the renderer.
 */
class StarNDKView extends GLSurfaceView {
    
	static StarNDKActivity act;
	static StarNDKRender mRender;
    public StarNDKView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        init(translucent, depth, stencil);
        
    }

    public StarNDKView(Context context,StarNDKActivity act) {
        super(context);
        // Opaque surface. The depth and stencil arguments are not used by init.
        init(false, 0, 0);
        StarNDKView.act = act;
        mRender = new StarNDKRender(context,act);
        StarNDKRender.ndkView = this;
        // Starts the GL thread. GLSurfaceView allows this call only once per view.
        setRenderer(mRender);
    }

    private void init(boolean translucent, int depth, int stencil) {

        // a translucent surface is only set up when requested
        if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
    }
    
    public static native void TouchDown(int idx,float x,float y);
    public static native void TouchDownCount(int idx);
    
    public static native void TouchMove(int idx,float x,float y);
    public static native void TouchMoveCount(int idx);
    
    public static native void TouchUp(int idx,float x,float y);
    public static native void TouchUpCount(int idx);

    static boolean initFB = false;
    static boolean bHaveRender = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is compared unmasked, so only the first finger's DOWN and UP match, and CANCEL
        // is forwarded as UP. Other fingers' POINTER_DOWN and POINTER_UP are not forwarded.
        int action = event.getAction();    	
    	int count = event.getPointerCount();
      
	    if (action == MotionEvent.ACTION_DOWN) {
	    	TouchDownCount(count);
	    	for(int i=0;i<count;i++){
	    		TouchDown(i,event.getX(),event.getY());
	    	}
		    }
	
		    if (action == MotionEvent.ACTION_MOVE) {
		    	TouchMoveCount(count);
		    	for(int i=0;i<count;i++){
		    		TouchMove(i,event.getX(),event.getY());
		    	}
		    	
		    	// The change request is only logged. A video or note request that is seen here before
		    	// the next frame's handler runs is acted on here. Each flag is then cleared.
		    	if(StarNDKLib.callChanging){
			    	Log.v("NDKView","Call Chagning"+StarNDKLib.fbID+String.valueOf(StarNDKLib.price));
			    	StarNDKLib.callChanging = false;
		    	}
		    	
		    	if(StarNDKLib.callShowVideo){
			    	Log.v("NDKView","Call Show Video");
			    	act.CallVideo(StarNDKLib.videoName);
			    	StarNDKLib.callShowVideo = false;
		    	}
		    	
		    	if(StarNDKLib.callShowNote){
			    	Log.v("NDKView","Call Show Note");
			    	act.CallShowNote(StarNDKLib.currentPage);
			    	StarNDKLib.callShowNote = false;
		    	}
		    	
		    }
	
		    if ((action == MotionEvent.ACTION_UP) || action == MotionEvent.ACTION_CANCEL) {
		    	TouchUpCount(count);
		    	for(int i=0;i<count;i++){
		    		TouchUp(i,event.getX(),event.getY());
		    	}
			   // The Facebook action waits for the finger to lift, not a cancel. It runs on the UI
			   // thread, where touch events are delivered.
			   if(StarNDKLib.callFacebook && action == MotionEvent.ACTION_UP){
				   act.onFacebookClick();
				   StarNDKLib.callFacebook = false;
			   }
			   return true;
		    	
		    }

        // Every touch event is consumed.
        return true;
    }

    private static InputMethodManager getSystemService(String inputMethodService) {
        return null;
    }

    private static String TAG = "StarNDKView";
    private static final boolean DEBUG = false;

    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        // Drains all pending EGL errors, logging each one, until EGL_SUCCESS.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

}
