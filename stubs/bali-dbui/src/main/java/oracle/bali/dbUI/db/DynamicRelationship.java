// Stand-in for the database UI library (oracle.bali.dbUI.db): a relationship whose type can be changed; changes fire the
// "relationshipType" property.
package oracle.bali.dbUI.db;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class DynamicRelationship extends Relationship
{
  private final Column[] _columns;
  private final Column[] _referenced;
  private int _type;
  private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

  public DynamicRelationship(Column[] columns, Column[] referencedColumns, int type)
  {
    if (columns.length != referencedColumns.length || columns.length == 0)
      throw new IllegalArgumentException("column lists differ in length or are empty");
    _columns = columns.clone();
    _referenced = referencedColumns.clone();
    _type = type;
  }

  public int getColumnCount()
  {
    return _columns.length;
  }

  public Column getColumn(int index)
  {
    return _columns[index];
  }

  public Column getReferencedColumn(int index)
  {
    return _referenced[index];
  }

  public int getRelationshipType()
  {
    return _type;
  }

  public void setRelationshipType(int type)
  {
    int old = _type;
    _type = type;
    _support.firePropertyChange("relationshipType", old, type);
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    _support.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    _support.removePropertyChangeListener(l);
  }
}
