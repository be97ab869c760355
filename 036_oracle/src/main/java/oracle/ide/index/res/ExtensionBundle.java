/*
 * Supplies the indexing extension's name and owner strings as a list resource bundle. getBundle
 * loads the bundle through ResourceBundle once and keeps it in a static field, and get looks a key
 * up in it. The two String constants are the keys found in contents.
 */
package oracle.ide.index.res;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ExtensionBundle extends ListResourceBundle
{
    public static final ExtensionBundle getBundle()
    {
        if (instance == null)
        {
            instance =
                (ExtensionBundle)ResourceBundle.getBundle("oracle.ide.index.res.ExtensionBundle");            
        }
        
        return instance;
    }
    
    public static String get(String key)
    {
        return getBundle().getString(key);
    }
    
    public Object[][] getContents()
    {
        return contents;
    }
    
    static final Object[][] contents =
    {
        { "EXTENSION_NAME", "oracle.ide.indexing" },
        { "EXTENSION_OWNER", "Oracle" },
    };
    
    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER = "EXTENSION_OWNER";
    private static ExtensionBundle instance;
}
