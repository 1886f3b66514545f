package app.talnolor

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The dialogs of the booking details screens (the question before a ride ends).
 */
class FormattedDialogBuilder(context: Context) : AlertDialog.Builder(context)
