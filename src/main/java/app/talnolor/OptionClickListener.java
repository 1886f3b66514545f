/*
 * Click listener bound to one option position. If the holder's outer adapter has a details click
 * listener, it casts that to ForwardingCallback2, takes its target as a JourneyDetailsFragment and
 * loads the journey at the stored position.
 */
package app.talnolor;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final OptionsAdapter.OptionViewHolder holder;
    public final int position;

    public OptionClickListener(OptionsAdapter.OptionViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final OptionsAdapter.OnDetailsClickListener clickListener = holder.outer.detailsClickListener;
        // With no listener set the click does nothing.
        if (clickListener != null) {
            JourneyDetailsFragment currentTarget = (JourneyDetailsFragment)
                    ((ForwardingCallback2) clickListener).target;
            currentTarget.loadJourney(this.position);
        }
    }
}
