package oracle.report.navigatorV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;

import org.junit.Test;
import org.xml.sax.SAXException;

public class ReportXMLUtilTest {

  /**
   * The shipped reports file gives the navigator a folder of reports, and the report with a bind
   * carries the bind it asks the value of.
   */
  @Test
  public void shippedReportsAreListedWithTheirBinds() throws Exception {
    FolderNode root = new FolderNode(new URL("file:/reports-test"), new Folder("root", "root"));
    InputStreamReader xml =
      new InputStreamReader(ReportNavigatorWindow.class.getResourceAsStream("reports.xml"), "UTF-8");
    new ReportXMLUtil().parseXML(root, xml, false);

    FolderNode folder = (FolderNode)root.getChildren().next();
    List<String> names = new ArrayList<String>();
    ReportNode columns = null;
    for (Iterator it = folder.getChildren(); it.hasNext(); ) {
      ReportNode report = (ReportNode)it.next();
      names.add(report.getShortLabel());
      if (report.getShortLabel().equals("Table Columns"))
        columns = report;
    }
    assertEquals("[All Tables, Table Columns]", names.toString());
    assertNotNull(columns);
    Query query = columns.getReport().getQueries().get(0);
    List<Bind> binds = query.getBinds();
    assertEquals(1, binds.size());
    assertEquals("TABLE_NAME", binds.get(0).getName());
  }

  /** A reports file read twice into the same folder (e.g. registered twice) lists each report once. */
  @Test
  public void reportsFileReadTwiceListsEachReportOnce() throws Exception {
    FolderNode root = new FolderNode(new URL("file:/reports-test"), new Folder("root", "root"));
    for (int i = 0; i < 2; i++)
      new ReportXMLUtil().parseXML(root,
        new InputStreamReader(ReportNavigatorWindow.class.getResourceAsStream("reports.xml"), "UTF-8"), false);

    FolderNode folder = (FolderNode)root.getChildren().next();
    assertEquals("[All Tables, Table Columns]", labels(folder.getChildren()));
  }

  /** In the first file format a report after a subfolder is listed beside it. */
  @Test
  public void reportAfterSubfolderIsListed() throws Exception {
    FolderNode root = new FolderNode(new URL("file:/reports-test"), new Folder("root", "root"));
    String xml = "<reports><folder><name>Mine</name><folder><name>Old</name></folder>"
      + "<report><name>Tables</name><query><sql>select table_name from user_tables</sql></query></report>"
      + "</folder></reports>";
    new ReportXMLUtil().parseXML(root, new InputStreamReader(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8"), true);

    FolderNode folder = (FolderNode)root.getChildren().next();
    assertEquals("[Old, Tables]", labels(folder.getChildren()));
  }

  /** A reports file cut short fails with the parser's error instead of being read as a tree. */
  @Test(expected = SAXException.class)
  public void reportsFileCutShortFails() throws Exception {
    FolderNode root = new FolderNode(new URL("file:/reports-test"), new Folder("root", "root"));
    String xml = "<displays><folder><name>Mine</name>";
    new ReportXMLUtil().parseXML(root, new InputStreamReader(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8"), true);
  }

  private static String labels(Iterator it) {
    List<String> names = new ArrayList<String>();
    while (it.hasNext())
      names.add(((oracle.ide.model.Node)it.next()).getShortLabel());
    return names.toString();
  }
}
