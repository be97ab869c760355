package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * An index in the Connection Navigator.
 */
public class IndexNode extends OCBBaseNode {
    public IndexNode() {
    }

    public IndexNode(URL url) {
        super(url);
    }
}
