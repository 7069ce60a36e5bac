/*
 * Passes data between native code and Java through static fields. The native side calls the
 * instance setters, which store arguments and raise a flag. The render and view classes poll those
 * flags on the UI thread, act on StarNDKActivity and clear them. The class also declares the
 * native render entry points and loads an image from a URL into a reused buffer for native code.
 */
package com.sa.chem5;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StarNDKLib {

	public StarNDKLib(){
		
	}
	static boolean callFacebook = false;
	/**
	 * Appended to the wall post description by postToFacebook.
	 */
	static int fbScore = 0;
	/**
	 * 1024*100 = 102400 bytes: at most this much of the image is read. byteLen counts the bytes
	 * read, 0 if the connection fails, and goes to SetByteArray with the buffer.
	 */
	static byte [] imageBuffer = new byte[1024*100];
	static boolean callChanging = false;
	static boolean callKeyboard = false;
	static int textBoxIdx = 0;
	static volatile boolean callShowVideo = false;
	static volatile boolean callShowNote = false;
	static int currentPage;
	public void SetShowNote(int page){
		currentPage = page;
		// currentPage is written before the volatile flag, so a thread that sees the flag also
		// sees the page. SetShowVideo keeps the same order.
		callShowNote = true;
	}
	static String videoName;
	public void SetShowVideo(String name,int x){
		Log.v("JavaCall","StarNDKLib SetShowVideo");
		videoName = name;
		callShowVideo = true;
	}

	static String fbID;
	static int price;
	public void SetChanging(String fb,int p){
		Log.v("JavaCall","Test");
		fbID = fb;
		price = p;
		callChanging = true;
		Log.v("JavaCall",fbID+String.valueOf(price));
	}
	
	public void SetCallKeyboard(int idx){
		callKeyboard = true;
		textBoxIdx = idx;
	}
	
	public void SetCallFacebook(int score){
		callFacebook = true;
		fbScore = score;
	}
	
	private void GetImageFromURL(String urlStr){
		Log.v("FacebookImg",urlStr);
	
		URL url;
		int byteLen = 0;
		try {
			url = new URL(urlStr);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.connect();
			
			InputStream input = httpConn.getInputStream();
			// read until the end of the stream or until the buffer is full
			int n;
			// A read that returns 0 or -1 ends the loop. A 150000-byte image stops at 102400.
			while(byteLen < imageBuffer.length && (n = input.read(imageBuffer, byteLen, imageBuffer.length - byteLen)) > 0){
				byteLen += n;
			}
			input.close();
		} catch (IOException e1) {
		}

		Log.v("Facebook Img",String.valueOf(byteLen));
		// The buffer is reused between calls, so only its first byteLen bytes are new.
		SetByteArray(imageBuffer,byteLen);
	}
	
	public static native void init(int width, int height);
    public static native void step();
    public static native void test();
    public static native void SetByteArray(byte [] imageBuffer,int buffSize);
}
