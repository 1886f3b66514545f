/*
 * Captures the generic type List of OptionUiDefinition for Gson deserialization.
 */
package app.talnolor;

import com.google.gson.reflect.TypeToken;

import de.talnolor.data.request.options.ui.OptionUiDefinition;

import java.util.List;

class OptionUiListToken extends TypeToken<List<OptionUiDefinition>> {
    public OptionUiListToken() {
    }
}
