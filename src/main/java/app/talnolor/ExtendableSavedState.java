package app.talnolor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that stores additional {@link Bundle}s indexed by string keys.
 *
 * @see AbsSavedState
 */
public final class ExtendableSavedState extends AbsSavedState {

	/**
	 * Internal states map.
	 */
	@NonNull
	public final SimpleArrayMap<String, Bundle> states;

	/**
	 * Parcelable creator for this {@link AbsSavedState}.
	 */
	public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
			new ClassLoaderCreator<ExtendableSavedState>() {

				@Override
				public @NonNull ExtendableSavedState createFromParcel(
						@NonNull final Parcel source, final ClassLoader loader) {

					return new ExtendableSavedState(source, loader);
				}

				@Override
				public @Nullable ExtendableSavedState createFromParcel(final @NonNull Parcel source) {

					// Without a loader, the super state is read with a null class loader.
					return new ExtendableSavedState(source, null);
				}

				@Override
				public @NonNull ExtendableSavedState[] newArray(final int size) {

					return new ExtendableSavedState[size];
				}
			};

	/**
	 * Not usable: always throws a {@link NullPointerException}.
	 */
	public ExtendableSavedState() {

		super((Parcel) null);
		// throw null raises a NullPointerException, so this constructor never returns an instance.
		throw null;
	}

	/**
	 * Constructor that captures the view's parcelable super state.
	 *
	 * @param superState The view's captured state.
	 */
	public ExtendableSavedState(final Parcelable superState) {

		super(superState);
		this.states = new SimpleArrayMap<>();
	}

	@NonNull
	@Override
	public String toString() {
		return new StringBuilder("ExtendableSavedState{")
				.append(Integer.toHexString(System.identityHashCode(this)))
				.append(" states=").append(this.states).append("}")
				.toString();
	}

	@Override
	public void writeToParcel(@NonNull final Parcel out, final int flags) {
		super.writeToParcel(out, flags);
		// Parcel layout is super state, entry count, key array, then bundle array. The reading
		// constructor must consume them in this same order.
		final int size = this.states.size();
		out.writeInt(size);

		final String[] keys;
		final Bundle[] bundles;

		keys = new String[size];
		bundles = new Bundle[size];

		for (int i = 0; i < size; i++) {
			// Keys and bundles are copied by the same index, so position i in both arrays belongs
			// to one entry.
			keys[i] = this.states.keyAt(i);
			bundles[i] = this.states.valueAt(i);
		}

		out.writeStringArray(keys);
		// Flag 0 means no parcelable write flags are passed on to the bundles.
		out.writeTypedArray(bundles, 0);
	}

	/**
	 * Constructor that reads from given parcel data.
	 *
	 * @param source The parcel data source.
	 * @param loader The class loader.
	 */
	public ExtendableSavedState(@NonNull final Parcel source,
	                            final ClassLoader loader) {

		super(source, loader);
		// The count written first sizes both arrays, so the parcel must hold exactly this many
		// keys and bundles after it.
		final int size = source.readInt();
		final String[] keys;
		final Bundle[] bundles;
		int i;

		keys = new String[size];
		source.readStringArray(keys);
		bundles = new Bundle[size];
		source.readTypedArray(bundles, Bundle.CREATOR);

		this.states = new SimpleArrayMap<>(size);
		i = 0;
		while (i < size) {
			// Keys and bundles are paired again by position.
			this.states.put(keys[i], bundles[i]);
			i += 1;
		}
	}
}
