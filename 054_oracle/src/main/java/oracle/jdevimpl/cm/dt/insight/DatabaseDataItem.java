/*
 * Represents one database object in the completion list, copying its type and name from a
 * BaseInsightableItem. The name serves as both display text and toString, and the type selects the
 * icon. createDataItems turns an iterator of such items into an array.
 */
package oracle.jdevimpl.cm.dt.insight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.javatools.editor.insight.ListDataItem;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;

class DatabaseDataItem extends ListDataItem
{
    private String _type;
    private String _name;
    private String _displayName;
    private Icon   _icon;

    DatabaseDataItem(BaseInsightableItem baseItem)
    {
        _type = baseItem.getType();
        _name = baseItem.getName();
        _displayName = _name;
    }

    public Icon getIcon()
    {
        // The icon is looked up by type and cached; if the lookup returns null, it is repeated on
        // the next call.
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

    public String toString()
    {
        return _name;
    }

    static DatabaseDataItem[] createDataItems(Iterator iterator)
    {
        List dbItemList = new ArrayList();
        while (iterator.hasNext()) {
            BaseInsightableItem item = (BaseInsightableItem) iterator.next();
            dbItemList.add(new DatabaseDataItem(item));
        }
        // Every element must be a BaseInsightableItem or the cast fails. The array keeps the
        // iterator's order, and an empty iterator gives a zero-length array.
        return (DatabaseDataItem[])
                dbItemList.toArray(new DatabaseDataItem[dbItemList.size()]);
    }

    static final DatabaseDataItem[] EMPTY_LIST = new DatabaseDataItem[0];
}
