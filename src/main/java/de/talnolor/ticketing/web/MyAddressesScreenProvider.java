/*
 * Supplies a screen under a fixed key through the ValueProvider contract: getKey returns the key
 * set in the constructor, and getValue ignores its context, params and continuation and returns a
 * new DestinationScreen directly on every call.
 */
package de.talnolor.ticketing.web;

import android.content.Context;
import android.os.Bundle;

import de.talnolor.proguard.Keep;

import kotlin.coroutines.Continuation;
import app.talnolor.DestinationScreen;
import app.talnolor.TalnolorDialogFragment;
import app.talnolor.ValueProvider;

@Keep
public final class MyAddressesScreenProvider implements ValueProvider<TalnolorDialogFragment> {
    public final String key;

    public MyAddressesScreenProvider() {
        this.key = "de.talnolor.ticketing.web.ADDRESSES";
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final Object getValue(Context context, Bundle params, Continuation<? super TalnolorDialogFragment> continuation) {
        return new DestinationScreen();
    }
}
