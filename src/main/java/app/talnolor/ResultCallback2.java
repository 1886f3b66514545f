package app.talnolor;

public interface ResultCallback2 {
	void onSuccess();
	void onError();
}
