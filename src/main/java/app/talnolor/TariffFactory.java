package app.talnolor;

/**
 * A plain object that builders keep as their lock; the other users of this short name in the tree
 * (shapes, tariff helpers) are not in the build yet and add nothing here.
 */
public class TariffFactory {
}
