/*
 * Supplies a fixed array of type names and the header text of their type declarations to the
 * ArrayResourceBundle machinery. An entry's position in the array is its key. getContents returns
 * the static array, while getInstance and getString go through the single bundle that BundleLoader
 * builds from this class's name and class loader. Only XMLTYPE, ANYTYPE, ANYDATA and ANYDATASET
 * are declared AS OPAQUE; every other pair is declared AS OBJECT.
 */
package oracle.javatools.db.ora;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * The built-in complex types of the Oracle database that are registered
 * with the data type registry, looked up by int key. Each type is a pair of
 * entries: the type name at an even key and its spec at the next key. The
 * spec declares only the kind of type (an object or an opaque type); its
 * attributes and methods are not listed. Keys 2 to 5, 10 and 11 are not
 * used.
 */
public final class OracleTypesArb extends ArrayResourceBundle
{
    /**
     * Returns the same shared bundle on every call; it is set once, when the class is initialized.
     */
    public static final ArrayResourceBundle getInstance()
    {
        return resources;
    }

    public static String getString(int key)
    {
        // Lookup goes through the shared bundle by key; for example, 16 gives "SDO_GEOMETRY" and
        // 17 gives "TYPE SDO_GEOMETRY AS OBJECT".
        return resources.getStringImpl(key);
    }

    protected Object[] getContents()
    {
        // Returns the static array itself, not a copy.
        return contents;
    }

    /**
     * Keys are array positions, so inserting or removing an entry shifts every later key and the
     * trailing index comments; the empty slots keep later pairs at their fixed positions, and each
     * spec must stay at the key right after its name.
     */
    private static final Object[] contents = {
                                               "XMLTYPE",    // 0
                                               "TYPE XMLTYPE AS OPAQUE",    // 1
                                               "",    // 2
                                               "",    // 3
                                               "",    // 4
                                               "",    // 5
                                               "URITYPE",    // 6
                                               "TYPE URITYPE AS OBJECT",    // 7
                                               "ANYTYPE",    // 8
                                               "TYPE ANYTYPE AS OPAQUE",    // 9
                                               "",    // 10
                                               "",    // 11
                                               "ANYDATA",    // 12
                                               "TYPE ANYDATA AS OPAQUE",    // 13
                                               "ANYDATASET",    // 14
                                               "TYPE ANYDATASET AS OPAQUE",    // 15
                                               "SDO_GEOMETRY",    // 16
                                               "TYPE SDO_GEOMETRY AS OBJECT",    // 17
                                               "SDO_POINT_TYPE",    // 18
                                               "TYPE SDO_POINT_TYPE AS OBJECT",    // 19
                                               "SDO_TOPO_GEOMETRY",    // 20
                                               "TYPE SDO_TOPO_GEOMETRY AS OBJECT",    // 21
                                               "ORDIMAGE",    // 22
                                               "TYPE ORDIMAGE AS OBJECT",    // 23
                                               "ORDDOC",    // 24
                                               "TYPE ORDDOC AS OBJECT",    // 25
                                               "ORDAUDIO",    // 26
                                               "TYPE ORDAUDIO AS OBJECT",    // 27
                                               "SI_STILLIMAGE",    // 28
                                               "TYPE SI_STILLIMAGE AS OBJECT",    // 29
                                               "ORDVIDEO",    // 30
                                               "TYPE ORDVIDEO AS OBJECT",    // 31
                                               "ORDIMAGESIGNATURE",    // 32
                                               "TYPE ORDIMAGESIGNATURE AS OBJECT",    // 33
                                               "SI_AVERAGECOLOR",    // 34
                                               "TYPE SI_AVERAGECOLOR AS OBJECT",    // 35
                                               "SI_COLOR",    // 36
                                               "TYPE SI_COLOR AS OBJECT",    // 37
                                               "SI_COLORHISTOGRAM",    // 38
                                               "TYPE SI_COLORHISTOGRAM AS OBJECT",    // 39
                                               "SI_FEATURELIST",    // 40
                                               "TYPE SI_FEATURELIST AS OBJECT",    // 41
                                               "SI_POSITIONALCOLOR",    // 42
                                               "TYPE SI_POSITIONALCOLOR AS OBJECT",    // 43
                                               "SI_TEXTURE",    // 44
                                               "TYPE SI_TEXTURE AS OBJECT",    // 45
                                               "ORDSOURCE",    // 46
                                               "TYPE ORDSOURCE AS OBJECT",    // 47
                                               "DBURITYPE",    // 48
                                               "TYPE DBURITYPE AS OBJECT",    // 49
                                               "XDBURITYPE",    // 50
                                               "TYPE XDBURITYPE AS OBJECT",    // 51
                                               "HTTPURITYPE",    // 52
                                               "TYPE HTTPURITYPE AS OBJECT"    // 53
    };

    /**
     * Static fields are initialized in textual order, so contents is already assigned when
     * BundleLoader.getBundle runs here; moving this declaration above contents would leave the
     * array null during that call.
     */
    private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(OracleTypesArb.class.getName(),
                                                                                                     OracleTypesArb.class.getClassLoader());
}
