/*
 * Generates the CREATE and DROP statements for a materialized view log. The create statement is
 * stored under MVL and the drop under DROP. Both name the log by its schema plus master table
 * name, so a drop built from the same object targets the log that the create made. Each optional
 * property is written only when set. The two update methods return null.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.MaterializedViewLog;
import oracle.javatools.util.ModelUtil;

public class OracleMatViewLogDDLGenerator extends OracleBaseGenerator {

  public OracleMatViewLogDDLGenerator(DBObjectProvider prov) {
    super(prov);
  }

  @Override
public Ddl getCreateDDL(SchemaObject dbobject, boolean replace, boolean cascade) {
    // The cast requires a MaterializedViewLog; other objects fail with ClassCastException.
    return createMaterializedViewLog((MaterializedViewLog)dbobject, replace);
  }

  @Override
public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade) {
    // The inherited basic drop is not used, because this statement must say "ON" followed by the
    // master table.
    return dropMViewLog((MaterializedViewLog)dbObject);
  }

  @Override
public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable) {
    return null;
  }

  @Override
public Ddl[] getUpdateDDL(ResultSet rs) {
    return null;
  }

  /**
   * The replace flag is unused, so the statement is always CREATE. The master name is used with
   * a schema prefix, as in the drop statement.
   */
  protected Ddl createMaterializedViewLog(MaterializedViewLog mvlog, boolean replace) {
    StringBuffer create = new StringBuffer();
    // The qualified name comes from the master table, not from the log itself.
    String name = getSchemaDotName(mvlog.getSchema(), mvlog.getMaster());
    addPrompt(create, "CREATE", "MATERIALIZED VIEW LOG", name);
    create.append("CREATE").append(" ");
    create.append("MATERIALIZED VIEW LOG").append(" ").append("ON").append(" ");
    create.append(name).append("\n");
    // Each optional clause is skipped when its value is null or empty. A Boolean picks one keyword
    // of a pair, e.g. FALSE for cache gives "NOCACHE ".
    if (ModelUtil.hasLength(mvlog.getTablespace()))
    {
      create.append("TABLESPACE").append(" ");
      create.append(mvlog.getTablespace()).append(" ");
    }
    if (mvlog.getCache() != null)
      create.append(mvlog.getCache().booleanValue() ? "CACHE" : "NOCACHE").append(" ");
    if (mvlog.getLogging() != null)
      create.append(mvlog.getLogging().booleanValue() ? "LOGGING" : "NOLOGGING").append(" ");
    // A degree above 1 gives "PARALLEL n"; 0, 1 or negative gives NOPARALLEL. No space follows,
    // because every later clause starts with a newline.
    if (mvlog.getParallel()>1) {
      create.append("PARALLEL").append(" ");
      create.append(mvlog.getParallel());
    } else {
      create.append("NOPARALLEL");
    }
    // The needComma flag records whether an earlier WITH item was written, so commas appear only
    // between items. For example, primary key plus sequence gives "WITH PRIMARY KEY , SEQUENCE ".
    boolean needComma = false;
    // WITH is written only when at least one flag is TRUE or a column is listed. getColumns must
    // return a non-null array.
    if ((mvlog.getPrimaryKeyLogged() != null && mvlog.getPrimaryKeyLogged().booleanValue())
         || (mvlog.getRowidLogged() != null && mvlog.getRowidLogged().booleanValue())
         || (mvlog.getObjectIdLogged() != null && mvlog.getObjectIdLogged().booleanValue())
         || (mvlog.getSequenceLogged() != null && mvlog.getSequenceLogged().booleanValue())
         || mvlog.getColumns().length>0)
    {
      create.append("\n").append("WITH").append(" ");
      if (mvlog.getPrimaryKeyLogged() != null && mvlog.getPrimaryKeyLogged().booleanValue())
      {
        create.append("PRIMARY").append(" ").append("KEY").append(" ");
        needComma = true;
      }
      if (mvlog.getRowidLogged() != null && mvlog.getRowidLogged().booleanValue()) {
        if (needComma)
          create.append(",").append(" ");
        create.append("ROWID").append(" ");
        needComma = true;
      }
      if (mvlog.getObjectIdLogged() != null && mvlog.getObjectIdLogged().booleanValue()) {
        if (needComma)
          create.append(",").append(" ");
        create.append("OBJECT").append(" ").append("ID").append(" ");
        needComma = true;
      }
      if (mvlog.getSequenceLogged() != null && mvlog.getSequenceLogged().booleanValue()) {
        if (needComma)
          create.append(",").append(" ");
        // Sequence does not set needComma, because the column list that may follow has its own
        // opening parenthesis.
        create.append("SEQUENCE").append(" ");
      }

      String cols[] = mvlog.getColumns();
      if (cols.length>0) {
        for (int i=0; i<mvlog.getColumns().length; i++) {
          // Columns A and B give "(A,B) ". There is no comma between the last WITH keyword and the
          // list.
          create.append(i==0?"(":",");
          create.append(cols[i]);
        }
        create.append(")").append(" ");
      }
    }

    // A null value leaves the NEW VALUES clause out entirely.
    if (mvlog.getNewValues() != null)
    {
      create.append("\n").append(mvlog.getNewValues().booleanValue()
          ? "INCLUDING" : "EXCLUDING").append(" ");
      create.append("NEW").append(" ").append("VALUES").append(" ");
    }
    Ddl theDDL = new Ddl();
    theDDL.put("MVL", create.toString());
    return theDDL;
  }

  private Ddl dropMViewLog(MaterializedViewLog log) {
    String name = getSchemaDotName(log.getSchema(), log.getMaster());
    String type = "MATERIALIZED VIEW LOG";
    StringBuffer drop = new StringBuffer();
    addPrompt(drop, "DROP", type, name);
    drop.append("DROP").append(" ").append(type).append(" ");
    drop.append("ON").append(" ");
    drop.append(name);
    Ddl theDDL = new Ddl();
    theDDL.put("DROP", drop.toString());
    return theDDL;
  }

}
