/*
 * Wraps each item from the database completion source as one entry of the editor's completion
 * list, copying its type and name when built. createDataItems turns an iterator of source items
 * into an array of entries in the same order. The icon is looked up from the item's type on the
 * first getIcon call and kept after that.
 */
package oracle.dbtools.raptor.insight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.javatools.editor.insight.ListDataItem;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;

/**
 * Represents one entry in the list
 * of completions for a particular point in a
 * DB document.
 */
class DatabaseDataItem extends ListDataItem
{
    /**
     * Shared zero-length array that the list data uses when there is nothing to offer.
     */
    static final DatabaseDataItem[] EMPTY_LIST = new DatabaseDataItem[0];

    ////////////////////////// Constructors ///////////////////////////////

    DatabaseDataItem(BaseInsightableItem baseItem)
    {
      _type = baseItem.getType();
      _name = baseItem.getName();
      _displayName = _name;
    }

    ///////////////////// oracle.javatools.editor.insight.ListDataItem /////////////////////

    public Icon getIcon()
    {
      // The registry is asked on the first call; later calls reuse the stored icon as long as it
      // is non-null.
      if (_icon == null)
        _icon = DBTypeDisplayRegistry.getNodeIcon(_type);
      return _icon;
    }

    public String getDisplayText()
    {
      return _displayName;
    }

    public String getName()
    {
      return _name;
    }

    ////////////////////////// Object /////////////////////////////

    public String toString()
    {
      return _name;
    }

    ///////////////////////// Internal /////////////////////////////

    static DatabaseDataItem[] createDataItems(Iterator iterator)
    {
      List dbItemList = new ArrayList();
      while (iterator.hasNext())
      {
        // Every element must be a BaseInsightableItem; any other element fails here with a
        // ClassCastException.
        BaseInsightableItem item = (BaseInsightableItem) iterator.next();
        dbItemList.add(new DatabaseDataItem(item));
      }
      // An empty iterator yields a new zero-length array, not EMPTY_LIST.
      return (DatabaseDataItem[]) dbItemList.toArray(new DatabaseDataItem[dbItemList.size()]);
    }

    //////////////////////// Private ///////////////////////////////

    private String _type;
    private String _name;
    private String _displayName;
    private Icon _icon;
}
