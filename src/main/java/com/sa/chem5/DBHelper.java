/*
 * Opens or creates the note.db SQLite database holding one table that pairs an integer page number
 * with note text; each note activity builds its own helper and reads or writes the table by
 * TABLE_NAME.
 */
package com.sa.chem5;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	  private static final int DATABASE_VERSION = 1;
	  public static final String TABLE_NAME = "chemnote";

	  private static final String DATABASE_NAME = "note.db";
	  /**
	   * The table has no key or unique constraint on notepage, so one row per page holds only
	   * because callers check for a row before inserting.
	   */
	  private static final String DATABASE_CREATE = "create table "
	      + TABLE_NAME + " (" 
			  + "notepage" + " integer, "
			  + "notedetail" + " text);";

	  public DBHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase db) {
	    db.execSQL(DATABASE_CREATE);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  }

}
