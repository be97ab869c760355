/*
 * Passes a schema's children through from the owner unchanged, keys them by URL, and sorts them by
 * object type with SchemaComparator.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Comparator;
import java.util.Iterator;

import oracle.ide.model.Locatable;

public class SchemaFilter
  extends BaseConnFilter
{
    private Comparator _comp;

    @Override
    protected Object getKey(Object data)
    {
        return data instanceof Locatable ? (Object)((Locatable)data).getURL() : null;
    }

    @Override
    public Comparator getComparator()
    {
        if (_comp == null)
        {
            // Created once, wrapping the base comparator.
            _comp = new SchemaComparator(super.getComparator());
        }
        return _comp;
    }

    @Override
    public Iterator getChildren()
    {
        return getOwner().getData().getChildren();
    }
}
