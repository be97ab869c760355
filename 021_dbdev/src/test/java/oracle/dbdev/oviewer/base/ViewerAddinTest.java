package oracle.dbdev.oviewer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import oracle.dbtools.raptor.controls.display.DisplayModel;

import org.junit.Test;

public class ViewerAddinTest {

  /**
   * The shipped viewer definitions give a table its Columns tab, whose query is the shared one of
   * the common queries and takes the table as binds. (Its Data tab is the data editor class.)
   */
  @Test
  public void tableViewerGetsItsColumnsTab() {
    ViewerAddin.registerPackage("oracle.dbdev.oviewer.base.xml");
    ViewerAddin addin = new ViewerAddin();
    addin.loadXMLEditors();

    List<DisplayModel> tabs = addin.getXMLEditors().get("Oracle#TABLE");
    assertEquals(1, tabs.size());
    assertEquals("Columns", tabs.get(0).getName());
    String sql = tabs.get(0).getQueries().get(0).getSql();
    assertTrue(sql, sql.contains(":OBJECT_OWNER") && sql.contains(":OBJECT_NAME"));
  }

  /** A tab whose editor class cannot be loaded is left out; the tabs after it still load. */
  @Test
  public void missingEditorClassSkipsOnlyItsTab() throws Exception {
    File xml = new File("target/missing-editor.xml");
    Files.write(xml.toPath(), ("<items>"
        + "<item type=\"editor\" objectType=\"T85\" editorClass=\"no.such.Editor\"><title>Gone</title></item>"
        + "<item type=\"editor\" objectType=\"T85\"><title>After</title></item>"
        + "</items>").getBytes("UTF-8"));
    ViewerAddin.registerEditors(xml.getAbsolutePath());
    ViewerAddin addin = new ViewerAddin();
    addin.loadXMLEditors();

    List<DisplayModel> tabs = addin.getXMLEditors().get("Oracle#T85");
    assertEquals(1, tabs.size());
    assertEquals("After", tabs.get(0).getName());
  }
}
