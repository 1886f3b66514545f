package de.rendavia.mticket.model.manifest;

import de.rendavia.mticket.model.product.BaseProduct;

/**
 * Told when a sub-product choice (SubProductChoiceType) switches to another product, whose form
 * and manifest entries then apply.
 */
public interface ManifestListener {

    void onManifestChanged(BaseProduct product);
}
