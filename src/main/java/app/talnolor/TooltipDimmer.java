package app.talnolor;

/**
 * What a TooltipView draws as dimmer over the window (a DimmerMarker).
 */
public interface TooltipDimmer {
}
