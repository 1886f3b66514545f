/*
 * Carries the outcome of a password request: a message, a next action, validation errors and a
 * user name. Its has-checks treat blank text and empty error lists as absent.
 */
package de.rendavia.mticket.model.password;

import android.text.TextUtils;

import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.model.product.category_tree.app_models.NextAction;

import java.util.ArrayList;
import java.util.List;

public class PasswordResult {

	private String message;

	private NextAction next_action;

	private List<ValidationError> errors = new ArrayList<>();

	private String username;

	private String password;

	public String getMessage() {
		return message;
	}

	public String getUsername() {
		return username;
	}

	public boolean hasUsername() {
		// TextUtils.isGraphic needs at least one printable, non-whitespace character, so null or "
		// " both give false.
		return username != null
				&& TextUtils.isGraphic(username);
	}

	public NextAction getNextAction() {
		return next_action;
	}

	public boolean hasMessage() {
		return message != null
				&& TextUtils.isGraphic(message);
	}

	public List<ValidationError> getErrors() {
		return errors;
	}

	public boolean hasErrors() {
		// errors starts as an empty list, so this stays false until the list holds at least one
		// entry.
		return errors != null && errors.size() > 0;
	}

}
