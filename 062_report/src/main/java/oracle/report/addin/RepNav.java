package oracle.report.addin;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Resource bundle for the report navigator; each index constant below selects an entry of contents
 * by its position.
 */
public final class RepNav extends ArrayResourceBundle {

    /**
     * This is the default ArrayResourceBundle for this package. 
     * It can be accessed for information such that it can be resolved via 
     * getString, getChar, and getInteger methods
     */
    private static final ArrayResourceBundle resources = 
        (ArrayResourceBundle) BundleLoader.getBundle(RepNav.class.getName(), 
                                                     RepNav.class.getClassLoader());

    /**
     * Indexes into the contents array.
     * Access the translated value via the constant index, e.g.
     * getString(REP_DBA)
     */
    
    public static final int TAB_NAME = 0;
        /**
         * These values must follow the order of contents: TAB_NAME + n is entry n, so REP_DBA (4)
         * selects "DBA Reports". Inserting or reordering entries means renumbering these
         * constants.
         */
        public static final int TITLE_NAME = TAB_NAME+1;
        public static final int PACKAGED_TITLE_NAME = TAB_NAME+2;
        public static final int TITLE_NAME2 = TAB_NAME+3;
        public static final int REP_DBA = TAB_NAME+4;
        public static final int REP_OBJ = TAB_NAME+5;
        
        public static final int REP_USER = TAB_NAME+6;
    

    /**
     * This method allows Strings and their values to be used other 
     * than from the ide.navigator without depending on that package, 
     * or having the bundle look in another package for the string.  
     * @return ArrayResourceBundle
     */
    public static final ArrayResourceBundle getInstance() {
        // The bundle is loaded once, when the class initializes, and every caller shares it.
        return resources;
    }

    /**
     * This method allows Strings and their values to be used other 
     * than from the ide.navigator without depending on that package, 
     * or having the bundle look in another package for the string.  
     * @return String
     */
    public static String getString(int key) {
        return resources.getStringImpl(key);
    }
    
    /**
     * This method allows characters and their values to be used other 
     * than from the ide.navigator without depending on that package, 
     * or having the bundle look in another package for the string.  
     * @return char
     */
    public static char getChar(int key) {
        return resources.getCharImpl(key);
    }
    
    /**
     * This method allows integers and their values to be used other 
     * than from the ide.navigator without depending on that package, 
     * or having the bundle look in another package for the string.  
     * @return Integer
     */
    public static Integer getInteger(int key) {
        return resources.getIntegerImpl(key);
    }


    /**
     * Gives the base class the array that the getStringImpl, getCharImpl and getIntegerImpl
     * lookups index into.
     */
    protected Object[] getContents() {
        return contents;
    }


    /**
     * Seven entries at indexes 0 through 6. Entry i is read through the constant whose value is i,
     * so order matters.
     */
    private static final Object[] contents =
    /**
     * Add the Objects for a Navigation Bundle here. 
     */
    
    {"Reports","Reports","Database Reports","Reports V2", "DBA Reports","Object Reports","User Reports" };


}
