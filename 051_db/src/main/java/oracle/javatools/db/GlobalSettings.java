/*
 * Holds process-wide db-api settings in a HashStructure: date/time validation, PL/SQL lower-case
 * generation and the PL/SQL compiler options. One shared instance is kept statically.
 * initialiseInstance must run once with property storage before the first getInstance. Otherwise
 * getInstance logs a warning and builds an in-memory instance, and a later initialiseInstance then
 * throws. createGlobalSettings builds a separate instance without registering it.
 */
package oracle.javatools.db;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;

public class GlobalSettings extends HashStructureAdapter
 {
    private static final String DATA_KEY= "oracle.javatools.db.GlobalSettings";

    /**
     * Set either by initialiseInstance or lazily by getInstance, and not replaced afterwards.
     */
    private static GlobalSettings s_instance;

    public static final GlobalSettings getInstance()
    {
        if (s_instance== null)
        {
            DBUtil.getLogger().info("Warning: Creating db-api global settings without property storage");
            s_instance= new GlobalSettings(HashStructure.newInstance());
        }
        return s_instance;
    }

    /**
     * Throws IllegalStateException if an instance exists, including the fallback one getInstance
     * creates.
     */
    public static final void initialiseInstance(PropertyStorage props)
    {
        if (s_instance!= null)
            throw new IllegalStateException("GlobalSettings already exists, cannot initialise twice.");
        s_instance= createGlobalSettings(props);
    }

    public static final GlobalSettings createGlobalSettings(PropertyStorage props)
    {
        // Settings live in the sub-structure found or created under DATA_KEY in the given storage.
        return new GlobalSettings(findOrCreate(props,DATA_KEY));
    }

    private GlobalSettings(HashStructure hash)
    {
        super(hash);
    }
    
    public boolean isValidateDateTime() {
        // Defaults to true when the key has never been set.
        return _hash.getBoolean("validateDateTime",true);
    }

    public void setValidateDateTime(boolean boo) {
        _hash.putBoolean("validateDateTime",boo);
    }    
            
    /**
     * Key for whether new PL/SQL is generated in lower case.
     * The default is <code>false</code>.
     */
    private static final String PLSQLCASE= "plsqlLowerCase";
    public boolean isNewPlSqlLowerCase()
    {
        return _hash.getBoolean(PLSQLCASE,false);
    }
    
    public void setNewPlSqlLowerCase(boolean newPlSqlLowerCase)
    {
         _hash.putBoolean(PLSQLCASE, newPlSqlLowerCase);
    }
    
    public PlSqlCompilerOptions getPlSqlCompilerOptions()
    {
        // Each call wraps the same nested structure, created on first access, so changes through
        // any wrapper land in the shared settings.
        return new PlSqlCompilerOptions(_hash.getOrCreateHashStructure(COMPILEROPTS));
    }
    
    private static final String COMPILEROPTS= "plsqlCompilerOptions";
 }
