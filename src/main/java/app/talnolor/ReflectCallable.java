/*
 * Describes a callable element with a name, parameters, return type, type parameters, visibility
 * and modifier flags, invoked either positionally through call or with a parameter map through
 * callBy.
 */
package app.talnolor;

import java.util.List;
import java.util.Map;

public interface ReflectCallable<R> extends KAnnotatedElement {
    R call(Object... obj);

    R callBy(Map<Object, ? extends Object> map);

    String getName();

    List<Object> getParameters();

    ParameterizedTypeInfo getReturnType();

    List<TypeParameterInfo> getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
