/*
 * Holds the settings of a database link as a schema object: connect user and password, host,
 * creation time as text, public, shared and current-user flags, a separate authentication user and
 * password, and a provider reference. DatabaseLinkBuilder creates instances, sets the public flag
 * from the owning schema, and fills username, host and created from the data dictionary; the other
 * fields come through the setters. Each accessor calls checkInit before it touches its field.
 * copyToImpl and equalsImpl both cover all ten fields, so any new field must be added to both.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.AbstractSchemaObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.util.ModelUtil;

/**
 * The model to define a database link.
 *
 * @see DBObject
 */

public class DatabaseLink extends AbstractSchemaObject {

    /**
    * A string determining the type of a generic DBObject.
    */
    static final public String TYPE = "DATABASE LINK";
    /**
     * Connect user of the link, filled from the USERNAME column by DatabaseLinkBuilder.
     */
    private String m_username;
    private String m_password;
    private String m_host;
    /**
     * Creation time kept as the text the CREATED column returns, not parsed into a date.
     */
    private String m_created;
    /**
     * Returned by getDBLink; it has no setter here and is written only by copyToImpl.
     */
    private DBObjectProvider m_dblink;
    /**
     * True when the link was created under the database's public schema, as
     * DatabaseLinkBuilder.createObject decides.
     */
    private boolean m_public;
    private boolean m_shared;
    private boolean m_currentUser;
    private String m_authentificationUser;
    private String m_authentificationPassword;

    public DatabaseLink() {
        super();
    }

    public DatabaseLink(String name, Schema schema, DBObjectID id) {
        super(name, schema, id);
    }

    public String getType() {
        return TYPE;
    }

    public boolean isPublic() {
        checkInit();
        return m_public;
    }

    public void setPublic(boolean pub) {
        checkInit();
        this.m_public = pub;
    }

    public boolean isShared() {
        checkInit();
        return m_shared;
    }

    public void setShared(boolean shared) {
        checkInit();
        this.m_shared = shared;
    }

    public boolean isCurrentUser() {
        checkInit();
        return this.m_currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        checkInit();
        this.m_currentUser = currentUser;
    }

    public String getUsername() {
        checkInit();
        return this.m_username;
    }

    public void setUsername(String username) {
        checkInit();
        this.m_username = username;
    }

    public String getPassword() {
        checkInit();
        return this.m_password;
    }

    public void setPassword(String password) {
        checkInit();
        this.m_password = password;
    }

    public String getHost() {
        checkInit();
        return this.m_host;
    }

    public void setHost(String host) {
        checkInit();
        this.m_host = host;
    }

    public String getCreated() {
        checkInit();
        return this.m_created;
    }

    public void setCreated(String created) {
        checkInit();
        this.m_created = created;
    }

    public DBObjectProvider getDBLink() {
        checkInit();
        return this.m_dblink;
    }

    public String getAuthentificationUser() {
        checkInit();
        return this.m_authentificationUser;
    }

    public void setAuthentificationUsername(String username) {
        checkInit();
        this.m_authentificationUser = username;
    }

    public String getAuthentificationPassword() {
        checkInit();
        return this.m_authentificationPassword;
    }

    public void setAuthentificationPassword(String password) {
        checkInit();
        this.m_authentificationPassword = password;
    }

    public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        // A null target yields a new link; a non-null target must be a DatabaseLink, or the cast
        // throws ClassCastException.
        DatabaseLink copy = (null == target) ? new DatabaseLink() : (DatabaseLink) target;
        copyToImpl(copy, copyParent, idPolicy);
        return copy;
    }

    protected void copyToImpl(DatabaseLink copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
        // Base fields are copied first; m_dblink is then shared by reference with the copy.
        super.copyToImpl(copy, copyParent, idPolicy);
        copy.m_created = m_created;
        copy.m_dblink = m_dblink;
        copy.m_host = m_host;
        copy.m_username = m_username;
        copy.m_password = m_password;
        copy.m_public = m_public;
        copy.m_shared = m_shared;
        copy.m_currentUser = m_currentUser;
        copy.m_authentificationUser = m_authentificationUser;
        copy.m_authentificationPassword = m_authentificationPassword;
    }

    public boolean equals(Object obj) {
        // A null or non-DatabaseLink argument fails instanceof, so false is returned before
        // equalsImpl runs.
        return obj instanceof DatabaseLink && equalsImpl((DatabaseLink) obj);
    }

    protected boolean equalsImpl(DatabaseLink target) {
        // Object fields go through ModelUtil.areEqual and the three flags through ==; the chain
        // stops at the first difference.
        return super.equalsImpl(target) && ModelUtil.areEqual(m_created, target.m_created) && ModelUtil.areEqual(m_host, target.m_host) && ModelUtil.areEqual(m_username, target.m_username) && ModelUtil.areEqual(m_password, target.m_password) && ModelUtil.areEqual(m_dblink, target.m_dblink) && ModelUtil.areEqual(m_authentificationUser, target.m_authentificationUser) && ModelUtil.areEqual(m_authentificationPassword, target.m_authentificationPassword) && m_public == target.m_public && m_shared == target.m_shared && m_currentUser == target.m_currentUser;
    }
}
