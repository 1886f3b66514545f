/*
 * Marker interface without methods, parameterised by the response type.
 */
package de.rendavia.mticket.request;

public interface ResponseCallback<T> {}
