/*
 * Builds CREATE SEQUENCE text for a sequence model: a prompt, the schema-qualified name, then
 * INCREMENT BY and START WITH, then the remaining clauses from getOptions, each added only when
 * the model sets it. getOptions is protected and puts a leading space before each clause, so its
 * result can be appended directly after any statement head. The whole statement is stored under
 * the SEQ key.
 */
package oracle.javatools.db.ora.ddlgen;

import java.math.BigInteger;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;

/**
 * Generates CREATE SEQUENCE with each option the sequence sets.
 */
public class OracleSequenceDDLGenerator extends OracleBaseGenerator
{
  public OracleSequenceDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
  {
    Sequence seq = (Sequence)dbObject;
    String name = getSchemaDotName(seq);
    StringBuffer create = new StringBuffer();
    addPrompt(create, "CREATE", "SEQUENCE", name);
    create.append("CREATE SEQUENCE ").append(name);
    // A null value leaves the clause out entirely; appendOption does the null check, so no test is
    // needed here.
    appendOption(create, "INCREMENT BY", seq.getIncrementBy());
    appendOption(create, "START WITH", seq.getStartWith());
    create.append(getOptions(seq));
    Ddl ddl = new Ddl();
    ddl.put(Ddl.SEQ, create.toString());
    return ddl;
  }

  /**
   * The options an ALTER SEQUENCE can also change: limits, cycle, cache and
   * order.
   */
  protected String getOptions(Sequence seq)
  {
    StringBuffer buf = new StringBuffer();
    // Null limits are simply skipped; no NOMINVALUE or NOMAXVALUE is ever written.
    if (seq.getMinValue() != null)
      appendOption(buf, "MINVALUE", seq.getMinValue());
    if (seq.getMaxValue() != null)
      appendOption(buf, "MAXVALUE", seq.getMaxValue());
    if (seq.getCycleFlag() != null)
      buf.append(" ").append(seq.getCycleFlag().booleanValue() ? "CYCLE" : "NOCYCLE");
    // An explicit false cache flag writes NOCACHE and ignores any size; otherwise a set size
    // writes CACHE n, e.g. flag null with size 20 gives " CACHE 20", while flag true with no size
    // writes nothing.
    if (Boolean.FALSE.equals(seq.getCacheFlag()))
      buf.append(" ").append("NOCACHE");
    else if (seq.getCacheSize() != null)
      appendOption(buf, "CACHE", seq.getCacheSize());
    if (seq.getOrderFlag() != null)
      buf.append(" ").append(seq.getOrderFlag().booleanValue() ? "ORDER" : "NOORDER");
    return buf.toString();
  }

  /**
   * Appends " OPTION value" using the BigInteger's string form, e.g. INCREMENT BY with 5 appends "
   * INCREMENT BY 5"; null appends nothing.
   */
  private static void appendOption(StringBuffer buf, String option, BigInteger value)
  {
    if (value != null)
      buf.append(" ").append(option).append(" ").append(value);
  }

  @Override
  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
  {
    return null;
  }
}
