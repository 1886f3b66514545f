package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The optional services of the app (2 = web ticketing, 3 = the EOS ticket shop connector) by
 * kind and by type. A service that no module has registered is not available.
 */
public final class ServiceLocator {

    private static final Map<Integer, Object> servicesByKind = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> servicesByType = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /**
     * Registers the service of the given kind under its type.
     */
    public static <T> void register(int kind, @NonNull Class<T> type, @NonNull T service) {
        servicesByKind.put(kind, service);
        servicesByType.put(type, service);
    }

    /**
     * Whether a service of the given kind is registered.
     */
    public static boolean isAvailable(int kind) {
        return servicesByKind.containsKey(kind);
    }

    /**
     * The registered service of the given type, or null.
     */
    @Nullable
    public static <T> T get(@NonNull Class<T> type) {
        Object service = servicesByType.get(type);
        return type.isInstance(service) ? type.cast(service) : null;
    }
}
