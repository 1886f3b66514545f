/*
 * Gives callers a CartContext and says whether it is stored persistently.
 */
package de.rendavia.mticket.fragment.context;

public interface CartContextSource
{
    public CartContext getCartContext();

    public boolean isPersistent();
}
