package app.talnolor;

/**
 * Maps the type of a push channel between its code in the app ({@link PushChannel#getKind()}) and its
 * name at the subscription service (HCISubscrChannelType).
 */
public final class ChannelTypeMapper {
    public static final int UNDEF = 0;
    public static final int ANDROID = 1;

    private ChannelTypeMapper() {
    }

    public static int typeFromString(String name) {
        return "ANDROID".equals(name) ? ANDROID : UNDEF;
    }

    public static String typeToString(int type) {
        return type == ANDROID ? "ANDROID" : "UNDEF";
    }
}
