/*
 * Maps handler keys of the form vendor#TYPE to IObjectDDL implementation classes, preloaded with
 * the Oracle handlers when the class loads. registerHandler and unregisterHandler change the map
 * at run time, getInstanceFor turns a key into a fresh handler, and getTypes lists the type part
 * of each key. All four methods are synchronized on the class, so a lookup never sees a half-made
 * change.
 */
package oracle.dbtools.raptor.ddl;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.dbtools.raptor.ddl.oracle.OracleConstraintDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleDataDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleDbLinkDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleFunctionDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleIndexDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleMatViewDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleMatViewLogDDL;
import oracle.dbtools.raptor.ddl.oracle.OraclePackageBodyDDL;
import oracle.dbtools.raptor.ddl.oracle.OraclePackageDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleProcedureDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleRefConstraintDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleSequenceDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleSynonymnDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTableDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTriggerDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleTypeDDL;
import oracle.dbtools.raptor.ddl.oracle.OracleViewDDL;

/**
 * Registry class for all objects.
 * Users may override and register their own conflicting key with direction to their own IObjectDDL implementation.
 *             
 */

public class DDLRegistry {
    /**
     * Classes are checked against IObjectDDL only in registerHandler; keys use underscores for
     * spaces, matching the rewriting in DDLGenerator.getKey.
     */
    private static HashMap<String, Class> _registry = new HashMap<String, Class> ();
    
    static {
        // Registering one of these keys again replaces the built-in entry, so
        // registerHandler("Oracle#TABLE", custom) sends tables to the custom class.
        _registry.put("Oracle#TABLE",  OracleTableDDL.class);
        _registry.put("Oracle#CONSTRAINT", OracleConstraintDDL.class);
        _registry.put("Oracle#REFCONSTRAINT", OracleRefConstraintDDL.class);        
        _registry.put("Oracle#INDEX", OracleIndexDDL.class);
        _registry.put("Oracle#TRIGGER", OracleTriggerDDL.class);
        _registry.put("Oracle#MATERIALIZED_VIEW", OracleMatViewDDL.class);
        _registry.put("Oracle#MATERIALIZED_VIEW_LOG", OracleMatViewLogDDL.class);
        _registry.put("Oracle#VIEW", OracleViewDDL.class);
        _registry.put("Oracle#FUNCTION", OracleFunctionDDL.class);
        _registry.put("Oracle#PACKAGE", OraclePackageDDL.class);
        _registry.put("Oracle#PACKAGE_BODY", OraclePackageBodyDDL.class);
        _registry.put("Oracle#PROCEDURE", OracleProcedureDDL.class);
        _registry.put("Oracle#DATABASE_LINK", OracleDbLinkDDL.class);
        _registry.put("Oracle#SEQUENCE", OracleSequenceDDL.class);
        _registry.put("Oracle#TYPE", OracleTypeDDL.class);
        _registry.put("Oracle#SYNONYM", OracleSynonymnDDL.class);
        _registry.put("Oracle#DATA", OracleDataDDL.class); 
    }
    
    public static synchronized ArrayList<String> getTypes() {
        ArrayList<String> types = new ArrayList<String>();
        
        for (String key : _registry.keySet()) {
            // For "Oracle#PACKAGE_BODY" this yields "PACKAGE_BODY". The vendor part is dropped,
            // the order follows HashMap iteration, and a key without '#' would throw
            // ArrayIndexOutOfBoundsException at type[1].
            String[] type = key.split("#");
            types.add(type[1]);
        }
        
        return types;
    }
    
    public static synchronized void registerHandler(String key, Class clazz) {
        
        // Rejects any class that does not implement IObjectDDL before storing it under the key.
        if (IObjectDDL.class.isAssignableFrom(clazz)) {
            _registry.put(key, clazz);
        }
        else {
            throw new IllegalArgumentException("Class must be instance of IDdlGenerator");
        }
    }

    public static synchronized void unregisterHandler(String key) {
        _registry.remove(key);
    }

    /**
     * Creates a new instance on every call through the no-argument constructor, so per-request
     * state such as a filter is not shared. An unknown key or a failed construction returns null,
     * the latter after printing the stack trace.
     */
    public static synchronized IObjectDDL getInstanceFor(String key) {
        if (_registry.get(key) != null) {
            try {
                return (IObjectDDL) _registry.get(key).newInstance();
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
