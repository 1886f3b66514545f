/*
 * A bottom sheet dialog that shows a menu resource in a NavigationView and passes taps on to a
 * listener after closing itself.
 */
package de.talnolor.app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.navigation.NavigationView;

import de.talnolor.android.R;
import de.talnolor.utils.MemoryLeakFragmentCounter;

public class TalnolorBottomSheetMenu extends BottomSheetDialogFragment {
    @Nullable
    public NavigationView.OnNavigationItemSelectedListener itemSelectedListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.haf_bottom_sheet_menu, container);

        NavigationView navigationView = layout.findViewById(R.id.navigation_view);

        if (navigationView != null) {
            // Clearing the tint list lets the menu icons keep their own colours.
            navigationView.setItemIconTintList(null);
            navigationView.inflateMenu(menuRes);
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // The sheet closes before the listener runs. Without a listener the tap is
                    // reported as not handled.
                    dismiss();
                    return itemSelectedListener != null && itemSelectedListener.onNavigationItemSelected(item);
                }
            });
        }

        return layout;
    }

    /**
     * Read only in onCreateView, so changing it after the view exists has no effect on the shown
     * menu.
     */
    @MenuRes
    public int menuRes;

    public TalnolorBottomSheetMenu(@MenuRes int menuRes, NavigationView.OnNavigationItemSelectedListener itemSelectedListener) {
        this.menuRes = menuRes;
        this.itemSelectedListener = itemSelectedListener;
        // Each new sheet is registered with the leak counter when it is constructed.
        MemoryLeakFragmentCounter.getInstance().add(this);
    }
}
