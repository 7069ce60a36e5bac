/*
 * Edits the note for one page: onCreate stores the "page" extra, loads any saved text into
 * editText1, and titles the screen with the page number. Save updates the row if one exists or
 * inserts it, then closes. The all-notes button opens NoteListActivity and closes this screen, and
 * cancel just closes it. The save listener and loadContent both read the shared static value.
 */
package com.sa.chem5;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class NoteEditActivity extends Activity {
/**
 * Static, so it is shared by every instance; each onCreate overwrites it, and the save listener
 * reads it only when clicked.
 */
private static String value = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		value = getIntent().getExtras().getString("page");
		// It must follow setContentView, because loadContent looks up editText1.
		loadContent();
		TextView title = (TextView) findViewById(R.id.textView1);
		title.setText("\u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48 "+value);
		title.setTextSize(20);
		Button btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				EditText textView = (EditText) findViewById(R.id.editText1);
				DBHelper dbHelper = new DBHelper(getBaseContext());
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				String sql = "" ;
				Object[] args;
				Cursor cursor = db.query(dbHelper.TABLE_NAME, null, "notepage="+value, null, null, null, null);
				// Checking for an existing row first keeps one row per page, since the table has
				// no unique key.
				if (cursor.getCount() > 0) {
					sql = "update "+dbHelper.TABLE_NAME+" set notedetail=? where notepage=?";
					args = new Object[]{textView.getText().toString(), value};
					
				}else{
					sql = "insert into "+ dbHelper.TABLE_NAME
							+ " (notepage,notedetail) " + "values" + "(?,?)";
					args = new Object[]{value, textView.getText().toString()};
				}
				cursor.close();
				db.execSQL(sql, args);
				db.close();
				finish();
			}
		});
		Button btnAllNote = (Button) findViewById(R.id.btn_all_note);
		btnAllNote.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getBaseContext(), NoteListActivity.class);
				startActivity(intent);
				// Finishing here means back from the list does not return to this screen; a tap in
				// the list starts a new edit screen.
				finish();
			}
		});
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
}
	private void loadContent() {
		DBHelper dbHelper = new DBHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	 	   	Cursor cursor = db.query(dbHelper.TABLE_NAME, null, "notepage="+value, null, null, null, null);
	 	   	// If there is no row, the field keeps the text the layout gave it.
	 	   	if (cursor != null && cursor.getCount() > 0) {
	 	   		cursor.moveToFirst();
	 	   		Log.v("Test", "Row CurSor " + cursor.getCount());
                Log.v("Test", "String = " + cursor.getString(1));
                EditText textView = (EditText) findViewById(R.id.editText1);
                textView.setText(cursor.getString(1));
	 	   	}else{
	 	   		Log.v("Test", "cursor = null");
	 	   	}
	 	   	cursor.close();
	 	   db.close();
	}

}
