/*
 * Top-level result holder gathering error status, metadata, graph and view data and a list of
 * per-service result frames; every field carries @HciField and is reached only through its getter
 * and setter.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIResult {

	@HciField
	private HCIClientInfo cInfo;
	/**
	 * The default is the OK constant, the same one the alias names, so a result whose error is
	 * never set reads as success rather than null.
	 */
	@FieldAlias("OK")
	@HciField
	private HCICoreError err = HCICoreError.OK;
	@HciField
	private String errTxt;
	@HciField
	private HCIExtension ext;
	@HciField
	private String get;
	@HciField
	private HCIGraph graph;
	@HciField
	private String hammError;
	@HciField
	private String id;
	@HciField
	private String lang;
	@HciField
	private HCISubGraph subGraph;
	/**
	 * Both list fields start as empty mutable lists, so reading them before any set yields an
	 * empty list, not null.
	 */
	@HciField
	private List<HCIServiceResultFrame> svcResL = new ArrayList<>();
	@HciField
	private List<String> techMsgL = new ArrayList<>();
	@HciField
	private HCIVersion ver;
	@HciField
	private HCIView view;

	@Nullable
	public HCIClientInfo getCInfo() {
		return cInfo;
	}

	public HCICoreError getErr() {
		return err;
	}

	@Nullable
	public String getErrTxt() {
		return errTxt;
	}

	@Nullable
	public HCIExtension getExt() {
		return ext;
	}

	@Nullable
	public String getGet() {
		return get;
	}

	@Nullable
	public HCIGraph getGraph() {
		return graph;
	}

	@Nullable
	public String getHammError() {
		return hammError;
	}

	@Nullable
	public String getId() {
		return id;
	}

	@Nullable
	public String getLang() {
		return lang;
	}

	@Nullable
	public HCISubGraph getSubGraph() {
		return subGraph;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this result directly.
	 */
	public List<HCIServiceResultFrame> getSvcResL() {
		return svcResL;
	}

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public HCIVersion getVer() {
		return ver;
	}

	@Nullable
	public HCIView getView() {
		return view;
	}

	public void setCInfo(HCIClientInfo cInfo) {
		this.cInfo = cInfo;
	}

	public void setErr(HCICoreError err) {
		this.err = err;
	}

	public void setErrTxt(String errTxt) {
		this.errTxt = errTxt;
	}

	public void setExt(HCIExtension ext) {
		this.ext = ext;
	}

	public void setGet(String get) {
		this.get = get;
	}

	public void setGraph(HCIGraph graph) {
		this.graph = graph;
	}

	public void setHammError(String hammError) {
		this.hammError = hammError;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setSubGraph(HCISubGraph subGraph) {
		this.subGraph = subGraph;
	}

	/**
	 * Replaces the list reference wholesale; passing null makes getSvcResL return null from then
	 * on.
	 */
	public void setSvcResL(List<HCIServiceResultFrame> svcResL) {
		this.svcResL = svcResL;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}

	public void setVer(@NonNull HCIVersion ver) {
		this.ver = ver;
	}

	public void setView(HCIView view) {
		this.view = view;
	}

}
