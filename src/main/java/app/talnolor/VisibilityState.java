/*
 * Implements VisibilityProvider with a MutableLiveData that starts at true; holders of this object
 * change visibility by setting values on the public visible field.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class VisibilityState implements VisibilityProvider {
  @NonNull
  public final MutableLiveData visible = new MutableLiveData<>(Boolean.TRUE);

  @Override
  @NonNull
  public final LiveData<Boolean> getVisible() {
    return this.visible;
  }
}
