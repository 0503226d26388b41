/*
 * Runs DataBaseHelper's static calls against a real database file: scripts, then one query whose
 * row is read column by column and type by type.
 */
package com.ixtetra.sqlite_helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    @Test
    public void scriptsCreateInsertAndReadEachFieldType() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game.db");
        // CREATE_IF_NECESSARY lets the file be created on this first open.
        SQLiteDatabase db = DataBaseHelper.openDB(file.getPath(), SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
        assertTrue(DataBaseHelper.execSQL(db, "CREATE TABLE hero (id INTEGER, power REAL, name TEXT, note TEXT, icon BLOB)"));
        assertTrue(DataBaseHelper.execSQL(db, "INSERT INTO hero VALUES (3, 2.5, 'Ming', NULL, x'0102')"));
        assertTrue(DataBaseHelper.execSQL(db, "INSERT INTO hero VALUES (4, 1.0, 'Lan', 'b', NULL)"));
        // A statement that fails, here on a missing table, returns false instead of throwing.
        assertFalse(DataBaseHelper.execSQL(db, "INSERT INTO missing VALUES (1)"));

        // The bind values are passed as a single string split at '&', so "Ming&99" fills the two
        // placeholders. Only row 3 matches, because no row has id 99.
        Cursor cursor = DataBaseHelper.query(db, "SELECT * FROM hero WHERE name = ? OR id = ?", "Ming&99");
        assertEquals(1, DataBaseHelper.getCount(cursor));
        assertTrue(DataBaseHelper.moveToFirst(cursor));
        assertEquals(5, DataBaseHelper.getColumnCount(cursor));
        assertEquals("power", DataBaseHelper.getColumnName(cursor, 1));
        // getColumnValue returns every column as text: the integer 3 becomes "3" and the real 2.5
        // becomes "2.5".
        assertEquals("3", DataBaseHelper.getColumnValue(cursor, 0));
        assertEquals("2.5", DataBaseHelper.getColumnValue(cursor, 1));
        assertEquals("Ming", DataBaseHelper.getColumnValue(cursor, 2));
        // SQL NULL comes back as null.
        assertNull(DataBaseHelper.getColumnValue(cursor, 3));
        assertEquals(Cursor.FIELD_TYPE_BLOB, DataBaseHelper.getFieldType(cursor, 4));
        // A blob column reads as null through getColumnValue. Its bytes come only from getBlob.
        assertNull(DataBaseHelper.getColumnValue(cursor, 4));
        assertArrayEquals(new byte[]{1, 2}, DataBaseHelper.getBlob(cursor, 4));
        // There is only one matching row, so there is no next row.
        assertFalse(DataBaseHelper.moveToNext(cursor));
        DataBaseHelper.queryOff(cursor);
        // A query on a missing table returns null instead of throwing.
        assertNull(DataBaseHelper.query(db, "SELECT * FROM missing", null));
        DataBaseHelper.closeDB(db);
    }
}
