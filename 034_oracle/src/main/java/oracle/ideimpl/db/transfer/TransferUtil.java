/*
 * Lazily creates and caches one java.util.logging Logger named "oracle.ide.db.transfer", returned
 * by a static getter.
 */
package oracle.ideimpl.db.transfer;

import java.util.logging.Logger;

public final class TransferUtil {
    private static Logger s_logger;

    private TransferUtil() {
    }

    public static Logger getLogger() {
        if (s_logger == null) {
            s_logger = Logger.getLogger("oracle.ide.db.transfer");
        }
        return s_logger;
    }
}
