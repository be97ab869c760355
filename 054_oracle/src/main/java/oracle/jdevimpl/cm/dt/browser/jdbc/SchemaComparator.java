/*
 * Orders a schema's children by database object type. Each element's URL yields a type string, a
 * fixed table ranks that type, and two elements compare by the difference of their ranks.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.net.URL;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.jdeveloper.cm.dt.CmUtil;

public class SchemaComparator
  extends BaseComparator
{
    /**
     * Counter used only during class initialization to hand out consecutive ranks in declaration
     * order, so TABLE gets 0 and JAVA gets 14.
     */
    private static int order = 0;
    private static Map TYPE_ORDER = 
        new HashMap();

    private static final int TABLE_INDEX = order++;
    private static final int VIEW_INDEX = order++;
    private static final int INDEX_INDEX = order++;
    private static final int PACKAGE_INDEX = order++;
    private static final int PROCEDURE_INDEX = order++;
    private static final int FUNCTION_INDEX = order++;
    private static final int TRIGGER_INDEX = order++;
    // user-defined type
    private static final int TYPE_INDEX = order++;
    private static final int SEQUENCE_INDEX = order++;
    private static final int MVIEW_INDEX = order++;
    private static final int MVIEWLOG_INDEX = order++;
    private static final int SYNONYM_INDEX = order++;
    private static final int PUBLIC_SYNONYM_INDEX = order++;
    private static final int DBLINK_INDEX = order++;
    private static final int JAVA_INDEX = order++;

    /**
     * Maps type strings to ranks. The declaration order of the constants above decides the sort,
     * not the order of these puts.
     */
    static
    {
        TYPE_ORDER.put("TABLE", new Integer(TABLE_INDEX));
        TYPE_ORDER.put("VIEW", new Integer(VIEW_INDEX));
        TYPE_ORDER.put("SYNONYM", new Integer(SYNONYM_INDEX));
        TYPE_ORDER.put("PUBLIC_SYNONYM", new Integer(PUBLIC_SYNONYM_INDEX));
        TYPE_ORDER.put("SEQUENCE", new Integer(SEQUENCE_INDEX));
        TYPE_ORDER.put("PROCEDURE", new Integer(PROCEDURE_INDEX));
        TYPE_ORDER.put("FUNCTION", new Integer(FUNCTION_INDEX));
        TYPE_ORDER.put("PACKAGE", new Integer(PACKAGE_INDEX));
        TYPE_ORDER.put("TYPE", new Integer(TYPE_INDEX));
        TYPE_ORDER.put("TRIGGER", new Integer(TRIGGER_INDEX));
        TYPE_ORDER.put("JAVA", new Integer(JAVA_INDEX));
        TYPE_ORDER.put("MATERIALIZED VIEW", new Integer(MVIEW_INDEX));
        TYPE_ORDER.put("MATERIALIZED VIEW LOG", new Integer(MVIEWLOG_INDEX));
        TYPE_ORDER.put("INDEX", new Integer(INDEX_INDEX));
        TYPE_ORDER.put("DATABASE LINK", new Integer(DBLINK_INDEX));
        // RECYCLED_INDEX is a compile-time constant, so its value 100 is used here even though it
        // is declared below.
        TYPE_ORDER.put("RECYCLEBIN", new Integer(SchemaComparator.RECYCLED_INDEX));
    }

    private static final int RECYCLED_INDEX = 100;

    SchemaComparator(Comparator base)
    {
        super(base);
    }

    @Override
    protected int compareElementsImpl(Element e1, Element e2)
    {
        int result = 0;
        // Elements that are not both Locatable compare as equal.
        if (e1 instanceof Locatable && e2 instanceof Locatable)
        {
            Locatable l1 = (Locatable)e1;
            Locatable l2 = (Locatable)e2;

            // Example: a TABLE (0) against a VIEW (1) gives -1, so tables come first. Ranks stay
            // between 0 and 101, so the subtraction cannot overflow.
            result = getIndex(l1.getURL()) - getIndex(l2.getURL());
        }
        return result;
    }

    protected static final int getIndex (final URL url)
    {
        // An element with no type ranks 101, after the recycle bin at 100. A type missing from the
        // table ranks 99, after every listed type.
        int index = 101;
        final String type = CmUtil.getDbObjectType(url);
        if (type != null)
        {
            index = 99;  // unknown type
            Integer i = (Integer)TYPE_ORDER.get(type);
            if (i != null)
            {
                index = i.intValue();
            }
        }
        return index;
    }
}
