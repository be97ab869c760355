package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A trigger in the Connection Navigator.
 */
public class TriggerNode extends OCBBaseNode {
    public TriggerNode() {
    }

    public TriggerNode(URL url) {
        super(url);
    }

    /**
     * The object can be left invalid by a change to what it uses.
     */
    protected boolean canBeInvalid() {
        return true;
    }
}
