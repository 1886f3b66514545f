package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State of the home screen shared by its screens (scope HOME_SCREEN_SCOPE): the screens listening
 * for module changes, whether modules show an error, and the description under the edit button
 * (hidden while null).
 */
class HomeScreenViewModel(application: Application) : AndroidViewModel(application) {

    val listeners: MutableList<HomeModuleObserver> = CopyOnWriteArrayList()

    val errorVisible = MutableLiveData(false)

    val descriptionText = MutableLiveData<CharSequence?>(null)
}
