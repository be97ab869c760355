package oracle.report.navigatorV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.query.Query;
import oracle.ide.net.URLFileSystem;
import oracle.report.addin.ReportAddin;
import oracle.report.net.ReportURLFileSystemHelper;
import oracle.report.net.ReportUrlStreamHandlerFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class RootNodeTest {
  /**
   * The user's reports file lives under user.home, read when the addin's class loads; report URLs
   * are read through the handler and helper the addin registers.
   */
  @BeforeClass
  public static void userHome() throws Exception {
    System.setProperty("user.home", Files.createTempDirectory("reports").toString());
    URLFileSystem.addURLStreamHandlerFactory(new ReportUrlStreamHandlerFactory());
    URLFileSystem.registerHelper(ReportURLFileSystemHelper.PROTOCOL, new ReportURLFileSystemHelper());
  }

  /**
   * A report made from a SELECT and saved the way the report dialog saves the user's reports is
   * listed, after the shipped ones, when the navigator's root is opened (the next start).
   */
  @Test
  public void savedUserReportIsListedWhenTheRootOpens() throws Exception {
    DisplayModel model = new DisplayModel();
    model.setName("Employees");
    Query query = new Query();
    query.setSql("select ename, sal from emp");
    model.addQuery(query);
    assertTrue(ReportAddin.USER_REPORT_FILE.startsWith(System.getProperty("user.home")));
    ReportNavigatorContextMenu.getInstance()
      .exportNode(new ReportNode(new URL("file:/Employees"), model), new File(ReportAddin.USER_REPORT_FILE));

    RootNode root = RootNode.getInstance();
    root.open();
    assertEquals("[Data Dictionary Reports, User Defined Reports]", labels(root.getChildren()));
    assertEquals("[Employees]", labels(root.getUserDefined().getChildren()));
    ReportNode mine = (ReportNode)root.getUserDefined().getChildren().next();
    assertEquals("select ename, sal from emp", mine.getReport().getQueries().get(0).getSql());
  }

  private static String labels(Iterator it) {
    List<String> names = new ArrayList<String>();
    while (it.hasNext())
      names.add(((oracle.ide.model.Node)it.next()).getShortLabel());
    return names.toString();
  }
}
