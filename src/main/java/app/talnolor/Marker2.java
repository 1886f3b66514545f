package app.talnolor;

public interface Marker2 {
}
