/*
 * Decides alter permission on a table from three summed sources: an ALTER object grant to the
 * current user on the owner's table, the ALTER ANY TABLE system privilege, or an ALTER grant to
 * PUBLIC made by the owner. Create and drop always return true.
 */
package oracle.dbtools.util.ObjectPriv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.DBObject;

class TableCheck implements IObjectCheck
{
    public boolean canAlter(DBObject dbObject)
    {
        HashMap<String,String> binds = new HashMap<String,String>();
        PreparedStatement stmt = null;
        ResultSet rset = null;

        // The outer sum adds the three branch counts. For example, a direct grant (1), no system
        // privilege (0) and no PUBLIC grant (0) give sum 1 and true; all zeros give false.
        String sql =
            "select sum(cnt) privs from (" + "select count(*) cnt from user_tab_privs where owner = :OWNER and table_name = :NAME and privilege = 'ALTER' union all "
            + "select count(*) from user_sys_privs where privilege = 'ALTER ANY TABLE' union all "
            + "select count(*) from all_tab_privs where GRANTOR = :OWNER and table_name = :NAME and privilege = 'ALTER' and grantee = 'PUBLIC')";

        try
        {
            binds.clear();
            // Values for :OWNER and :NAME come from the object; both placeholders occur in the
            // first and third branches.
            binds.put("OWNER", dbObject.getSchemaName());
            binds.put("NAME", dbObject.getObjectName());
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
            // Exceptions, such as an unreadable dictionary view, are read as no permission.
            return false;
        } finally
        {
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
