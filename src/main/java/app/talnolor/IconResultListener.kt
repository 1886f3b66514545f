package app.talnolor

/** Hands the icon picked in IconSelectionScreen to the take-me-there editor (MultiCallback's default case). */
interface IconResultListener {
    val callback: TakeMeThereEditor.Callback
}
