/*
 * Lets the user pick an xls file through an IDE URL chooser and hands it to ExcelImportUtil, which
 * loads the workbook and opens the import dialog for the DBObject held here. The target may be
 * given at construction, set later through setDBObject, or left null for table creation.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;

import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.XlsNode;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.URLChooser;
import oracle.javatools.dialogs.ExceptionDialog;

public class ExcelImportEditor {
    private DBObject _dbObject;

      public ExcelImportEditor(DBObject dbObject) {
          _dbObject = dbObject;
      }

      public ExcelImportEditor() {

      }

      /**
       * Only an approved choice whose path ends in xls, ignoring case, is imported; any other path
       * shows an error built from CommonArb strings. Any exception, including a failed workbook
       * load, is printed and shown in an exception dialog.
       */
      public void importExcel() {
          int saveState = 0;
          URLChooser openDialog = DialogUtil.newURLChooser();
          openDialog.clearChooseableURLFilters();
          openDialog.addChooseableURLFilter(XlsNode.XLS_FILTER);
          saveState = openDialog.showOpenDialog(new JPanel());


          switch (saveState) {
          // 0: file approved
          case 0:
              URL excelFile = openDialog.getSelectedURL();
              try
              {
              // A null URL falls to the error branch as well.
              if (excelFile != null &&
                  excelFile.getFile().toLowerCase().endsWith("xls")) {
                  try {
                      importExcelToTable(excelFile, _dbObject);
                  } catch (FileNotFoundException e) {
                      ExceptionDialog.showExceptionDialog(new JPanel(), e);
                  }
              } else {
                  MessageDialog.error(Ide.getMainWindow(),
                                      CommonArb.getString(10),
                                      CommonArb.getString(11),
                                      (String)null);
              }
              }
              catch(Exception e)
              {
                  e.printStackTrace();
                  ExceptionDialog.showExceptionDialog(new JPanel(), e);
              }
              break;

          default:
              break;
          }

      }


      private void importExcelToTable(URL excelFile, DBObject dbObject) throws IOException {
          ExcelImportUtil.insertExcelToTable(excelFile, dbObject);
      }


    public void setDBObject(DBObject dbObject) {
        this._dbObject = dbObject;
    }
}
