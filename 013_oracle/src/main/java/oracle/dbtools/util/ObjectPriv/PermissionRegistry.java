/*
 * Routes create, alter and drop permission questions for a database object to a check class chosen
 * by object type. The owner of the object, or a user listed as SYSDBA, is allowed straight away;
 * everyone else gets a fresh IObjectCheck instance created from the class registered under the
 * object's type string. The static map is filled at class load and can change later through the
 * register and unregister calls, which share a class-level lock with the lookup. An unknown type,
 * or a failure to create the check, answers false.
 */
package oracle.dbtools.util.ObjectPriv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.DBObject;

public class PermissionRegistry
{
    /**
     * Maps exact, case-sensitive object type strings such as PACKAGE BODY to classes that must
     * implement IObjectCheck and have a no-argument constructor.
     */
    private static HashMap<String, Class> _registry =
        new HashMap<String, Class>();

    /**
     * Fourteen types are preloaded, and PACKAGE, PACKAGE BODY, PROCEDURE and FUNCTION all share
     * PlSqlCheck.
     */
    static
    {
        _registry.put("TABLE", oracle.dbtools.util.ObjectPriv.TableCheck.class);
        _registry.put("VIEW", oracle.dbtools.util.ObjectPriv.ViewCheck.class);
        _registry.put("INDEX", IndexCheck.class);
        _registry.put("SEQUENCE",
                      oracle.dbtools.util.ObjectPriv.SequenceCheck.class);
        _registry.put("PACKAGE", oracle.dbtools.util.ObjectPriv.PlSqlCheck.class);
        _registry.put("PACKAGE BODY", oracle.dbtools.util.ObjectPriv.PlSqlCheck.class);
        _registry.put("PROCEDURE", oracle.dbtools.util.ObjectPriv.PlSqlCheck.class);
        _registry.put("FUNCTION", oracle.dbtools.util.ObjectPriv.PlSqlCheck.class);
        _registry.put("TRIGGER", oracle.dbtools.util.ObjectPriv.TriggerCheck.class);
        _registry.put("TYPE", oracle.dbtools.util.ObjectPriv.TypeCheck.class);
        _registry.put("MATERIALIZED VIEW",
                      oracle.dbtools.util.ObjectPriv.MatViewCheck.class);
        _registry.put("MATERIALIZED VIEW LOG",
                      MatViewLogCheck.class);
        _registry.put("SYNONYM", SynonymCheck.class);
        _registry.put("DIRECTORY", DirectoryCheck.class);
    }

    /**
     * A new class for an existing type replaces the old mapping. A class that does not implement
     * IObjectCheck is rejected with IllegalArgumentException and leaves the map unchanged.
     */
    public static synchronized void registerHandler(String type,
                                                    Class clazz)
    {
        if (IObjectCheck.class.isAssignableFrom(clazz))
        {
            _registry.put(type, clazz);
        } else
        {
            throw new IllegalArgumentException("Class must be instance of IObjectPerms");
        }
    }

    public static synchronized void unregisterHandler(String type)
    {
        _registry.remove(type);
    }

    /**
     * Builds a new check object on every call by reflection rather than caching one. Returns null
     * when the type has no mapping or when instantiation fails, after printing the stack trace.
     */
    public static synchronized IObjectCheck getInstanceFor(String type)
    {
        if (_registry.get(type) != null)
        {
            try
            {
                return (IObjectCheck)_registry.get(type).newInstance();
            } catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }                                                      
        return null;
    }

    /**
     * True when the connected user has a SYSDBA entry in v$pwfile_users.
     * Any query failure, such as no access to that view, counts as false.
     */
    private static boolean checkSysPriv(DBObject dbObject)
    {
        HashMap<String,String> binds = new HashMap<String,String>();
        PreparedStatement stmt = null;
        ResultSet rset = null;

        String sql =
            "select count(*) from v$pwfile_users where username = :OWNER and sysdba = 'TRUE'";

        try
        {
            binds.clear();
            // Binds the connection's login name, not the object's schema, since the question is
            // whether the caller is SYSDBA.
            binds.put("OWNER", dbObject.getConnection().getMetaData().getUserName());
            stmt = dbObject.getConnection().prepareStatement(sql);
            DBUtil.getInstance().bind(stmt, binds);
            rset = stmt.executeQuery();
            rset.next();
            int privs = rset.getInt(1);
            if (privs <= 0)
                return false;
            else
                return true;
        } catch (Exception e)
        {
            return false;
        } finally
        {
            try
            {
                if (rset != null)
                    rset.close();
            } catch (SQLException e)
            {
            }
            try
            {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e)
            {
            }
        }
    }

    /**
     * Returns false if reading the type, schema or user name throws. The SYSDBA query runs only
     * when the user is not the owner, because || stops at the first true operand.
     */
    public static boolean canCreate(DBObject dbObject)
    {
        String type;
        String objOwner;
        String conOwner;

        try
        {
            type = dbObject.getObjectType();
            objOwner = dbObject.getSchemaName();
            conOwner =
                    dbObject.getConnection().getMetaData().getUserName();
        } catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }

        //If obj owner = connection owner always let them edit the object
        if (conOwner.equals(objOwner) || checkSysPriv(dbObject))
            return true;
        
        // For a non-owner, non-SYSDBA user the decision is delegated, and every check class
        // registered at load returns true from canCreate.
        IObjectCheck perms = getInstanceFor(type);

        if (perms == null)
            return false;

        return perms.canCreate(dbObject);
    }

    /**
     * Follows the same order as canCreate: metadata, then the owner or SYSDBA shortcut, then the
     * type's check. For example, user A altering a TABLE owned by B without SYSDBA reaches
     * TableCheck.canAlter, which queries the grants.
     */
    public static boolean canAlter(DBObject dbObject)
    {
        String type;
        String objOwner;
        String conOwner;
        
        try
        {
            type = dbObject.getObjectType();
            objOwner = dbObject.getSchemaName();
            conOwner =
                    dbObject.getConnection().getMetaData().getUserName();
        } catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }

        //If obj owner = connection owner always let them edit the object
        if (conOwner.equals(objOwner)|| checkSysPriv(dbObject))
            return true;
        
        IObjectCheck perms = getInstanceFor(type);
        
        if (perms == null)
            return false;
        
        return perms.canAlter(dbObject);

    }

    /**
     * Differs from the other two only in delegating to canDrop, which also returns true in every
     * check class registered at load.
     */
    public static boolean canDrop(DBObject dbObject)
    {
        String type;
        String objOwner;
        String conOwner;

        try
        {
            type = dbObject.getObjectType();
            objOwner = dbObject.getSchemaName();
            conOwner =
                    dbObject.getConnection().getMetaData().getUserName();
        } catch (SQLException e)
        {
            e.printStackTrace();
            return false;
        }

        //If obj owner = connection owner always let them edit the object
        if (conOwner.equals(objOwner) || checkSysPriv(dbObject))
            return true;
        
        IObjectCheck perms = getInstanceFor(type);

        if (perms == null)
            return false;

        return perms.canDrop(dbObject);
    }
}
