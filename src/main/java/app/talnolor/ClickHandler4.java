/*
 * One click listener serves two controls of ProgressDialogFragment, and the action code given at
 * construction selects what a click does.
 */
package app.talnolor;

import android.view.View;

public final class ClickHandler4 implements View.OnClickListener {

    public final ProgressDialogFragment fragment;

    public ClickHandler4(ProgressDialogFragment progressDialogFragment,  int i) {
        this.action = i;
        this.fragment = progressDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 opens the calendar dialog; every other value, not just 1, opens the storage
        // repository.
        switch (action) {
            case 0:
                ProgressDialogFragment progressDialogFragment = this.fragment;
                // The dialog starts at the view model's current calendar value, which must be a
                // CalendarDate or the cast throws.
                CalendarDialog calendarDialog = new CalendarDialog(progressDialogFragment.requireContext(), new MultiCallback(progressDialogFragment, 18), (CalendarDate) progressDialogFragment.viewModel.calendar.getValue(), false);
                calendarDialog.show();
                return;
            default:
                ProgressDialogFragment progressDialogFragment2 = this.fragment;
                StorageRepository.open(progressDialogFragment2.requireContext(), progressDialogFragment2.getViewLifecycleOwner(), progressDialogFragment2.callback);
                return;
        }
    }

    public final int action;
}
