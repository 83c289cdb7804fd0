/*
 * Plain holder for one verse: its row _id, its number within the chapter, its text and its
 * chapter's id. SearchVersi extends it with book and chapter names.
 */
package com.velveren.bibla.model;

public class Versi {

	/**
	 * This is the id that suggestions and the "id_verse" extra carry, not verse_id.
	 */
	private int _id;
	private int verse_id;
	private String verse;
	private int chapter_id;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getVerse_id() {
		return verse_id;
	}

	public void setVerse_id(int verse_id) {
		this.verse_id = verse_id;
	}

	public String getVerse() {
		return verse;
	}

	public void setVerse(String verse) {
		this.verse = verse;
	}

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}
}
