package app.talnolor;

/**
 * Extra details of a connection shown on its details screen.
 */
public interface ConnectionDetailsInfo {
}
