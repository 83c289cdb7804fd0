/*
 * Defines a record that Sugar ORM persists through SugarRecord. It stores the same location fields
 * as Bookmark (book_id, faqe, rreshti, id_verse), copies of the verse title and text, a timestamp
 * and the comment text in komenti. Each field is read and written only through its plain getter
 * and setter.
 */
package com.velveren.bibla.model.sugar;

import com.orm.SugarRecord;

import java.util.Date;

public class Koment extends SugarRecord<Koment> {

	private int book_id;   //pointeri tek Libri
	private int faqe;
	private int rreshti;
	private int id_verse;
	
	/**
	 * These hold copies of the text, separate from id_verse, so they keep their saved value even
	 * if the verse changes.
	 */
	private String verse_title;
	private String verse_txt;
	
	/**
	 * Stays null unless setKur is called; Utils.formatData can render it, returning "??" if
	 * formatting throws.
	 */
	private Date kur;
	
	/**
	 * Any string is accepted, including null or empty.
	 */
	private String komenti;

	public int getBook_id() {
		return book_id;
	}

	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}

	public int getFaqe() {
		return faqe;
	}

	public void setFaqe(int faqe) {
		this.faqe = faqe;
	}

	public int getRreshti() {
		return rreshti;
	}

	public void setRreshti(int rreshti) {
		this.rreshti = rreshti;
	}

	public int getId_verse() {
		return id_verse;
	}

	public void setId_verse(int id_verse) {
		this.id_verse = id_verse;
	}

	public Date getKur() {
		return kur;
	}

	public void setKur(Date kur) {
		this.kur = kur;
	}

	public String getKomenti() {
		return komenti;
	}

	public void setKomenti(String komenti) {
		this.komenti = komenti;
	}

	public String getVerse_title() {
		return verse_title;
	}

	public void setVerse_title(String verse_title) {
		this.verse_title = verse_title;
	}

	public String getVerse_txt() {
		return verse_txt;
	}

	public void setVerse_txt(String verse_txt) {
		this.verse_txt = verse_txt;
	}
	
	
	

	
}
