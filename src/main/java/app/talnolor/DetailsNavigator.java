package app.talnolor;

import lib.app.navigation.Navigator;

/**
 * The navigator as the stacks and details screens see it: they show screens and stacks through it.
 */
public interface DetailsNavigator extends Navigator {
}
