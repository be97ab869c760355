/*
 * Loads one database user's account status, default and temporary tablespaces, role grants, system
 * privileges and tablespace quotas from the DBA dictionary views, then turns the edited state into
 * a DDL script. The constructor runs loadUser first, which decides between ALTER and CREATE mode,
 * then fills the privilege, quota and role maps keyed by name. The dialog reads those live maps to
 * build its tables and writes edits back through the setters and the update methods. getSql walks
 * all the maps and asks each entry whether it needs a grant, a revoke or a quota clause.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserObject {
    private Connection conn;
    private String userName = null;
    /**
     * True when a user name was given at construction; getSql then emits ALTER USER instead of
     * CREATE USER.
     */
    private boolean alter;
    /**
     * Stays null until set; in alter mode null means no IDENTIFIED BY clause is written.
     */
    private String password;
    private boolean expired = false;
    private boolean locked = false;
    private String defTableSpace;
    private String tempTableSpace;
    private HashMap<String,RoleObject> roles = new HashMap<String,RoleObject>();
    private HashMap<String,PrivilegeObject> privs = new HashMap<String,PrivilegeObject>();
    private HashMap<String,QuotaObject> quotas =  new HashMap<String,QuotaObject>();
    /**
     * Comma-separated quoted role names, rebuilt from null on every getSql call so repeated calls
     * do not pile up names.
     */
    private String defRoles; 

    /**
     * The outer join keeps every privilege in the map even if not granted. The decode marks a
     * privilege granted when its grant row exists: admin_option NULL (no row) gives NO, while NO
     * or YES gives YES; so a row with admin_option YES yields granted YES and admin YES. Both
     * placeholders take the user name.
     */
    private String get_privs =
        "select m.name, "+
        "decode(nvl(s.admin_option,'NULL'),'NO','YES','NULL','NO','YES') granted," +
        "nvl(admin_option,'NO') admin "+
        "from system_privilege_map m, "+
        "(select * from dba_sys_privs where (grantee = ? or ? = null)) s "+
        "where s.privilege(+) = m.name "+
        "order by 1 ";
    /**
     * Lists every role; granted is YES only when the user's grant row joins to it, and admin and
     * default fall back to NO.
     */
    private String get_roles = 
        "select r.role," + 
        "decode(s.name,r.role,'YES','NO') granted ," +"nvl(s.admin,'NO') admin,nvl(s.def,'NO') def "+
        "from dba_roles r, "+
             "(select granted_role name,admin_option admin ,default_role def from dba_role_privs where grantee = ?) s "+
        "where s.name(+) = r.role "+
        "order by 1";
            
    /**
     * max_bytes of -1 marks unlimited. The quota size comes from max_blocks: 1 gives
     * max_bytes/1024 with unit K, 1024 gives max_bytes/1024/1024 with unit M, so max_blocks 1024
     * with max_bytes 104857600 yields quota 100 and unit M. Contents is kept so the dialog can
     * spot temporary tablespaces.
     */
    private String get_quotas = "select t.tablespace_name,nvl(q.unlimited,'NO') unlimited,q.quota,q.unit,t.contents from " + 
        "dba_tablespaces t, " + 
        "(select  tablespace_name, " + 
        " decode(max_bytes,-1,'YES','NO') unlimited, " + 
        " decode(max_blocks,-1,null,1,max_bytes/1024,1024,max_bytes/1024/1024) quota ," +
        " decode(max_blocks,1024,'M',-1,null,'K') unit "+
        "from dba_ts_quotas "+
        "where (username = :1 or :1 = null)) q " +
        "where q.tablespace_name(+) = t.tablespace_name "+
        "order by 1";
    
    /**
     * account_status is matched by substring in loadUser, so a combined status sets both flags.
     */
    private String get_user = "select account_status, default_tablespace def,temporary_tablespace temp from dba_users where username = ?";


    /**
     * Order matters: loadUser sets alter before the maps load. Each loader logs its own failure
     * and returns, so a failed query leaves its map empty instead of throwing from the
     * constructor.
     */
    public UserObject(Connection conn,String user) {
        super();

        userName = user;
        this.conn = conn;
        loadUser();
        loadPrivs();
        loadQuotas();
        loadRoles();
    }



    /**
     * With a null name no query runs and the object is in create mode. If no row comes back, alter
     * stays true with unlocked, unexpired and null tablespaces; a status such as EXPIRED & LOCKED
     * sets both locked and expired.
     */
    private void loadUser() {
          PreparedStatement stmt = null;
        ResultSet rset = null;
        if (userName != null) {
            alter = true;
            try { stmt = conn.prepareCall(get_user);
            stmt.setString(1, userName);
            rset = stmt.executeQuery();
            if (rset.next()) {
                String status = rset.getString (1);
                if (status.indexOf("LOCKED") != -1)
                    locked = true;
                if (status.indexOf("EXPIRED") != -1)
                    expired = true;
                defTableSpace = rset.getString (2);
                tempTableSpace = rset.getString (3);
            }
            }
            catch (Exception e)     {
                Logger.getLogger(UserObject.class.getName()).log(Level.WARNING, e.getMessage(), e);
            }
            finally  {
                    // Closing is attempted even when preparing failed; any error from close,
                    // including one on a null reference, is swallowed so cleanup never masks the
                    // logged one.
                    try {
                          rset.close();
                } catch (Exception ignore) {
                }
                    try {
                          stmt.close();
                } catch (Exception ignore) {
                }
            }
        } else alter = false;

    }

    /**
     * One PrivilegeObject per privilege name; a repeated name would replace the earlier entry.
     */
    public void loadPrivs() {
          PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = conn.prepareCall(get_privs);
            stmt.setString(1,userName);
            stmt.setString(2,userName);
            rset = stmt.executeQuery();
            while (rset.next()) {
                String name = rset.getString (1);
                String granted = rset.getString (2);
                String admin = rset.getString (3);
                
                PrivilegeObject po = new PrivilegeObject(name,granted,admin);
                privs.put(name,po);
            }
        } catch (Exception e) {
            Logger.getLogger(UserObject.class.getName()).log(Level.WARNING, e.getMessage(), e);
        } finally {
                try {
                      rset.close();
            } catch (Exception ignore) {
            }
                try {
                      stmt.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Quota values stay strings as the query returns them; unlimited is YES or NO, and quota and
     * unit may be null when no limit row exists.
     */
    public void loadQuotas() {
          PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = conn.prepareCall(get_quotas);
            stmt.setString(1,userName);
            stmt.setString(2,userName);
            rset = stmt.executeQuery();
            while (rset.next()) {
                String name = rset.getString (1);
                String unlimited = rset.getString (2);
                String quota = rset.getString (3);
                String unit = rset.getString (4);
                String contents = rset.getString (5);
             
                 QuotaObject qo = new QuotaObject(name, unlimited,quota,unit,contents);
                quotas.put(name,qo);
            } 
            } catch (Exception e) {
            Logger.getLogger(UserObject.class.getName()).log(Level.WARNING, e.getMessage(), e);
        } finally {
                try {
                      rset.close();
            } catch (Exception ignore) {
            }
                try {
                      stmt.close();
            } catch (Exception ignore) {
            }
            }
    }

    /**
     * One RoleObject per role, built from the YES/NO strings produced by get_roles.
     */
    public void loadRoles() {
          PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = conn.prepareCall(get_roles);
            stmt.setString(1,userName);
            rset = stmt.executeQuery();
            while (rset.next()) {
                String name = rset.getString (1);
                String granted = rset.getString (2);
                String admin = rset.getString (3);
                String def = rset.getString (4);
                
                RoleObject ro = new RoleObject(name,granted,admin,def);
                roles.put(name,ro);
                }
        } catch (Exception e) {
            Logger.getLogger(UserObject.class.getName()).log(Level.WARNING, e.getMessage(), e);
        } finally {
                try {
                      rset.close();
            } catch (Exception ignore) {
            }
                try {
                      stmt.close();
            } catch (Exception ignore) {
            }
            }
        }

    /**
     * Wraps the password in double quotes and doubles any quote inside, so ab"c becomes "ab""c";
     * null stays null.
     */
    private static String quotePassword(String pw) {
        if (pw == null)
            return null;
        return "\"" + pw.replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds a script in four commented sections: user, roles, system privileges and quotas. The
     * user section is empty when not in alter mode and the name is null. In alter mode only
     * non-null clauses are written, but ACCOUNT LOCK or UNLOCK is always written; in create mode
     * only LOCK is ever written.
     */
    public String getSql() {
     defRoles= null;
    StringBuffer sql = new StringBuffer();
    sql.append("-- USER SQL\n");
        if (alter) {
            sql.append("ALTER USER ");
            sql.append(userName);
            sql.append(" ");
            if (password != null) {
                sql.append(" IDENTIFIED BY ");
                sql.append(quotePassword(password));
                sql.append(" ");
                }
            if (defTableSpace != null){
                sql.append("\nDEFAULT TABLESPACE ");
                sql.append(defTableSpace);
            }
            if (tempTableSpace != null){
                sql.append("\nTEMPORARY TABLESPACE ");
                sql.append(tempTableSpace);
            }
            if (expired ) {
                sql.append("\nPASSWORD EXPIRE ");}

            if (locked ) {
                sql.append("\nACCOUNT LOCK ");
            } else {
                sql.append("\nACCOUNT UNLOCK ");
            }
        sql.append(";\n");
        } else if (userName != null) {
            sql.append("CREATE USER ");
                sql.append(userName);
                sql.append(" IDENTIFIED BY ");
                sql.append(quotePassword(password));
                sql.append(" ");
                if (defTableSpace != null){
                    sql.append("\nDEFAULT TABLESPACE ");
                    sql.append(defTableSpace);
                }
                if (tempTableSpace != null){
                    sql.append("\nTEMPORARY TABLESPACE ");
                    sql.append(tempTableSpace);
                }
                if (expired) {
                    sql.append("\nPASSWORD EXPIRE ");}
                if (locked) {
                    sql.append("\nACCOUNT LOCK ");}
            sql.append(";\n");
        }
        sql.append("\n");
        sql.append("-- ROLES\n");
        Iterator iter = roles.keySet().iterator();
        while (iter.hasNext()) {
            String roleName = (String) iter.next();
            RoleObject role = roles.get(roleName);
            // doGrant and doRevoke on each role decide its statements; role names are
            // double-quoted, user names are not.
            if (role.doGrant()) {
                sql.append("GRANT \"");
                sql.append(roleName);
                sql.append("\" TO ");
                sql.append(userName);
                sql.append(" ");
                if (role.isAdmin()) {
                    sql.append("WITH ADMIN OPTION");
                }
                sql.append(";\n");
            }
            if (role.doRevoke()) {
                sql.append("REVOKE \"");
                sql.append(roleName);
                sql.append("\" FROM ");
                sql.append(userName);
                sql.append(";\n");
            }
            // Default roles are collected whether or not a grant is written; with roles A and B
            // marked default, the section ends with ALTER USER name DEFAULT ROLE "A","B";.
            if (role.isDef()) {
                if (defRoles == null)
                    defRoles = "\"" + roleName + "\"";
                else
                    defRoles += ",\"" + roleName + "\"";
            }
        }

            // Written only when at least one role is marked default.
            if (defRoles != null)
                sql.append("ALTER USER " + userName + " DEFAULT ROLE " + defRoles + ";\n");


        sql.append("\n");
        sql.append("-- SYSTEM PRIVILEGES\n");
         
        iter = privs.keySet().iterator();
        while (iter.hasNext()) {
            String privName = (String) iter.next();
            PrivilegeObject priv = privs.get(privName);
            // Privilege names go in unquoted, since they are multi-word keywords such as CREATE
            // SESSION.
            if (priv.doGrant()) {
                sql.append("GRANT ");
                sql.append(privName);
                sql.append(" TO ");
                sql.append(userName);
                sql.append(" ");
                if (priv.isAdmin()) {
                    sql.append("WITH ADMIN OPTION");
                    }
                sql.append(";\n");
                }
            if (priv.doRevoke()) {
                sql.append("REVOKE ");
                sql.append(privName);
                sql.append(" FROM ");
                sql.append(userName);
                sql.append(";\n");
                }
        }
            sql.append("\n");
        sql.append("-- QUOTAS\n");
        iter = quotas.keySet().iterator();
        while (iter.hasNext()) {
            String quotaName = (String) iter.next();
            QuotaObject quota = quotas.get(quotaName);
           
            // Unlimited wins; otherwise a quota clause is written only when a size is set, using
            // the QuotaObject's combined size and unit text. Tablespaces with neither produce no
            // statement.
            if (quota.isUnlimited())
                sql.append("ALTER USER " + userName + " QUOTA UNLIMITED ON " +  quotaName+";\n");
            else {if (quota.getQuota()!= null)
                sql.append("ALTER USER "+userName+" QUOTA "+ quota.getQuotaString()+" ON "+quotaName+";\n");}
    }

        return sql.toString();
    }

    public String getDefTableSpace() {
        return defTableSpace;
    }

    public void setDefTableSpace(String defTableSpace) {
        this.defTableSpace = defTableSpace;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTempTableSpace() {
        return tempTableSpace;
    }

    public void setTempTableSpace(String tempTableSpace) {
        this.tempTableSpace = tempTableSpace;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The name must be a key already loaded by loadRoles, or the lookup gives null.
     */
    public void updateRole(String name, boolean granted, boolean admin,boolean def) {
        roles.get(name).setGranted(granted);
        roles.get(name).setAdmin(admin);
        roles.get(name).setDef(def);
        
    }
    /**
     * Copies the flags from a dialog row onto the loaded entry with the same name; the passed
     * object itself is not stored.
     */
    public void updateRole(RoleObject ro) {
        RoleObject role = roles.get(ro.getName());
        role.setAdmin(ro.isAdmin());
        role.setDef(ro.isDef());
        role.setGranted(ro.isGranted());
        }
    
    /**
     * The name must be a privilege key loaded by loadPrivs.
     */
    public void updatePriv(String name, boolean granted, boolean admin) {
        privs.get(name).setGranted(granted);
        privs.get(name).setAdmin(admin);
    }    
    /**
     * Copies grant and admin flags onto the loaded entry with the same name.
     */
    public void updatePrivs(PrivilegeObject po) {
        PrivilegeObject priv = privs.get(po.getName());
        priv.setAdmin(po.isAdmin());
        priv.setGranted(po.isGranted());
    }

    /**
     * The name must be a tablespace key loaded by loadQuotas.
     */
    public void updateQuota(String name, boolean unlimited, String quota, String unit) {
        quotas.get(name).setUnlimited(unlimited);
        quotas.get(name).setQuota(quota);
        quotas.get(name).setUnit(unit);
    }

    /**
     * Copies unlimited, size and unit onto the loaded entry with the same name, which getSql then
     * turns into quota clauses.
     */
    public void updateQuota(QuotaObject qo) {
        QuotaObject quota = quotas.get(qo.getName());
        quota.setUnlimited(qo.isUnlimited());
        quota.setQuota(qo.getQuota());
        quota.setUnit(qo.getUnit());
    }

    /**
     * Returns the live map, so changes to its entries show up in the next getSql.
     */
    public HashMap<String, PrivilegeObject> getPrivs() {
        return privs;
        }

    public HashMap<String, QuotaObject> getQuotas() {
        return quotas;
    }

    public HashMap<String, RoleObject> getRoles() {
        return roles;
    }

    public boolean isAlter() {
        return alter;
    }
}
