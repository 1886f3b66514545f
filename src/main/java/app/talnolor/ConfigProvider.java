/*
 * Supplies default and fallback configs, function signatures and an enabled flag.
 */
package app.talnolor;

import java.util.List;

public interface ConfigProvider<ConfigType> {
    Config getDefaultConfig();

    List<FunctionSignature> getLineItems();

    Config getFallbackConfig();

    boolean isEnabled();
}
