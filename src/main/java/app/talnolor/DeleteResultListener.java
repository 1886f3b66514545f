package app.talnolor;

/**
 * Told whether an entry of the ticket shop's customer storage was deleted.
 */
public interface DeleteResultListener {

    void onSuccess();

    void onError();
}
