package app.talnolor

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The kids avatar editor's state (AvatarEditFragment, scope "KidsAppAvatarViewModel"): the picture shown, the
 * avatar picked (a photo or an emoji) and not yet saved, and whether there is one.
 */
class AvatarViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = AvatarPreferences.getInstance(application)
    private var edited: Avatar? = null

    val imageBitmap: LiveData<Drawable?> = MutableLiveData(preferences.avatar?.picture)

    val isEmojiChanged: LiveData<Boolean> = MutableLiveData(false)

    /** The name of the picked avatar (an emoji's key; a photo has none). */
    val avatarName: String?
        get() = edited?.pictureKey

    /** Shows [avatar] as the picked one, to be saved by [createAvatar]. */
    fun postAvatar(avatar: Avatar) {
        edited = avatar
        (imageBitmap as MutableLiveData).postValue(avatar.picture)
        (isEmojiChanged as MutableLiveData).postValue(true)
    }

    /** Stores the picked avatar under [name] as the kids' avatar. */
    fun createAvatar(name: String?) {
        val avatar = edited ?: return
        preferences.avatar = Avatar(name, avatar.picture)
        (isEmojiChanged as MutableLiveData).value = false
    }
}
