/*
 * Unchecked exception that only passes its detail message to RuntimeException.
 */
package de.rendavia.mticket.buyticket.product;

public class FilterStringException extends RuntimeException {

    public FilterStringException(String detailMessage) {
        super(detailMessage);
    }

}
