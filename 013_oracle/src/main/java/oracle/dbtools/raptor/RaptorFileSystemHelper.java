package oracle.dbtools.raptor;

import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.net.URLFileSystemHelperDecorator;

/**
 * The file system of connection URLs ("jdev.cm:") as the database extensions install it: the
 * connection extension's own helper, decorated.
 */
public class RaptorFileSystemHelper extends URLFileSystemHelperDecorator {
    public RaptorFileSystemHelper(URLFileSystemHelper helper) {
        super(helper);
    }
}
