package app.talnolor;

/**
 * A key with its value, as the stop pickers of the push editor (a stop and its index) and other
 * lists of the app hold them.
 */
public final class KeyValuePair<K, V> {
    public final K key;
    public final V value;

    public KeyValuePair(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
