package app.talnolor;

/**
 * Maps the type of a push channel option ({@link PushChannel.TypeValuePair#type}) between its code in
 * the app and its name at the subscription service (HCISubscrChannelOptionType) or in stored records.
 */
public final class OptionTypeMapper {
    public static final int UNDEF = 0;
    public static final int CUSTOMER_TYPE = 1;

    private OptionTypeMapper() {
    }

    public static int typeFromName(String name) {
        return "CUSTOMER_TYPE".equals(name) ? CUSTOMER_TYPE : UNDEF;
    }

    public static String typeToString(int type) {
        return type == CUSTOMER_TYPE ? "CUSTOMER_TYPE" : "UNDEF";
    }

    public static int parseType(String name) {
        return typeFromName(name);
    }

    public static String formatType(int type) {
        return typeToString(type);
    }
}
