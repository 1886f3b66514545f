/*
 * Abstract header that inflates a shared layout and keeps references to its start, target, date,
 * description, duration, transfers and price views and a favorite button. Subclasses supply
 * content by overriding hook methods whose defaults return null, false or text built from label
 * and name hooks. The favorite button's listener comes from favoriteClickListener, which runs
 * inside this constructor before any subclass field is initialized, so overrides of it must not
 * depend on such fields.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.talnolor.android.R;

/**
 * Connection header shared by several screens.
 * The inheriting class has to override some nullable methods to use this view
 */
public abstract class ConnectionHeaderView extends RelativeLayout {
    public TextView startView;
    public TextView targetView;
    public ImageButton favoriteButton;
    public TextView dateView;
    public TextView startDescrView;
    public TextView targetDescrView;
    public TextView durationView;
    public TextView transfersView;
    public TextView priceView;

    public ConnectionHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout must contain the ids looked up below; the favorite button is used right away.
        inflater.inflate(R.layout.haf_view_connection_header, this, true);

        startView = findViewById(de.talnolor.spf.R.id.text_start);
        targetView = findViewById(de.talnolor.spf.R.id.text_target);
        favoriteButton = findViewById(de.talnolor.spf.R.id.button_favorite);
        dateView = findViewById(de.talnolor.spf.R.id.text_header_date);
        startDescrView = findViewById(de.talnolor.spf.R.id.text_header_start_descr);
        targetDescrView = findViewById(de.talnolor.spf.R.id.text_header_target_descr);
        durationView = findViewById(de.talnolor.spf.R.id.text_header_duration);
        transfersView = findViewById(de.talnolor.spf.R.id.text_header_transfers);
        priceView = findViewById(de.talnolor.spf.R.id.text_header_price);

        favoriteButton.setOnClickListener(this.favoriteClickListener());
    }

    /**
     * Joins label and name with a space; string concatenation turns a null name from the default
     * targetName into the text "null", so subclasses override the name or this method.
     */
    public String targetDescription() {
        return this.targetLabel() + " " + this.targetName();
    }

    public String targetLabel() {
        return getContext().getString(de.talnolor.spf.R.string.haf_target_descr);
    }

    public String startDescription() {
        return this.startLabel() + " " + this.startName();
    }

    public String startLabel() {
        return getContext().getString(de.talnolor.spf.R.string.haf_start_descr);
    }

    /**
     * Picks the active icon only when isFavorite returns true, which the default never does.
     */
    public Drawable favoriteIcon() {
        return ContextCompat.getDrawable(getContext(), this.isFavorite() ? de.talnolor.spf.R.drawable.haf_ic_fav_active : de.talnolor.spf.R.drawable.haf_ic_fav);
    }

    /**
     * Hook defaults returning null for subclasses that have no such value.
     */
    public String targetName() {
        return null;
    }

    public String dateText() {
        return null;
    }

    public String startName() {
        return null;
    }

    public String durationText() {
        return null;
    }

    public OnClickListener favoriteClickListener() {
        return null;
    }

    public String priceText() {
        return null;
    }

    public String transfersText() {
        return null;
    }

    /**
     * Defaults to false for subclasses that do not override it.
     */
    public boolean hasExtraInfo() {
        return false;
    }

    public boolean isFavorite() {
        return false;
    }

}
