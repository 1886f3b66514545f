/*
 * Wraps a NavigationScreen as the one-argument function pushStack applies to a new
 * ScreenOperation, handing that operation a ScreenFactory built from this action.
 */
package de.talnolor.app.screennavigation;

import lib.app.navigation.screen.ScreenFactory;
import lib.app.navigation.screen.ScreenOperation;
import lib.app.ui.NavigationScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShowScreenAction extends Lambda implements Function1 {

    public final NavigationScreen screen;

    public ShowScreenAction(NavigationScreen screen) {
        // Arity one, matching Function1.
        super(1);
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object o) {
        ScreenOperation receiver = (ScreenOperation) o;
        receiver.putScreen(new ScreenFactory(this));
        return Unit.INSTANCE;
    }
}
