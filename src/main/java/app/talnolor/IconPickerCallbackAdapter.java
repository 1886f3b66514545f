/*
 * Adapts an IconPicker.IconPickerCallback to IconSelectionCallback by holding it in a final field.
 */
package app.talnolor;

public final class IconPickerCallbackAdapter implements IconSelectionScreen.IconSelectionCallback {

    public final IconPicker.IconPickerCallback callback;

    public IconPickerCallbackAdapter(IconPicker.IconPickerCallback callback) {
        this.callback = callback;
    }
}
