package oracle.jdeveloper.library;

import java.net.URL;

import oracle.ide.model.XMLDataNode;

/**
 * The node of a JDK definition file (.jdk), which holds the definition written as XML.
 */
public class JDKNode extends XMLDataNode
{
    public JDKNode()
    {
        super();
    }

    public JDKNode(URL url)
    {
        super(url);
    }
}
