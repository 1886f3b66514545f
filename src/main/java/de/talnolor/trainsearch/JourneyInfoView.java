/*
 * Shows one journey's summary in a constraint layout. The constructor inflates the child views
 * once, then setAndShowData derives a route line, a formatted date, an operation-days text and a
 * product drawable from a MatchingJourney and hands each to its view. A null journey yields empty
 * text and no drawable, so passing null resets the display. A view field stays null when the
 * inflated layout lacks its id.
 */
package de.talnolor.trainsearch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.talnolor.android.R;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.MatchingJourney;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import app.talnolor.OperationDay;

public class JourneyInfoView extends ConstraintLayout {
    public static final int NO_FLAGS = 0;

    @Nullable
    public TextView dateView;

    @Nullable
    public TextView descriptionView;

    @Nullable
    public ImageView productIconView;

    @Nullable
    public ProductSignetView trainNameView;

    @Nullable
    public TextView operationDaysView;

    public JourneyInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the children are added to this view and inflate returns this
        // view, so the lookups below search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_journey_info_content, this, true);
        trainNameView = view.findViewById(de.talnolor.spf.R.id.text_train_name);
        descriptionView = view.findViewById(de.talnolor.spf.R.id.text_journey_description);
        productIconView = view.findViewById(de.talnolor.spf.R.id.image_trainsearch_product_icon);
        dateView = view.findViewById(de.talnolor.spf.R.id.text_train_date);
        operationDaysView = view.findViewById(de.talnolor.spf.R.id.text_journey_operation_days);
    }

    /**
     * Each value starts empty and is replaced only when the journey supplies the data, so a
     * missing origin, destination or date leaves an empty string.
     */
    public void setAndShowData(@Nullable MatchingJourney journey) {
        String journeyDescription = "";
        String operationDays = null;
        String journeyDate = "";
        Drawable productDrawable = null;

        if (journey != null) {
            // text representation of the journey
            if (journey.getOrigin() != null && journey.getDestination() != null) {
                // Example: origin A and destination B give A, a space, the arrow string resource,
                // a space, then B; if either is null the description stays empty.
                journeyDescription = journey.getOrigin() + " " + getContext().getString(de.talnolor.spf.R.string.haf_arrow_right) + " " + journey.getDestination();
            }

            // show date
            if (journey.getJourneyDate() != null) {
                journeyDate = StringUtils.getNiceDate(getContext(), journey.getJourneyDate());
            }

            // get operation days
            JourneyPropertyList<OperationDay> operationDayList = journey.getOperationDays();
            if (operationDayList != null && operationDayList.size() > 0) {
                // Only the first entry's text is used; later entries are ignored.
                operationDays = operationDayList.get(0).getItem().getText();
            }

            // get operation days from all Stops
            if (TextUtils.isEmpty(operationDays) && journey.hasStopSequenceLoaded()) {
                JourneyPropertyList<OperationDay> allStopsOperationDayList = journey.getAllStops().getOperationDays();
                if (allStopsOperationDayList != null && allStopsOperationDayList.size() > 0) {
                    operationDays = allStopsOperationDayList.get(0).getItem().getText();
                } else {
                    // Turns an empty string from the first lookup into null when the stop list is
                    // empty too.
                    operationDays = null;
                }
            }


            ProductResourceProvider provider = new ProductResourceProvider(getContext(), journey);
            productDrawable = provider.getDrawable();
        } else {
            // A null journey gets an empty string here, while a journey without any operation-day
            // data leaves null.
            operationDays = "";
        }

        if (trainNameView != null) {
            trainNameView.setProductAndVisibility(journey);
        }

        ViewUtils.setImageDrawable(productIconView, productDrawable);
        ViewUtils.setTextAndVisibility(descriptionView, journeyDescription);
        ViewUtils.setTextAndVisibility(dateView, journeyDate);
        ViewUtils.setTextAndVisibility(operationDaysView, operationDays);
    }
}
