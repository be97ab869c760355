/*
 * Adds an XML SCHEMA create generator to the base set and replaces the TABLE alter generator with
 * the rename-aware one.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ora.ddlgen.OracleXMLSchemaDDLGenerator;

public class Oracle9iR2DDLGenerator extends OracleDDLGenerator
{

    public Oracle9iR2DDLGenerator(DBObjectProvider prov)
    {
        super(prov);
        registerDDLGenerator("XML SCHEMA", new OracleXMLSchemaDDLGenerator(prov));
        registerAlterDDLGenerator("TABLE", new Oracle9iR2DDLAlterTable(prov, null));
    }
}
