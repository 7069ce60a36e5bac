/*
 * Robolectric tests of NoteListActivity and NoteEditActivity, reusing NoteActivityTest's helpers
 * to seed and read the same database. The list shows the saved pages and opens the tapped one in
 * the editor, and the editor loads, saves and leaves.
 */
package com.sa.chem5;

import static com.sa.chem5.NoteActivityTest.notesOf;
import static com.sa.chem5.NoteActivityTest.open;
import static com.sa.chem5.NoteActivityTest.saveNotes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteListEditTest {

	@Test
	public void listShowsTheSavedPagesInOrderAndOpensTheTappedOne() {
		NoteListActivity empty = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		// With no saved notes no adapter is set at all, rather than an empty one.
		assertNull(empty.getListAdapter());

		saveNotes(9, 2, 5);
		NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
		ListAdapter pages = list.getListAdapter();
		assertEquals(3, pages.getCount());
		// Pages saved as 9, 2, 5 are listed as 2, 5, 9; each item is a leading space, the label
		// and the page number.
		assertEquals(" หน้าที่ 2", pages.getItem(0));
		assertEquals(" หน้าที่ 5", pages.getItem(1));
		assertEquals(" หน้าที่ 9", pages.getItem(2));
		ListView view = list.getListView();
		// Item 1 is page 5, so the editor is asked for page "5".
		view.performItemClick(pages.getView(1, null, view), 1, pages.getItemId(1));
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("5", edit.getStringExtra("page"));
	}

	@Test
	public void editScreenLoadsSavesAndMovesOn() {
		saveNotes(5);
		NoteEditActivity edit = open(NoteEditActivity.class, "5");
		// The title carries no leading space, unlike the list items.
		assertEquals("หน้าที่ 5", ((TextView) edit.findViewById(R.id.textView1)).getText().toString());
		EditText text = edit.findViewById(R.id.editText1);
		assertEquals("note 5", text.getText().toString());
		text.setText("Isotopes");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("Isotopes", notesOf(5));

		// Page 7 has no row yet, so this save creates one.
		edit = open(NoteEditActivity.class, "7");
		((EditText) edit.findViewById(R.id.editText1)).setText("Ions");
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("Ions", notesOf(7));

		edit = open(NoteEditActivity.class, "7");
		// All notes opens the list and closes the editor.
		edit.findViewById(R.id.btn_all_note).performClick();
		assertEquals(NoteListActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(edit.isFinishing());

		edit = open(NoteEditActivity.class, "7");
		edit.findViewById(R.id.btn_cancel).performClick();
		assertTrue(edit.isFinishing());
	}
}
