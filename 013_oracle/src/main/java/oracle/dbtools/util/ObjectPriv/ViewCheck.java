/*
 * Treats a view as alterable only when the current user holds the CREATE ANY VIEW system privilege
 * in user_sys_privs; create and drop always answer true.
 */
package oracle.dbtools.util.ObjectPriv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.DBObject;

class ViewCheck implements IObjectCheck
{
    /**
     * The summed count arrives in one row. A positive value such as 1 returns true, 0 returns
     * false, and any exception returns false.
     */
    public boolean canAlter(DBObject dbObject)
    {
        HashMap<String,String> binds = new HashMap<String,String>();
        PreparedStatement stmt = null;
        ResultSet rset = null;

        String sql =
            "select sum(cnt) privs from (select count(*) cnt from user_sys_privs where privilege = 'CREATE ANY VIEW') ";
            
        try
        {
            binds.clear();
            binds.put("OWNER", dbObject.getSchemaName());
            binds.put("NAME", dbObject.getObjectName());
            stmt = dbObject.getConnection().prepareStatement(sql);
            DBUtil.getInstance().bind(stmt, binds);
            rset = stmt.executeQuery();
            rset.next();
            int privs = rset.getInt(1);
            if (privs <= 0)
            {
               return false;
            }
            else
            {
                return true;
            }
            
        } catch (Exception e)
        {
            return false;
        } finally
        {
            // Cleanup ignores close errors so they cannot change the returned answer.
            try { if (rset != null) rset.close(); } catch (Exception e) { }
            try { if (stmt != null) stmt.close(); } catch (Exception e) { }
        }

    }

    public boolean canCreate(DBObject dbObject)
    {
        return true;
    }

    public boolean canDrop(DBObject dbObject)
    {
        return true;
    }
}
