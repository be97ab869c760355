package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A view in the Connection Navigator.
 */
public class ViewNode extends RelationNode {
    public ViewNode() {
    }

    public ViewNode(URL url) {
        super(url);
    }

    /**
     * The object can be left invalid by a change to what it uses.
     */
    protected boolean canBeInvalid() {
        return true;
    }
}
