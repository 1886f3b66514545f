package de.rendavia.mticket.view.viewtypes;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.web.information.InformationWebFragment;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.ViewHolder;

/**
 * A view type that displays its label underlined like a link and opens the
 * URL found in its content when clicked.
 */
public class ViewTypeDisplayLink extends ViewTypeDisplayText {

    // --- constructor -------------------------------------------------------
    public ViewTypeDisplayLink(final FieldView fieldView) {
        // Enabled explicitly because clicking the label opens the link.
        super(fieldView);
        setEnabled(true);
    } // end constructor

    // --- public methods ----------------------------------------------------
    @Override
    public void bindViewHolder(final ViewHolder v) {
        // get the url
        if (getFieldView().getModel().getContent().has("url")) {
            // The key is checked on and read from the field model content.
            String url = getFieldView().getModel().getContent().get("url").getAsString();

            // start web fragment
            final InformationWebFragment fragment = new InformationWebFragment(url, "", true, true);

            // Only a TickeosActivity context can show the fragment; any other context throws.
            if (getContext() instanceof TickeosActivity) {
                ((TickeosActivity) getContext()).getEosFragmentManager().showFragment(fragment, null, 0, null, true, "BaseWebFragment", -1);
            } else {
                throw new IllegalStateException("invalid context");
            } // end if

        } else {
            // otherwise
            LogCat.e("ViewTypeDisplayLink", "Content does not contain required key \"url\"");
        } // end if
    } // end bindViewHolder

    /**
     * Underlines the whole label so it reads as a link; an empty or null label leaves hasLabel
     * unchanged.
     */
    @Override
    public void bindLabel(final ViewHolder viewHolder, final FormField fieldModel) {
        // if there is a label defined
        if (fieldModel.getLabel() != null && fieldModel.getLabel().length() > 0) {
            // use spannable with underline
            SpannableString content = new SpannableString(fieldModel.getLabel());
            // Span covers from 0 to the label length, e.g. a label "Info" gets [0,4).
            content.setSpan(new UnderlineSpan(), 0, fieldModel.getLabel().length(), 0);
            // inject into view
            if (viewHolder.getLabelView() != null) {
                viewHolder.getLabelView().setText(content);
            } // end if

            // mark label as drawn
            this.hasLabel = true;
        } // end if
    } // end bindLabel

} // end class
