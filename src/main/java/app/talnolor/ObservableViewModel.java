/*
 * Observable base for view models that gives each instance a fresh state and settings and layout
 * models, both enabled.
 */
package app.talnolor;

import java.util.Observable;

public abstract class ObservableViewModel extends Observable {
    public LayoutModel layoutModel;
    public SettingsModel settingsModel;
    public ViewModelState state;
    
    {
        // The initializer runs before any subclass constructor body, so subclasses already see all
        // three objects set.
        state = new ViewModelState();
        settingsModel = new SettingsModel();
        settingsModel.enabled = true;
        layoutModel = new LayoutModel();
        layoutModel.enabled = true;
    }
}
