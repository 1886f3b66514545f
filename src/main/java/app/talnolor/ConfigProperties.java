/*
 * Loads the haf_config_merge resource table into a Properties object when constructed and answers
 * key lookups against it. A missing key falls back to a default supplied by the caller.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.Nullable;

import de.talnolor.utils.AppUtils;

import java.io.Serializable;
import java.util.Properties;

public final class ConfigProperties implements Serializable {
	public final Properties properties;

	public ConfigProperties(Context context) {
		properties = AppUtils.readResourceTable(context, "haf_config_merge");
		// A failed read throws here, so properties is never null after construction.
		if (properties == null) {
			throw new IllegalStateException("reading haf_config_merge failed");
		}
	}

	@Nullable
	public final String getPropertyOrDefault(String key, String defaultValue) {
		if (properties.containsKey(key)) {
			return properties.getProperty(key);
		}

		return defaultValue;
	}
}
