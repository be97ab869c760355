/*
 * Round-trips tables through DBObject2XML by writing a model to a character or byte sink and
 * reading it back from a string, checking that a column default and a non-ASCII table name
 * survive.
 */
package oracle.javatools.db.marshal;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;

import oracle.javatools.db.Column;
import oracle.javatools.db.Table;

import org.junit.Test;

/** A model written to XML and read back. */
public class DBObject2XMLTest
{
  @Test
  public void columnDefaultIsReadBack() throws Exception
  {
    Table table = new Table("EMP", null);
    Column column = new Column();
    column.setName("ID");
    column.setDefault("0");
    table.addColumn(column);
    StringWriter out = new StringWriter();
    new DBObject2XML().write(table, out);

    Table read = (Table)new DBObject2XML().read(new StringReader(out.toString()));

    assertEquals("0", read.getColumns()[0].getDefault());
  }

  @Test
  public void streamIsWrittenInTheDeclaredUtf8() throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Written to a byte stream so the writer's own encoding is tested; the bytes are decoded as
    // UTF-8 below, so any other encoding would garble the Ä and fail the name check.
    new DBObject2XML().write(new Table("KUNDENÄNDERUNG", null), out);

    Table read = (Table)new DBObject2XML().read(new StringReader(out.toString("UTF-8")));

    assertEquals("KUNDENÄNDERUNG", read.getName());
  }
}
