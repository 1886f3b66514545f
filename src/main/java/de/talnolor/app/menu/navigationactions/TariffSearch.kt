package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.TalnolorDialogFragment
import app.talnolor.TariffSearchFragment
import de.talnolor.spf.R

/**
 * Stack action of the tariff search (tag "tariffsearch"): the stack TariffSearchActivity opens its tariff search
 * in (TariffSearchFragment).
 */
object TariffSearch : DefaultStackNavigationAction("tariffsearch", R.string.haf_nav_title_tariffsearch, de.talnolor.android.R.drawable.haf_tariff_generic) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return TariffSearchFragment()
    }
}
