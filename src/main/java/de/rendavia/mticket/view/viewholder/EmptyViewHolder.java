/*
 * Placeholder holder for a container without field views: each view getter returns null and each
 * overridden setter has an empty body, so calls made through the ViewHolder type leave the
 * container untouched.
 */
package de.rendavia.mticket.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ViewHolder without any views; its setters do nothing.
 */
public class EmptyViewHolder extends ViewHolder {

    /**
     * The container is only kept for getContainer; no child views are looked up.
     */
    public EmptyViewHolder(ViewGroup container) {
        super(container);
    }

    @Override
    public View getDividerView() {
        return null;
    }

    @Override
    public TextView getErrorView() {
        return null;
    }

    @Override
    public void setErrorVisibility(int visibility) {
    }

    @Override
    public void setDescriptionText(CharSequence description) {
    }

    @Override
    public TextView getAdditionalInfoView() {
        return null;
    }

    @Override
    public void setCorrectionVisibility(int visibility) {
    }

    @Override
    public void setCorrectionText(CharSequence correction) {
    }

    @Override
    public View getErrorDividerView() {
        return null;
    }

    @Override
    public TextView getCorrectionView() {
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public void setErrorColor(int color) {
    }

    @Override
    public void setErrorText(CharSequence error) {
    }

    /**
     * Overridden as a no-op, which also makes the inherited setVisibility do nothing.
     */
    @Override
    public void setVisibility2(int visibility) {
    }

    @Override
    public void setLabelText(CharSequence label) {
    }

    /**
     * With the value view null, the inherited setInputType and setEditorActionListener skip their
     * work as well.
     */
    @Override
    public TextView getValueView() {
        return null;
    }

    @Override
    public TextView getLabelView() {
        return null;
    }

    @Override
    public void setLabelVisibility(int visibility) {
    }

    @Override
    public void setValueTextColor(int color) {
    }

    @Override
    public void setAdditionalInfoText(CharSequence text) {
    }

    @Override
    public void setAdditionalInfoVisibility(int visibility) {
    }
}
