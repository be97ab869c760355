package oracle.dbtools.raptor;

import oracle.ideri.util.Product;

/**
 * What the database extensions need to know about the product they run in.
 */
public final class RaptorExtensionConstants {
    private RaptorExtensionConstants() {
    }

    /**
     * True when the extensions run as their own product rather than inside the Java IDE.
     */
    public static boolean isStandAlone() {
        return Product.isRaptor();
    }
}
