/*
 * Single Function1 that does one of several fragment actions, chosen by the kind given at
 * construction. The kind decides both how the target fragment is cast and how the argument is
 * cast. Each branch returns Unit.
 */
package app.talnolor;

import de.talnolor.data.Location;
import de.talnolor.tooltip.TooltipManager;
import de.talnolor.utils.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitchCallback implements Function1<Object, Unit> {
    /**
     * Picks the branch in invoke: 0 station table, 1 event details, 2 tooltip, 3 network map, 4
     * location search; any other value goes to settings.
     */
    public final int kind;
    public final TalnolorDialogFragment target;

    public SwitchCallback(TalnolorDialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target and obj must match the kind, or the casts throw ClassCastException. Kinds 0, 1
     * and 3 register the target as the provider of the main container slot. Kind 2 ignores obj and
     * shows the next tooltip only when a tooltip manager exists.
     */
    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                StationTableFragment stationTable = (StationTableFragment) this.target;
                ((ContainerSlots) obj).resolveMainContainer(() -> stationTable);
                return Unit.INSTANCE;
            case 1:
                EventDetailsFragment containerScreen = (EventDetailsFragment) this.target;
                ContainerSlots slots = (ContainerSlots) obj;
                int state = EventDetailsFragment.DEFAULT_VALUE;
                slots.resolveMainContainer(() -> containerScreen);
                return Unit.INSTANCE;
            case 2:
                final TalnolorDialogFragment screen = this.target;
                TooltipManager tooltipManager = screen.tooltipBuilder;
                if (tooltipManager != null) {
                    tooltipManager.showNextTooltip();
                }
                return Unit.INSTANCE;
            case 3:
                NetworkMapViewerFragment networkMap = (NetworkMapViewerFragment) this.target;
                ((ContainerSlots) obj).resolveMainContainer(() -> networkMap);
                return Unit.INSTANCE;
            case 4:
                LocationSearchFragment locationSearch = (LocationSearchFragment) this.target;
                Location location = (Location) obj;
                // Navigates back before handing the chosen location to the fragment's result, with
                // false as its second argument.
                FragmentUtils.getNavigation(locationSearch).goBack();
                locationSearch.returnResult(location, false);
                return Unit.INSTANCE;
            default:
                // Every kind not handled above ends here: the permission key is tracked, then the
                // app's system permission settings open.
                SettingsFragment settings = (SettingsFragment) this.target;
                PermissionItem permission = (PermissionItem) obj;
                SettingsFragment.trackButtonPress(permission.key);
                AppUtils.openSystemPermissionSettingsForApp(settings.requireContext());
                return Unit.INSTANCE;
        }
    }
}
