/*
 * An abstract map item with an icon and a style attribute map; its Companion returns the single
 * MapItemDescriptorSerializer instance that the annotation also names.
 */
package app.talnolor;

@SerializedBy(with = MapItemDescriptorSerializer.class)
public abstract class MapItemDescriptor {
    public static final Companion Companion = new Companion();

    public abstract BookingInformationDto<IconInfo> getIcon();

    public abstract ItemAttributes<AttributeKey, AttributeValue> getStyle();

    public static final class Companion {
        public final Serializer<MapItemDescriptor> serializer() {
            return MapItemDescriptorSerializer.INSTANCE;
        }
    }
}
