/*
 * Builds a settings-style screen from an option structure supplied by subclasses, rendering each
 * visible option group as a layout block with an optional headline and one row per visible item.
 * getOptionStructure yields the groups, filterOptionStructureObjects prunes them for the active
 * backend, and refreshList rebuilds mInfaltionContainer from scratch, while refreshListItemGroup
 * replaces one group's block in place. Row clicks and list clicks both call the item's onAction
 * with this fragment. The login listener is registered in onResume and removed in onPause, and
 * login or logout callbacks refresh the list on the UI thread; logout also undoes the progress bar
 * and window flag that logoutUser set.
 */
package de.rendavia.mticket.options;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.BaseAlertDialog;
import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.InfoDialogs;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.debug.DebugPagerFragment;
import de.rendavia.mticket.fragment.login.TConnectLoginFragment;
import de.rendavia.mticket.helper.AppVersionHelper;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.helper.WindowFlagHelper;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.options.items.BaseOptionItem;
import de.rendavia.mticket.options.items.LoginOptionItem;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

import java.util.Iterator;

public abstract class BaseOptionFragment extends BaseFragment implements LoginOptionItem.LoginOptionItemListener,
        AdapterView.OnItemClickListener, TickeosLibraryLoginEventListener {

    public static final String TAG = "BaseOptionFragment";

    /**
     * Fallback layout block name, used when the active backend's layout block file resolves to no
     * layout resource.
     */
    private static final String TICKEOS_LAYOUTBLOCK_FILENAME = "tickeos_layoutblock_default";

    /**
     * Fallback headline layout, used when "{layout block file}_headline" resolves to no layout
     * resource.
     */
    private static final String TICKEOS_LAYOUTBLOCK_HEADLINE_FILENAME = "tickeos_layoutblock_default_headline";

    /**
     * Holds one layout block per visible option group, in the order of getOptionStructure's
     * groups; refreshListItemGroup relies on that order.
     */
    private ViewGroup mInfaltionContainer;

    private TextView mFooterText;

    public static final int REQUEST_FIRST_SUB = 25;

    /**
     * Request code given by enableFingerprint, so the result of PasswordConfirmationFragment
     * reaches onActivityResult here.
     */
    private static final int REQUEST_FINGERPRINT_PASSWORD = 24;

    public abstract OptionStructure getOptionStructure();

    /**
     * Mutates the given structure in place through iterator removal, so its group and item lists
     * must support remove. An item is dropped if its licence is not active for the active backend,
     * or if it names a required backend whose identifier differs from the active one. Groups left
     * with no items are dropped afterwards, so a group whose two items both fail the licence check
     * disappears entirely.
     */
    @SuppressLint("MissingPermission")
    public void filterOptionStructureObjects(final OptionStructure option) { // NOSONAR: cyclic_complexity here is ok
        // evaluate dynamic rules of the option items
        final Backend activeBackend = BackendRegistry.getActiveBackend();
        final Iterator<OptionGroup> groups =  option.getOptionGroups().iterator();
        while (groups.hasNext()) {
            final OptionGroup group = groups.next();
            final Iterator<BaseOptionItem> items = group.getItems().iterator();
            while (items.hasNext()) {
                final BaseOptionItem item = items.next();
                if (!item.isRequiredLicenceActive(activeBackend)) {
                    items.remove();
                    // Skips the backend check, since calling remove twice for the same element
                    // would throw IllegalStateException.
                    continue;
                }
                if (item.getRequiredBackend() != null &&
                    !activeBackend.getIdentifier().equals(item.getRequiredBackend())) {
                    items.remove();
                }
            }
            if (group.getItems().isEmpty()) {
                groups.remove();
            }
        }
    }

    /**
     * Each call builds a new OptionFileReader for the asset, passing this fragment along, and
     * returns the structure it parsed.
     */
    public OptionStructure readOptionFile(final String tag, final String assetFilename) {
        return new OptionFileReader(getActivity(), tag, assetFilename, this).getOptionStructure();

    }

    public void enableFingerprint() {
        // open password activity
        Fragment fragment = new PasswordConfirmationFragment();
        // Routes the password result back to onActivityResult under REQUEST_FINGERPRINT_PASSWORD.
        fragment.setTargetFragment(BaseOptionFragment.this, REQUEST_FINGERPRINT_PASSWORD);
        startFragment(fragment, null);
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        getNavigationController().resetNavigation();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle instance) {
        super.onCreateView(inflater, container, instance);
        View rootView = inflater.inflate(R.layout.fragment_list_information, container, false);

        mInfaltionContainer = rootView.findViewById(R.id.eos_info_options_container);

        mFooterText = rootView.findViewById(R.id.tickeos_listview_footer);
        mProgressbarHorizontal = rootView.findViewById(R.id.progressbar_horizontal);
        mProgressbarText = rootView.findViewById(R.id.progressbar_text);

        // Must run after mFooterText is looked up; initFooter returns early when the layout has no
        // footer view.
        initFooter();

        return rootView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {

        // Only entries that are BaseOptionItem instances act on a click; any other adapter entry
        // is ignored.
        Object clickItemObj = parent.getItemAtPosition(position);
        if (clickItemObj instanceof BaseOptionItem) {
            final BaseOptionItem optionItem = (BaseOptionItem) clickItemObj;
            optionItem.onAction(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inform the framework that this fragment has option menu
        setHasOptionsMenu(true);
    }

    /**
     * Inflate the layout block of an option group at the given position of a container.
     */
    private void inflateOptionGroup(final ViewGroup container, final OptionGroup optionGroup, int viewPosition) {

        // The active backend names the layout block; getIdentifier returns 0 when no layout of
        // that name exists in this package, which selects the default block.
        final String filename = BackendRegistry.getActiveBackend().getLayoutBlockFile();
        final Resources thisRes = getResources();
        final String thisArea = ResourceUtils.getPackageName(thisRes);
        int layoutIdentifier = thisRes.getIdentifier(filename, "layout", thisArea);
        if (layoutIdentifier == 0) {
            layoutIdentifier = thisRes.getIdentifier(TICKEOS_LAYOUTBLOCK_FILENAME, "layout", thisArea);
        }
        // A block already carrying this id is reused; otherwise a new one is inflated and inserted
        // at viewPosition, keeping block order equal to visible group order.
        ViewGroup layoutBlock = container.findViewById(layoutIdentifier);
        if (layoutBlock == null) {
            layoutBlock = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutIdentifier, null, false);
            container.addView(layoutBlock, viewPosition);
        }
        final ViewGroup inflationContainer = layoutBlock.findViewById(R.id.tickeos_layoutblock_inflation_area);
        final ViewGroup headlineSpace = layoutBlock.findViewById(R.id.tickeos_layoutblock_headLine);
        // -- Headline --
        if (optionGroup.getName() != null && TextUtils.isGraphic(optionGroup.getName())) {
            // Only names with at least one printable, non-whitespace character get a headline, so
            // a blank name inserts none.
            insertHeadline(headlineSpace, optionGroup.getName());
        }
        inflateOptionItems(inflationContainer, optionGroup);
    }

    /**
     * Add a headline view from the layout "{layout block file}_headline"
     * into a given target container.
     */
    private void insertHeadline(final ViewGroup container, final CharSequence headlineText) {

        final String filename = BackendRegistry.getActiveBackend().getLayoutBlockFile();
        final Resources thisRes = getResources();
        final String thisArea = ResourceUtils.getPackageName(thisRes);
        // A layout block file "block_x" is looked up as layout "block_x_headline", falling back to
        // the default headline layout when that yields 0.
        int layoutIdentifier = thisRes.getIdentifier(filename + "_headline", "layout", thisArea);
        if (layoutIdentifier == 0) {
            layoutIdentifier = thisRes.getIdentifier(TICKEOS_LAYOUTBLOCK_HEADLINE_FILENAME, "layout", thisArea);
        }
        AppCompatTextView headlineView = container.findViewById(layoutIdentifier);

        if (headlineView == null) {
            headlineView = (AppCompatTextView) LayoutInflater.from(getContext()).inflate(layoutIdentifier, null, false);
            // Inserted at index 0 so the headline sits above anything else in the headline space;
            // when the view is found again, only its text is replaced.
            container.addView(headlineView, 0);
        }
        headlineView.setText(headlineText);

    }

    /**
     * Inflate a group of views using an optionGroup inside a certain container.
     */
    private void inflateOptionItems(final ViewGroup container, final OptionGroup optionGroup) {

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        int position = 0;
        // Items hidden for the current auth type are skipped, and position counts against the
        // number of visible items.
        int visibleCount = 0;
        for (final BaseOptionItem item : optionGroup.getItems()) {
            if (item.isVisible(SessionManager.getAuthType(getContext()))) {
                visibleCount++;
            }
        }
        for (final BaseOptionItem option : optionGroup.getItems()) {

            // -- Children views inside one headline
            if(!option.isVisible(SessionManager.getAuthType(getContext()))){
                continue;
            }
            // Inflated with the container as parent for layout parameters but not attached, so it
            // is added explicitly on the next line.
            ViewGroup childrenViews = (ViewGroup) inflater.inflate(R.layout.info_group_row, container, false);
            container.addView(childrenViews);
            // update runs before text, info, icon and checkbox state are read, so the row shows
            // the item's current data.
            option.update();

            // -- Name of children view and its optional hint  --
            ((TextView) childrenViews.findViewById(R.id.info_group_child_name)).setText(option.getText());
            TextView childrenHint = childrenViews.findViewById(R.id.info_group_child_hint);
            final CharSequence childrenHintText = option.getInfo();
            // The hint is shown only for graphic text; otherwise it is GONE and takes no space in
            // the row.
            if (TextGraphicCheck.isGraphic(childrenHintText)) {
                childrenHint.setText(childrenHintText);
                childrenHint.setVisibility(View.VISIBLE);
            } else {
                childrenHint.setVisibility(View.GONE);
            }

            // -- Icon of children view --
            ImageView childrenIcon = childrenViews.findViewById(R.id.info_group_icon);
            if (option.hasIcon()) {
                childrenIcon.setVisibility(View.VISIBLE);
                childrenIcon.setAdjustViewBounds(true);
                childrenIcon.setImageDrawable(option.getIconDrawable());

            } else {
                childrenIcon.setVisibility(View.GONE);
            }

            // -- Checkboxes of children view --
            CompoundButton childrenCheckbox = childrenViews.findViewById(R.id.info_checkbox);
            // State 0 hides the checkbox, any other value shows it, and only 2 shows it checked;
            // state 1 gives a visible, unchecked box.
            int checkboxState = option.getCheckboxState();
            childrenCheckbox.setVisibility((checkboxState != 0) ? View.VISIBLE : View.GONE);
            childrenCheckbox.setChecked(checkboxState == 2);
            // The whole row is clickable and calls the item's onAction with this fragment, as
            // onItemClick does.
            childrenViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    option.onAction(BaseOptionFragment.this);
                }
            });

            // -- Remove last child's divider --
            position++;
            // Compared with the visible item count, so the last visible row loses its divider.
            if (position == visibleCount) {
                childrenViews.findViewById(R.id.tickeos_divider).setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the fingerprint password request is handled here; every other request code goes to
        // the base class.
        switch (requestCode) {
        case REQUEST_FINGERPRINT_PASSWORD:
            // On confirmation, fingerprint confirmation is stored encrypted as "true" and the
            // purchase confirmation checkbox as "false", then resetPurchaseConfirmed is called
            // with true. Any other result changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                // save fingerprint confirmation is not necessary to always enter password
                MobileShopPrefs.saveEncryptedString(getContext(),
                        MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, String.valueOf(
                                Boolean.TRUE));
                // save purchase confirmation is not required automatically
                MobileShopPrefs.saveEncryptedString(getContext(),
                        MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, String.valueOf(
                                Boolean.FALSE));
                SessionManager.resetPurchaseConfirmed(getContext(), true);
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        // Removed before the base pause so no login event reaches this fragment while paused;
        // paired with the add in onResume.
        TickeosLibraryInternal.removeLoginListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first so changes made while paused appear, then starts listening for login
        // events.
        refreshListOnUiThread();
        TickeosLibraryInternal.addLoginListener(this);
    }

    public void refreshList() {
        // Clears every block, so all groups and rows are rebuilt from a fresh getOptionStructure
        // call.
        mInfaltionContainer.removeAllViews();
        int viewPosition = 0;
        for (final OptionGroup optionGroup : getOptionStructure().getOptionGroups()) {
            //show only groups, which are visible for current user
            if(optionGroup.isVisible(SessionManager.getAuthType(getContext())))
            {
                inflateOptionGroup(mInfaltionContainer, optionGroup, viewPosition);
                // Counts only visible groups, matching the child index each block ends up at in
                // mInfaltionContainer.
                viewPosition++;
            }
        }
    }

    private void initFooter() {
        if (mFooterText == null) {
            return;
        }

        Backend activeBackend = BackendRegistry.getActiveBackend();
        String appName = getResources().getString(R.string.tickeos);
        String version = "2021.01";
        // The footer reads: app name, a space, the backend's client name, a newline, then the
        // version literal, the app version name in parentheses and the commit hash string.
        mFooterText.setText(new StringBuilder().append(appName).append(" ").append(activeBackend.getClientName()).append("\n").append(version).append(" (").append(AppVersionHelper.getVersionName(getActivity())).append(") ").append(getResources().getString(R.string.tickeos_commithash_mticket)).toString());
        // A long press on the footer opens DebugPagerFragment.
        mFooterText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                getEosFragmentManager().showFragment(new DebugPagerFragment(), "DebugPagerFragment");
                return true;
            }
        });
    }

    @Override
    public void onUserLoggedIn() {
        // May be called off the UI thread, hence the thread-aware refresh.
        refreshListOnUiThread();
    }

    @Override
    public void onUserLoggedOut() {
        // Posted to the UI thread because views and a dialog are touched; it clears the progress
        // bar and window flag that logoutUser set before calling SessionManager.logout.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //remove progress bar over screen
                updateProgressBar(false, "");
                WindowFlagHelper.clearWindowFlag(getActivity());
                //refresh screen information
                refreshListOnUiThread();
                int noneValue = BaseAlertDialog.NONE;
                //show information, that logout was success
                InfoDialogs.createInfoDialog(mActivity)
                        .setTitle(R.string.logout_success)
                        .setMessage(R.string.logout_msg)
                        .setNeutralButton(R.string.dialog_set, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });
    }

    private void refreshListOnUiThread() {
        // Refreshes at once on the main thread, as from onResume, and posts the refresh otherwise.
        if (onMainUIThread()) {
            refreshList();
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        }
    }

    private boolean onMainUIThread() {
        // The current thread is the main thread exactly when it is the main looper's thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Rebuilds only the block of each visible group containing an item equal to optionItem.
     * viewPosition counts visible groups as refreshList does, so it indexes that group's block;
     * with groups A visible, B hidden and C visible, C's block is at index 1.
     */
    public void refreshListItemGroup(final BaseOptionItem optionItem) {
        int viewPosition = 0;
        for (final OptionGroup optionGroup : getOptionStructure().getOptionGroups()) {
            if(optionGroup.isVisible(SessionManager.getAuthType(getContext()))){
                for (final BaseOptionItem bOI : optionGroup.getItems()) {
                    if (bOI.equals(optionItem)) {
                        // The old block is removed first, so inflateOptionGroup inflates a fresh
                        // block and inserts it at the same index.
                        mInfaltionContainer.removeViewAt(viewPosition);
                        inflateOptionGroup(mInfaltionContainer, optionGroup, viewPosition);
                    }
                }
                viewPosition++;
            }
        }
    }

    @Override
    public void loginUser() {
        // open TCONNECT login
        Backend activeBackend = BackendRegistry.getActiveBackend();
        // A backend without native login that is a Connect backend loads the TConnect server
        // through loadTConnectServerFromDB; every other backend opens TConnectLoginFragment
        // directly.
        if (!activeBackend.isNativeLogin() && activeBackend.isConnect()) {
            loadTConnectServerFromDB();
        }
        else{
            getEosFragmentManager().showFragmentWithOptions(new TConnectLoginFragment(), null, 0, null, true,  "LoginFragment", -1);
        }
    }

    @Override
    public void logoutUser() {
        // Does nothing when no session is authenticated; otherwise the window flag and progress
        // bar are set before logout and stay until onUserLoggedOut clears them.
        if (SessionManager.isAuthenticated(this.getContext())) {
            WindowFlagHelper.setWindowFlag(this.getActivity());
            updateProgressBar(true, getString(R.string.dialog_progress_wait_logout));
            SessionManager.logout(this.getContext());
        }
    }


    public void requestPermissions(final String[] permissions) {
        // Every permission request made through this overload uses request code 0.
        requestPermissions(permissions, 0);
    }

}
