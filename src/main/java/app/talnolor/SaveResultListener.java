/*
 * Callback of a save, with one call for success and one for failure.
 */
package app.talnolor;

public interface SaveResultListener {
	void onSuccess();
	void onError();
}
