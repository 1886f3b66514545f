/*
 * Shows a station location together with a list of its child locations. The init block inflates
 * the layout and looks up the address module, the divider and the external button. The overrides
 * hand these to the base class, whose bindLocation fills the module and the tariff button. This
 * class then puts the child locations into the recycler view, one row per child, and each row
 * binds its own three modules.
 */
package de.talnolor.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.utils.ViewUtils
import app.talnolor.ContentModule
import app.talnolor.SearchHelper
import app.talnolor.SpacingItemDecoration
import app.talnolor.ViewClickListener3

class ContentTemplateStationView(context: ComponentActivity) : ContentTemplateView(context) {

    val recyclerView: RecyclerView?
    private val contentModules: List<ContentModule>
    private val dividerView: View?
    private val externalButton: Button?

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_content_template_station, this, true)

        // The recycler view is optional: when the layout lacks it, no list is shown and no
        // decoration is added.
        recyclerView = findViewById<RecyclerView>(R.id.list_content_template_views)?.apply {
            addItemDecoration(SpacingItemDecoration(context))
        }
        // The address view is required, since the non-null cast fails when it is missing.
        contentModules = listOf(findViewById<View>(R.id.content_module_address) as ContentModule)
        dividerView = findViewById(R.id.divider_bottom)
        externalButton = findViewById(R.id.button_external_content)
    }

    override fun getContentModules(): List<ContentModule> {
        return contentModules
    }

    override fun getDividerView(): View? {
        return dividerView
    }

    override fun getExternalButton(): Button? {
        return externalButton
    }

    /**
     * Always returns true, so a station counts as having content even when no module is visible. A
     * new adapter is set on every bind, replacing the previous list.
     */
    override fun bindLocation(location: Location, tariffHandler: SearchHelper): Boolean {
        super.bindLocation(location, tariffHandler)

        recyclerView?.apply {
            adapter = LocationListAdapter(location.childLocations, tariffHandler)
        }

        return true
    }

    class LocationListAdapter(
        private val locations: List<Location>,
        private val tariffHandler: SearchHelper
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return locations.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.haf_content_template_station_list_item,
                    parent,
                    false
                )

            return StationItemViewHolder(view)
        }

        /**
         * Sets the name, shows the link image only when the child has extCont, binds all three row
         * modules and ignores their results. It then replaces the click listener, so a recycled
         * row never keeps the previous location.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? StationItemViewHolder)?.apply {
                val location = locations[position]

                vehicleNumberText.text = location.name
                ViewUtils.setVisible(mspLinkImage, location.extCont != null)

                for (contentModule in contentModules) {
                    contentModule.bindLocation(location)
                }

                rootView.setOnClickListener(ViewClickListener3(13, this@LocationListAdapter, location))
            }
        }

        /**
         * Looks up its views once per created row, and rebinding reuses them.
         */
        inner class StationItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            val rootView = v
            val vehicleNumberText = v.findViewById<TextView>(R.id.text_header_vehicle_number)
            val mspLinkImage = v.findViewById<ImageView>(R.id.image_msp_link)
            val contentModules = listOf(
                v.findViewById<View>(R.id.content_module_charge_level) as ContentModule,
                v.findViewById<View>(R.id.content_module_pricing) as ContentModule,
                v.findViewById<View>(R.id.content_module_image) as ContentModule
            )
        }
    }
}
