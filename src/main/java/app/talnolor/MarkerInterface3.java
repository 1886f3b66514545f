package app.talnolor;

/**
 *
 * 这个接口没有方法，是一个“标记接口（Marker Interface）”。
 * */
public interface MarkerInterface3 {
}
