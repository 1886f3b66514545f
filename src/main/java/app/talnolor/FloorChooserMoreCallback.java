/*
 * Builds the sheet's content from the chooser's floor model and owner. A
 * FloorChooserSelectionCallback with the same action is wired into it, and the dialog is stored on
 * the view, so a pick in the sheet updates the model and closes the sheet.
 */
package app.talnolor;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.talnolor.maps.floorchooser.FloorChooserBottomSheetContent;
import de.talnolor.maps.floorchooser.FloorChooserLimitedAdapter;
import de.talnolor.maps.floorchooser.FloorChooserView;

/**
 * The "more" entry of the floor chooser opens a bottom sheet listing every floor.
 */
public final class FloorChooserMoreCallback implements FloorChooserLimitedAdapter.MoreClickListener {
    private final FloorChooserView view;
    private final int action;

    public FloorChooserMoreCallback(FloorChooserView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onMoreClicked() {
        // Without a model or owner the content cannot be set up, so the click is ignored.
        if (view.floorModel == null || view.owner == null) {
            return;
        }
        FloorChooserBottomSheetContent content = new FloorChooserBottomSheetContent(view.getContext());
        content.setup(view.floorModel, view.owner, new FloorChooserSelectionCallback(view, action));
        BottomSheetDialog sheet = new BottomSheetDialog(view.getContext());
        sheet.setContentView(content);
        // Stored before showing so that FloorChooserSelectionCallback can dismiss this sheet once
        // a floor is picked.
        view.sheet = sheet;
        sheet.show();
    }
}
