package app.talnolor;

public interface LazyValue3<T> {
    T getValue();

    boolean isInitialized();
}
