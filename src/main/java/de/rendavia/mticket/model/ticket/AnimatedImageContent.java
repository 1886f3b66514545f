package de.rendavia.mticket.model.ticket;

/** An image that moves by the template's animation (see TicketTypeDeserializer). */
public class AnimatedImageContent extends ImageContent {

    private TicketAnimation animation;

    public TicketAnimation getAnimation() {
        return animation;
    }
}
