package app.talnolor;

import de.talnolor.data.request.options.ui.OptionUiDefinition;

import java.util.List;

class OptionUiListToken extends TypeToken2<List<OptionUiDefinition>> {
    public OptionUiListToken() {
    }
}
