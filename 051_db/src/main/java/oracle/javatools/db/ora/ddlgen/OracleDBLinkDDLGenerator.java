/*
 * Builds the CREATE and DROP statements for a database link from the link model, each as one
 * string stored in a Ddl under a single key. The create path writes a prompt, then the keywords in
 * a fixed order: the SHARED and PUBLIC options, the name, and then, each on its own line, the
 * connect clause, the authentication clause of a shared link and the USING connect string. The
 * drop path repeats only the PUBLIC choice and leaves out SHARED and all connect details.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.ora.DatabaseLink;
import oracle.javatools.util.ModelUtil;

/**
 * Generates CREATE [SHARED] [PUBLIC] DATABASE LINK name, with how it
 * connects (as the current user or a fixed user) and the connect string.
 */
public class OracleDBLinkDDLGenerator extends OracleBaseGenerator
{
  public OracleDBLinkDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
  {
    // The cast throws ClassCastException for any object that is not a DatabaseLink.
    DatabaseLink link = (DatabaseLink)dbObject;
    String name = link.getName();
    StringBuffer create = new StringBuffer();
    addPrompt(create, "CREATE", "DATABASE LINK", name);
    create.append("CREATE").append(" ");
    if (link.isShared())
      create.append("SHARED").append(" ");
    if (link.isPublic())
      create.append("PUBLIC").append(" ");
    create.append("DATABASE LINK").append(" ").append(name);
    // CURRENT_USER wins over a stored username: when both are set, only CONNECT TO CURRENT_USER is
    // written and the username and password are not used.
    if (link.isCurrentUser())
      create.append("\n").append("CONNECT TO CURRENT_USER");
    else if (ModelUtil.hasLength(link.getUsername()))
    {
      create.append("\n").append("CONNECT TO ").append(m_prov.getExternalName(link.getUsername()));
      // A null password leaves out IDENTIFIED BY, while an empty one still writes IDENTIFIED BY
      // "".
      if (link.getPassword() != null)
        create.append(" IDENTIFIED BY \"").append(link.getPassword()).append("\"");
    }
    // AUTHENTICATED BY is written only for a shared link, so a non-shared link with an
    // authentication user set gets no such clause.
    if (link.isShared() && ModelUtil.hasLength(link.getAuthentificationUser()))
    {
      create.append("\n").append("AUTHENTICATED BY ").append(m_prov.getExternalName(link.getAuthentificationUser()));
      if (link.getAuthentificationPassword() != null)
        create.append(" IDENTIFIED BY \"").append(link.getAuthentificationPassword()).append("\"");
    }
    // Single quotes in the connect string are doubled so it stays one SQL literal, e.g. a'b is
    // written as 'a''b'.
    if (ModelUtil.hasLength(link.getHost()))
      create.append("\n").append("USING '").append(link.getHost().replace("'", "''")).append("'");
    Ddl ddl = new Ddl();
    ddl.put(Ddl.DATABASELINK, create.toString());
    return ddl;
  }

  @Override
  public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
  {
    DatabaseLink link = (DatabaseLink)dbObject;
    StringBuffer drop = new StringBuffer();
    addPrompt(drop, "DROP", "DATABASE LINK", link.getName());
    drop.append("DROP").append(" ");
    if (link.isPublic())
      drop.append("PUBLIC").append(" ");
    drop.append("DATABASE LINK").append(" ").append(link.getName());
    Ddl ddl = new Ddl();
    ddl.put(Ddl.DROP, drop.toString());
    return ddl;
  }
}
