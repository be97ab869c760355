package oracle.jdeveloper.library;

import java.net.URL;

import oracle.ide.model.XMLDataNode;

/**
 * The node of a library definition file (.library), which holds the definition written as XML.
 */
public class JLibraryNode extends XMLDataNode
{
    public JLibraryNode()
    {
        super();
    }

    public JLibraryNode(URL url)
    {
        super(url);
    }
}
