/*
 * Base for adapters over one Connection. The constructor copies the connection's sections into
 * visibleSections and leaves hidden footwalk objects out unless configuration asks for them, and
 * getSection reads from that filtered list. Indexes therefore count visible sections, not the
 * connection's own section numbers.
 */
package app.talnolor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public abstract class SectionAdapter<T> {
    @NonNull
    public SectionHelper sectionHelper;
    public ArrayList<T> items;
    public final Context context;
    /**
     * This is filled once in the constructor, in connection order.
     */
    public final ArrayList<ConnectionSection> visibleSections = new ArrayList<>();

    public SectionAdapter(@NonNull Context context, @NonNull Connection connection) {
        this.context = context;
        this.sectionHelper = new SectionHelper(context);
        for (int i = 0; i < connection.getSectionCount(); i++) {
            // A section is dropped only when it is an IvGisObject whose isVisible() returns false,
            // and only while SHOW_HIDDEN_FOOTWALKS is false.
            if (!(connection.getSection(i) instanceof IvGisObject) || ((IvGisObject) connection.getSection(i)).isVisible() || AppMainConfig.instance.getBoolean("SHOW_HIDDEN_FOOTWALKS", false)) {
                this.visibleSections.add(connection.getSection(i));
            }
        }
    }

    @Nullable
    public final ConnectionSection getSection(int i) {
        // An out-of-range index, negative or past the end, returns null instead of throwing, so
        // callers must check for null.
        if (i < 0 || i >= this.visibleSections.size()) {
            return null;
        }
        return this.visibleSections.get(i);
    }
}
