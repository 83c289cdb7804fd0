/*
 * Ships a prebuilt SQLite database inside a zipped raw resource, unpacks it to the app's database
 * path the first time the helper is constructed, and then serves read queries over its book,
 * chapter and verse tables. Queries only see the copied tables because the copy runs in the
 * constructor, and SQLiteOpenHelper does not open the file until the first getWritableDatabase
 * call. Each query method opens the database, reads the cursor rows into model objects, and then
 * closes both cursor and database. Books link to chapters by book._id = chapter.book_id, and
 * chapters link to verses by chapter._id = verse.chapter_id.
 */
package com.velveren.bibla.data;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velveren.bibla.R;
import com.velveren.bibla.model.Kapitulli;
import com.velveren.bibla.model.Libri;
import com.velveren.bibla.model.SearchVersi;
import com.velveren.bibla.model.Versi;
import com.velveren.bibla.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

public class DataBaseHelper extends SQLiteOpenHelper {
	private Context context;

	private static String DB_NAME = "bibla.db";
	/**
	 * Passed to SQLiteOpenHelper, but onUpgrade is empty, so raising it would not replace the
	 * copied file; the file is only copied when it is absent.
	 */
	private static final int DATABASE_VERSION = 1;

	public DataBaseHelper(final Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;

		// getDatabasePath resolves the same file that SQLiteOpenHelper opens under DB_NAME, so the
		// copy lands where the queries read.
		String fullDbName = context.getDatabasePath(DB_NAME).toString();
		File dbf = new File(fullDbName);
		// The copy runs only when no file exists yet; a failed copy deletes its partial file, so
		// the next start copies again.
		boolean existingDbExists = dbf.exists();

		try {
			if (!existingDbExists) {
				Utils.log(">> start copy db");

				// extract the bundled database from the zipped raw resource
				new File(dbf.getParent()).mkdirs();
				Resources resources = context.getResources();
				InputStream inputStream = resources
						.openRawResource(R.raw.bibla);
				if (inputStream != null) {

					ZipInputStream zipInputStream = new ZipInputStream(
							new BufferedInputStream(inputStream, 8192));

					// Every entry is written to the same database path and replaces what was
					// there, so the file ends up holding the bytes of the last entry read.
					while (zipInputStream.getNextEntry() != null) {
						String outFileName = dbf.getAbsolutePath();
						FileOutputStream fileOutputStream = new FileOutputStream(
								outFileName);
						BufferedOutputStream bos = new BufferedOutputStream(
								fileOutputStream, 8192);
						byte[] buffer = new byte[8192];
						int c = 0;
						// read returns -1 at the end of the current entry, not the whole archive,
						// so this loop copies exactly one entry; only c bytes are written because
						// the last read usually fills less than the 8192-byte buffer.
						while ((c = zipInputStream.read(buffer, 0, 8192)) != -1) {
							bos.write(buffer, 0, c);
						}
						bos.flush();
						bos.close();
					}
					zipInputStream.close();
				}
				Utils.log(">> finished copy db");
			}
		} catch (Exception e) {
			e.printStackTrace();
			dbf.delete();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<Libri> getBooks() {
		ArrayList<Libri> result = new ArrayList<Libri>();
		// Ordering by _id returns the books in the table's stored order. Each book's chapters are
		// then fetched by that same _id, since chapter.book_id refers to book._id.
		String selectQuery = "select b.book_name, b._id, b.book_id from book as b order by b._id;";

		Utils.log("selectQuery:" + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst is false for an empty result, so an empty list is returned without looking
		// up any columns.
		if (cursor.moveToFirst()) {
			// Column indexes are looked up once by name and reused for every row.
			int
			book_name_column = cursor.getColumnIndex("book_name"),
					_id_column = cursor.getColumnIndex("_id"),
					book_id_column = cursor.getColumnIndex("book_id");

			do {
				Libri book = new Libri();
				book.set_id(cursor.getInt(_id_column));
				book.setBook_id(cursor.getInt(book_id_column));
				book.setBook_name(cursor.getString(book_name_column));
				// One extra chapter query runs for each book, so loading N books costs N+1 queries
				// in all.
				book.setChapters(getChapters(cursor.getInt(_id_column)));
				result.add(book);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Utils.log("result:" + result.size());

		return result;
	}

	public ArrayList<Kapitulli> getChapters(int book_id_query) {
		ArrayList<Kapitulli> result = new ArrayList<Kapitulli>();
		// book_id_query is a book's _id, as getBooks passes it. It is appended to the SQL as an
		// int, so it needs no quoting.
		String selectQuery = "select c.chapter_id, c.chapter_name, c.book_id, c._id from chapter as c "
				+ "where c.book_id =  "
				+ book_id_query
				+ " order by c._id;";

		Utils.log("selectQuery:" + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			int
			chapter_id_column = cursor.getColumnIndex("chapter_id"),
					chapter_name_column = cursor.getColumnIndex("chapter_name"),
					book_id_column = cursor.getColumnIndex("book_id"),
					_id_column = cursor.getColumnIndex("_id");

			do {
				Kapitulli chapter = new Kapitulli();
				chapter.set_id(cursor.getInt(_id_column));
				chapter.setBook_id(cursor.getInt(book_id_column));
				chapter.setChapter_id(cursor.getInt(chapter_id_column));
				chapter.setChapter_name(cursor.getString(chapter_name_column));
				result.add(chapter);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Utils.log("result:" + result.size());

		return result;
	}

	public ArrayList<Versi> getVerses(int chapter_id) {
		ArrayList<Versi> result = new ArrayList<Versi>();
		// chapter_id here is a chapter's _id, matching the join used in kerko. The verses come
		// back in verse_id order.
		String selectQuery = "select verse_id, _id, verse from verse " + " where chapter_id="
				+ chapter_id + " order by verse_id;";

		Utils.log("selectQuery:" + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			int
			verse_id_column = cursor.getColumnIndex("verse_id"),
					_id_column = cursor.getColumnIndex("_id"),
					verse_column = cursor.getColumnIndex("verse");

			do {
				Versi new_verse = new Versi();
				new_verse.set_id(cursor.getInt(_id_column));
				new_verse.setVerse_id(cursor.getInt(verse_id_column));
				new_verse.setVerse(cursor.getString(verse_column));
				result.add(new_verse);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Utils.log("result:" + result.size());

		return result;
	}

	public ArrayList<SearchVersi> kerko(String cfare) {
		ArrayList<SearchVersi> result = new ArrayList<SearchVersi>();

		// Returns every verse whose text contains cfare, along with its book and chapter names,
		// through an implicit join of the three tables.
		String selectQuery = "select b.book_id, b.book_name, c.chapter_name, c.chapter_id, v.verse, v.verse_id, v._id "
			+ "from book as b, chapter as c, verse as v where b._id = c.book_id and "
				+ "c._id = v.chapter_id and v.verse like ?;";
		Utils.log("selectQuery:" + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		// The term is a bound argument wrapped in % on both sides, so a term of "drit" matches any
		// verse containing that substring. A % or _ inside the term acts as a LIKE wildcard, and
		// an empty term matches all verses. A null term becomes the text "null" through string
		// concatenation. SQLite LIKE ignores case only for ASCII letters.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "%" + cfare + "%" });
		if (cursor.moveToFirst()) {
			int book_id_column = cursor.getColumnIndex("book_id"),
					book_name_column = cursor.getColumnIndex("book_name"),
					chapter_name_column = cursor.getColumnIndex("chapter_name"),
					chapter_id_column = cursor.getColumnIndex("chapter_id"),
					verse_column = cursor.getColumnIndex("verse"),
					verse_id_column = cursor.getColumnIndex("verse_id"),
					_id_column = cursor.getColumnIndex("_id");

			do {
				SearchVersi elem = new SearchVersi();

				elem.set_id(cursor.getInt(_id_column));
				elem.setVerse_id(cursor.getInt(verse_id_column));
				elem.setChapter_id(cursor.getInt(chapter_id_column));
				elem.setBook_id(cursor.getInt(book_id_column));
				elem.setVerse(cursor.getString(verse_column));
				elem.setBook_name(cursor.getString(book_name_column));
				elem.setChapter_name(cursor.getString(chapter_name_column));
				result.add(elem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Utils.log("result:" + result.size());

		return result;
	}
	
	/**
	 * Looks up one verse by its _id, not by verse_id, together with its book and chapter names.
	 * Returns null when no row matches.
	 */
	public SearchVersi getVerseById(int verse_id_query) {
		SearchVersi elem = null;

		String selectQuery = "select b.book_id, b.book_name, c.chapter_name, c.chapter_id, v.verse, v.verse_id, v._id "
			+ "from book as b, chapter as c, verse as v where b._id = c.book_id and "
			+ "c._id = v.chapter_id and v._id =" + verse_id_query + ";";

		Utils.log("selectQuery:" + selectQuery);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			int book_id_column = cursor.getColumnIndex("book_id"),
					book_name_column = cursor.getColumnIndex("book_name"),
					chapter_name_column = cursor.getColumnIndex("chapter_name"),
					chapter_id_column = cursor.getColumnIndex("chapter_id"),
					verse_column = cursor.getColumnIndex("verse"),
					verse_id_column = cursor.getColumnIndex("verse_id"),
					_id_column = cursor.getColumnIndex("_id");

			// If several rows came back, each one replaces elem, so the last row is the one
			// returned.
			do {
			elem = new SearchVersi();

				elem.set_id(cursor.getInt(_id_column));
				elem.setVerse_id(cursor.getInt(verse_id_column));
				elem.setChapter_id(cursor.getInt(chapter_id_column));
				elem.setBook_id(cursor.getInt(book_id_column));
				elem.setVerse(cursor.getString(verse_column));
				elem.setBook_name(cursor.getString(book_name_column));
				elem.setChapter_name(cursor.getString(chapter_name_column));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		Utils.log("result:" + elem);

		return elem;
	}
}
