package oracle.jdeveloper.cmt;

import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.Folder;
import oracle.ide.model.Locatable;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;

/**
 * Node of the design structure tree, acting as both an IDE folder and a Swing tree node.
 */
public interface CmtModelNode extends Locatable, Folder,
                                      MutableTreeNode {
    
    /** This is the protocol string for URLs into Design */
    public String PROTOCOL     = "jdev.cmt";

    /** This is the token for the context query */
    public String QUERY_TOKEN = "&";
    
    public CmtModel getCmtModel();

    public void setCmtModel(CmtModel model);

    public CmtSubcomponent getSubcomponent();
     
    public boolean isComponent();
    public boolean isContainer();

    /**
     * Both may be null, as they are for CmtFolder.
     */
    public CmtSubcomponent getLayout();
    public LayoutAssistant getLayoutAssistant();
    public void adjustPosition(boolean size);
     
    public String getName();

    public void release();
}
