package oracle.javatools.parser.plsql;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The messages of the SQL and PL/SQL parsers' syntax errors, looked up by
 * int key: each key constant is the position of its text in contents.
 */
public final class PlsqlParserArb extends ArrayResourceBundle
{
    public static final int EXPECTED = 0;
    public static final int UNEXPECTED = 1;
    public static final int UNEXPECTED_END = 2;
    public static final int NAME_EXPECTED = 3;

    public static String getString(int key)
    {
        return resources.getStringImpl(key);
    }

    public static String format(int key, Object parm)
    {
        return resources.formatImpl(key, parm);
    }

    protected Object[] getContents()
    {
        return contents;
    }

    private static final Object[] contents = {
                                               "{0} expected",
                                               "Unexpected \"{0}\"",
                                               "Unexpected end of text",
                                               "Name expected" };

    private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(PlsqlParserArb.class.getName(),
                                                                                                     PlsqlParserArb.class.getClassLoader());
}
