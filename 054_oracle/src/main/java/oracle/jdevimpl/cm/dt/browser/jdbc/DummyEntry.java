package oracle.jdevimpl.cm.dt.browser.jdbc;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.ide.model.DefaultElement;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * A dummy entry.  Used to display a node that doesn't really exist in
 * the datamodel.
 */
public class DummyEntry extends DefaultElement 
{
    /**
     * Get displayed name.
     */
    public String getShortLabel() 
    {
        // The label comes from the resource bundle, not from model data.
        return ConnectionArb.getString(ConnectionArb.TOO_MANY_OBJECTS_NODE_LABEL);
    }


    /**
     * get icon.
     */
    public Icon getIcon() 
    {
        // An empty icon gives the node no visible image, but never a null icon.
        return new ImageIcon();
    }
}
