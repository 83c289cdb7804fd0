/*
 * Holds one chapter's data: its ids, its position among chapters, its stored name, its owning
 * Libri and its verses. getEmri derives a short display name from chapter_name by keeping only the
 * text after the final dot.
 */
package com.velveren.bibla.model;

import java.util.ArrayList;

public class Kapitulli {

	private int _id;
	
	private int chapter_id;
	private int book_id;
	
	private int id_pos; //rend brenda kapitujve, i bie notik
	private String chapter_name;
	
	private Libri book;
	
	public int getId_pos() {
		return id_pos;
	}

	public void setId_pos(int id_pos) {
		this.id_pos = id_pos;
	}

	/**
	 * chapter_name must be set before this is called. For "Zanafilla.12", lastIndexOf finds the
	 * dot at 9 and the result is "12". With no dot, lastIndexOf gives -1, the start becomes 0, and
	 * the whole name is returned.
	 */
	public String getEmri(){
		String emri = getChapter_name();
		return emri.substring(emri.lastIndexOf(".")+1, emri.length());
	}
	
	/**
	 * Starts as an empty list, so getVerses never returns null until setVerses replaces the
	 * reference; the getter hands out the live list.
	 */
	private ArrayList<Versi> verses = new ArrayList<Versi>();

	public ArrayList<Versi> getVerses() {
		return verses;
	}

	public void setVerses(ArrayList<Versi> verses) {
		this.verses = verses;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}

	public int getBook_id() {
		return book_id;
	}

	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}

	public String getChapter_name() {
		return chapter_name;
	}

	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}

	public Libri getBook() {
		return book;
	}

	public void setBook(Libri book) {
		this.book = book;
	}



}
