/*
 * For each constraint of a table, picks the list element by kind, finds or creates
 * RELATIONAL_TABLE/<list> under the parent, appends a new <list>_ITEM and hands the item with the
 * constraint to the parent generator to fill in. Within each list, items follow the table's
 * constraint order.
 */
package oracle.javatools.db.ora.sxml;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Table;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes a table's constraints under RELATIONAL_TABLE, in one list per
 * kind: check, primary key, unique and foreign key constraints.
 */
class ConstraintSXMLGenerator extends SXMLFragmentGenerator
{
  void populateNode(Node parent, Document doc, Object obj)
  {
    Table tab = (Table)obj;
    Constraint[] cons = tab.getConstraints();
    for (int i = 0; i < cons.length; i++)
    {
      String list;
      // Tests run check, primary key, then foreign key; anything else falls into the unique key
      // list.
      if (cons[i] instanceof CheckConstraint)
        list = "CHECK_CONSTRAINT_LIST";
      else if (cons[i] instanceof PKConstraint)
        list = "PRIMARY_KEY_CONSTRAINT_LIST";
      else if (cons[i] instanceof FKConstraint)
        list = "FOREIGN_KEY_CONSTRAINT_LIST";
      else
        list = "UNIQUE_KEY_CONSTRAINT_LIST";
      // The list node is looked up or created for every constraint, while the item below is always
      // a new child.
      Node listNode = findOrCreateNode(doc, parent, "RELATIONAL_TABLE/" + list);
      Node item = createNode(doc, listNode, list + "_ITEM");
      getParentGenerator().populateNode(item, doc, cons[i]);
    }
  }
}
