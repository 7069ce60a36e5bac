/*
 * Robolectric tests of NoteActivity. open launches a screen with a "page" extra. saveNotes and
 * notesOf write and read the chemnote rows through DBHelper directly, so assertions see what the
 * screen stored. pageButtons reads the page strip with its highlights. The helpers are static and
 * each opens and closes its own database handle, so NoteListEditTest reuses them.
 */
package com.sa.chem5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {

	static <T extends android.app.Activity> T open(Class<T> screen, String page) {
		// setup() takes the activity through create, start and resume, so the screen has loaded
		// its page before the test touches it.
		return Robolectric.buildActivity(screen, new Intent().putExtra("page", page)).setup().get();
	}

	static void saveNotes(int... pages) {
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (int page : pages) {
			ContentValues row = new ContentValues();
			row.put("notepage", page);
			row.put("notedetail", "note " + page);
			db.insert(DBHelper.TABLE_NAME, null, row);
		}
		db.close();
	}

	/** The saved rows of a page, their texts joined by "|". */
	static String notesOf(int page) {
		SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery("select notedetail from chemnote where notepage=?", new String[] {String.valueOf(page)});
		StringBuilder texts = new StringBuilder();
		while (cursor.moveToNext()) {
			// The bar goes only between rows, so a duplicate save would read "Atoms|Atoms and
			// ions" rather than a single text.
			texts.append(texts.length() > 0 ? "|" : "").append(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return texts.toString();
	}

	/** The page buttons' numbers, a highlighted one marked "*". */
	static String pageButtons(NoteActivity note) {
		LinearLayout strip = note.findViewById(R.id.linearPage);
		StringBuilder pages = new StringBuilder();
		for (int i = 0; i < strip.getChildCount(); i++) {
			Button page = (Button) strip.getChildAt(i);
			// The drawable id the background was created from; the button counts as highlighted
			// when it is one of note.bgPageActive.
			int background = shadowOf(page.getBackground()).getCreatedFromResId();
			boolean highlighted = Arrays.stream(note.bgPageActive).anyMatch(id -> id == background);
			pages.append(' ').append(page.getText()).append(highlighted ? "*" : "");
		}
		// trim drops the space before the first number.
		return pages.toString().trim();
	}

	@Test
	public void saveStoresThePageAndASecondSaveUpdatesIt() {
		NoteActivity note = open(NoteActivity.class, "3");
		((EditText) note.findViewById(R.id.editNote)).setText("Atoms");
		note.findViewById(R.id.saveNote).performClick();
		// Saving also closes the screen.
		assertTrue(note.isFinishing());
		assertEquals("Atoms", notesOf(3));

		note = open(NoteActivity.class, "3");
		EditText text = note.findViewById(R.id.editNote);
		assertEquals("Atoms", text.getText().toString());
		text.setText("Atoms and ions");
		note.findViewById(R.id.saveNote).performClick();
		// Still a single row for page 3: the second save replaced the text instead of adding a
		// row.
		assertEquals("Atoms and ions", notesOf(3));

		note = open(NoteActivity.class, "3");
		note.findViewById(R.id.exitNote).performClick();
		assertTrue(note.isFinishing());
	}

	@Test
	public void allNotesBrowsesTheSavedPagesByScreensOfTen() {
		// Twelve pages are inserted out of order; the strip shows them ascending.
		saveNotes(12, 3, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11);
		NoteActivity note = open(NoteActivity.class, "3");
		View back = note.findViewById(R.id.btn_back);
		View next = note.findViewById(R.id.btn_next);
		note.findViewById(R.id.allNote).performClick();
		// The first screen holds pages 1 to 10 with the opened page 3 highlighted; back is hidden,
		// and save is hidden while browsing.
		assertEquals("1 2 3* 4 5 6 7 8 9 10", pageButtons(note));
		assertEquals(View.INVISIBLE, back.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(View.INVISIBLE, note.findViewById(R.id.saveNote).getVisibility());

		next.performClick();
		assertEquals("11 12", pageButtons(note));
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());
		((LinearLayout) note.findViewById(R.id.linearPage)).getChildAt(1).performClick();
		assertEquals("11 12*", pageButtons(note));
		assertEquals("note 12", ((EditText) note.findViewById(R.id.editNote)).getText().toString());

		// A second tap leaves browsing: the strip holds only the opened page 3, its note returns,
		// and the editor is usable again.
		note.findViewById(R.id.allNote).performClick();
		assertEquals("3*", pageButtons(note));
		assertEquals("note 3", ((EditText) note.findViewById(R.id.editNote)).getText().toString());
		assertTrue(note.findViewById(R.id.editNote).isFocusable());
		assertEquals(View.VISIBLE, note.findViewById(R.id.saveNote).getVisibility());
	}
}
