package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A database link in the Connection Navigator.
 */
public class DatabaseLinkNode extends OCBBaseNode {
    public DatabaseLinkNode() {
    }

    public DatabaseLinkNode(URL url) {
        super(url);
    }
}
