/*
 * A leaf tree node for one column of a RelationNode. It never has children, shows the column name
 * as both its label and tooltip, and reports the relation as its owning element.
 */
package oracle.dbtools.raptor;

import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.jdbc.RelationNode;

public class ColumnTreeNode extends Node implements Child
{

  private String _cName;
  private RelationNode _parent;

  public ColumnTreeNode(String cName, RelationNode parent)
  {
    super();
    this._cName = cName;
    this._parent = parent;
  }

  public Iterator getChildren()
  {
    return null;
  }

  public boolean mayHaveChildren()
  {
    return false;
  }

  public String getShortLabel()
  {
    return _cName;
  }

  public String getLongLabel()
  {
    // Qualifies the column with the parent's short label, so column SAL under EMP reads "EMP.SAL".
    return _parent.getShortLabel() + "." + _cName;
  }

  public Icon getIcon()
  {
    return ConnectionArb.getIcon(ConnectionArb.COLUMN_GIF);
  }

  public String getToolTipText()
  {
    return _cName;
  }

  public RelationNode getParent()
  {
    return _parent;
  }

  public Element getOwningElement()
  {
    return this.getParent();
  }
}
