package app.talnolor;

/**
 * How messages with a given key are shown in one place of the app (see MessageMappingRegistry):
 * the key and the format code (1 icon, 2 combined, 3 title, 4 short, 5 full text, 6 attribute,
 * 7 combined attribute).
 */
public final class MessageStyle {
    public final String key;
    public int type;

    public MessageStyle(String key, int type) {
        this.key = key;
        this.type = type;
    }
}
