/*
 * Holds a port number that Backend puts into built URLs when set.
 */
package de.rendavia.mticket.backend.structure;

public class Port {
    private int portNumber;

    public int getPortNumber(){
        return this.portNumber;
    }
}
