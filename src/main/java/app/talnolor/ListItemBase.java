/*
 * Abstract base that adds nothing to CancelHandler.
 */
package app.talnolor;

public abstract class ListItemBase extends CancelHandler {}
