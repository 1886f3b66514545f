/*
 * Pairs a listener registrar with the key identifying one registered listener. The nested Builder
 * just holds mutable registration and unregistration methods, a listener reference and a feature
 * id.
 */
package app.talnolor;

import androidx.annotation.NonNull;

public final class ListenerRegistration<A extends ValueHolder.AnyValue, L> {
    @NonNull
    public final ListenerRegistrar<A, L> registrar;
    @NonNull
    public final ListenerKey listenerKey;

    public ListenerRegistration(DefaultListenerRegistrar registrar, DefaultListenerKey listenerKey) {
        this.registrar = registrar;
        this.listenerKey = listenerKey;
    }

    public static final class Builder<A extends ValueHolder.AnyValue, L> {
        public RegistrationMethod registrar;
        public RegistrationMethod unregistrar;
        public ListenerReference listenerKey;
        public int featureId;

    }
}
