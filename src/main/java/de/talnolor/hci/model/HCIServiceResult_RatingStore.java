/*
 * Holds only the technical message list from a rating store call; it starts empty and is replaced
 * by reference.
 */
package de.talnolor.hci.model;

import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_RatingStore extends HCIServiceResult {

	@HciField
	private List<String> techMsgL = new ArrayList<String>();

	public List<String> getTechMsgL() {
		return techMsgL;
	}

	public void setTechMsgL(List<String> techMsgL) {
		this.techMsgL = techMsgL;
	}
}
