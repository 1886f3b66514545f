package app.talnolor;

public interface DataSource {
    boolean isSuccessful();

    TrueConstant getBody();
}
