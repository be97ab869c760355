package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;

/**
 * Generates the DDL of object types: the spec and body as for other PL/SQL
 * source, and a DROP TYPE that, with cascade, also drops what depends on
 * the type (FORCE).
 */
public class OracleTypeDDLGenerator extends OracleSourceDDLGenerator
{
  public OracleTypeDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
  {
    Ddl ddl = dropBasicObject(dbObject);
    if (cascade)
      ddl.put(Ddl.DROP, ddl.get(Ddl.DROP) + " FORCE");
    return ddl;
  }
}
