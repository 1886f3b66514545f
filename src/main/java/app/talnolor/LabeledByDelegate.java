/*
 * Installs an accessibility delegate that names the owner's edit text as the label of the
 * described view.
 */
package app.talnolor;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

/**
 * Delegate which sets the edit text as labeledBy info of the view.
 */
public final class LabeledByDelegate extends View.AccessibilityDelegate {
    
    public final InputFieldController owner;
    
    public LabeledByDelegate(InputFieldController owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(v, info);
        EditText editText = owner.inputLayout.editText;
        // The input layout may have no edit text yet; then the node keeps only what the default
        // delegate filled in.
        if (editText != null) {
            info.setLabeledBy(editText);
        }
    }
    
}
