package app.talnolor

import android.net.Uri

/**
 * Picks an image from the gallery or the camera; MultiCallback's case 2 hands the picker's result
 * to it (the camera's picture lands at [cameraUri]).
 */
interface ImageChooser {
    val cameraUri: Uri?
    val callback: Callback

    interface Callback {
        fun onImageChosen(uri: Uri?)
        fun onCancelled()
    }
}
