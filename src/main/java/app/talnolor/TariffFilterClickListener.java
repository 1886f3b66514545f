/*
 * Opens a single-choice dialog for one tariff filter when its view is clicked. The owner supplies
 * the selected index and a TariffSwitchClickListener, which gets the filter, text view and items
 * and handles the item choice and both buttons.
 */
package app.talnolor;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.spf.R;
import de.talnolor.tariff.filters.config.TariffFilter;

public final class TariffFilterClickListener implements View.OnClickListener {
   public final TariffFilterDialogs owner;
   public final TariffFilter filter;
   public final TextView textView;
   public final CharSequence[] items;

   @Override
   public final void onClick(View view) {
      TariffFilterDialogs owner = this.owner;
      TariffFilter tariffFilter = this.filter;
      TextView textView = this.textView;
      CharSequence[] items = this.items;
      // Passed as the checked item; if it is -1, the dialog shows no item checked.
      int indexOf = owner.configIndexSource.indexOfSelected(tariffFilter);
      // owner.new binds the listener to this owner, and one instance serves all three dialog
      // callbacks.
      TariffFilterDialogs.TariffSwitchClickListener tariffSwitchClickListener = owner.new TariffSwitchClickListener(tariffFilter, textView, items);
      // Each click builds a new dialog, titled with the filter's label.
      new AlertDialog.Builder(view.getContext()).setTitle(TariffFilterLabelsKt.getFilterLabel(view.getContext(), tariffFilter)).setSingleChoiceItems(items, indexOf, tariffSwitchClickListener).setPositiveButton(R.string.haf_ok, tariffSwitchClickListener).setNegativeButton(R.string.haf_cancel, tariffSwitchClickListener).show();
   }

   public TariffFilterClickListener(TariffFilterDialogs owner, TariffFilter tariffFilter, TextView textView, CharSequence[] items) {
      this.owner = owner;
      this.filter = tariffFilter;
      this.textView = textView;
      this.items = items;
   }
}
