/*
 * Exports a database package's specification and body as one script file. launch shows a one-page
 * dialog holding a file chooser panel. When the dialog fires its action, the listener runs one
 * query against all_source for the selected object's owner and name and writes each returned text
 * row to the chosen file in the IDE encoding. launch must run first, because it stores the
 * connection, name and owner in fields that the listener later reads. Write and query failures are
 * shown in a message dialog and printed to standard error.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;

public class SaveSpecAndBodyAction extends AbstractMenuAction {
    private FilePanel _file;
    private String _sql =  "select 'CREATE OR REPLACE '||text SOURCE, 1 PART, line LN from all_source "
  +"where owner = :OWNER and name = :NAME and line = 1 and type = 'PACKAGE' "
  +"union all "
  +"select text, 1, line from all_source "
  +"where owner = :OWNER and name = :NAME and line != 1 and type = 'PACKAGE' "
  +"union all "
  +"select '\n/\n\n\n', 2, 0 from dual "
  +"union all "
  +"select 'CREATE OR REPLACE '||text, 3, line from all_source "
  +"where owner = :OWNER and name = :NAME and line = 1 and type = 'PACKAGE BODY' "
  +"union all "
  +"select text, 3, line from all_source "
  +"where owner = :OWNER and name = :NAME and line != 1 and type = 'PACKAGE BODY' "
  +"union all "
  +"select '\n/\n', 4, 0 from dual "
  +"order by 2, 3 "
  ;
  
    /**
     * These are fields rather than locals so that launch can set them and the anonymous listener
     * can read them later.
     */
    PreparedStatement stmt = null;
    ResultSet rset = null;
    Connection conn = null;
    String name = null;
    String owner = null;

  public void setArgs(String args) {}
  public void launch() {
    JPanel panel = new JPanel();
    panel.setLayout(new SpringLayout());

    _file = new FilePanel(panel);
    panel.add(_file);
    SpringUtilities.makeCompactGrid(panel, 1, 1, 0, 0, 200, 2);
    //Lay out the panel.

    DBObject myPack = getDBObject();
    conn = myPack.getConnection();
    name = myPack.getObjectName();
    owner = myPack.getSchemaName();
    final JEWTDialog dlg =
      OnePageWizardDialogFactory.createJEWTDialog(panel, null,
                                                  Translate.translate("Save Spec and Body for "+ name), 10);
    dlg.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String fName = _file.getFileName();
            String encoding = IdeUtil.getIdeEncoding();
            OutputStream fout = null;
            OutputStreamWriter out = null;
            try {
                fout = new FileOutputStream(fName);
                OutputStream bout = new BufferedOutputStream(fout);
                out = new OutputStreamWriter(bout, encoding);
                stmt = conn.prepareCall(_sql);
                // :OWNER and :NAME each appear several times in the query, and the map gives one
                // value per placeholder name for DBUtil to bind.
                HashMap<String, String> binds = new HashMap<String, String>();
                binds.put("NAME", name);
                binds.put("OWNER", owner);
                DBUtil.getInstance().bind(stmt, binds);
                rset = stmt.executeQuery();
                while (rset.next())
                    out.write(rset.getString(1));
                // Closing the writer flushes the buffered text into the file.
                out.close();
            } catch (IOException io) {
                MessageDialog.information(Ide.getMainWindow(), "Could Not Create File", fName, null);
                System.err.println(io);
            } catch (SQLException e1) {
                MessageDialog.information(Ide.getMainWindow(), "Could Not Fetch Source", fName, null);
                System.err.println(e1);
            } finally {
                try {
                    if (stmt != null) stmt.close();
                } catch (SQLException e2) {
                }
                // Closing the writer also closes the streams it wraps; if the writer was never
                // created, the file stream is closed directly instead.
                try {
                    if (out != null) out.close();
                    else if (fout != null) fout.close();
                } catch (IOException e3) {
                }
            }
            dlg.dispose();
        }
    });
    dlg.setSize(600,300);
    dlg.pack();
    dlg.setPreferredSize(panel.getPreferredSize());
    IdeUtil.centerWindow(Ide.getMainWindow(),dlg);
    dlg.setVisible(true);
  }
}
