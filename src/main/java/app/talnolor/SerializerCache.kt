/*
 * Holds four process-wide serializer caches: plain and nullable, each for plain classes and for
 * classes with type arguments. Each cache uses a ClassValue-based implementation when
 * HAS_CLASS_VALUE is true and a concurrent-map one otherwise. Both branches run the same lookup
 * lambda, so results do not depend on which cache is chosen.
 */
package app.talnolor

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

object SerializerCache {

    val classSerializers: ClassSerializerProvider<*> = if (ClassValueAvailability.HAS_CLASS_VALUE) {
        // Classes without a serializer yield null instead of throwing.
        KeyedComputeCache { kClass -> kClass.serializerOrNull() }
    } else {
        ConcurrentCache { kClass -> kClass.serializerOrNull() }
    }

    val nullableClassSerializers: ClassSerializerProvider<Any?> = if (ClassValueAvailability.HAS_CLASS_VALUE) {
        // Same lookup wrapped with nullable so null values can be encoded. A missing serializer
        // stays null.
        KeyedComputeCache { kClass -> kClass.serializerOrNull()?.nullable }
    } else {
        ConcurrentCache { kClass -> kClass.serializerOrNull()?.nullable }
    }

    val parametrizedSerializers: ParametrizedSerializerProvider<*> = if (ClassValueAvailability.HAS_CLASS_VALUE) {
        ClassValueParametrizedCache { kClass: KClass<Any>, types ->
            val kSerializers: List<KSerializer<Any?>> = defaultSerializersModule.serializersOrNull(types, true)!!
            kClass.constructSerializerForGivenTypeArgs(types, kSerializers)
        }
    } else {
        ConcurrentParametrizedCache { kClass: KClass<Any>, types ->
            val kSerializers: List<KSerializer<Any?>> = defaultSerializersModule.serializersOrNull(types, true)!!
            kClass.constructSerializerForGivenTypeArgs(types, kSerializers)
        }
    }

    val nullableParametrizedSerializers: ParametrizedSerializerProvider<Any?> = if (ClassValueAvailability.HAS_CLASS_VALUE) {
        // Same construction as the parametrized cache, then made nullable. A null result stays
        // null instead of being wrapped.
        ClassValueParametrizedCache { kClass: KClass<Any>, types ->
            val kSerializers: List<KSerializer<Any?>> = defaultSerializersModule.serializersOrNull(types, true)!!
            kClass
                .constructSerializerForGivenTypeArgs(types, kSerializers)
                ?.nullable
        }
    } else {
        ConcurrentParametrizedCache { kClass: KClass<Any>, types ->
            val kSerializers: List<KSerializer<Any?>> = defaultSerializersModule.serializersOrNull(types, true)!!
            kClass
                .constructSerializerForGivenTypeArgs(types, kSerializers)
                ?.nullable
        }
    }
}
