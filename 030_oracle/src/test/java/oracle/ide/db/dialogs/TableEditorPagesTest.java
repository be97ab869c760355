/*
 * Drives the table editor's pages the way the editor factory wires them, against an in-memory H2
 * database opened once for the class. Each test builds a namespace through OracleDBEditorFactory
 * or by hand, finds a page by its short label, and calls onEntry, which loads the page from the
 * namespace. It then changes a Swing control found by a depth-first search and calls onExit, which
 * writes back to the namespace's object. onEntry must run before any control is read or changed,
 * because the controls only reflect the object after it.
 */
package oracle.ide.db.dialogs;

import java.awt.Component;
import java.awt.Container;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.SequencePanel;
import oracle.ide.db.panels.mview.MViewLogHeader;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ideimpl.db.ora.OracleDBEditorFactory;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ora.MaterializedViewLog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The table editor's pages as the editor factory joins them: the factory's
 * namespace holds the object (a copy when editing) and the verifiers of the
 * table library; each page reads it on entry and writes it on exit.
 */
public class TableEditorPagesTest
{
  /**
   * Shared by every test in the class; opened in openDatabase and closed in closeDatabase.
   */
  private static Connection s_conn;
  private static JdbcDatabase s_db;

  @BeforeClass
  public static void openDatabase() throws Exception
  {
    // An H2 in-memory database lives only while a connection to it is open, so this connection is
    // kept until the class is done.
    s_conn = DriverManager.getConnection("jdbc:h2:mem:pages");
    s_db = new JdbcDatabase("pages", s_conn);
  }

  @AfterClass
  public static void closeDatabase() throws Exception
  {
    s_conn.close();
  }

  /**
   * Returns a fresh table each call, with its columns in the order EMPNO, ENAME; several tests
   * rely on that order.
   */
  private static Table table()
  {
    Table t = new Table("EMP", new Schema("PUBLIC"));
    t.addColumn(new Column("EMPNO"));
    t.addColumn(new Column("ENAME"));
    TemporaryObjectID.setID(t, true);
    return t;
  }

  /**
   * Looks in the edit or the create navigables, as asked, for the first one whose short label
   * equals the title and returns a new page from it; fail() throws, so the final return is never
   * reached.
   */
  private static Traversable page(PanelLibrary lib, DBObject obj, String title, boolean edit)
  {
    List<Navigable> navs = edit ? lib.getEditNavigables(obj, s_db) : lib.getCreateNavigables(obj, s_db);
    for (Navigable nav : navs)
    {
      if (title.equals(nav.getShortLabel()))
      {
        return nav.newTraversable();
      }
    }
    fail("no page " + title + " in " + navs);
    return null;
  }

  /**
   * Depth-first search that returns the first component of the class. The text filter applies only
   * to buttons: any other component of the class matches whatever text is given.
   */
  private static <T> T find(Component c, Class<T> cls, String text)
  {
    if (cls.isInstance(c) &&
        (text == null || !(c instanceof AbstractButton) || text.equals(((AbstractButton)c).getText())))
    {
      return cls.cast(c);
    }
    if (c instanceof Container)
    {
      for (Component kid : ((Container)c).getComponents())
      {
        T found = find(kid, cls, text);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void commentPageWritesTheEditedCopyOnly() throws Exception
  {
    OracleDBEditorFactory factory = OracleDBEditorFactory.getInstance();
    PanelLibrary lib = factory.getPanelLibrary("TABLE");
    Table original = table();
    // The last argument true asks for editing, so the namespace's NewObject is a copy and the
    // original stays untouched.
    Namespace ns = factory.createNamespace(s_db, original, null, lib.getEditVerifiers(), true);
    Table copy = (Table)ns.find("NewObject");
    assertNotSame(original, copy);
    assertNotNull(ns.find("ColumnInfoVerifier"));

    Traversable comment = page(lib, original, UIArb.getString(34), true);
    // The page loads from the namespace here; the text set below would otherwise be overwritten by
    // what onEntry reads.
    comment.onEntry(new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL));
    find(comment.getComponent(), JTextArea.class, null).setText("Employees");
    comment.onExit(new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL));

    assertEquals("Employees", copy.getProperty(DBObject.COMMENT));
    // Only the copy got the comment on exit.
    assertNull(original.getProperty(DBObject.COMMENT));
  }

  @Test
  public void columnsPageSelectsTheColumnTheEditorWasOpenedOn() throws Exception
  {
    OracleDBEditorFactory factory = OracleDBEditorFactory.getInstance();
    PanelLibrary lib = factory.getPanelLibrary("TABLE");
    Table original = table();
    // The third argument names the column to start on; index 1 of [EMPNO, ENAME] is ENAME.
    Namespace ns = factory.createNamespace(s_db, original, original.getColumns()[1],
                                           lib.getEditVerifiers(), true);

    Traversable columns = page(lib, original, UIArb.getString(429), true);
    columns.onEntry(new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL));
    Column selected = (Column)find(columns.getComponent(), JList.class, null).getSelectedValue();
    assertEquals("ENAME", selected.getName());
  }

  @Test
  public void columnOrderChangesOnlyForANewTable() throws Exception
  {
    OracleDBEditorFactory factory = OracleDBEditorFactory.getInstance();
    PanelLibrary lib = factory.getPanelLibrary("TABLE");

    Table fresh = table();
    // Creating with false means no copy is made, so the page writes straight into fresh, as the
    // column check below shows.
    Namespace ns = factory.createNamespace(s_db, fresh, null, lib.getCreateVerifiers(), false);
    Traversable seq = page(lib, fresh, UIArb.getString(707), false);
    TraversableContext tc = new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL);
    seq.onEntry(tc);
    AbstractButton down = find(seq.getComponent(), AbstractButton.class, "Move Down");
    assertTrue(down.isEnabled());
    // EMPNO moves down past ENAME: [EMPNO, ENAME] becomes [ENAME, EMPNO].
    down.doClick();
    seq.onExit(tc);
    assertEquals("ENAME", fresh.getColumns()[0].getName());

    Table existing = table();
    // For editing, the page is absent from the navigables altogether rather than shown with its
    // buttons disabled.
    for (Navigable nav : lib.getEditNavigables(existing, s_db))
    {
      assertFalse("the database keeps the order of an existing table's columns",
                  UIArb.getString(707).equals(nav.getShortLabel()));
    }
  }

  @Test
  public void reenteringTheLogHeaderKeepsTheChosenMaster() throws Exception
  {
    // The driver reports its tables as BASE TABLE, so the two candidates are given here.
    JdbcDatabase db = new JdbcDatabase("logs", s_conn)
    {
      public String[] listObjects(String type, Schema schema)
      {
        return new String[] { "DEPT", "EMP" };
      }

      public SchemaObject getObject(String type, Schema schema, String name)
      {
        return new Table(name, schema);
      }
    };
    MaterializedViewLog log = new MaterializedViewLog();
    log.setSchema(db.getSchema("PUBLIC"));
    Namespace ns = new Namespace();
    ns.put("DBObjectProvider", db);
    ns.put("NewObject", log);
    ns.put("SchemaList", new Schema[] { log.getSchema() });
    TraversableContext tc = new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL);

    MViewLogHeader header = new MViewLogHeader();
    // With no master set, entry picks the first candidate, DEPT.
    header.onEntry(tc);
    assertEquals("DEPT", log.getMaster());
    for (Component c : header.getComponents())
    {
      // The check matches the exact class, so subclasses of JComboBox among the header's direct
      // children are skipped.
      if (c.getClass() == JComboBox.class)
      {
        ((JComboBox)c).setSelectedItem("EMP");
      }
    }
    // Exit stores EMP as the master; the second entry must keep it instead of falling back to the
    // first candidate.
    header.onExit(tc);
    header.onEntry(tc);
    assertEquals("EMP", log.getMaster());
  }

  @Test
  public void aCachedSequenceWithZeroIncrementGetsADefaultCacheSize() throws Exception
  {
    Sequence seq = new Sequence("EMP_SEQ", new Schema("PUBLIC"));
    seq.setIncrementBy(BigInteger.ZERO);
    seq.setCacheFlag(Boolean.TRUE);
    Namespace ns = new Namespace();
    ns.put("DBObjectProvider", s_db);
    ns.put("NewObject", seq);
    TraversableContext tc = new TraversableContext(ns, TraversableContext.FORWARD_TRAVERSAL);

    SequencePanel page = new SequencePanel();
    page.onEntry(tc);
    page.onExit(tc);
    // With caching on and an increment of zero, entry and exit leave the sequence with a cache
    // size of 20.
    assertEquals(BigInteger.valueOf(20), seq.getCacheSize());
  }
}
