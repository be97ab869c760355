package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

/**
 * A sequence in the Connection Navigator.
 */
public class SequenceNode extends OCBBaseNode {
    public SequenceNode() {
    }

    public SequenceNode(URL url) {
        super(url);
    }
}
