package app.talnolor;

public final class AppException2 extends RuntimeException {
    public AppException2(final String msg, final Throwable e) {
        super(msg, e);
    }

    public AppException2(final String msg) {
        super(msg);
    }

    public AppException2() {super();}
}
