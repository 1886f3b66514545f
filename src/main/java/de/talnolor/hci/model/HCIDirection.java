/*
 * Holds one direction entry: identifier and flag strings, a key, a text, a location index, a geo
 * value and three lists of integer references. Fields are stored and returned unchanged; the three
 * lists start empty and geo starts at -1, matching its alias annotation, while the rest start
 * null.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIDirection {
	@HciField
	private List<Integer> jnyRefL = new ArrayList<>();
	@HciField
	private List<Integer> locRefL = new ArrayList<>();
	@HciField
	private List<Integer> pRefL = new ArrayList<>();
	/**
	 * Direction - DID.
	 */
	@HciField
	private String did;
	/**
	 * Direction - DID flags.
	 */
	@HciField
	private String flg;
	@HciField
	private String key;
	@HciField
	private Integer locX;
	@HciField
	private String txt;
	/**
	 * The -1 holds only until setGeo is called; setGeo(null) makes getGeo return null.
	 */
	@FieldAlias("-1")
	@HciField
	private Integer geo = -1;

	@Nullable
	public String getDid() {
		return did;
	}

	@Nullable
	public String getFlg() {
		return flg;
	}

	public Integer getGeo() {
		return geo;
	}

	/**
	 * Returns the live list; callers adding references modify this object directly.
	 */
	public List<Integer> getJnyRefL() {
		return jnyRefL;
	}

	@Nullable
	public String getKey() {
		return key;
	}

	public List<Integer> getLocRefL() {
		return locRefL;
	}

	@Nullable
	public Integer getLocX() {
		return locX;
	}

	public List<Integer> getPRefL() {
		return pRefL;
	}

	@Nullable
	public String getTxt() {
		return txt;
	}

	public void setDid(String value) {
		this.did = value;
	}

	public void setFlg(String value) {
		this.flg = value;
	}

	public void setGeo(Integer value) {
		this.geo = value;
	}

	public void setJnyRefL(List<Integer> value) {
		this.jnyRefL = value;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public void setLocRefL(List<Integer> value) {
		this.locRefL = value;
	}

	public void setLocX(Integer value) {
		this.locX = value;
	}

	/**
	 * Stores the given list reference itself; passing null makes getPRefL return null.
	 */
	public void setPRefL(List<Integer> value) {
		this.pRefL = value;
	}

	public void setTxt(String value) {
		this.txt = value;
	}
}
