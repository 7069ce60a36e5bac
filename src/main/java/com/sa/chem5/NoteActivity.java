/*
 * Shows the note for the page number passed as the "page" extra, and lets the user edit and save
 * it or switch to a read-only index of saved pages, ten per screen. onCreate binds views in init
 * and then calls addCurrentPage, which shows one page button and loads its text. The AllNote image
 * toggles between allAllPage (index mode) and addCurrentPage (edit mode) by swapping its click
 * listener. In index mode, setViewAllPage builds the buttons for screen current, sizing them by
 * heightPageIcon, which onWindowFocusChanged sets. prev_next, setViewAllPage, startIndex and the
 * visibility helpers all share current and valuesList.
 */
package com.sa.chem5;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NoteActivity extends Activity implements OnClickListener{
	/**
	 * Drawables chosen by the position j that setViewAllPage stores as the first part of each
	 * button tag; bgPageActive is the highlighted form at the same index.
	 */
	int[] bgPage = {R.drawable.note_index1,R.drawable.note_index2
						,R.drawable.note_index3,R.drawable.note_index4
						,R.drawable.note_index5};
	
	int[] bgPageActive = {R.drawable.note_index1_hl,R.drawable.note_index2_hl
			,R.drawable.note_index3_hl,R.drawable.note_index4_hl
			,R.drawable.note_index5_hl};
	int[] pageno;
	LinearLayout linearAllPage ;
	Button back,next;
	EditText EdTNote;
	ImageView AllNote , SaveNote , CancelNote;
	/**
	 * Page numbers as text in ascending order, filled by allAllPage and read by the screen logic.
	 */
	ArrayList<String> valuesList = new ArrayList<String>();
	String valuePage = "";
	int heightLayoutPage = 0 ;
	int heightPageIcon = 0 ;
	/**
	 * True in edit mode; onClick uses it to decide whether EdTNote can take focus.
	 */
	boolean isCanEdit = false;
	boolean isFocus = false;
	int indexP = 0;
	int valueP = 0;
	int totalPage = 0;
	int start = 0 ;
	/**
	 * Zero-based screen of ten notes; startIndex turns it into the first list index.
	 */
	int current = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.FILL_PARENT ;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT ;
		getWindow().setAttributes(params);
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		// If the intent has no extras, getExtras() returns null and this throws, so callers must
		// always pass "page".
		valuePage = getIntent().getExtras().getString("page");
        // Must run before any listener is set, because the view fields stay null until init
        // assigns them.
        init();
        CancelNote.setOnClickListener(this);
        addCurrentPage();
    }
    // Shows only the current page and makes the note editable.
    void addCurrentPage(){
        isCanEdit = true;
    	linearAllPage.removeAllViews();
		System.out.println("HEIGHT LAYOUT : "+heightPageIcon);
		Button bt = new Button(this);
		bt.setBackgroundResource(R.drawable.note_index1_hl);
		bt.setText(valuePage);
		bt.setTextSize(12);
		bt.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		bt.setLayoutParams(params);
		linearAllPage.addView(bt);
		// parseInt throws NumberFormatException if the extra is not a whole number.
		loadContent(Integer.parseInt(valuePage));
		AllNote.setImageResource(R.drawable.inf_all_note);
		SaveNote.setVisibility(View.VISIBLE);
        // This replaces the anonymous listener that allAllPage puts on AllNote, so the next tap
        // goes through onClick to allAllPage again.
        AllNote.setOnClickListener(this);
        SaveNote.setOnClickListener(this);
        back.setVisibility(View.INVISIBLE);
		next.setVisibility(View.INVISIBLE);
    }
    void init(){
    	linearAllPage = (LinearLayout) findViewById(R.id.linearPage);
		back = (Button)findViewById(R.id.btn_back);
		next = (Button)findViewById(R.id.btn_next);
		EdTNote = (EditText)findViewById(R.id.editNote);
		AllNote = (ImageView)findViewById(R.id.allNote);
		SaveNote = (ImageView)findViewById(R.id.saveNote);
		CancelNote = (ImageView)findViewById(R.id.exitNote);
    }
    public void allAllPage(){
    	isCanEdit = false;
    	linearAllPage.removeAllViews();
    	valuesList.clear();
    	DBHelper dbHelper = new DBHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// All columns are selected in table order, so column 0 is notepage; rows come back sorted
    	// by page.
    	Cursor cursor = db.query(dbHelper.TABLE_NAME, null, null, null, null, null, " notepage ");
    	// With an empty table, valuesList stays empty, setViewAllPage is skipped, and the strip
    	// stays blank.
    	if (cursor != null && cursor.getCount() > 0) {
    		Log.v("Test", "IN CURSOR");
    	 	cursor.moveToFirst();
    	 	do {
					valuesList.add(cursor.getString(0));
			} while (cursor.moveToNext());
    	}
    	cursor.close();
    	db.close();
    	if(valuesList.size()>0){
    		totalPage = valuesList.size()/10;
    		System.out.println(2);
    		setViewAllPage();
    	}
    	AllNote.setImageResource(R.drawable.inf_back);
    	SaveNote.setVisibility(View.INVISIBLE);
    	// Clicks here bypass the activity's onClick, so this listener sets EdTNote focusable
    	// itself after addCurrentPage restores edit mode.
    	AllNote.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addCurrentPage();
				EdTNote.setFocusable(true);
				EdTNote.setFocusableInTouchMode(true);
			}
		});
    	// Clearing the listener keeps the hidden save image from saving while in index mode.
    	SaveNote.setOnClickListener(null);
    	back.setOnClickListener(prev_next);
    	next.setOnClickListener(prev_next);
    }
    /**
     * Adds a button for each of the ten notes from startIndex(), or up to the end of the list. Each
     * button is heightPageIcon high, a tenth of the strip, so ten fill it.
     */
    void setViewAllPage(){
    	linearAllPage.removeAllViews();
		int j = 0;
		// With 25 notes and current 2, i runs from 20 to 24, so the last screen holds five
		// buttons.
		for(int i = startIndex() ;i < valuesList.size() && i < startIndex()+10; i++ ){
			Button bt = new Button(this);
			// j wraps once it reaches 4, so ten buttons get 0,1,2,3,0,1,2,3,0,1 and index 4 of the
			// arrays is never used.
			if(j >= bgPage.length-1){
				j = 0;
			}
			// The button for the page being edited gets the highlighted background.
			if(valuesList.get(i).equals(valuePage)){
				bt.setFocusable(true);
				bt.setFocusableInTouchMode(true);
				isFocus =true;
			}else{
				bt.setFocusable(false);
				bt.setFocusableInTouchMode(false);
				isFocus =false;
			}
			setBgPage(bt,j,isFocus);
			// The tag has the form "j|page", for example "2|17"; the click listener and viewBgPage
			// split it on the bar.
			bt.setTag(j+"|"+Integer.parseInt(valuesList.get(i)));
			j++;
			bt.setText(valuesList.get(i));
			bt.setTextSize(12);
			bt.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.WRAP_CONTENT,heightPageIcon);
			bt.setLayoutParams(params);
			bt.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					String[] tag = v.getTag().toString().split("\\|");
					indexP = Integer.parseInt(tag[0]);
					valueP = Integer.parseInt(tag[1]);
					for(int i = 0;i < valuesList.size();i++){
						if(valuesList.get(i).equals(String.valueOf(valueP))){
							v.setTag(indexP+"|"+valueP);
						}else{
							v.setTag(indexP+"|"+valueP);
						}
					}
					// The tapped button is highlighted and its note loaded, but valuePage is
					// unchanged and editing stays off.
					viewBgPage(v);
					loadContent(valueP);
				}
			});
			linearAllPage.addView(bt);
			
		}
		// Uses the field current, which prev_next keeps between 0 and (valuesList.size()-1)/10.
		isVisibleBack(current);
		isVisibleNext(current);
    }
    /**
     * Back shows on every screen after the first.
     */
    void isVisibleBack(int current){
    	if(current > 0){
    		back.setVisibility(View.VISIBLE);
    	}else{
    		back.setVisibility(View.INVISIBLE);
    	}
    }
    /**
     * Java division truncates: 25 notes give (25-1)/10 = 2, so next shows on screens 0 and 1; 10
     * notes or an empty list give 0, so next stays hidden.
     */
    void isVisibleNext(int current){
    	if(current < (valuesList.size()-1)/10){
    		next.setVisibility(View.VISIBLE);
    	}else {
    		next.setVisibility(View.INVISIBLE);
    	}
    }
    public void loadContent(int value){
    	DBHelper dbHelper = new DBHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
    	// The where clause is built by concatenation; since value is an int, only a number reaches
    	// the SQL. If no row matches, EdTNote keeps its previous text.
    	Cursor cursor = db.query(dbHelper.TABLE_NAME, null, "notepage="+value, null, null, null, null);
    	if (cursor != null && cursor.getCount() > 0) {
    		cursor.moveToFirst();
    		Log.v("Test", "Row CurSor " + cursor.getCount());
            Log.v("Test", "String = " + cursor.getString(1));
            EdTNote.setText(cursor.getString(1));
    	}else{
    		Log.v("Test", "cursor = null");
    	}
    	cursor.close();
    	db.close();
    }
    public void saveNotePage(){
    	DBHelper dbHelper = new DBHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "" ;
		Object[] args;
		// valuePage goes into the where clause as raw text, while the update and insert below bind
		// it as a parameter.
		Cursor cursor = db.query(dbHelper.TABLE_NAME, null, "notepage="+valuePage, null, null, null, null);
		if (cursor.getCount() > 0) {
			// Argument order follows the placeholders: text then page for update, page then text
			// for insert.
			sql = "update "+dbHelper.TABLE_NAME+" set notedetail=? where notepage=?";
			args = new Object[]{EdTNote.getText().toString(), valuePage};
			
		}else{
			sql = "insert into "+ dbHelper.TABLE_NAME
					+ " (notepage,notedetail) " + "values" + "(?,?)";
			args = new Object[]{valuePage, EdTNote.getText().toString()};
		}
		cursor.close();
		db.execSQL(sql, args);
		db.close();
		// Saving ends the activity, so the user sees no confirmation here.
		finish();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allNote:
			allAllPage();
			break;
		case R.id.saveNote:
			saveNotePage();
			break;
		case R.id.exitNote:
			finish();
		default:
			break;
		}
		// This runs after every click handled here, including after finish(), so focus always
		// follows the mode that allAllPage or addCurrentPage last set.
		if(isCanEdit){
			EdTNote.setFocusable(true);
			EdTNote.setFocusableInTouchMode(true);
		}else{
			EdTNote.setFocusable(false);
			EdTNote.setFocusableInTouchMode(false);
		}
	}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// The strip's height is known only after layout, so it is read here; for example, a
    	// 500-pixel strip gives 50-pixel buttons.
    	heightLayoutPage = linearAllPage.getHeight();
    	heightPageIcon = heightLayoutPage/10;
    }
    void setBgPage(Button bt,int index,boolean isfocus){
    	if(isfocus){
    		bt.setBackgroundResource(bgPageActive[index]);
    	}else{
    		bt.setBackgroundResource(bgPage[index]);
    	}
    }
    /**
     * Compares whole tags, so only the tapped button is highlighted; the index part of each tag
     * picks its drawable.
     */
    void viewBgPage(View vw){
    	String[] t;
    	int childcount = linearAllPage.getChildCount();
    	for(int i = 0 ; i < childcount;i++){
    		View v = linearAllPage.getChildAt(i);
    		t = v.getTag().toString().split("\\|");
        	if(vw.getTag().toString().equals(v.getTag().toString())){
        		v.setBackgroundResource(bgPageActive[Integer.parseInt(t[0])]);
        	}else{
        		v.setBackgroundResource(bgPage[Integer.parseInt(t[0])]);
        	}
    	}
    }
    /**
     * Moves between screens of ten, keeping current within 0 to (valuesList.size()-1)/10, then
     * rebuilds the buttons.
     */
    View.OnClickListener prev_next = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				if(current > 0){
					current--;
				}
				break;
			case R.id.btn_next:
				if(current < (valuesList.size()-1)/10){
					current++;
				}	
				break;
			default:
				break;
			}
			isVisibleBack(current);
			isVisibleNext(current);
			setViewAllPage();
		}
	};
	/**
	 * For example, current 2 gives 20.
	 */
	int startIndex(){
		return current*10;
	}
}
