package de.rendavia.mticket.model.manifest;

/**
 * A field whose product, and with it the manifest entries, can change (SubProductChoiceType).
 */
public interface ManifestObservable {

    /** @return whether the listener was added (false for null or one added before) */
    boolean addManifestListener(ManifestListener listener);
}
