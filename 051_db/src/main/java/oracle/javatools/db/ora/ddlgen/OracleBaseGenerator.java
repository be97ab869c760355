package oracle.javatools.db.ora.ddlgen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.javatools.db.AbstractDDLGenerator;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.util.ModelUtil;

/**
 * Base of the Oracle DDL generators: names qualified by schema, SQL*Plus
 * prompts and spooling, the plain DROP statement, comments, and reading the
 * changed attributes out of a diff. Generators for one object type extend
 * it; alter generators are built with the diff they turn into DDL.
 */
public abstract class OracleBaseGenerator extends AbstractDDLGenerator
{
  protected DBObjectProvider m_prov;

  /** The diff an alter generator works from; null for create generators. */
  protected ResultSet m_diffs;

  private boolean m_createPrompts;
  private boolean m_prefixSchemaName = true;
  private String m_spoolFile;
  private boolean m_replace;

  public OracleBaseGenerator(DBObjectProvider prov)
  {
    m_prov = prov;
  }

  public OracleBaseGenerator(DBObjectProvider prov, ResultSet diffs)
  {
    m_prov = prov;
    m_diffs = diffs;
  }

  /**
   * Whether each statement is preceded by a SQL*Plus PROMPT line.
   */
  public void setCreatePrompts(boolean value)
  {
    m_createPrompts = value;
  }

  /**
   * The file the generated script spools its output to, or null for none.
   */
  public void setSpooling(String filename)
  {
    m_spoolFile = filename;
  }

  /**
   * Whether object names are qualified by their schema.
   */
  public void setPrefixSchemaName(boolean value)
  {
    m_prefixSchemaName = value;
  }

  /**
   * The SPOOL commands that wrap a script, when spooling is on.
   */
  protected Ddl generateSpoolCommands()
  {
    Ddl ddl = new Ddl();
    if (ModelUtil.hasLength(m_spoolFile))
    {
      ddl.put(Ddl.SPOOLON, "SPOOL " + m_spoolFile);
      ddl.put(Ddl.SPOOLOFF, "SPOOL OFF");
    }
    return ddl;
  }

  /**
   * Appends "PROMPT cmd type name" and a newline when prompts are on.
   */
  protected void addPrompt(StringBuffer buf, String cmd, String type, String name)
  {
    if (m_createPrompts)
    {
      buf.append("PROMPT ").append(cmd).append(" ").append(type).append(" ").append(name).append("\n");
    }
  }

  /**
   * A keyword in the case chosen for generated PL/SQL.
   */
  protected static String kw(String keyword)
  {
    return (keyword != null && GlobalSettings.getInstance().isNewPlSqlLowerCase()) ?
      keyword.toLowerCase() : keyword;
  }

  /**
   * The object's name as written in DDL, qualified by its schema.
   */
  protected String getSchemaDotName(SchemaObject obj)
  {
    return obj == null ? null : getSchemaDotName(obj.getSchema(), obj.getName());
  }

  protected String getSchemaDotName(Schema schema, String name)
  {
    String ext = m_prov.getExternalName(name);
    if (m_prefixSchemaName && schema != null && ModelUtil.hasLength(schema.getName()))
    {
      return m_prov.getExternalName(schema.getName()) + "." + ext;
    }
    return ext;
  }

  /**
   * Appends CONSTRAINT and the quoted name, when the constraint has a name.
   */
  protected void appendConstraintName(StringBuffer buf, String name)
  {
    if (ModelUtil.hasLength(name))
    {
      buf.append("CONSTRAINT ").append("\"").append(name).append("\"").append(" ");
    }
  }

  /**
   * DROP type name, under the DROP key.
   */
  protected Ddl dropBasicObject(SchemaObject obj)
  {
    String name = getSchemaDotName(obj);
    StringBuffer drop = new StringBuffer();
    addPrompt(drop, "DROP", obj.getType(), name);
    drop.append("DROP").append(" ").append(obj.getType()).append(" ").append(name);
    Ddl ddl = new Ddl();
    ddl.put(Ddl.DROP, drop.toString());
    return ddl;
  }

  /**
   * The statement that sets a changed comment, clearing it when the new
   * comment is empty.
   */
  protected String createCommentOn(String type, String name, String comment)
  {
    return createCommentOn(type, name, comment, true);
  }

  /**
   * COMMENT ON type name IS 'text', with quotes in the text doubled. With
   * no text and replace set, the comment is cleared.
   */
  protected String createCommentOn(String type, String name, String comment, boolean replace)
  {
    if (!ModelUtil.hasLength(comment) && !replace)
      return null;
    String text = comment == null ? "" : comment.replace("'", "''");
    return "COMMENT ON " + type + " " + name + " IS '" + text + "'";
  }

  /**
   * The COMMENT ON TABLE statement for a relation with a comment, or null
   * when it has none.
   */
  protected String createCommentOnRelation(Relation relation)
  {
    String comment = (String)relation.getProperty("Comment");
    return ModelUtil.hasLength(comment) ?
      createCommentOn("TABLE", getSchemaDotName(relation), comment, false) : null;
  }

  /**
   * The attributes of a diff node and their new values: only the changed
   * ones, or all of them. A value is the new text the diff recorded (for a
   * leaf, or a map such as a data type usage whose differ records its DDL),
   * otherwise the new object.
   */
  protected HashMap<String, Object> getAttributes(ResultSet diff, boolean all)
  {
    HashMap<String, Object> attrs = new HashMap<String, Object>();
    Map<String, ResultSet> map = all ? diff.getAllObjectsMap() : diff.getNotSameObjectMap();
    if (map != null)
    {
      for (Iterator<Map.Entry<String, ResultSet>> i = map.entrySet().iterator(); i.hasNext();)
      {
        Map.Entry<String, ResultSet> e = i.next();
        ResultSet r = e.getValue();
        attrs.put(e.getKey(), (ResultSet.LEAF.equals(r.getType()) || r.getBVal() != null) ?
                              r.getBVal() : r.b());
      }
    }
    return attrs;
  }

  /**
   * How a change in the diff is made: 1 by an ALTER statement, 2 by dropping
   * and creating the object again. An alter generator alters unless it
   * says otherwise for a change.
   */
  public int getUpdateAction(ResultSet diff)
  {
    return 1;
  }

  /**
   * The ALTER statements for a changed object; null when the generator
   * can't alter.
   */
  public Ddl getAlterStatement(SchemaObject obj, ResultSet update)
  {
    return null;
  }

  /**
   * Whether objects created from a diff use CREATE OR REPLACE.
   */
  public void setReplace(boolean replace)
  {
    m_replace = replace;
  }

  /**
   * Update DDL from a diff of schema objects (a list of object diffs, or
   * one object diff): a new object is created, a removed one dropped, and a
   * changed one altered by the alter generator registered for its type, or
   * dropped and created again where it can't be altered.
   */
  public Ddl[] getUpdateDDL(ResultSet rs)
  {
    java.util.List<Ddl> result = new java.util.ArrayList<Ddl>();
    if (ResultSet.LIST.equals(rs.getType()))
    {
      for (Iterator<ResultSet> i = rs.getChildIterator(); i.hasNext();)
      {
        Ddl ddl = getObjectUpdateDDL(i.next());
        if (ddl != null)
          result.add(ddl);
      }
    }
    else
    {
      Ddl ddl = getObjectUpdateDDL(rs);
      if (ddl != null)
        result.add(ddl);
    }
    return result.toArray(new Ddl[result.size()]);
  }

  private Ddl getObjectUpdateDDL(ResultSet r)
  {
    if (r.isSame() || !(r.a() instanceof SchemaObject || r.b() instanceof SchemaObject))
      return null;
    SchemaObject a = (SchemaObject)r.a();
    SchemaObject b = (SchemaObject)r.b();
    String type = (b != null ? b : a).getType();
    oracle.javatools.db.DDLGenerator create = getDDLGenerator(type);
    if (a == null) // this generator's create: with replace, the aggregate drops an existing one
      return create == null ? null : getCreateDDL(b, m_replace, false);
    if (b == null)
      return create == null ? null : create.getDeleteDDL(a, false);
    oracle.javatools.db.DDLGenerator alter = getAlterDDLGenerator(type);
    if (alter instanceof OracleBaseGenerator && ((OracleBaseGenerator)alter).getUpdateAction(r) == 1)
    {
      Ddl ddl = ((OracleBaseGenerator)alter).getAlterStatement(a, r);
      if (ddl != null)
        return ddl;
    }
    if (create == null)
      return null;
    Ddl ddl = create.getDeleteDDL(a, false);
    ddl.append(create.getCreateDDL(b, m_replace, false));
    return ddl;
  }

  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
  {
    return null;
  }

  public Ddl[] getUpdateDDL(SchemaObject[] dbMaster, SchemaObject[] dbUpdatable)
  {
    Ddl[] result = new Ddl[dbMaster.length];
    for (int i = 0; i < dbMaster.length; i++)
    {
      Ddl[] ddl = getUpdateDDL(dbMaster[i], dbUpdatable[i]);
      result[i] = (ddl == null || ddl.length == 0) ? null : ddl[0];
    }
    return result;
  }

  public Ddl getCreateDDL(SchemaObject object, boolean replace, boolean cascade)
  {
    return new Ddl();
  }

  public Ddl getCreateDDL(SchemaObject[] objects, boolean replace, boolean cascade)
  {
    Ddl ddl = new Ddl();
    for (int i = 0; i < objects.length; i++)
    {
      if (objects[i] != null)
        ddl.append(getCreateDDL(objects[i], replace, cascade));
    }
    return ddl;
  }

  public Ddl getDeleteDDL(SchemaObject object, boolean cascade)
  {
    return dropBasicObject(object);
  }

  public Ddl getDeleteDDL(SchemaObject[] objects, boolean cascade)
  {
    Ddl ddl = new Ddl();
    for (int i = 0; i < objects.length; i++)
    {
      ddl.append(getDeleteDDL(objects[i], cascade));
    }
    return ddl;
  }

  /**
   * A schema is an Oracle user: CREATE USER, with the password held in the
   * schema's PASSWORD property, and the grants it needs to own objects.
   */
  public Ddl getCreateDDL(Schema schema)
  {
    String name = m_prov.getExternalName(schema.getName());
    StringBuffer create = new StringBuffer();
    addPrompt(create, "CREATE", "USER", name);
    create.append("CREATE USER ").append(name);
    Object password = schema.getProperty(OracleDatabase.PASSWORD);
    if (password != null)
    {
      create.append(" IDENTIFIED BY \"").append(password).append("\"");
    }
    Ddl ddl = new Ddl();
    ddl.put(Ddl.SCHEMA, create.toString());
    ddl.put(Ddl.GRANT, "GRANT CONNECT, RESOURCE TO " + name);
    return ddl;
  }

  public Ddl getDeleteDDL(Schema schema, boolean cascade)
  {
    String name = m_prov.getExternalName(schema.getName());
    StringBuffer drop = new StringBuffer();
    addPrompt(drop, "DROP", "USER", name);
    drop.append("DROP USER ").append(name);
    if (cascade)
      drop.append(" CASCADE");
    Ddl ddl = new Ddl();
    ddl.put(Ddl.DROP, drop.toString());
    return ddl;
  }
}
