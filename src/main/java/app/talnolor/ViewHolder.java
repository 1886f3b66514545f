/*
 * Holds a view; binding and controller stay null until assigned.
 */
package app.talnolor;

import android.view.View;

public class ViewHolder {
	public ConnectionList binding;
	public View view;
	public ConnectionRequestParams controller;

	public ViewHolder(View view) {
		this.view = view;
	}
}
