package app.talnolor;

public interface EmptyMarker {
}
