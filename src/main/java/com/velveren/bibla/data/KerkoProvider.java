/*
 * Answers search-suggestion queries by running the database's verse search on the first selection
 * argument and returning the hits as an in-memory cursor. Each query opens a new DataBaseHelper on
 * the provider's context. Insert, update, delete and getType do nothing and return null or 0.
 */
package com.velveren.bibla.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.velveren.bibla.model.SearchVersi;

/**
 * Search suggestions at BuildConfig.SEARCH_AUTHORITY: one row a matching verse, whose intent data is
 * the verse's _id. The search words come as the first selection argument (searchable.xml).
 */
public class KerkoProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// There is nothing to set up here, because the database is opened inside each query.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Both _id and intent data carry the verse's _id, so a picked suggestion delivers that id
		// as the intent data. Text 2 is book/chapter:verse; for example book "Zanafilla", chapter
		// "Zan.1" and verse 2 give "Zanafilla/Zan.1:2".
		MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA });
		// The search words are read from selectionArgs[0] only; the selection string itself is not
		// used.
		for (SearchVersi v : new DataBaseHelper(getContext()).kerko(selectionArgs[0])) {
			cursor.addRow(new Object[] { v.get_id(), v.getVerse(),
					v.getBook_name() + "/" + v.getChapter_name() + ":" + v.getVerse_id(), v.get_id() });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
