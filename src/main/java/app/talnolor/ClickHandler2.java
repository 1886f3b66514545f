/*
 * A single click listener class serves two fragment actions, and the token passed at construction
 * chooses which one runs.
 */
package app.talnolor;

import android.view.View;

public final class ClickHandler2 implements View.OnClickListener {
    public final int index;
    public final TrainSearchRequestFragment owner;

    public ClickHandler2(TrainSearchRequestFragment owner, int token) {
        index  = token;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {

                // Token 0 clears the selected stop and then refreshes the fragment's views.
                case 0:
                    TrainSearchRequestFragment the_owner = owner;
                    the_owner.requestParams.stop = null;
                    the_owner.updateViews();
                    return;

                // Any other token sets the country filter when the checkbox is checked and clears
                // it otherwise; this branch does not refresh the views.
                default:
                    TrainSearchRequestFragment theowner = owner;
                    theowner.requestParams.uicFilter =
                            theowner.countryCheckBox.isChecked() ? theowner.uicFilter : null;
                    return;

        }
    }
}
