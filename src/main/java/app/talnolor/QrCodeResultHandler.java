/*
 * Handles a QR scan result for MainActivity: a cancelled scan shows a snackbar about the missing
 * camera permission, whose action opens the app's system permission settings, and a scanned URL
 * opens a departure station board for it. A result that is neither cancelled nor carries a URL
 * does nothing, and invoke always returns null.
 */
package app.talnolor;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.material.SnackbarUtils;

public final class QrCodeResultHandler implements BinaryFunction {

	public final MainActivity host;

	public QrCodeResultHandler(MainActivity host) {
		this.host = host;
	}

	@Override
	public final Object invoke(Object qrCodeUrl, Object isCanceled) {
		if ((Boolean) isCanceled) {
			Snackbar snackbar = SnackbarUtils.createSnackbar(host.contentFrame, de.talnolor.spf.R.string.haf_settings_missing_permission_camera, Snackbar.LENGTH_LONG);
			snackbar.setAction(de.talnolor.spf.R.string.haf_permission_location_snackbar_action, v -> AppUtils.openSystemPermissionSettingsForApp(host));
			snackbar.show();
		} else if (qrCodeUrl != null) {
			StationBoardQuery query = new StationBoardQuery();
			query.startLocation = new Location("QR-Code", 99);
			query.stBoardUrl = (String) qrCodeUrl;

			// Only the departure tab is offered, and it is also the one selected.
			StationTableArguments qr_args = new StationTableArguments(new StationTableTab[]{StationTableTab.DEPARTURE}, StationTableTab.DEPARTURE);
			StationTableFragment stationTableFragment = FragmentUtils.createStationTableFragment(qr_args, query, false, null);

			// The station table stack is shown before the fragment is swapped into the bottom area
			// through SwitchCallback.
			host.talnolorViewNavigation.showStack(StationTable.INSTANCE);
			ChangeViewKt.changeView(host.talnolorViewNavigation, "bottom", new SwitchCallback(stationTableFragment, 0));
		}
		return null;
	}
}
