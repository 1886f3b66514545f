/*
 * An abstract base class with no properties. Its companion supplies a polymorphic serializer, so
 * encoding and decoding resolve the concrete OperationDto subclass at runtime.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.PolymorphicSerializer;
import kotlinx.serialization.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

@Serializable
public abstract class OperationDto {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<OperationDto> serializer() {
            // A new PolymorphicSerializer bound to the OperationDto class is built on each call.
            return new PolymorphicSerializer<>(Reflection.getOrCreateKotlinClass(OperationDto.class));
        }
    }

    public OperationDto() {
    }

    public OperationDto(int seen) {
    }
}
