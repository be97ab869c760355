/*
 * Groups nodes under a CmtModel in the structure tree; the folder has no subcomponent, layout,
 * name or layout assistant and counts as neither component nor container. The Element and Folder
 * calls map onto DefaultMutableTreeNode child handling by casting elements to MutableTreeNode.
 * Labels and tooltip all come from the model's name, and the URL from the file of the model's
 * component.
 */
package oracle.jdeveloper.cmt;

import java.net.URL;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.resource.IdeIcons;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.uieditor.uicanvas.LayoutAssistant;

public class CmtFolder extends DefaultMutableTreeNode implements CmtModelNode {
  
  CmtModel model;
  
  private final static Icon FOLDER_ICON = IdeIcons.getIcon(4);
  
  public CmtFolder(CmtModel aModel) {
    model = aModel;
  }
  
  public CmtSubcomponent getSubcomponent() {
    return null;
  }
  
  public boolean isComponent() {
    return false;
  }
  
  public boolean isContainer() {
    return false;
  }
  
  public void release() {
    
  }
  
  public LayoutAssistant getLayoutAssistant() {
    return null;
  }
  
  public void adjustPosition(boolean size) {
    
  }
  
  public CmtSubcomponent getLayout() {
    return null;
  }
  
  /**
   * The node itself is the user object and data, so whoever unwraps it gets the folder back.
   */
  public Object getUserObject() {
    return this;
  }
  
  public String getName() {
    return null;
  }
  
  /**
   * Null when the model, its component or the component's file is absent.
   */
  public URL getURL() {
    CmtComponent cmtComp = model != null ? model.getComponent() : null;
    JavaFile file = cmtComp != null ? cmtComp.getFile() : null;
    return file != null ? file.getURL() : null;
  }
  
  /**
   * The URL is always derived from the model, so setting it has no effect.
   */
  public void setURL(URL url) {
    ;
  } 
  
  public CmtModel getCmtModel() {
    return model;
  }
  
  public void setCmtModel(CmtModel model) {
    this.model = model;
  }  
  
  //
  //  Implement oracle.ide.model.Element/Folder
  // 
  
  public boolean add(Element node) {
    // Callers should check canAdd first, since the cast fails for elements that are not
    // MutableTreeNodes; the result is always true.
    this.add((MutableTreeNode)node);
    return true;
  }
  
  public void add(int i, Element node) {
    // Swing's insert first detaches the node from any former parent.
    insert((MutableTreeNode)node, i);
  }
  
  public boolean containsChild(Element node) {
    return (node != null && node instanceof MutableTreeNode) ?
      isNodeChild((MutableTreeNode)node) : false;
  }
  
  public boolean remove(Element node) {
    // Swing's remove throws IllegalArgumentException for a node that is not a child, so true is
    // returned only after a removal.
    this.remove((MutableTreeNode)node);
    return true;
  }
  
  public boolean canAdd(Element node) {
    return (node != null && node instanceof MutableTreeNode);
  }
  
  public boolean canRemove(Element node) {
    return (node != null && node instanceof MutableTreeNode);
  }
  
  public void removeAll() {
    removeAllChildren();
  }
  
  public int size() {
    return getChildCount();
  }
  
  public boolean mayHaveChildren() {
    return getAllowsChildren();
  }
  
  public Iterator getChildren() {
    // Swing creates the children vector lazily, so a folder that never had a child returns null,
    // not an empty iterator.
    return children != null ? children.iterator() : null;
  }
  
  
  //
  //  Implement oracle.ide.model.Displayable
  //
  
  public String getShortLabel() {
    return model != null ? model.getName() : null;
  }
  
  public String getLongLabel() {
    return getShortLabel();
  }  
  
  public Object getData() {
    return this;
  }
  
  public Icon getIcon() {
    return FOLDER_ICON;
  }
  
  public String getToolTipText() {
    return getShortLabel();
  }  
  
  public Attributes getAttributes() {
    return DefaultAttributes.EMPTY_ATTRIBUTES;
  }
  
}
