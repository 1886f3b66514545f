/*
 * Checked exception thrown by StorageValidator, carrying the broken rule as its message.
 */
package de.rendavia.mticket.model.storage;

public class StorageValidatorException extends Exception
{
    public StorageValidatorException(String message)
    {
        super(message);
    }
}
