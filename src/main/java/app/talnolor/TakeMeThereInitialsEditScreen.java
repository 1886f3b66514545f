/*
 * Edits the initials shown as a take-me-there icon. The starting initials and the request key come
 * from the fragment arguments. The icon and the name field are bound to the live data of a
 * SmartLocationIcon built from those initials, so typing updates both. When the screen is
 * destroyed, the entered text goes back to the caller through FragmentResultManager under the
 * request key. The keyboard is shown on start and hidden on pause.
 */
package app.talnolor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.spf.R;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.livedata.BindingUtils;

public class TakeMeThereInitialsEditScreen extends BaseLocationFragment {
    public static final int DEFAULT_STATE;
    public EditText nameEdit;
    public String requestKey;
    public View rootView;
    public SmartLocationIcon viewModel;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Missing initials default to an empty string; the request key has no default and is the
        // key the result is dispatched under in onDestroy.
        this.viewModel = new SmartLocationIcon(requireContext(), requireArguments().getString("TakeMeThereInitialsEditScreen.initials", ""));
        this.requestKey = requireArguments().getString("TakeMeThereInitialsEditScreen.requestKey");
        setTitle(R.string.haf_takemethere_image_option_initials);
        this.titleVisible = true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_takemethere_initials_edit, viewGroup, false);
        ImageView icon = this.rootView.findViewById(R.id.image_takemethere_icon);
        LiveData<Drawable> iconData = this.viewModel.iconData;
        // Each binding is skipped when the layout lacks its view; nameEdit then stays null and
        // onStart still passes it to showKeyboard.
        if (icon != null) {
            BindingUtils.bindDrawable(icon, this, iconData);
        }
        this.nameEdit = this.rootView.findViewById(R.id.text_takemethere_name);
        MutableLiveData<String> nameData = this.viewModel.nameData;
        if (this.nameEdit != null) {
            BindingUtils.bindEditText(this.nameEdit, this, nameData);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        String initials;
        if (this.viewModel != null) {
            // A null or empty name puts no initials extra into the result, so "AB" is sent as it
            // is while "" leaves the bundle empty.
            if ((this.viewModel.nameData.getValue() != null ? this.viewModel.nameData.getValue() : "").length() > 0) {
                initials = this.viewModel.nameData.getValue() != null ? this.viewModel.nameData.getValue() : "";
            } else {
                initials = null;
            }
        } else {
            initials = null;
        }
        Bundle bundle = new Bundle();
        if (initials != null) {
            bundle.putString("TakeMeThereInitialsEditScreen.initials", initials);
        }
        // The result is dispatched on every destroy, before the superclass call.
        FragmentResultManager.INSTANCE.dispatchResult(this.requestKey, bundle);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(requireContext(), this.rootView);
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.showKeyboard(this.nameEdit);
    }

    public interface InitialsEditorFragment {
    }
}
