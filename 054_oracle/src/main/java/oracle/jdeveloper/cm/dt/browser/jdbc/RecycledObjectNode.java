package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.ora.RecycledObject;

/**
 * Node representing an object in the recycle bin.
 */
public class RecycledObjectNode extends OCBBaseNode {
    /**
     * Constructor
     */
    public RecycledObjectNode() {
    }

    public RecycledObjectNode(URL url) {
        super(url);
    }

    public RecycledObject getRecycledObject() {
        // Callers here treat a null result as meaning no recycled object is available.
        return (RecycledObject) getSchemaObject();
    }

    /** 
     * Gets label for this node.
     * @return label for this node
     */
    public String getShortLabel() {
        // Shows the object's name from before it was dropped, not its recycle-bin name.
        if (getRecycledObject() != null)
            return getRecycledObject().getOriginalName();

        return super.getShortLabel();
    }

    /** 
     * Returns the icon used to represent the value of this object.
     */
    public Icon getIcon() {
        // Uses the icon of the original object type, and falls back when that type is missing or
        // empty.
        if (getRecycledObject() != null && ModelUtil.hasLength(getRecycledObject().getOriginalType())) {
            return DBTypeDisplayRegistry.getNodeIcon(getRecycledObject().getOriginalType());
        }        

        return super.getIcon();
    }

}
