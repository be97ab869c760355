/*
 * Looks up the column's DataType and writes its name into DATATYPE, placed before NOT_NULL, then
 * writes LENGTH, PRECISION and SCALE after DATATYPE from the usage's size, precision and scale
 * attributes. When the type cannot be resolved, nothing at all is written.
 */
package oracle.javatools.db.ora.sxml;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.datatypes.DataTypeUsage;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes a column's data type: DATATYPE, and LENGTH, PRECISION and SCALE
 * when its usage sets them.
 */
class DataTypeSXMLGenerator extends SXMLFragmentGenerator
{
  void populateNode(Node parent, Document doc, Object obj)
  {
    Column col = (Column)obj;
    DataTypeUsage usage = col.getDataTypeUsage();
    DataType type;
    try
    {
      type = DataTypeHelper.getDataType(usage);
    }
    catch (DBException e)
    {
      // A lookup failure is treated like an unknown type and nothing is logged.
      type = null;
    }
    if (type == null)
      return;
    addText(doc, findOrCreateNodeBefore(doc, parent, "DATATYPE", "NOT_NULL"), type.getName());
    // Each element is written only when its attribute string is non-null, e.g. size "20" with no
    // precision or scale writes LENGTH 20 alone.
    addValue(doc, parent, "LENGTH", DataTypeHelper.getStringAttributeValue(usage, "size"));
    addValue(doc, parent, "PRECISION", DataTypeHelper.getStringAttributeValue(usage, "precision"));
    addValue(doc, parent, "SCALE", DataTypeHelper.getStringAttributeValue(usage, "scale"));
  }

  private void addValue(Document doc, Node parent, String elem, String value)
  {
    if (value != null)
      addText(doc, findOrCreateNodeAfter(doc, parent, elem, "DATATYPE"), value);
  }

  private static void addText(Document doc, Node node, String text)
  {
    node.appendChild(doc.createTextNode(text));
  }
}
