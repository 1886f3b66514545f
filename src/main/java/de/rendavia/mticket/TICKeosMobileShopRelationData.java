/*
 * Read-only contract for a relation described by a service, a path and a reference string.
 */
package de.rendavia.mticket;

public interface TICKeosMobileShopRelationData {
    String getTMSPath();

    String getTMSReference();

    String getTMSService();
}
