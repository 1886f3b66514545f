/*
 * Shows one step of a navigation route as a grid row with a line graphic, an instruction icon,
 * instruction text with inline message icons, a street name, a distance, and attribute and message
 * lists. The constructor inflates the row layout into this view, looks up the child views, some of
 * which may be absent, and reads clickability and the start-divider visibility from attributes.
 * setNavigationElement then fills the parts from a route step and sets a spoken description.
 * setShowBottomDivider only stores a flag, so it must be called before setNavigationElement to
 * take effect.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import de.talnolor.common.R;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.IvGisObject;
import app.talnolor.Message;
import app.talnolor.MessageMappingRegistry;
import app.talnolor.MessageListAdapter;
import app.talnolor.AttributeSorter;
import app.talnolor.RouteStep;
import app.talnolor.Attribute;
import app.talnolor.ExpandedMessageDialogListener;
import app.talnolor.AttributeListAdapter;

import java.util.ArrayList;

/**
 * View for a single line of a navigation.
 */
public class IVNavigationLineView extends GridLayout {

    public PerlView perlView;
    public TextView streetView;
    public TextView instructionView;
    public TextView distanceView;
    public ImageView instructionIcon;
    public int lineColor;
    public CustomListView productAttrList;

    public RouteStep section;
    public IvGisObject lineSource;
    public int dividerStartVisibility;

    /**
     * Raw list of drawables, rebuilt by each setNavigationElement call and embedded into the
     * instruction text.
     */
    public ArrayList messageIcons;

    public boolean showBottomDivider = false;
    public CustomListView upperMessageList;

    public IVNavigationLineView() {
        super(null);
    }

    public IVNavigationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

        // Inflating with attachToRoot true makes the layout's views children of this grid, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ivnavigation_line, this, true);

        this.setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // A clickable background is applied only when none came from XML.
        if (getBackground() == null) {
            ViewUtils.setClickableViewBackground(this);
        }

        perlView = findViewById(R.id.perl);
        instructionIcon = findViewById(R.id.image_instruction_icon);
        streetView = findViewById(R.id.text_street);
        instructionView = findViewById(R.id.text_instruction);
        distanceView = findViewById(R.id.text_instruction_distance);
        productAttrList = findViewById(R.id.product_attr_list);
        upperMessageList = findViewById(R.id.rt_upper_message_list);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        // android:clickable is read from the attributes with a default of true, so rows are
        // clickable unless the XML says otherwise.
        TypedArray nativeTheme = getContext().getTheme().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.clickable}, 0, 0);
        try {
            setClickable(nativeTheme.getBoolean(0, true));
        } finally {
            nativeTheme.recycle();
        }


        TypedArray a = getContext().obtainStyledAttributes(
                new int[]{R.attr.perlDividerStartVisibility}
        );
        // The theme attribute is an index into ViewUtils.VIEW_VISIBILITY, index 2 when unset; the
        // visibility it maps to decides whether the start part of the bottom divider shows.
        int dividerStartMode = a.getInteger(0, 2);
        dividerStartVisibility = ViewUtils.VIEW_VISIBILITY[dividerStartMode];
        a.recycle();
    }

    public final void setNavigationElement(IvGisObject lineSource, RouteStep section, @Nullable String productMessageMappingEntry, @Nullable String iconMessageMappingEntry, int lineColor) {
        this.lineSource = lineSource;
        this.section = section;
        this.lineColor = lineColor;
        // Each optional child is checked for null because the inflated layout may leave it out.
        if (productAttrList != null) {
            JourneyPropertyList<Attribute> listAttributes = section.getAttributes();
            AttributeListAdapter attributeListAdapter = new AttributeListAdapter(getContext(), listAttributes, null);
            productAttrList.setAdapter(attributeListAdapter);
        }

        MessageMappingRegistry messageRegistry = MessageMappingRegistry.getInstance(getContext());
        if (upperMessageList != null) {
            // The message list shows whenever the step has messages, but it gets an adapter only
            // when a product mapping entry is given.
            ViewUtils.setVisible(upperMessageList, section.getMessageCount() > 0);
            if (productMessageMappingEntry != null) {
                upperMessageList.setAdapter(new MessageListAdapter<>(getContext(), messageRegistry.get(productMessageMappingEntry), section, true));
                upperMessageList.setOnItemClickListener(new ExpandedMessageDialogListener(getContext()));
            }
        }


        // Messages chosen by the icon mapping entry become drawables; their bounds are set to the
        // intrinsic size because a drawable's bounds start empty and it would draw at zero size
        // inside the text.
        if (iconMessageMappingEntry != null) {
            AttributeSorter sorter = new AttributeSorter(messageRegistry.get(iconMessageMappingEntry));
            ArrayList<Message> attributes = sorter.provide(section);
            messageIcons = new ArrayList<>(attributes.size());
            for (Message attribute : attributes) {
                Drawable drawable = ImageUtils.getMessageIconByType(getContext(), attribute);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                messageIcons.add(drawable);
            }
        } else {
            messageIcons = new ArrayList();
        }

        // Divider visibility reads showBottomDivider as it is at this call; the start part needs
        // the flag and a VISIBLE start setting.
        ViewUtils.setVisible(findViewById(R.id.divider_bottom), showBottomDivider);
        ViewUtils.setVisible(findViewById(R.id.divider_bottom_start), showBottomDivider && dividerStartVisibility == VISIBLE);
        ViewUtils.setImageDrawable(instructionIcon, ImageUtils.getNavigationIcon(getContext(), this.section));

        if (instructionView != null && this.section.getManualText() != null) {
            CharSequence text = TalnolorTextUtils.getTextWithImages(this.section.getManualText(), messageIcons);
            instructionView.setText(text);
            // A blank instruction hides the view. Otherwise the visibility is set back to VISIBLE,
            // so a reused row shows the instruction again.
            if (text.length() == 0) {
                instructionView.setVisibility(GONE);
            } else {
                instructionView.setVisibility(VISIBLE);
            }
        }
        if (streetView != null) {
            streetView.setText(this.section.getName());
            // A missing street name hides the view. As with the instruction, a present name makes
            // it visible again.
            if (this.section.getName() == null) {
                streetView.setVisibility(GONE);
            } else {
                streetView.setVisibility(VISIBLE);
            }
        }
        if (distanceView != null) {
            // A distance of zero or less hides the distance view.
            if (this.section.getDistance() > 0) {
                distanceView.setText(StringUtils.getFormattedDistance(getContext(), this.section.getDistance()));
                distanceView.setVisibility(VISIBLE);
            } else {
                distanceView.setVisibility(GONE);
            }
        }


        if (perlView != null) {
            // lineSource is dereferenced here, so it must be non-null whenever the layout has a
            // line view.
            perlView.setLineStyle(lineSource.getDetailStyle().getLineStyle());
            perlView.setColor(lineColor);
        }
        // The description is the manual text, a comma, the formatted distance and, only when there
        // is no manual text, the street name; e.g. no manual text and the name Main St yield ', ',
        // then the distance, then ' Main St, '.
        setContentDescription(new StringBuilder(this.section.getManualText() != null ? this.section.getManualText() : "").append(", ")
                .append(StringUtils.getFormattedDistance(getContext(), this.section.getDistance())).append(" ")
                .append(this.section.getName() != null && this.section.getManualText() == null ? this.section.getName() + ", " : "").toString());
    }

    /**
     * shows a thin line at the bottom of the item
     *
     * @param showBottomDivider true shows the bottom Divider
     */
    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }
}
