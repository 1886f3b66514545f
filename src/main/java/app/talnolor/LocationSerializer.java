/*
 * Reusable WrappingSerializer for LocationData, built on the serializer from
 * LocationData.Companion.
 */
package app.talnolor;

public final class LocationSerializer extends WrappingSerializer<LocationData>
{
    public static final LocationSerializer instance = new LocationSerializer();

    public LocationSerializer()
    {
        super(LocationData.Companion.serializer());
    }
}
