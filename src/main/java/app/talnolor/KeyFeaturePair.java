/*
 * Pairs a service key with a named feature version as a value object whose equality, hash and text
 * form all use both fields.
 */
package app.talnolor;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class KeyFeaturePair {
    public final ServiceKey key;
    public final NamedVersion feature;

    public KeyFeaturePair(ServiceKey key, NamedVersion feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // The instanceof test alone already rejects null; an object of any other class is never
        // equal.
        if (obj == null || !(obj instanceof KeyFeaturePair)) {
            return false;
        }
        KeyFeaturePair pair = (KeyFeaturePair) obj;
        if (!ObjectUtils.equal(this.key, pair.key) || !ObjectUtils.equal(this.feature, pair.feature)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, in the same order.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        // Produces the class name with both fields labelled "key" and "feature".
        ObjectUtils.ToStringHelper helper = new ObjectUtils.ToStringHelper(this);
        helper.add(this.key, "key");
        helper.add(this.feature, "feature");
        return helper.toString();
    }
}
