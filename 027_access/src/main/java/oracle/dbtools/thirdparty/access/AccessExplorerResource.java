package oracle.dbtools.thirdparty.access;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
  * Localizable strings for AccessExplorer module.
  */
public final class AccessExplorerResource extends ArrayResourceBundle {
    /**
     * Loaded once when the class loads; every getter reads from this bundle.
     */
    private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle( AccessExplorerResource.class.getName(), AccessExplorerResource.class.getClassLoader() );
    /**
     * Each key is an index into contents and must match the position of its string.
     */
    public static final int ACCESS_BROWSE_LABEL = 0;
    public static final int ACCESS_EXTENSION_ERROR = 1;
    public static final int ACCESS_EXTENSION_TITLE = 2;
    public static final int ACCESS_SECURITY_LABEL = 3;

    public static final ArrayResourceBundle getInstance() {
        return resources;
    }

    /**
      * Gets the String object with the specified key.
      * @param key the key of the resource
      */
    public static String getString( final int key ) {
        return resources.getStringImpl( key );
    }

    /**
      * Gets the char object with the specified key.
      * @param key the key of the resource
      */
    public static char getChar( final int key ) {
        return resources.getCharImpl( key );
    }
    
    /**
      * Gets the Integer object with the specified key.
      * @param key the key of the resource
      */
    public static Integer getInteger( final int key ) {
        return resources.getIntegerImpl( key );
    }
    
    protected Object[] getContents() {
        return contents;
    }

    /**
     * Order must follow the key constants above; append new strings at the end.
     */
    private static final Object[] contents = {
        "Browse", // ACCESS_BROWSE_LABEL
        "File does not have a .mdb extension", // ACCESS_EXTENSION_ERROR
        "Access Selection Error", // ACCESS_EXTENSION_TITLE
        "Security Enabled", // ACCESS_SECURITY_LABEL
    };

}
