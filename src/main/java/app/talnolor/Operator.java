package app.talnolor;

import androidx.annotation.Nullable;

/**
 * The company that runs a product, with the address of its web site.
 */
public final class Operator {

    @Nullable
    public final String name;

    @Nullable
    public final String url;

    public Operator(@Nullable String name, @Nullable String url) {
        this.name = name;
        this.url = url;
    }
}
