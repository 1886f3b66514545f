/*
 * When the dialog is shown, sets the owner's bottom sheet peek height to the content view's
 * measured height. Any other dialog type is left untouched.
 */
package app.talnolor

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogShowListener(private val owner: DialogHost,
                         private val contentView: View) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        (owner.dialog as? BottomSheetDialog)?.behavior?.peekHeight = contentView.height
    }
}
