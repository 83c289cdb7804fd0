/*
 * Holds one book: its ids, its name, its chapters and a list of chapter rows. Both lists start
 * empty. The rows list has no setter, so callers fill it through the list that getRreshtKapituj
 * returns.
 */
package com.velveren.bibla.model;

import com.velveren.bibla.model.pojo.RreshtKapitulli;

import java.util.ArrayList;

public class Libri {

	/**
	 * Has a setter but no getter in this class.
	 */
	private int _id;
	private int book_id;
	private String book_name;

	private ArrayList<Kapitulli> chapters = new ArrayList<Kapitulli>();
	private ArrayList<RreshtKapitulli> rreshtKapituj = new ArrayList<RreshtKapitulli>();

	public void set_id(int _id) {
		this._id = _id;
	}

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

	public ArrayList<Kapitulli> getChapters() {
		return chapters;
	}

	public void setChapters(ArrayList<Kapitulli> chapters) {
		this.chapters = chapters;
	}

	public ArrayList<RreshtKapitulli> getRreshtKapituj() {
		return rreshtKapituj;
	}
}
