/*
 * Turns a changed sequence into DDL. getUpdateAction decides from the diff's changed attributes
 * and getUpdateDDL from the two start values; either way the result is an ALTER SEQUENCE built by
 * getAlterStatement or a drop followed by a create.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.util.ModelUtil;

/**
 * Changes a sequence with ALTER SEQUENCE. The start value can't be
 * altered, so a changed start value means dropping and creating the
 * sequence again.
 */
public class OracleAlterDDLSequence extends OracleBaseGenerator
{
  /**
   * Renders the options after INCREMENT BY, and the CREATE statement when the sequence is rebuilt.
   */
  private final OracleSequenceDDLGenerator m_create;

  public OracleAlterDDLSequence(DBObjectProvider prov, ResultSet diffs)
  {
    super(prov, diffs);
    m_create = new OracleSequenceDDLGenerator(prov);
  }

  @Override
  public int getUpdateAction(ResultSet diff)
  {
    // Only changed attributes are read, so a changed startWith alone gives 2 (drop and create);
    // any other change gives 1 (alter).
    return getAttributes(diff, false).containsKey("startWith") ? 2 : 1;
  }

  @Override
  public Ddl getAlterStatement(SchemaObject obj, ResultSet update)
  {
    // Uses the diff's new object when it is a Sequence, otherwise obj; with a null update, obj
    // itself.
    Sequence seq = (Sequence)(update != null && update.b() instanceof Sequence ? update.b() : obj);
    Ddl ddl = new Ddl();
    StringBuffer alter = new StringBuffer("ALTER SEQUENCE ").append(getSchemaDotName(seq));
    if (seq.getIncrementBy() != null)
      alter.append(" INCREMENT BY ").append(seq.getIncrementBy());
    alter.append(m_create.getOptions(seq));
    ddl.put(Ddl.SEQ, alter.toString());
    return ddl;
  }

  @Override
  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
  {
    Sequence a = (Sequence)dbMaster;
    Sequence b = (Sequence)dbUpdatable;
    if (ModelUtil.areDifferent(a.getStartWith(), b.getStartWith()))
    {
      // Drop first, then create, both in one Ddl, returned as a one-element array.
      Ddl ddl = getDeleteDDL(a, false);
      ddl.append(m_create.getCreateDDL(b, false, false));
      return new Ddl[] { ddl };
    }
    return new Ddl[] { getAlterStatement(b, null) };
  }
}
