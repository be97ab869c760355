/*
 * Checks what the create and edit verifiers of the table and sequence editors allow, against an
 * in-memory H2 database. An edit verifier is given the original and a copy made with copyTo(null,
 * true), and judges each child of the copy by whether it came from the original, for example
 * through isNewChild. A creation verifier gets null as the original. The remaining tests check
 * value rules: column names must be distinct, PCTVERSION and RETENTION exclude each other, and a
 * sequence's bounds must hold its start.
 */
package oracle.ideimpl.db.ora.verifiers;

import java.sql.Connection;
import java.sql.DriverManager;

import oracle.ide.db.verifiers.SequenceInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ideimpl.db.ora.verifiers.table.CreationColumnInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.CreationStorageInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditColumnInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditConstraintInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditStorageInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.LobDescriptorInfoVerifier;
import oracle.javatools.db.Column;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.UniqueConstraint;

import java.math.BigInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * What the table and sequence editors let the user change when creating an
 * object and when editing an existing one, and the checks of the values.
 */
public class TableEditorVerifiersTest
{
  /**
   * Shared by every test and opened once for the whole class.
   */
  private static Connection s_conn;
  private static JdbcDatabase s_db;

  @BeforeClass
  public static void openDatabase() throws Exception
  {
    s_conn = DriverManager.getConnection("jdbc:h2:mem:verifiers");
    s_db = new JdbcDatabase("verifiers", s_conn);
  }

  @AfterClass
  public static void closeDatabase() throws Exception
  {
    s_conn.close();
  }

  /**
   * Each call makes a fresh table with columns A and B, in that order.
   */
  private static Table table()
  {
    Table t = new Table("T", new Schema("S"));
    t.addColumn(new Column("A"));
    t.addColumn(new Column("B"));
    TemporaryObjectID.setID(t, true);
    return t;
  }

  /** The edited copy keeps the IDs of the original's columns. */
  private static Table editedCopy(Table original)
  {
    return (Table)original.copyTo(null, true);
  }

  @Test
  public void existingColumnsKeepTheirOrderNewOnesMove()
  {
    Table original = table();
    Table copy = editedCopy(original);
    Column added = new Column("C");
    copy.addColumn(added);
    Column added2 = new Column("D");
    copy.addColumn(added2);
    EditColumnInfoVerifier edit = new EditColumnInfoVerifier();
    // Copy is [A, B, C, D]. A is existing, so it may not move down. C may not move up, because its
    // neighbour B is existing. C may move down, because both C and its neighbour D are new.
    edit.initializeVerifier(s_db, original, copy);

    assertFalse(edit.canMoveColumnDown(copy.getColumns()[0]));
    assertFalse("a new column cannot pass an existing one", edit.canMoveColumnUp(added));
    assertTrue(edit.canMoveColumnDown(added));
    // Editing limits only the order: an existing column may still be dropped.
    assertTrue(edit.canRemoveColumn(copy.getColumns()[0]));

    CreationColumnInfoVerifier create = new CreationColumnInfoVerifier();
    create.initializeVerifier(s_db, null, copy);
    // With no original, every column counts as new, so A may move down.
    assertTrue(create.canMoveColumnDown(copy.getColumns()[0]));
  }

  @Test
  public void editingFixesTablespaceAndInitialExtentOnly()
  {
    Table original = table();
    EditStorageInfoVerifier edit = new EditStorageInfoVerifier();
    // Tablespace and initial extent are overridden to false; next extent and percent free are
    // inherited and follow isEditable(), which is true here.
    edit.initializeVerifier(s_db, original, editedCopy(original));
    assertFalse(edit.canChangeTablespace());
    assertFalse(edit.canChangeInitialExtent());
    assertTrue(edit.canChangeNextExtent());
    assertTrue(edit.canChangePercentFree());

    CreationStorageInfoVerifier create = new CreationStorageInfoVerifier();
    create.initializeVerifier(s_db, null, original);
    assertTrue(create.canChangeTablespace());
    // Clearing the one switch turns off every inherited storage answer.
    create.setEditable(false);
    assertFalse(create.canChangePercentFree());
  }

  @Test
  public void onlyNewConstraintsCanBeModifiedWhenEditing()
  {
    Table original = table();
    UniqueConstraint uk = new UniqueConstraint("T_UK", original);
    // The ID is set before the table is copied, so the copy's T_UK carries it and counts as coming
    // from the original.
    TemporaryObjectID.setID(uk, false);
    original.addConstraint(uk);
    Table copy = editedCopy(original);
    UniqueConstraint fresh = new UniqueConstraint("T_UK2", copy);
    TemporaryObjectID.setID(fresh, false);
    copy.addConstraint(fresh);
    EditConstraintInfoVerifier edit = new EditConstraintInfoVerifier();
    edit.initializeVerifier(s_db, original, copy);
    // T_UK came from the original, so isNewChild fails and the constraint can only be kept or
    // dropped.
    assertFalse(edit.canModifyConstraint((UniqueConstraint)copy.getConstraint("T_UK")));
    assertTrue(edit.canModifyConstraint(fresh));
  }

  @Test
  public void tableNeedsDistinctNamedTypedColumns() throws Exception
  {
    Table t = new Table("T", new Schema("S"));
    CreationColumnInfoVerifier v = new CreationColumnInfoVerifier();
    v.initializeVerifier(s_db, null, t);
    try
    {
      // A table with no columns fails.
      v.verifyRelation();
      fail("a table without columns");
    }
    catch (TraversalException expected)
    {
    }
    Column a = new Column("A");
    a.setDataTypeUsage(v.getDefaultType().createDefaultUsage());
    Column a2 = new Column("A");
    a2.setDataTypeUsage(v.getDefaultType().createDefaultUsage());
    // a2 differs from a only by NOT NULL; the clash below comes from the name alone.
    a2.setNotNull(true);
    t.addColumn(a);
    v.verifyRelation();
    t.addColumn(a2);
    try
    {
      v.verifyRelation();
      fail("two columns named A");
    }
    catch (TraversalException expected)
    {
      // The message names the duplicate column.
      assertTrue(expected.getMessage().contains("A"));
    }
  }

  @Test
  public void lobRetentionExcludesPctVersion() throws Exception
  {
    LobDescriptorInfoVerifier v = new LobDescriptorInfoVerifier();
    v.initializeVerifier(s_db, null, table());
    v.checkPctVersionAndRetention("10", false);
    // The empty string trims to length 0, so RETENTION alone passes; only a non-blank PCTVERSION
    // together with RETENTION throws.
    v.checkPctVersionAndRetention("", true);
    try
    {
      v.checkPctVersionAndRetention("10", true);
      fail("PCTVERSION with RETENTION");
    }
    catch (TraversalException expected)
    {
    }
  }

  @Test
  public void sequenceValuesMustMakeAUsableSequence() throws Exception
  {
    Sequence seq = new Sequence("SEQ", new Schema("S"));
    SequenceInfoVerifier v = new SequenceInfoVerifier();
    v.initializeVerifier(s_db, null, seq);
    assertTrue(v.canEditStartWith());
    // Start 5 lies within min 1 and max 10 with an increment of 1, so all three checks pass.
    seq.setStartWith(BigInteger.valueOf(5));
    seq.setMinValue(BigInteger.ONE);
    seq.setMaxValue(BigInteger.TEN);
    seq.setIncrementBy(BigInteger.ONE);
    v.verifyMinValue();
    v.verifyMaxValue();
    v.verifySequence();

    // A maximum of 3 is below the start of 5, so verifyMaxValue throws.
    seq.setMaxValue(BigInteger.valueOf(3));
    try
    {
      v.verifyMaxValue();
      fail("start above the maximum");
    }
    catch (TraversalException expected)
    {
    }
    seq.setMaxValue(BigInteger.TEN);
    // The maximum is restored first, so only the zero increment can make verifySequence fail.
    seq.setIncrementBy(BigInteger.ZERO);
    try
    {
      v.verifySequence();
      fail("increment zero");
    }
    catch (TraversalException expected)
    {
    }

    SequenceInfoVerifier edit = new SequenceInfoVerifier();
    // Passing the sequence as the original makes this an edit: the start value is locked, while
    // the maximum may still change.
    edit.initializeVerifier(s_db, seq, (Sequence)seq.copyTo(null, true));
    assertFalse("the start value is fixed once the sequence exists", edit.canEditStartWith());
    assertTrue(edit.canChangeMaxValue());
  }
}
