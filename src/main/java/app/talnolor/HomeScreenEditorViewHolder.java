package app.talnolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.spf.R;

/**
 * A {@link RecyclerView.ViewHolder} for the module and section items of the home screen editor.
 */
public final class HomeScreenEditorViewHolder extends RecyclerView.ViewHolder {

    /**
     * A {@link View} to show a module.
     */
    public final View moduleItemView;

    /**
     * A {@link View} to show a section.
     */
    public final View sectionItemView;

    /**
     * The title of the section.
     */
    public final TextView sectionTitleView;

    /**
     * The description of the section.
     */
    public final TextView sectionDescriptionView;

    /**
     * The drag target of the section.
     */
    public final View sectionDragTarget;

    /**
     * The title of the module.
     */
    public final TextView moduleTitleView;

    /**
     * The drag handle view of the module.
     */
    public final ImageView moduleHandleView;

    /**
     * Button that can add/remove a module.
     */
    public final ImageView moduleAddRemoveView;

    /**
     * The item layout must contain both the module and the section views, because every child
     * lookup below goes through one of them and a missing container throws on the first
     * findViewById.
     */
    public HomeScreenEditorViewHolder(View itemView) {
        super(itemView);

        // Both containers are looked up once per holder so the adapter can show one kind of item
        // and hide the other on a recycled holder.
        moduleItemView = itemView.findViewById(R.id.view_home_screen_editor_module_item);
        sectionItemView = itemView.findViewById(R.id.view_home_screen_editor_section_item);

        sectionTitleView = sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_title);
        sectionDescriptionView = sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_description);
        sectionDragTarget = sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_drag_target);

        moduleTitleView = moduleItemView.findViewById(R.id.view_home_module_item_title);
        moduleHandleView = moduleItemView.findViewById(R.id.view_home_module_item_handle);
        moduleAddRemoveView = moduleItemView.findViewById(R.id.view_home_module_item_add_remove);
    }
}
