package de.talnolor.app.menu;

/**
 * Lets a navigation menu view open and close the menu that holds it (e.g. the drawer).
 */
public interface MenuActionDelegate {

    void showMenu();

    void hideMenu();
}
