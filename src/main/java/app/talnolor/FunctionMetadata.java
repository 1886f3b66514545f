/*
 * Adds boolean queries for external, infix, inline, operator and suspend modifiers.
 */
package app.talnolor;

public interface FunctionMetadata<R> extends xz0<R>, dc0<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
