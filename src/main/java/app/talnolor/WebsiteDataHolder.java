package app.talnolor;

public final class WebsiteDataHolder {

    public final EncryptedPrefs websiteData = BuiltinSerializers.createEncryptedPrefs("website_data");

}
