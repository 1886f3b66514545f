package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;

import q.b.d;
import q.b.e;

import v.t.c.f_2;
import v.t.c.x;

/**
 * Abstract base whose serializer is a d built from the OperationDto class reference, rather than a
 * generated $serializer.
 */
@e
public abstract class OperationDto {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

        public final KSerializer<OperationDto> serializer() {
            return new d<>(x.a(OperationDto.class));
        }
    }

    public OperationDto() {
    }

    /**
     * The seen argument is ignored, since no properties are declared here.
     */
    public OperationDto(int seen) {
    }
}
