package app.talnolor;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Base class of the screens that are shown through the screen navigation.
 */
public class ScreenHolder extends TalnolorDialogFragment {

    /**
     * Set by screens that want the toolbar's up arrow while they are shown.
     */
    public boolean showsUpButton;

    /**
     * Set by screens that want their title shown in the toolbar while they are shown.
     */
    public boolean showsTitle;

    /**
     * The screen navigation of the activity this screen is shown in (the form the screens' code reads as
     * viewNavigation).
     */
    public ViewNavigation getViewNavigation() {
        return FragmentUtils.getNavigation(this);
    }

    /**
     * Receives the results of this screen's permission requests (getPermissionsRequest) when set; screens that
     * override onPermissionsResult take them there instead.
     */
    @Nullable
    public ActivityResultCallback<Map<String, Boolean>> permissionCallback;

    public void setPermissionCallback(@Nullable ActivityResultCallback<Map<String, Boolean>> callback) {
        permissionCallback = callback;
    }

    @Override
    public void onPermissionsResult(@NonNull Map<String, Boolean> permissions) {
        super.onPermissionsResult(permissions);
        if (permissionCallback != null) {
            permissionCallback.onActivityResult(permissions);
        }
    }
}
