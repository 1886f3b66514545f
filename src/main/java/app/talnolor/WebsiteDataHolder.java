package app.talnolor;

/** The values that a web ticketing page keeps through its JS bridge (getValue/putValue), kept across the bridge's lives. */
public final class WebsiteDataHolder {

    public final EncryptedPrefs websiteData = AppConstants.encryptedPrefs("website_data");

}
