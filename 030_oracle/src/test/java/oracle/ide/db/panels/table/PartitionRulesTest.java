/*
 * Runs the validation a partition list applies to one partition of a table range-partitioned on
 * its single column DAY. failure() turns TablePartition.validate into a value: null when the
 * partition passes, or the ValidationException's message. The checks follow the partitioning
 * method: range needs one bound value for each partition column, list may use DEFAULT only alone,
 * hash takes no values, and subpartition templates must be named. Partition-level subpartitions
 * are accepted only under a range partition that has at least one subpartition.
 */
package oracle.ide.db.panels.table;

import oracle.javatools.db.Column;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.OracleTablePartitions.ObjectType;
import oracle.javatools.db.ora.OracleTablePartitions.PartitionType;
import oracle.javatools.db.ora.TablePartition;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The checks the partition list runs on a partition the user defines.
 */
public class PartitionRulesTest
{
  private static Table rangeTable()
  {
    Table t = new Table("SALES", new Schema("S"));
    Column day = new Column("DAY");
    t.addColumn(day);
    TemporaryObjectID.setID(t, true);
    // One partition column, so a range partition's bound must hold exactly one value.
    OracleTablePartitions otp = new OracleTablePartitions(PartitionType.RANGE, ObjectType.PARTITION);
    otp.addPartitionColumn(day.getID());
    t.setProperty("OracleTablePartitions", otp);
    return t;
  }

  private static String failure(TablePartition p, Table t)
  {
    try
    {
      p.validate(t);
      return null;
    }
    catch (ValidationException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void partitionValuesFollowTheMethod()
  {
    Table t = rangeTable();
    TablePartition range = new TablePartition(PartitionType.RANGE, ObjectType.PARTITION);
    range.setName("P1");
    assertNotNull("a range partition needs its bound", failure(range, t));
    range.setValues("DATE '2020-01-01'");
    assertNull(failure(range, t));
    // Two values against one partition column are rejected.
    range.setValues("1, 2");
    assertEquals("A range partition must define one value for each partition column", failure(range, t));

    // This partition has no name yet still passes once its values are right; of these partitions,
    // only the template below is required to have a name.
    TablePartition list = new TablePartition(PartitionType.LIST, ObjectType.PARTITION);
    list.setValues("'A', DEFAULT");
    assertEquals("DEFAULT cannot be specified with other list values", failure(list, t));
    list.setValues("DEFAULT");
    assertNull(failure(list, t));

    TablePartition hash = new TablePartition(PartitionType.HASH, ObjectType.PARTITION);
    assertNull(failure(hash, t));
    hash.setValues("1");
    // A hash partition passes with no values and fails as soon as it has one.
    assertNotNull(failure(hash, t));

    TablePartition template = new TablePartition(PartitionType.LIST, ObjectType.SUBPARTITION_TEMPLATE);
    template.setValues("'X'");
    assertEquals("Subpartition templates must be named", failure(template, t));
  }

  @Test
  public void partitionLevelSubpartitionsOnlyUnderRange() throws Exception
  {
    Table t = rangeTable();
    TablePartition list = new TablePartition(PartitionType.LIST, ObjectType.PARTITION);
    list.setPartitionLevelSubpartitions(
      new OracleTablePartitions(PartitionType.HASH, ObjectType.PARTITION_LEVEL_SUBPARTITION));
    try
    {
      list.validatePartitionLevelSubpartitions(t);
      fail("subpartitions under a list partition");
    }
    catch (ValidationException expected)
    {
    }
    // Under a range partition the method is allowed, but an empty set of subpartitions still fails
    // until SP1 is created.
    TablePartition range = new TablePartition(PartitionType.RANGE, ObjectType.PARTITION);
    OracleTablePartitions subs =
      new OracleTablePartitions(PartitionType.LIST, ObjectType.PARTITION_LEVEL_SUBPARTITION);
    range.setPartitionLevelSubpartitions(subs);
    try
    {
      range.validatePartitionLevelSubpartitions(t);
      fail("a list of no subpartitions");
    }
    catch (ValidationException expected)
    {
    }
    subs.createPartition("SP1");
    range.validatePartitionLevelSubpartitions(t);
  }
}
