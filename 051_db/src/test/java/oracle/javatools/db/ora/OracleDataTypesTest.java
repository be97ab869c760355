/*
 * Checks that the type registry, once the Oracle factory is obtained, does not map ANSI SMALLINT
 * to UROWID for Oracle10g.
 */
package oracle.javatools.db.ora;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;

import org.junit.Test;

/**
 * Oracle data types and the ANSI types they map to.
 */
public class OracleDataTypesTest
{
  @Test
  public void smallintIsNotMappedToUrowid()
  {
    OracleDatabaseFactory.getInstance();
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    DataType urowid = dtr.findDataType("UROWID", Oracle10g.class);

    // Without this, a null UROWID would let any non-null mapping pass the check below.
    assertNotNull(urowid);
    assertNotSame(urowid, dtr.getMappedType("SMALLINT", Oracle10g.class));
  }
}
