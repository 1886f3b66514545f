/*
 * Read-only view of one option: its names, type and value, with next giving the following entry.
 */
package app.talnolor;

import java.util.List;

public interface OptionNode {
    List<String> getNames();

    OptionEntry.Type getType();

    String getValue();

    OptionEntry next();
}
