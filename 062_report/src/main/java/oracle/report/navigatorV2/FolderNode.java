/*
 * Wraps a Folder as a container node in the IDE model tree, taking its labels and tooltip from
 * that Folder. Its children are further folder nodes or report nodes. The editable propagation,
 * the XML writer and clone all walk the children the same way: FolderNode children are handled
 * recursively, ReportNode children through their own methods, and any other child type is skipped.
 */
package oracle.report.navigatorV2;

import java.net.URL;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.ElementAttributes;

public class FolderNode extends DefaultContainer implements Cloneable {

  /**
   * Stays null until a Folder comes in through the two-argument constructor or setFolder. While it
   * is null, the label and tooltip getters return "".
   */
  Folder _folder;
  boolean _editable = true;
  private boolean _temp;
  private Attributes m_attributes = new ElementAttributes();

  public FolderNode() {
  }

  public FolderNode(URL url) {
    super(url);
  }

  public FolderNode(URL url, Folder object) {
    super(url);
    _folder = object;
  }

  // Use default folder icon
  public Icon getIcon() {
    return null;
  }

  public boolean isEditable() {
    return _editable;
  }

  public boolean isTemp() {
    return _temp;
  }
  
  public void setTemp(boolean temp) {
    _temp = temp;
  }

  public String getLongLabel() {
    return _folder == null ? "" : _folder.getDescription();
  }

  public String getShortLabel() {
    return _folder == null ? "" : _folder.getName();
  }

  public String getToolTipText() {
    return _folder == null ? "" : _folder.getTooltip();
  }

  public void setEditable(boolean editable) {
    this._editable = editable;
  }

  /**
   * Sets the flag on every descendant but not on this node itself. Reports are leaves, so they are
   * set without recursion.
   */
  public void setEditableRecursive(boolean editable) {
    Iterator iter = getChildren();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof FolderNode) {
        ((FolderNode)o).setEditable(editable);
        ((FolderNode)o).setEditableRecursive(editable);
      } else if (o instanceof ReportNode) {
        ((ReportNode)o).setEditable(editable);
      }
    }
  }

  public Folder getFolder() {
    return _folder;
  }

  public void setFolder(Folder folder) {
    this._folder = folder;
  }

  public String toXML(int indent) {
    return toXML(new StringBuffer(),indent).toString();
  }
  
  // Write this node to a string buffer in XML including all it contains.
  public StringBuffer toXML(StringBuffer sb, int indent) {
    String pad = "";
    for (int x=0; x< indent; x++) {
      pad += "\t";
    }
    sb.append(pad);
    sb.append("<folder>\n\t");
    sb.append(pad);
    sb.append("<name><![CDATA["+_folder.getName()+"]]></name>\n\t");
    sb.append(pad);
    sb.append("<tooltip><![CDATA["+_folder.getTooltip()+"]]></tooltip>\n\t");
    sb.append(pad);
    sb.append("<description><![CDATA["+_folder.getDescription()+"]]></description>\n\t");
    
    Iterator iter = getChildren();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof FolderNode) {
        ((FolderNode)o).toXML(sb, indent + 1);
      } else if (o instanceof ReportNode) {
        ((ReportNode)o).getReport().toXML(sb, indent+1);
      }
    }
    
    sb.append(pad);
    sb.append("</folder>\n");
    
    return sb;
  }

  /**
   * Builds a deep copy under the given URL with a cloned Folder. Each child is cloned under its
   * own existing URL. The copy starts with the default flags: editable and not temp.
   */
  public FolderNode clone(URL url) {
    FolderNode ret = new FolderNode(url,_folder.clone());
    Iterator iter = getChildren();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof FolderNode) {
        ret.add(((FolderNode)o).clone(((FolderNode)o).getURL()));
      } else if (o instanceof ReportNode) {
        ret.add(((ReportNode)o).clone(((ReportNode)o).getURL()));
      }        
    }
    return ret;
  }

  @Override
  public Attributes getAttributes() {
    return m_attributes;
  }
}
