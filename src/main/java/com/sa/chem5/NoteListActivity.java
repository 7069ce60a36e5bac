/*
 * Lists every saved note in page order and opens NoteEditActivity for the tapped page. onCreate
 * reads all rows once, building the display labels and the pageno array in parallel, so row i of
 * the list and pageno[i] describe the same page.
 */
package com.sa.chem5;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class NoteListActivity extends ListActivity {
	int[] pageno = new int[3];
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_all);
		DBHelper dbHelper = new DBHelper(getBaseContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	   	Cursor cursor = db.query(dbHelper.TABLE_NAME, null, null, null, null, null, " notepage ");
	   	ArrayList<String> valuesList = new ArrayList<String>();
	   	
	   	if (cursor != null && cursor.getCount() > 0) {
	   		Log.v("Test", "IN CURSOR");
	   	 	// pageno is sized to the row count; for example, pages 3 and 7 give {3,7}, and tapping
	   	 	// the second row sends "7".
	   	 	pageno = new int[cursor.getCount()];
	   	 	cursor.moveToFirst();
	   	 	int count =0;
	   	 	do {
					valuesList.add(" \u0e2b\u0e19\u0e49\u0e32\u0e17\u0e35\u0e48 "+cursor.getString(0));
					pageno[count] = cursor.getInt(0);
					count++;
			} while (cursor.moveToNext());
	   	}
	   	cursor.close();
	   	db.close();
	   	// With no notes, no adapter is set and the list shows nothing.
	   	if(valuesList.size()>0){
	   		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		    	        android.R.layout.simple_list_item_1, valuesList);
	   		setListAdapter(adapter);
	   	}
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getBaseContext(), NoteEditActivity.class);
		// ArrayAdapter item ids equal positions, so id indexes pageno directly.
		intent.putExtra("page", ""+pageno[(int) id]);
		startActivity(intent);
	}
}
