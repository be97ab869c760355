package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A directory object in the Connection Navigator.
 */
public class DirectoryNode extends OCBBaseNode {
    public DirectoryNode() {
    }

    public DirectoryNode(URL url) {
        super(url);
    }
}
