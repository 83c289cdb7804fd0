/*
 * Holds five separate Kapitulli slots, each null until its own setter runs. A caller can fill
 * fewer than five slots. Any getter may return null, so code reading a slot must check it before
 * use. The slots are not linked to one another or to any list.
 */
package com.velveren.bibla.model.pojo;

import com.velveren.bibla.model.Kapitulli;

public class RreshtKapitulli {
	
	/**
	 * The explicit nulls match the default; they show that an empty slot is a normal state.
	 */
	private Kapitulli kapitulli1 = null;
	private Kapitulli kapitulli2 = null;
	private Kapitulli kapitulli3 = null;
	private Kapitulli kapitulli4 = null;
	private Kapitulli kapitulli5 = null;

	public Kapitulli getKapitulli1() {
		return kapitulli1;
	}

	public void setKapitulli1(Kapitulli kapitulli1) {
		this.kapitulli1 = kapitulli1;
	}

	public Kapitulli getKapitulli2() {
		return kapitulli2;
	}

	public void setKapitulli2(Kapitulli kapitulli2) {
		this.kapitulli2 = kapitulli2;
	}

	public Kapitulli getKapitulli3() {
		return kapitulli3;
	}

	public void setKapitulli3(Kapitulli kapitulli3) {
		this.kapitulli3 = kapitulli3;
	}

	public Kapitulli getKapitulli4() {
		return kapitulli4;
	}

	public void setKapitulli4(Kapitulli kapitulli4) {
		this.kapitulli4 = kapitulli4;
	}

	public Kapitulli getKapitulli5() {
		return kapitulli5;
	}

	public void setKapitulli5(Kapitulli kapitulli5) {
		this.kapitulli5 = kapitulli5;
	}
	
	
	
	


}
