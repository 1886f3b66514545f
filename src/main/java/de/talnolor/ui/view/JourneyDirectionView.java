/*
 * Shows a journey header with a product icon, line signet, direction, an optional operator link,
 * departure and arrival times, and a message list. The constructor inflates the layout into this
 * vertical layout, and setJourney, setMessageAdapter and setDepArrTimes each fill their own parts.
 * Both setJourney and setMessageAdapter rebuild the accessibility description from the current
 * journey, operator text and message adapter, so it stays current whichever of them runs last.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WebContentUtils;

import app.talnolor.StopList;
import app.talnolor.TextFormatter;
import app.talnolor.MessageSourceAdapter;
import app.talnolor.Operator;

public class JourneyDirectionView extends LinearLayout {
    public ImageView productIcon;
    public ProductSignetView lineName;
    public TextView directionView;
    public TextView operatorView;
    public TextView depArrTimeView;
    public MessageSourceAdapter<StopList> messageAdapter;
    public CustomListView messageList;
    public View messageListSpace;

    public Journey journey;

    public JourneyDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with attachToRoot true so the lookups below find the children; their ids come
        // from the de.talnolor.spf R class.
        LayoutInflater.from(context).inflate(R.layout.haf_view_journey_direction, this, true);
        setOrientation(VERTICAL);

        productIcon = findViewById(de.talnolor.spf.R.id.image_product_icon);
        lineName = findViewById(de.talnolor.spf.R.id.text_line_name);
        directionView = findViewById(de.talnolor.spf.R.id.text_direction);
        messageListSpace = findViewById(de.talnolor.spf.R.id.rt_message_list_space);
        messageList = findViewById(de.talnolor.spf.R.id.rt_iconized_message_list);
        operatorView = findViewById(de.talnolor.spf.R.id.text_operator);
        depArrTimeView = findViewById(de.talnolor.spf.R.id.text_line_dep_arr_time);

    }

    public final void updateContentDescription() {
        // Parts are joined with '; ': the section prefix and formatted name, plus an arrow and the
        // destination when there is one, then the operator text while its view is visible, then
        // the adapter's own description. With no journey and no visible operator only the message
        // description remains, with no separator before it.
        SpannableStringBuilder contentDescription = new SpannableStringBuilder();
        if (journey != null) {
            Context context = getContext();
            String productDescription = context.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) + " " + TextFormatter.format(journey.getName());
            if (journey.getDestination() != null) {
                productDescription = new StringBuilder(productDescription).append(" ").append(context.getString(de.talnolor.common.R.string.haf_descr_arrow_right)).append(" ").append(journey.getDestination()).toString();
            }
            contentDescription.append(productDescription);
        }

        if (operatorView != null && operatorView.getVisibility() == VISIBLE) {
            // The separator is added only when earlier text exists.
            if (contentDescription.length() > 0) {
                contentDescription.append("; ");
            }
            contentDescription.append(operatorView.getText());
        }

        if (messageAdapter != null) {
            if (contentDescription.length() > 0) {
                contentDescription.append("; ");
            }
            contentDescription.append(messageAdapter.getContentDescription());
        }

        setContentDescription(contentDescription);
    }

    public void setDepArrTimes(@Nullable String timesText) {
        // A null text hides the time view.
        ViewUtils.setTextAndVisible(depArrTimeView, timesText, timesText != null);
    }

    @SuppressLint("RtlHardcoded")
    public void setJourney(@Nullable Journey product, boolean showOperator) {
        this.journey = product;

        // A null journey leaves the views showing what they had and only rebuilds the description.
        if (product == null) {
            updateContentDescription();
            return;
        }

        Drawable icon = new ProductResourceProvider(getContext(), product).getDrawable();
        // The icon view is hidden when the provider returns no drawable.
        ViewUtils.setVisible(productIcon, icon != null);
        productIcon.setImageDrawable(icon);

        lineName.setProductAndVisibility(product); // this can set invisibility
        // Direction text is set only for a non-empty destination; otherwise the view keeps its
        // earlier text. In right-to-left locales it is right-aligned.
        if (product.getDestination() != null && !product.getDestination().isEmpty()) {
            directionView.setText(StringUtils.getJourneyDirection(getContext(), product, true));
            if (AppUtils.isRtl(getContext())) {
                directionView.setGravity(Gravity.RIGHT);
            }
        }

        // With showOperator false the operator view is left as it was. Otherwise the name becomes
        // a link to the operator URL, and the view shows only when the resulting text is not
        // empty.
        if (operatorView != null && showOperator) {
            Operator operator = product.getOperator();
            if (operator != null && operator.name != null) {
                String html = getContext().getString(de.talnolor.spf.R.string.haf_operator, WebContentUtils.asHref(operator.name, operator.url));
                WebContentUtils.setHtmlText(operatorView, html);
            } else {
                operatorView.setText(null);
            }
            ViewUtils.setVisible(operatorView, !TextUtils.isEmpty(operatorView.getText()));
        }
        // Runs after the operator visibility is set, because the description includes the operator
        // only while its view is visible.
        updateContentDescription();
    }

    public void setMessageAdapter(@Nullable MessageSourceAdapter<StopList> adapter) {
        // The description is rebuilt at once so it includes the new adapter's text, or drops it
        // when the adapter is null.
        this.messageAdapter = adapter;
        updateContentDescription();

        if (messageList != null) {
            messageList.setAdapter(adapter);
        }

        // The list and its spacer show only for an adapter with items; a null adapter hides both.
        boolean visible = adapter != null && adapter.getItemCount() > 0;
        ViewUtils.setVisible(messageList, visible);
        ViewUtils.setVisible(messageListSpace, visible);
    }

}
