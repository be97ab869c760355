package oracle.javatools.db.ora.sxml;

import oracle.javatools.db.Column;
import oracle.javatools.db.Table;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes the storage properties of a table's columns (LOB, VARRAY and
 * nested table storage) under RELATIONAL_TABLE/COL_PROPERTIES, one item per
 * column that has any.
 */
class ColumnSXMLGenerator extends SXMLFragmentGenerator
{
  void populateNode(Node parent, Document doc, Object obj)
  {
    Table tab = (Table)obj;
    Column[] cols = tab.getColumns();
    for (int i = 0; i < cols.length; i++)
    {
      Object props = cols[i].getProperty("OracleColumnProperties");
      if (props != null)
      {
        Node list = findOrCreateNode(doc, parent, "RELATIONAL_TABLE/COL_PROPERTIES");
        Node item = createNode(doc, list, "COL_PROPERTIES_ITEM");
        Node name = createNode(doc, item, "COL");
        name.appendChild(doc.createTextNode(cols[i].getName()));
        getParentGenerator().populateNode(item, doc, props);
      }
    }
  }
}
