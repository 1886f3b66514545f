package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * Each colour has a separate dark-mode field; nothing here falls back from a dark-mode colour to
 * the plain one.
 */
public class HCIDrawableLineStyle {
	/**
	 * Line style background colour.
	 */
	@HciField
	private HCIColor bg;
	/**
	 * Line style background colour for dark mode.
	 */
	@HciField
	private HCIColor bgDM;
	/**
	 * Line style border colour.
	 */
	@HciField
	private HCIColor brd;
	/**
	 * Line style border colour for dark mode.
	 */
	@HciField
	private HCIColor brdDM;
	/**
	 * Line style end icon index.
	 */
	@HciField
	private Integer eIcoX;
	/**
	 * Line style start icon index.
	 */
	@HciField
	private Integer sIcoX;
	/**
	 * The alias matches the initializer, so type is SOLID until set; change both together.
	 */
	@FieldAlias("SOLID")
	@HciField
	private HCIDrawableLineStyleType type = HCIDrawableLineStyleType.SOLID;
	/**
	 * Line style z index.
	 */
	@HciField
	private Integer zIdx;

	@Nullable
	public HCIColor getBg() {
		return bg;
	}

	@Nullable
	public HCIColor getBgDM() {
		return bgDM;
	}

	@Nullable
	public HCIColor getBrd() {
		return brd;
	}

	@Nullable
	public HCIColor getBrdDM() {
		return brdDM;
	}

	/**
	 * Icon indices for the end and start of the line; null when absent, and their range is not
	 * checked here.
	 */
	@Nullable
	public Integer getEIcoX() {
		return eIcoX;
	}

	@Nullable
	public Integer getSIcoX() {
		return sIcoX;
	}

	public HCIDrawableLineStyleType getType() {
		return type;
	}

	@Nullable
	public Integer getZIdx() {
		return zIdx;
	}

	public void setBg(HCIColor value) {
		this.bg = value;
	}

	public void setBgDM(HCIColor value) {
		this.bgDM = value;
	}

	public void setBrd(HCIColor value) {
		this.brd = value;
	}

	public void setBrdDM(HCIColor value) {
		this.brdDM = value;
	}

	public void setEIcoX(Integer value) {
		this.eIcoX = value;
	}

	public void setSIcoX(Integer value) {
		this.sIcoX = value;
	}

	public void setType(HCIDrawableLineStyleType value) {
		this.type = value;
	}

	public void setZIdx(Integer value) {
		this.zIdx = value;
	}
}
