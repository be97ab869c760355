/*
 * Builds CREATE [OR REPLACE] and DROP statements for synonyms; an update is the create with
 * replace forced on. A public synonym is named by its bare external name, a private one by its
 * schema-qualified name. The target text comes from getTargetName, which prefers the names held in
 * a name-based reference, then tries to resolve the reference to a schema object, and last falls
 * back to the reference's plain name.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.NameBasedRefID;

/**
 * Generates CREATE [OR REPLACE] [PUBLIC] SYNONYM name FOR target, and the
 * matching DROP.
 */
public class OracleSynonymDDLGenerator extends OracleBaseGenerator
{
  public OracleSynonymDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
  {
    Synonym syn = (Synonym)dbObject;
    // A public synonym gets no schema prefix, so only its own name goes through getExternalName.
    String name = syn.isPublic() ? m_prov.getExternalName(syn.getName()) : getSchemaDotName(syn);
    String cmd = replace ? "CREATE OR REPLACE" : "CREATE";
    StringBuffer create = new StringBuffer();
    addPrompt(create, cmd, "SYNONYM", name);
    create.append(cmd).append(" ");
    if (syn.isPublic())
      create.append("PUBLIC").append(" ");
    create.append("SYNONYM").append(" ").append(name).append(" ").append("FOR").append(" ");
    create.append(getTargetName(syn));
    Ddl ddl = new Ddl();
    ddl.put(Ddl.SYN, create.toString());
    return ddl;
  }

  private String getTargetName(Synonym syn)
  {
    if (syn.getReference() instanceof NameBasedRefID)
    {
      NameBasedRefID ref = (NameBasedRefID)syn.getReference();
      // A reference without a schema gives just the object name; a database link is appended after
      // @ as stored, without getExternalName, e.g. schema S, name T and link L give S.T@L with S
      // and T in external form.
      String target = ref.getSchemaName() == null ? m_prov.getExternalName(ref.getName()) :
        m_prov.getExternalName(ref.getSchemaName()) + "." + m_prov.getExternalName(ref.getName());
      return ref.getDatabaseLink() == null ? target : target + "@" + ref.getDatabaseLink();
    }
    try
    {
      // A failed resolve is only logged at info level and falls through to the plain-name fallback
      // below.
      DBObject target = syn.getReference() == null ? null : syn.getReference().resolveID();
      if (target instanceof SchemaObject)
        return getSchemaDotName((SchemaObject)target);
    }
    catch (DBException e)
    {
      DBUtil.getLogger().info("Unresolved synonym target of " + syn.getName());
    }
    // Reached when the reference is null, fails to resolve, or resolves to something other than a
    // SchemaObject.
    return m_prov.getExternalName(DBUtil.getDBObjectName(syn.getReference()));
  }

  @Override
  public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
  {
    Synonym syn = (Synonym)dbObject;
    // A private synonym uses the shared dropBasicObject path; only a public one needs the PUBLIC
    // keyword built here.
    if (!syn.isPublic())
      return dropBasicObject(syn);
    String name = m_prov.getExternalName(syn.getName());
    StringBuffer drop = new StringBuffer();
    addPrompt(drop, "DROP", "PUBLIC SYNONYM", name);
    drop.append("DROP PUBLIC SYNONYM ").append(name);
    Ddl ddl = new Ddl();
    ddl.put(Ddl.DROP, drop.toString());
    return ddl;
  }

  @Override
  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
  {
    // The master object is ignored; the synonym is regenerated in full with replace on, so CREATE
    // OR REPLACE overwrites the old definition.
    return new Ddl[] { getCreateDDL(dbUpdatable, true, false) };
  }
}
