/*
 * Declares one attach step that receives a non-null FragmentManager and a non-null LifecycleOwner.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

public interface FragmentAttacher {

    void attach(@NonNull FragmentManager fragmentManager, @NonNull LifecycleOwner lifecycleOwner);

}
