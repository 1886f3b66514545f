package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import app.talnolor.MyTrainFragment
import app.talnolor.TalnolorDialogFragment
import de.talnolor.spf.R

/**
 * Stack action of 'my train' (tag "mytrain"): the journey screen of the train taken as my train.
 */
object MyTrain : DefaultStackNavigationAction("mytrain", R.string.haf_nav_title_mytrain, de.talnolor.android.R.drawable.haf_action_mytrain) {

    override fun createScreen(activity: FragmentActivity): TalnolorDialogFragment {
        return MyTrainFragment()
    }
}
