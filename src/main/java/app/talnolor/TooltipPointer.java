package app.talnolor;

/**
 * What a TooltipView draws as pointer from its content to the target (a PointerMarker).
 */
public interface TooltipPointer {
}
