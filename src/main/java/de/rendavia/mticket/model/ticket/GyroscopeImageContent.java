package de.rendavia.mticket.model.ticket;

/** An image that moves with the device's tilt. */
public class GyroscopeImageContent extends ImageContent {
}
