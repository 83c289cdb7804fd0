/*
 * Defines a record that Sugar ORM persists through SugarRecord. Its fields store where the
 * bookmark points (book_id, faqe, rreshti, id_verse), when it was made (kur), and copies of the
 * verse title and text.
 */
package com.velveren.bibla.model.sugar;

import com.orm.SugarRecord;

import java.util.Date;

public class Bookmark extends SugarRecord<Bookmark> {

	private int book_id;   //pointeri tek Libri
	private int faqe;
	private int rreshti;
	
	private int id_verse;
	
	/**
	 * Stays null unless setKur is called; Utils.formatData turns it into text and returns "??" if
	 * formatting throws.
	 */
	private Date kur;
	
	/**
	 * These hold copies of the strings beside id_verse. Changing the verse elsewhere does not
	 * update them.
	 */
	private String verse_title;
	private String verse_txt;
	
	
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
