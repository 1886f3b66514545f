package app.talnolor;

import androidx.annotation.NonNull;

/**
 * Receives a connection result.
 */
public interface ResultCallback3 {
	
	void onResult(@NonNull ConnectionResult result);
	
}
