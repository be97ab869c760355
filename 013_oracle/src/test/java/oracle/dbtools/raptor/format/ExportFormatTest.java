/*
 * Each test opens a connection to a new database under SID FMT, runs a query, hands the result set
 * to a formatter and checks what it writes. The print helper covers the writer path that the
 * SQL*Plus, CSV and XML checks share. The SQL*Plus check also uses setOutWriter and
 * printResultSet, and the Excel check reads the workbook back with Apache POI. The table test
 * keeps one connection for its DDL and both queries, because each connect starts on an empty
 * directory.
 */
package oracle.dbtools.raptor.format;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdbc.driver.OracleDriver;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import org.junit.Assert;
import org.junit.Test;

/**
 * A table's rows, as the table export queries them, written by the CSV and the Excel formatters.
 */
public class ExportFormatTest {

  /** A connection to a new stand-in database. */
  private static Connection connect() throws Exception {
    // A new temporary directory on every call, so each connection sees an empty database.
    System.setProperty(OracleDriver.DIR_PROPERTY, Files.createTempDirectory("formattest").toString());
    Properties info = new Properties();
    info.setProperty("user", "scott");
    info.setProperty("password", "tiger");
    return new OracleDriver().connect("jdbc:oracle:thin:@127.0.0.1:1521:FMT", info);
  }

  /** A formatter's text for a query on a new stand-in database. */
  private static String print(ResultsFormatter formatter, String sql) throws Exception {
    formatter.setResultSet(connect().prepareStatement(sql).executeQuery());
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    // The helper never flushes the writer itself, so the text read back is only what print has
    // pushed through.
    formatter.print(new OutputStreamWriter(text, "UTF-8"));
    return text.toString("UTF-8");
  }

  @Test
  public void sqlPlusRowsStartBelowTheUnderline() throws Exception {
    String text = print(new SQLPLUSFormatter(), "select 'x' as c from dual");
    Assert.assertEquals("x ", text.split("\n")[2]);
  }

  @Test
  public void sqlPlusResultSetRowsHoldOnlyTheHeadersColumns() throws Exception {
    SQLPLUSFormatter formatter = new SQLPLUSFormatter();
    formatter.setResultSet(connect().prepareStatement("select 'x' as c from dual").executeQuery());
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    formatter.setOutWriter(new OutputStreamWriter(text, "UTF-8"));
    formatter.printResultSet();
    // printResultSet is not followed by a flush of its own here, so this flush moves the row into
    // the byte stream before it is read.
    formatter.getOutWriter().flush();
    Assert.assertEquals("x ", text.toString("UTF-8").split("\n")[2]);
  }

  @Test
  public void plainStatementRowsExportToCsv() throws Exception {
    CSVFormatter csv = new CSVFormatter();
    // A plain Statement's result set rather than a prepared one, the case this test covers.
    csv.setResultSet(connect().createStatement().executeQuery("select 'x' as c from dual"));
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    csv.print(new OutputStreamWriter(text, "UTF-8"));
    // trim and the CRLF replacement make the check independent of line endings; header and values
    // are both quoted.
    Assert.assertEquals("\"C\"\n\"x\"", text.toString("UTF-8").trim().replace("\r\n", "\n"));
  }

  @Test
  public void tableRowsExportToCsvAndExcel() throws Exception {
    Connection conn = connect();
    Statement st = conn.createStatement();
    st.execute("create table dept (deptno number(2), dname varchar2(14))");
    st.execute("insert into dept values (10, 'ACCOUNTING')");
    st.execute("insert into dept values (20, 'RESEARCH')");
    // order by 1 puts 10 before 20, so the row positions checked below are fixed.
    String sql = "select DEPTNO,DNAME from ( select * from (select * from SCOTT.DEPT)\n) order by 1";

    CSVFormatter csv = new CSVFormatter();
    csv.setResultSet(conn.prepareStatement(sql).executeQuery());
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    csv.print(new OutputStreamWriter(text, "UTF-8"));
    Assert.assertEquals("\"DEPTNO\",\"DNAME\"\n\"10\",\"ACCOUNTING\"\n\"20\",\"RESEARCH\"",
                        text.toString("UTF-8").trim().replace("\r\n", "\n"));

    ExcelFormatter excel = new ExcelFormatter();
    excel.setResultSet(conn.prepareStatement(sql).executeQuery());
    ByteArrayOutputStream book = new ByteArrayOutputStream();
    excel.setOutputStream(book);
    excel.print();
    // Row 0 holds the headers, so row 2 is the second data row, RESEARCH.
    HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(book.toByteArray())).getSheetAt(0);
    Assert.assertEquals("DNAME", sheet.getRow(0).getCell((short)1).getStringCellValue());
    Assert.assertEquals("RESEARCH", sheet.getRow(2).getCell((short)1).getStringCellValue());
  }

  @Test
  public void expressionColumnExportsToWellFormedXml() throws Exception {
    XMLFormatter xml = new XMLFormatter();
    // The encoding is set before print, and the text is decoded as UTF-8 to match.
    xml.setEncode("UTF-8");
    String text = print(xml, "select count(*) from dual");
    // The parser throws on malformed XML, so a bad tag built from the count(*) column name fails
    // the test before the value is compared.
    Assert.assertEquals("1", DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(text.getBytes("UTF-8"))).getDocumentElement().getTextContent().trim());
  }
}
