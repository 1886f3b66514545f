/*
 * Checked error for the cloud service: the no-argument form says it is not initialized, and the
 * int form, whose value is ignored, says it is already initialized.
 */
package app.talnolor;

public final class CloudServiceException extends Exception {
	private static final long serialVersionUID = -5859549638211659988L;

	public CloudServiceException() {
		super("CloudService not initialized");
	}

	public CloudServiceException(int i) {
		super("CloudService already initialized");
	}
}
