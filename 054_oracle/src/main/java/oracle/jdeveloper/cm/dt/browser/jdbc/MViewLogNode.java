package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A materialized view log in the Connection Navigator.
 */
public class MViewLogNode extends OCBBaseNode {
    public MViewLogNode() {
    }

    public MViewLogNode(URL url) {
        super(url);
    }
}
