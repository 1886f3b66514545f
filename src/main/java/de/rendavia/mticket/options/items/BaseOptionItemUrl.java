package de.rendavia.mticket.options.items;

/**
 * An option whose action opens the address given by the option file's "url".
 */
public abstract class BaseOptionItemUrl extends BaseOptionItem {

    @SuppressWarnings("unused")
    public String url;

    public String getUrl() {
        return url;
    }
}
