package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A materialized view in the Connection Navigator.
 */
public class MViewNode extends OCBBaseNode {
    public MViewNode() {
    }

    public MViewNode(URL url) {
        super(url);
    }

    /**
     * The object can be left invalid by a change to what it uses.
     */
    protected boolean canBeInvalid() {
        return true;
    }
}
