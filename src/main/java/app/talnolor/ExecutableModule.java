package app.talnolor;

/**
 * A home screen module that loads its content when told to (the home screen's refresh).
 */
public interface ExecutableModule {
    void execute();
}
