/*
 * Lists the columns of a relation as child nodes in the explorer tree, one ColumnTreeNode for each
 * column, in the order the relation returns them. Refresh refreshes each given node in turn.
 * getKey identifies a child by its URL, or else by a column's short label.
 */
package oracle.dbtools.raptor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import oracle.ide.explorer.TNode;
import oracle.ide.model.Locatable;
import oracle.javatools.db.Column;
import oracle.jdeveloper.cm.dt.browser.jdbc.RelationNode;

public final class RelationFilter extends BaseRaptorFilter {
  public Iterator getChildren() {
    List list = new ArrayList();
    // The owner's data must be a RelationNode, or this cast throws.
    RelationNode relation = (RelationNode)getOwner().getData();
    Column[] columns = relation.getRelation().getColumns();
    for(int i = 0; i < columns.length; ++i)
      list.add(new ColumnTreeNode(columns[i].getName(), relation));
    return list.iterator();
  }
    
  public boolean canRefresh(TNode[] nodes) {
    return true;
  }

  public Comparator getComparator() {
    return null;
  }

  public void refresh(TNode[] nodes) {
    for(int i = 0; i < nodes.length; ++i)
      refreshExplorerNode(nodes[i]);      
  }

  protected Object getKey(Object data) {
    // A Locatable is keyed by its URL and a ColumnTreeNode by its short label. Anything else gets
    // a null key.
    return data instanceof Locatable ? ((Locatable)data).getURL() : (data instanceof ColumnTreeNode ? ((ColumnTreeNode)data).getShortLabel() : null);      
  }
}
