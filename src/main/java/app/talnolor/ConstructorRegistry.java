/*
 * Chooses how to create an instance of the type that a type token describes. A supplier registered
 * for the full type wins, then one registered for the raw class, then the class's no-argument
 * constructor, made accessible by reflection. Failing those, collection and map types get a
 * provider picked by which interface the raw class implements. Anything else falls to a default
 * provider built from the raw and full types.
 */
package app.talnolor;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public final class ConstructorRegistry {
    /**
     * Keys are either full types, which may be parameterized, or raw classes. The lookups below
     * try both kinds.
     */
    public final Map<Type, ValueSupplier<?>> instanceCreators;

    public ConstructorRegistry(Map<Type, ValueSupplier<?>> instanceCreators) {
        this.instanceCreators = instanceCreators;
    }

    public final <T> ConstructorProvider<T> getConstructor(TypeToken2<T> typeToken) {
        Type type = typeToken.type;
        Class<? super T> rawType = typeToken.rawType;
        // The exact type is looked up first, so a supplier registered for a specific
        // parameterization beats one registered for its raw class.
        ValueSupplier<?> rawTypeInstanceCreator = this.instanceCreators.get(type);
        if (rawTypeInstanceCreator != null) {
            return new InstanceCreatorConstructor<>((ValueSupplier<? extends T>) rawTypeInstanceCreator, type);
        }
        ValueSupplier<?> rawTypeCreator = this.instanceCreators.get(rawType);
        if (rawTypeCreator != null) {
            return new RawTypeConstructor<>((ValueSupplier<? extends T>) rawTypeCreator, type);
        }
        ConstructorProvider<T> built = null;
        try {
            Constructor<? super T> constructor = rawType.getDeclaredConstructor();
            // Making the constructor accessible lets private no-argument constructors be used as
            // well.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            built = new ReflectiveConstructor<>(constructor);
        } catch (NoSuchMethodException ignored) {
        }
        if (built != null) {
            return built;
        }
        // This is reached only when the class declares no no-argument constructor, for example an
        // interface such as List, which has no constructors at all.
        if (Collection.class.isAssignableFrom(rawType)) {
            // Order matters: SortedSet and EnumSet are both Sets, so they must be tested before
            // the plain Set branch.
            if (SortedSet.class.isAssignableFrom(rawType)) {
                built = new SearchItemFactory<>();
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                built = new EnumSetConstructor(type);
            } else if (Set.class.isAssignableFrom(rawType)) {
                built = new ServiceLocator<>();
            } else if (Queue.class.isAssignableFrom(rawType)) {
                built = new RssSyncHelper<>();
            } else {
                built = new TalnolorUtils<>();
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (SortedMap.class.isAssignableFrom(rawType)) {
                built = new TreeMapFactory<>();
            } else if (!(type instanceof ParameterizedType) || String.class.isAssignableFrom(new TypeToken2<>(((ParameterizedType) type).getActualTypeArguments()[0]).rawType)) {
                built = new FragmentUtils<>();
            } else {
                built = new BuiltinSerializers<>();
            }
        }
        if (built != null) {
            return built;
        }
        // This is the fallback for classes that have no no-argument constructor and are neither
        // collections nor maps.
        return new DefaultConstructor<>(rawType, type);
    }

    @Override
    public final String toString() {
        return this.instanceCreators.toString();
    }
}
