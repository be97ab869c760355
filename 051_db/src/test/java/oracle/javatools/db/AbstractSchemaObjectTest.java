package oracle.javatools.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Lazy loading of a schema object through its builder.
 */
public class AbstractSchemaObjectTest
{
  /**
   * Loads the columns of a table, failing the first time as when the connection drops.
   */
  private static class FlakyBuilder implements DBObjectBuilder
  {
    private int m_calls;

    public SchemaObject createObject(String name, Schema schema, DBObjectID id)
    {
      return new Table(name, schema);
    }

    public void buildObject(SchemaObject object) throws DBException
    {
      buildObjectComponent(object, "COLUMN");
    }

    public void buildObjectComponent(SchemaObject object, String key) throws DBException
    {
      if (m_calls++ == 0)
      {
        throw new DBException(object, "connection lost");
      }
      ((Table)object).addColumn(new Column("EMPNO"));
    }
  }

  @Test
  public void columnsFailedToLoadAreLoadedOnTheNextCall()
  {
    Table emp = new Table("EMP", new Schema("SCOTT"));
    emp.setBuilder(new FlakyBuilder());

    assertEquals(0, emp.getColumns().length);
    Column[] cols = emp.getColumns();
    assertEquals(1, cols.length);
    assertEquals("EMPNO", cols[0].getName());
  }
}
