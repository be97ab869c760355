/*
 * Edits a BLOB-style extended value by showing its properties in a table and replacing its content
 * from a file the user picks. load() records the chosen file URL, and processExtendedType() later
 * streams that file into the blob, so load must run first or processing reports false. The static
 * last-load URL is shared by every panel, so each dialog opens where the previous approved load
 * ended.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JCheckBox;

import oracle.dbtools.raptor.extendedtype.BLOBType;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.GenericBlobType;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.net.URLChooser;

/**
 *         Table pane for BLOB editing
 */
public class BLOBEditPanel extends ExtendedTypeEditPanel {
  protected URL loadFromURL = null;
  /**
   * Static, so it is shared by all instances and persists for the life of the class; null until
   * the first approved load.
   */
  protected static URL _lastLoadUrl = null;

  protected GenericBlobType blobType;
  protected JCheckBox jButton3;
    protected static boolean showImage = false;

  public BLOBEditPanel(ExtendedType extendedType) {
    super(extendedType);
    blobType = (GenericBlobType)extendedType;
    // Loading is allowed only for BLOBType; other GenericBlobType values keep the inherited load
    // button disabled.
    if (!(blobType instanceof BLOBType))
      loadButton.setEnabled(false);
  }

  protected void createGUI() {
     createDefaultGUI();
  }

  /**
   * Each property read has its own try, so a failing read leaves just that cell as an empty string
   * while the other rows still fill.
   */
  protected String[][] getTableData() {
      GenericBlobType blobType = (GenericBlobType)extendedType;
      String length = "";
      String temp = "";
      String empty = "";
      String open = "";

      try {
          length = Long.toString(blobType.length());
      } catch (Exception e) {}

      if (blobType instanceof BLOBType) {
          BLOBType bType = (BLOBType)blobType;
          try {
              temp = Boolean.toString(bType.isTemporary());
          } catch (Exception e) {}
          try {
              empty = Boolean.toString(bType.isEmptyLob());
          } catch (Exception e) {}
          try {
              open = Boolean.toString(bType.isOpen());
          } catch (Exception e) {}
  
          // BLOBType values get four rows (length, empty, temporary, open); any other blob type
          // gets only the length row.
          return (new String[][] { {Translate.translate("Length"), length},
                  {Translate.translate("Empty"), empty}, {Translate.translate("Temporary"), temp},
                  {Translate.translate("Open"), open}});
      } else {
        return (new String[][] { {Translate.translate("Length"), length}});
      }
  }

  protected void load() {
    URLChooser saveDialog = new URLChooser();
    saveDialog.setDefaultTitle("Choose File");
    saveDialog.setSelectionMode(0);
    saveDialog.setSelectionScope(0);
      /* Set an Empty ChooseableURLFilters */
    saveDialog.clearChooseableURLFilters();

    File selectedFile;
    // Before any approved load the dialog starts in the user's home directory; if converting it to
    // a URL fails, no starting selection is set.
    if (_lastLoadUrl == null) {
      try {
        String homePath = System.getProperty("user.home");
        File homeDir = new File(homePath);
        saveDialog.setSelectedURL(homeDir.toURL());
      } catch (MalformedURLException e) {
      }

    } else {
      saveDialog.setSelectedURL(_lastLoadUrl);
    }

    selectedFile = new File(saveDialog.getSelectedURL().getFile());
    // When the starting point is a directory, the name from getFileName() is appended, so the
    // dialog proposes a file inside that directory.
    if (selectedFile.isDirectory())
    {
      try {
        saveDialog.setSelectedURL(new URL(saveDialog.getSelectedURL() + File.separator + getFileName()));
      } catch (MalformedURLException e) {
      }
    }

    // Only a dialog result of APPROVE_OPTION keeps the selection, both for this panel and as the shared
    // starting point for later loads.
    if (saveDialog.showSaveDialog(this) == URLChooser.APPROVE_OPTION) {

      loadFromURL = saveDialog.getSelectedURL();
      _lastLoadUrl = saveDialog.getSelectedURL();
    }
  }

  public URL getLoadFromURL() {
    return loadFromURL;
  }

  /**
   * Writes pending changes through saveToDisk first, then returns true only when a file was chosen
   * and opened; with no chosen file it returns false, and a missing file is passed to
   * ExceptionHandler before returning false.
   */
  protected boolean processExtendedType() {
    // Save any changes to the temp
    saveToDisk();

    URL url = getLoadFromURL();
    if (url != null) {
      FileInputStream fis;
      try {
        fis = new FileInputStream(url.getFile());
        blobType.setFromDiskStream(fis);
        return true;
      } catch (FileNotFoundException e) {
        ExceptionHandler.handleException(e);
        return false;
      }
    } else {
        return false;
    }
  }

  protected java.awt.Component getDefaultComponent() {
      return this;
  }
}
