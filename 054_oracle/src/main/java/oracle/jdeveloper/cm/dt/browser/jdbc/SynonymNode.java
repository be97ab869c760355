package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A synonym in the Connection Navigator.
 */
public class SynonymNode extends OCBBaseNode {
    public SynonymNode() {
    }

    public SynonymNode(URL url) {
        super(url);
    }

    /**
     * The object can be left invalid by a change to what it uses.
     */
    protected boolean canBeInvalid() {
        return true;
    }
}
