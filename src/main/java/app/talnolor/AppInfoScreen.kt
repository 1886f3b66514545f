package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.utils.AppInfoFormatter
import de.talnolor.utils.ViewUtils

class AppInfoScreen : ScreenHolder() {

    init {
        hasDefaultActions = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        setTitle(requireContext().resources.getString(R.string.haf_settings_about))

        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_app_info, container, false)

        if (view != null) {
            val infoProvider = AppInfoProvider(activity)

            view.findViewById<TextView>(R.id.text_title)?.apply {
                text = infoProvider.context.getString(R.string.haf_app_name)
            }

            view.findViewById<TextView>(R.id.text_app_info_copyright)?.apply {
                text = AppInfoFormatter.getCopyrightString(infoProvider.context)
            }

            view.findViewById<View>(R.id.text_app_info_legal)?.apply {
                setOnClickListener { infoProvider.showLegalInformation() }
            }

            view.findViewById<TableLayout>(R.id.table_app_info)?.apply {
                // The table is hidden when SETTINGS_SHOW_SYSTEM_INFO is false (default true), but
                // its rows are still inflated and added below.
                ViewUtils.setVisible(this, AppMainConfig.instance.getBoolean("SETTINGS_SHOW_SYSTEM_INFO", true))

                for (info in infoProvider.infoLines) {
                    // Each row is inflated against the table to get its layout parameters without
                    // attaching it, then added with addView at the end of each pass.
                    val container = inflater.inflate(de.talnolor.android.R.layout.haf_row_app_info, this, false) as TableRow

                    container.findViewById<TextView>(R.id.text_app_info_label)?.apply {
                        text = info.label
                    }

                    container.findViewById<TextView>(R.id.text_app_info_value)?.apply {
                        text = info.value
                        // Only entries with an onClick get a listener on the value view, and that
                        // runnable runs on every click.
                        info.onClick?.run { setOnClickListener { this.run() } }
                    }

                    addView(container)
                }
            }
        }

        return view
    }

}
