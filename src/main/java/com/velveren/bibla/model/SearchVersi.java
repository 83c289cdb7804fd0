package com.velveren.bibla.model;

/**
 * A verse together with its book and chapter, as the search and the verse screen read it.
 */
public class SearchVersi extends Versi {

	private int book_id;
	private String book_name;
	/**
	 * The chapter label shown in references, e.g. "Zan.1" in "Zanafilla/Zan.1:2".
	 */
	private String chapter_name;

	public int getBook_id() {
		return book_id;
	}

	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}

	public String getBook_name() {
		return book_name;
	}

	public void setBook_name(String book_name) {
		this.book_name = book_name;
	}

	public String getChapter_name() {
		return chapter_name;
	}

	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}
}
