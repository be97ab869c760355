/*
 * Emits anonymous PL/SQL blocks that call DBMS_XMLSCHEMA to register or delete an XML schema, each
 * ended by a "/" line. Every string argument passes through literal, which makes it a
 * single-quoted SQL literal. The register block is stored under XMLSCHEMA and the delete block
 * under DROP.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.ora.XMLSchema;

/**
 * Registers an XML schema in the database's XML repository under its URL
 * (the schema's name), and deletes it again. The schema text is passed as
 * a literal with its quotes doubled.
 */
public class OracleXMLSchemaDDLGenerator extends OracleBaseGenerator
{
  public OracleXMLSchemaDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
  }

  /**
   * Wraps the text in single quotes and doubles any inside, e.g. it's becomes 'it''s'; null gives
   * ''.
   */
  private static String literal(String text)
  {
    return "'" + (text == null ? "" : text.replace("'", "''")) + "'";
  }

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
  {
    XMLSchema schema = (XMLSchema)dbObject;
    StringBuffer create = new StringBuffer();
    addPrompt(create, "REGISTER", "XML SCHEMA", schema.getName());
    create.append("BEGIN").append("\n");
    // The arguments are the schema name, the full schema text and the local flag written as TRUE
    // or FALSE.
    create.append("  DBMS_XMLSCHEMA.registerSchema(").append(literal(schema.getName())).append(", ");
    create.append(literal(schema.getSchemaText())).append(", ");
    create.append(schema.isLocal() ? "TRUE" : "FALSE").append(");").append("\n");
    create.append("END;").append("\n").append("/");
    Ddl ddl = new Ddl();
    ddl.put(Ddl.XMLSCHEMA, create.toString());
    return ddl;
  }

  @Override
  public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
  {
    XMLSchema schema = (XMLSchema)dbObject;
    StringBuffer drop = new StringBuffer();
    addPrompt(drop, "DELETE", "XML SCHEMA", schema.getName());
    drop.append("BEGIN").append("\n");
    drop.append("  DBMS_XMLSCHEMA.deleteSchema(").append(literal(schema.getName())).append(", ");
    // Cascade selects DBMS_XMLSCHEMA.DELETE_CASCADE, otherwise DELETE_RESTRICT is passed.
    drop.append(cascade ? "DBMS_XMLSCHEMA.DELETE_CASCADE" : "DBMS_XMLSCHEMA.DELETE_RESTRICT").append(");").append("\n");
    drop.append("END;").append("\n").append("/");
    Ddl ddl = new Ddl();
    ddl.put(Ddl.DROP, drop.toString());
    return ddl;
  }
}
