/*
 * Carries the tab choices between screens as a Parcelable, writing each enum constant by its name
 * so that the receiving side rebuilds the same constants with valueOf.
 */
package app.talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The tabs a station table shows and the tab it opens on (argument "ARG_TABS"). Without a tab list
 * the table shows only the selected tab.
 */
public final class StationTableArguments implements Parcelable {

    @NonNull
    public final StationTableTab[] tabs;

    @NonNull
    public final StationTableTab selectedTab;

    public StationTableArguments(@Nullable StationTableTab[] tabs, @NonNull StationTableTab selectedTab) {
        // A null array becomes a one-element array holding selectedTab, so tabs is never null; a
        // passed array is kept as given, and selectedTab is not checked against it.
        this.tabs = tabs != null ? tabs : new StationTableTab[]{selectedTab};
        this.selectedTab = selectedTab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first, then each tab's name, then the selected tab; createFromParcel
        // reads in exactly this order, so the two must change together.
        dest.writeInt(tabs.length);
        for (StationTableTab tab : tabs) {
            dest.writeString(tab.name());
        }
        dest.writeString(selectedTab.name());
    }

    public static final Creator<StationTableArguments> CREATOR = new Creator<StationTableArguments>() {
        @Override
        public StationTableArguments createFromParcel(Parcel source) {
            StationTableTab[] tabs = new StationTableTab[source.readInt()];
            for (int i = 0; i < tabs.length; i++) {
                // valueOf throws IllegalArgumentException when a written name matches no constant.
                tabs[i] = StationTableTab.valueOf(source.readString());
            }
            return new StationTableArguments(tabs, StationTableTab.valueOf(source.readString()));
        }

        @Override
        public StationTableArguments[] newArray(int size) {
            return new StationTableArguments[size];
        }
    };
}
