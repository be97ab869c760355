package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Trigger;
import oracle.javatools.util.ModelUtil;

/**
 * Generates CREATE [OR REPLACE] followed by the trigger's source, ended by
 * a "/" line, and an ALTER TRIGGER ... DISABLE for a disabled trigger.
 */
public class OracleTriggerDDLGenerator extends OracleBaseGenerator
{
  public OracleTriggerDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
  {
    Trigger trigger = (Trigger)dbObject;
    String name = getSchemaDotName(trigger);
    String cmd = replace ? "CREATE OR REPLACE" : "CREATE";
    String source = trigger.getSource() == null ? "" : trigger.getSource().trim();
    // The source may already carry the CREATE keyword.
    if (source.toUpperCase().startsWith("CREATE"))
      cmd = "";
    StringBuffer create = new StringBuffer();
    addPrompt(create, ModelUtil.hasLength(cmd) ? cmd : "CREATE", "TRIGGER", name);
    if (ModelUtil.hasLength(cmd))
      create.append(cmd).append(" ");
    create.append(source);
    create.append("\n").append("/").append("\n");
    if (!trigger.isEnabled())
      create.append("ALTER TRIGGER ").append(name).append(" DISABLE");
    Ddl ddl = new Ddl();
    ddl.put(Ddl.TRG, create.toString());
    return ddl;
  }

  @Override
  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
  {
    return new Ddl[] { getCreateDDL(dbUpdatable, true, false) };
  }
}
