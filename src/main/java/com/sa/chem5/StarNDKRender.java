/*
 * Renderer that drives the native game. A size change calls init. Each frame calls step, then
 * posts to a handler that opens the keyboard dialog, video or note page for any flag StarNDKLib
 * has raised, and clears that flag.
 */
package com.sa.chem5;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class StarNDKRender implements GLSurfaceView.Renderer {
    private Context context;
    static StarNDKActivity act;
    static StarNDKView ndkView;
    public StarNDKRender(Context context,StarNDKActivity act) {
        this.context = context;
        StarNDKRender.act = act;
    }

    public void onDrawFrame(GL10 gl) {
    	StarNDKLib.step();
    	// onDrawFrame runs on the GL thread. The handler was created on the UI thread in the
    	// constructor, so its dialogs and activity starts run there.
    	messageHandler.sendEmptyMessage(0);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	
        // Called again on every surface resize, so native code sees the current size.
        StarNDKLib.init(width, height);
    }


    static boolean initAtk = false;
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
    
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
		
			if(StarNDKLib.callKeyboard){
				act.CallKeyboard(StarNDKLib.textBoxIdx);
				StarNDKLib.callKeyboard = false;
			}
			if(StarNDKLib.callShowVideo){
				act.CallVideo(StarNDKLib.videoName);
				StarNDKLib.callShowVideo = false;
			}
			
			if(StarNDKLib.callShowNote){
				act.CallShowNote(StarNDKLib.currentPage);
				StarNDKLib.callShowNote = false;
			}
			
		}
	};



}
