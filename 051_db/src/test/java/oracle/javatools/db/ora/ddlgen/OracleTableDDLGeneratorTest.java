/*
 * Builds SCOTT.EMP and related objects in the model and checks the text OracleDDLGenerator gives
 * for create and update. setUp looks up the Oracle10g NUMBER and VARCHAR2 types once and opens a
 * JdbcDatabase on an in-memory H2 connection, which tearDown closes; every generator shares it.
 * column and empTable make the fixture. Each test reads one key of getCreateDDL or diffs the
 * fixture against an edited copyTo copy with getUpdateDDL, and the last test checks storage
 * validation directly.
 */
package oracle.javatools.db.ora.ddlgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.ora.NameBasedRefID;
import oracle.javatools.db.ora.MaterializedViewLog;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.db.ora.OracleDDLGenerator;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.db.ora.OracleStorageProperties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds tables in the database object model and reads back the DDL the
 * Oracle DDL generator makes for them. The generic JDBC provider over an
 * in-memory database supplies the naming rules.
 */
public class OracleTableDDLGeneratorTest
{
  private static Connection s_conn;
  private static JdbcDatabase s_db;
  private static DataType s_number;
  private static DataType s_varchar2;

  @BeforeClass
  public static void setUp() throws Exception
  {
    // Obtained before the registry lookups below, which ask for Oracle10g types.
    OracleDatabaseFactory.getInstance();
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    s_number = dtr.findDataType("NUMBER", Oracle10g.class);
    s_varchar2 = dtr.findDataType("VARCHAR2", Oracle10g.class);
    s_conn = DriverManager.getConnection("jdbc:h2:mem:ddlgen");
    s_db = new JdbcDatabase("ddlgen", s_conn);
  }

  @AfterClass
  public static void tearDown() throws Exception
  {
    s_conn.close();
  }

  /**
   * Builds a column whose usage carries one long attribute; for example ("EMPNO", NUMBER,
   * "precision", 4) renders as NUMBER(4) in the DDL checked below.
   */
  private static Column column(String name, DataType type, String attr, long value)
  {
    Map<String, Object> attrs = new HashMap<String, Object>();
    attrs.put(attr, Long.valueOf(value));
    return new Column(name, type.createUsage(attrs));
  }

  private static Table empTable()
  {
    Table emp = new Table("EMP", new Schema("SCOTT"));
    Column empno = column("EMPNO", s_number, "precision", 4);
    empno.setNotNull(true);
    emp.addColumn(empno);
    emp.addColumn(column("ENAME", s_varchar2, "size", 10));
    // IDs are set on the table before the key is built, and on the key only after its column and
    // enabled state are set.
    TemporaryObjectID.setID(emp, true);
    PKConstraint pk = new PKConstraint("EMP_PK", emp);
    pk.addColumn(empno);
    pk.setEnabled(true);
    TemporaryObjectID.setID(pk, false);
    return emp;
  }

  @Test
  public void createTableWithColumnsAndPrimaryKey()
  {
    // The two false flags are used in every create test here. TAB holds the CREATE TABLE text and
    // CONUK the primary key as a separate ALTER.
    Ddl ddl = new OracleDDLGenerator(s_db).getCreateDDL(empTable(), false, false);

    assertEquals("CREATE TABLE SCOTT.EMP\n" +
                 "(\n" +
                 "  EMPNO NUMBER(4) NOT NULL,\n" +
                 "  ENAME VARCHAR2(10)\n" +
                 ")", ddl.get(Ddl.TAB));
    // The constraint name comes out quoted while the table and column names do not.
    assertEquals("ALTER TABLE SCOTT.EMP\nADD CONSTRAINT \"EMP_PK\" PRIMARY KEY (EMPNO) ENABLE",
                 ddl.get(Ddl.CONUK));
  }

  @Test
  public void defaultsChecksAndCommentsGoUnderTheirOwnKeys()
  {
    Table emp = empTable();
    Column sal = column("SAL", s_number, "precision", 7);
    // The default is raw text and appears unquoted as DEFAULT 0.
    sal.setDefault("0");
    sal.setProperty("Comment", "Monthly salary");
    emp.addColumn(sal);
    TemporaryObjectID.setID(sal, false);
    CheckConstraint check = new CheckConstraint("SAL_CK", emp);
    check.setCheckCondition("SAL >= 0");
    check.setEnabled(true);
    // The apostrophe checks escaping: It's must be written as It''s inside the quoted comment.
    emp.setProperty("Comment", "It's staff");

    Ddl ddl = new OracleDDLGenerator(s_db).getCreateDDL(emp, false, false);

    assertTrue(ddl.get(Ddl.TAB).contains("  SAL NUMBER(7) DEFAULT 0\n"));
    assertEquals("ALTER TABLE SCOTT.EMP\nADD CONSTRAINT \"SAL_CK\" CHECK (SAL >= 0) ENABLE",
                 ddl.get(Ddl.CONCC));
    assertEquals("COMMENT ON TABLE SCOTT.EMP IS 'It''s staff'", ddl.get(Ddl.CMT));
    assertEquals("COMMENT ON COLUMN SCOTT.EMP.SAL IS 'Monthly salary'", ddl.get(Ddl.CMC));
  }

  @Test
  public void addedColumnIsAlteredInNotRecreated()
  {
    Table emp = empTable();
    // The edited copy is the new state and emp the old one for getUpdateDDL.
    Table changed = (Table)emp.copyTo(null, true);
    Column job = column("JOB", s_varchar2, "size", 9);
    changed.addColumn(job);
    TemporaryObjectID.setID(job, false);

    // One script is expected: the new column is added with ALTER ... ADD and the table is not
    // dropped and re-created.
    Ddl[] ddl = new OracleDDLGenerator(s_db).getUpdateDDL(emp, changed);

    assertEquals(1, ddl.length);
    String text = ddl[0].getDdl();
    // Note the space before the newline after EMP and the quoted column name, unlike the create
    // DDL.
    assertTrue(text, text.contains("ALTER TABLE SCOTT.EMP \nADD (\"JOB\" VARCHAR2(9))"));
    assertFalse(text, text.contains("DROP"));
  }

  @Test
  public void renamedAndDisabledConstraintIsRecreated()
  {
    Table emp = empTable();
    Table changed = (Table)emp.copyTo(null, true);
    // Renamed and disabled at once, so the update must drop EMP_PK and add EMP_ID_PK as DISABLE
    // rather than MODIFY it.
    Constraint pk = changed.getConstraint("EMP_PK");
    pk.setName("EMP_ID_PK");
    pk.setEnabled(false);

    String text = new OracleDDLGenerator(s_db).getUpdateDDL(emp, changed)[0].getDdl();

    assertTrue(text, text.contains("DROP CONSTRAINT \"EMP_PK\""));
    // The re-created key lists its column quoted and on its own line between the brackets.
    assertTrue(text, text.contains("ADD CONSTRAINT \"EMP_ID_PK\" PRIMARY KEY \n(\n\"EMPNO\"\n) DISABLE"));
    assertFalse(text, text.contains("MODIFY"));
  }

  @Test
  public void locationChangedOnTheEditedCopyIsAltered()
  {
    Table emp = empTable();
    OracleExternalTableProperties ext = new OracleExternalTableProperties();
    ext.setAccessDriverType("ORACLE_LOADER");
    ext.addLocationSpecifier(new NameBasedRefID("SCOTT", "DATA_DIR"), "emp.csv");
    // The table type and the external properties are both set before copying, so the copy read
    // below carries them.
    emp.setProperty("TableType", Table.TableType.EXTERNAL);
    emp.setProperty(OracleExternalTableProperties.KEY, ext);
    Table changed = (Table)emp.copyTo(null, true);
    OracleExternalTableProperties changedExt =
      (OracleExternalTableProperties)changed.getProperty(OracleExternalTableProperties.KEY);
    // Only the copy's first location is edited; the assertion below requires the original's to
    // stay emp.csv, so the copy must not share the specifier.
    changedExt.getLocationSpecifiers()[0].setSpecifier("emp2.csv");

    Ddl[] ddl = new OracleDDLGenerator(s_db).getUpdateDDL(emp, changed);

    assertEquals("emp.csv", ext.getLocationSpecifiers()[0].getSpecifier());
    assertEquals(1, ddl.length);
    String text = ddl[0].getDdl();
    // The location is written as the directory name, a colon and the quoted file name.
    assertTrue(text, text.contains("LOCATION(DATA_DIR:'emp2.csv')"));
  }

  @Test
  public void materializedViewLogNamesItsMasterWithTheSchema()
  {
    // The logged master is EMP in schema HR, and both the create and the alter must qualify it as
    // HR.EMP.
    MaterializedViewLog log = new MaterializedViewLog("EMP", new Schema("HR"));
    TemporaryObjectID.setID(log, true);

    // The log's create text is stored under the key "MVL", not under a Ddl constant.
    String create = new OracleDDLGenerator(s_db).getCreateDDL(log, false, false).get("MVL");
    assertTrue(create, create.startsWith("CREATE MATERIALIZED VIEW LOG ON HR.EMP\n"));

    MaterializedViewLog changed = (MaterializedViewLog)log.copyTo(null, true);
    // Turning CACHE on is the only change, and it is expected as a single ALTER ... FORCE ON
    // HR.EMP statement.
    changed.setCache(Boolean.TRUE);
    Ddl[] ddl = new OracleDDLGenerator(s_db).getUpdateDDL(log, changed);
    assertEquals(1, ddl.length);
    String alter = ddl[0].getDdl();
    assertTrue(alter, alter.contains("ALTER MATERIALIZED VIEW LOG FORCE ON HR.EMP\nCACHE"));
  }

  @Test
  public void temporaryTableKeepsItsRowsAsAsked()
  {
    Table emp = empTable();
    // SESSION_TEMP gives a global temporary table whose text ends with ON COMMIT PRESERVE ROWS
    // after the closing bracket.
    emp.setProperty("TableType", Table.TableType.SESSION_TEMP);

    String create = new OracleDDLGenerator(s_db).getCreateDDL(emp, false, false).get(Ddl.TAB);

    assertTrue(create.startsWith("CREATE GLOBAL TEMPORARY TABLE SCOTT.EMP"));
    assertTrue(create.endsWith(")\nON COMMIT PRESERVE ROWS"));
  }

  @Test
  public void storageRulesAreChecked() throws ValidationException
  {
    Table emp = empTable();
    OracleStorageProperties storage = new OracleStorageProperties();
    storage.setPercentFree(Integer.valueOf(40));
    storage.setPercentUsed(Integer.valueOf(60));
    // 40 + 60 is exactly 100 and must pass; raising PCTUSED to 61 makes 101, which must throw.
    storage.validate(emp);

    storage.setPercentUsed(Integer.valueOf(61));
    try
    {
      storage.validate(emp);
      fail("PCTFREE + PCTUSED over 100 accepted");
    }
    catch (ValidationException e)
    {
      // Only a non-empty message is required, not its wording.
      assertFalse(e.getMessage().length() == 0);
    }

    // PCTUSED is cleared before the INITRANS check, which then expects a message naming INITRANS.
    storage.setPercentUsed(null);
    storage.setInitrans(Integer.valueOf(0));
    try
    {
      storage.validate(emp);
      fail("INITRANS 0 accepted");
    }
    catch (ValidationException e)
    {
      assertTrue(e.getMessage().contains("INITRANS"));
    }
  }
}
