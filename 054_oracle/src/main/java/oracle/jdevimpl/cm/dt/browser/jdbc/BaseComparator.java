package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Comparator;

import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;

/**
 * Top of a comparator chain.
 * This comparator compares the data objects of TNodes
 * before handing over to the next comparator in chain.
 */
public abstract class BaseComparator implements Comparator
{
    protected Comparator _base;


    protected BaseComparator(Comparator base)
    {
        _base = base;
    }


    /**
     * Compare the Elements.
     */
    protected final int compareElements(Element e1, Element e2)
    {
        int result = 0;

        // The same reference, including two nulls, compares equal without calling the subclass.
        if (e1 != e2)
        {
            if (e1 == null)
            {
                // A null element sorts before any non-null one, so compareElementsImpl only ever
                // sees two non-null elements.
                result = -1;
            }
            else if (e2 == null)
            {
                result = 1;
            }
            else
            {
                result = compareElementsImpl(e1, e2);
            }
        }

        return result;
    }


    /**
     * Subclass implementation.
     * At this point, both e1 and e2 are not null.
     */
    protected abstract int compareElementsImpl(Element e1, Element e2);


    /**
     * Compare two objects.
     */
    public final int compare(Object o1, Object o2)
    {
        int result = 0;

        if ((o1 instanceof TNode) && (o2 instanceof TNode))
        {
            result = compareElements(((TNode)o1).getData(),
                                     ((TNode)o2).getData());
        }

        // Ties, and pairs that are not both TNodes, fall through to the base comparator, so _base
        // must not be null.
        if (result == 0)
        {
            result = _base.compare(o1, o2);
        }

        return result;
    }
}
