/*
 * Holds a name, a revitalisation state and a location in final fields set once by the constructor.
 */
package app.talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

public final class RevitalisationInfo {

    public final String name;
    public final TalnolorDataTypes.RevitalisationState state;
    public final Location location;


    public RevitalisationInfo(String name, TalnolorDataTypes.RevitalisationState state, Location location) {
        this.name = name;
        this.state = state;
        this.location = location;
    }
}
