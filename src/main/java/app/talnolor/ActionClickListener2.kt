/*
 * Handles a click in one of three ways chosen by kind, casting owner, payload and target to the
 * types that kind expects, so a wrong pairing fails with a ClassCastException at click time rather
 * than at construction. Kind 0 saves the location item on the pager's current page. Kind 1 opens a
 * tariff info box, either as tariff content or as a new tariff list screen. Any other kind
 * forwards an option group action and then shows that group's tooltip.
 */
package app.talnolor

import android.view.View
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.DisableableViewPager
import de.talnolor.utils.JsonParcel
import android.os.Bundle

class ActionClickListener2(
    private val owner: Any,
    private val payload: Any,
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val screen = owner as KidsOnboardingScreen
                val items = payload as List<*>
                val viewPager = target as DisableableViewPager
                (items[viewPager.currentItem] as LocationItem).save(RunnableDispatcher(15, screen, viewPager)::run)
            }

            1 -> {
                val holder = owner as TariffOverviewAdapter.TariffInfoViewHolder
                val groupDefinition = payload as TariffInfoGroup
                val infoBox = target as TariffInfoBox
                // With no listener on the adapter the click does nothing, since both outcomes go
                // through that listener.
                val listener = holder.adapter.listener
                if (listener != null) {
                    val tariff = infoBox.externalContent
                    // A box whose tariff has content opens it on the selecting screen (for that
                    // screen's trip); otherwise the info box opens a tariff list.
                    if (tariff != null && tariff.content != null) {
                        listener.openTariffContent(tariff)
                    } else {
                        val sections = infoBox.fareSetList
                        // A box with a null or empty fare set list has nothing to list, so the
                        // click ends here with no tracking and no navigation.
                        if (sections == null || sections.isEmpty()) return
                        // The box and its group definition are each serialized with their own
                        // serializer into a JsonParcel, under separate keys in the list screen's
                        // arguments.
                        val bundle = Bundle()
                        val infoBoxSerializer = TariffInfoBox.serializer()
                        bundle.putParcelable(
                            "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX",
                            JsonParcel(
                                JsonParcel.Payload.FromSerializableX(
                                    infoBox,
                                    infoBoxSerializer
                                )
                            )
                        )
                        val groupDefinitionSerializer = TariffInfoGroup.serializer()
                        bundle.putParcelable(
                            "de.talnolor.tariff.TariffListScreen.EXTRA_TRF_INFO_BOX_GRP_DEF",
                            JsonParcel(
                                JsonParcel.Payload.FromSerializableX(
                                    groupDefinition,
                                    groupDefinitionSerializer
                                )
                            )
                        )
                        val listScreen = TariffListScreen()
                        listScreen.arguments = bundle
                        // The event is tracked before the push, and only on this list path, not
                        // when tariff content opens.
                        Webbug.trackEvent("tariffinfobox-selected", Webbug.Param("type", "tariff-overview"))
                        listener.navigation.push(
                            listScreen,
                            7
                        )
                    }
                } else Unit
            }

            else -> {
                val groupListener = owner as OptionUiBuilder.GroupActionListener
                val uiGroup = payload as OptionUiGroup
                val builder = target as OptionUiBuilder<*>
                // The listener is told first, then the builder shows the tooltip for the same
                // group.
                groupListener.onGroupAction(uiGroup)
                builder.showTooltip(uiGroup)
            }
        }
    }
}
