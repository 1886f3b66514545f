/*
 * Holds one fragment together with the back-stack flag, tag, arguments Bundle and container id
 * given to the constructor. There are no setters, so these values stay fixed after construction
 * and are only read through the getters.
 */
package de.rendavia.mticket;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A (Fragment, addToBackStack) tuple.
 */
public class FragmentEntry {

    private Fragment fragment;

    private boolean addToBackStack;

    private String tag;

    private Bundle arguments;

    private int containerId;

    public FragmentEntry(final Fragment fragment, final boolean addToBackstack, final String tag, final Bundle arguments, final int containerId) {
        this.fragment = fragment;
        this.addToBackStack = addToBackstack;
        this.tag = tag;
        this.arguments = arguments;
        this.containerId = containerId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public int getContainerId() {
        return containerId;
    }

}
