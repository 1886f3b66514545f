/*
 * Shows a read-only text field with an icon whose image comes from a resource loaded
 * asynchronously. The resource key is the "icon_resource_identifier" entry of the product content.
 * createViewHolder starts a load and keeps the image view. onResume drops pending loads for this
 * field and starts a new one. The loaded stream comes back through setIconFromStream, the consumer
 * callback, which draws it into the kept view.
 */
package de.rendavia.mticket.view.viewtypes;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.view.FieldView;
import de.rendavia.mticket.view.viewholder.TextInputViewHolder;
import de.rendavia.mticket.view.viewholder.ViewHolder;
import de.tickeos.mobile.android.R;

import java.io.InputStream;

public class IconViewType extends ViewTypeDisplayText implements TickeosLibraryInternal.ResourceStreamConsumer {

    /**
     * Set in createViewHolder; setIconFromStream and onResume rely on it being set by then.
     */
    private ImageView iconView;

    public IconViewType(FieldView fieldView) {
        super(fieldView);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, FormField formField) {

        JsonElement icon = getProduct().getContent().get("icon_resource_identifier");

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_display_icon, getFieldView(), false);
        iconView = layout.findViewById(R.id.img_icon);

        // With no usable key, no load is started and the view is left without an image.
        if (!GsonProvider.isJsonNullOrEmpty(icon)) {
            String resourceKey = icon.getAsString();
            TickeosLibraryInternal.loadResourceAsync(getContext(), this, resourceKey, this);
        } else {
            iconView.setImageDrawable(null);
        }


        TextInputViewHolder inputHolder = new TextInputViewHolder(layout);
        bindLabel(inputHolder, formField);
        bindText(inputHolder, formField);
        bindAdditionalInfo(inputHolder, formField);

        applyLayout(inputHolder);

        return inputHolder;
    }

    @Override
    public void onResume() {
        // Replaces pending loads for this field with a fresh one when it resumes, so only a single
        // result is delivered here after that.
        TickeosLibraryInternal.removeResourceHandlers(this);
        JsonElement icon = getProduct().getContent().get("icon_resource_identifier");
        // Before createViewHolder, iconView is null and nothing is loaded on resume.
        if (iconView != null && !GsonProvider.isJsonNullOrEmpty(icon)) {
            TickeosLibraryInternal.loadResourceAsync(getContext(), this, icon.getAsString(), this);
        }
    }

    /**
     * A null stream leaves whatever image is already shown, including none.
     */
    public void setIconFromStream(String resourceKey, @Nullable InputStream iconStream) {
        if (iconStream != null) {
            // Decodes the stream with an empty source name; the drawable is set as returned.
            Drawable image = Drawable.createFromStream(iconStream, "");
            iconView.setImageDrawable(image);
        }
    }


}
