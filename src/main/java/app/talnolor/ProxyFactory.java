/*
 * Builds dynamic proxies for an interface and supplies a handler that forwards each proxy call to
 * a target object by reflection. createProxy defines the proxy with this class's loader, while
 * ReflectiveInvocationHandler looks the method up again through the target's own class loader, so
 * the call can reach a target whose classes come from another loader.
 */
package app.talnolor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ProxyFactory {

    @Nullable
    public static <T> T createProxy(@NonNull Class<T> iface, @Nullable InvocationHandler handler) {
        // With no handler there is nothing to dispatch to, so null is returned instead of a proxy.
        if (null == handler) {
            return null;
        }

        ClassLoader loader = ProxyFactory.class.getClassLoader();
        Object object = Proxy.newProxyInstance(loader, new Class<?>[]{iface}, handler);
        return iface.cast(object);
    }

    /**
     * Forwards each call to the same method of the target, resolved through the target's class loader.
     */
    @RequiresApi(19)
    public static final class ReflectiveInvocationHandler implements InvocationHandler {

        public final Object target;

        public ReflectiveInvocationHandler(@NonNull Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ClassLoader loader = this.target.getClass().getClassLoader();
            try {
                // The declaring class is found by name in the target's loader, because the
                // interface Class seen by the proxy may be a different Class object than the one
                // the target implements.
                Class<?> clazz = Class.forName(method.getDeclaringClass().getName(), true, loader);
                Class<?>[] params = method.getParameterTypes();
                Method m = clazz.getDeclaredMethod(method.getName(), params);
                // A null args array, which a no-argument call passes, is accepted by
                // Method.invoke.
                return m.invoke(target, args);
            } catch (InvocationTargetException ite) {
                // Unwraps the target's own exception so callers see it as if they had called the
                // target directly.
                throw ite.getTargetException();
            } catch (ReflectiveOperationException roe) {
                throw new RuntimeException("Reflection failed for method " + method, roe);
            }
        }

    }

}
