/*
 * Results tab of the schema diff dialog: a read-only editor that DiffPanel fills with the
 * generated DDL. A Save As button writes the text to a file in a chosen encoding, and an Open
 * Editor button opens the text in a new SQL editor. The source selector passed in supplies the
 * connection name for that editor.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanelAcc;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.help.HelpSystem;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class ResultPanel extends JPanel {

  private static final long serialVersionUID = 1L;
  
  /**
   * Public, and also exposed through getSqlPane, so DiffPanel can toggle editability and set the
   * text.
   */
  public BasicEditorPane _sql;
  public JButton _saveAs = new JButton(Translate.translate("Save As"));
  public JButton _openEditor = new JButton(Translate.translate("Open Editor"));

  private SourceSelector _source;

  public BasicEditorPane getSqlPane() {
    return _sql;
  }

  private void openSQLEditor() {
      // The new editor uses the source database's connection name, not the destination's.
      RaptorDBAddin.getSqlOpener().openNewEditor(_sql.getText(), _source.getDatabase().getConnectionName());
  }
  
  private void savePrompt() {
    JFileChooser saveDialog = new JFileChooser();
    saveDialog.setDialogTitle("Save Diff File Chooser");
    // The export directory comes from the EXPORTDIR setting, falling back to the user's home when
    // it is unset or empty. The suggested name is dbDiff.sql in that directory.
    String expDir = (String) DBConfig.getInstance().getParameter("EXPORTDIR");
    if (expDir == null || expDir.equals("")) {
      expDir = System.getProperty("user.home");
    }
    expDir = expDir + File.separator;

    File export_dir = new File(expDir+"dbDiff.sql");
    saveDialog.setSelectedFile(export_dir);

    saveDialog.setAccessory(new FilePanelAcc());
    // An open dialog is used with a save title. Only APPROVE_OPTION writes the file, and the
    // encoding comes from the FilePanelAcc accessory.
    int result = saveDialog.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {
      saveFile(saveDialog.getSelectedFile().toString(), _sql.getText(),
               ((FilePanelAcc)saveDialog.getAccessory()).getEncoding());
    }
  }

  private void saveFile(String file, String text, String encoding) {

    // try-with-resources closes the file stream even when the writer fails. Closing the writer
    // also closes the buffered stream beneath it.
    try (OutputStream fout = new FileOutputStream(file)) {
      
      // Any failure, including an unsupported encoding name, is shown to the user.
      OutputStream bout = new BufferedOutputStream(fout);
      OutputStreamWriter out = new OutputStreamWriter(bout, encoding);
      
      out.write(text);
      out.flush();  // Don't forget to flush!
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
      MessageDialog.error(this, e.getMessage(), Translate.translate("Save As"), null);
    }
  }

  /**
   * Layout grid: row 0 holds the label, row 1 the editor spanning both columns, row 2 the two
   * buttons side by side, and row 3 the close hint.
   */
  public ResultPanel(SourceSelector source) {
    _source = source;
    _openEditor.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e){
            openSQLEditor();
        }
    });
    _saveAs.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e){
            savePrompt();
        }
    });
    HelpSystem.getHelpSystem().registerTopic(this, "f1_diffresults_html");
    setLayout(new GridBagLayout());

    JLabel sqlLabel = new JLabel();
    sqlLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    sqlLabel.setText("SQL:");
    add(sqlLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));

    _sql = EditorFactory.createIdeEditorPane();

    _sql.setPreferredSize(new Dimension(300, 200));

    // The document is replaced right after, so the editor's content comes from the new
    // BasicDocument.
    _sql.setText("");
    _sql.setDocument(new BasicDocument("foo.plsql"));
    _sql.installPlugin(new LineHighlightPlugin());
    // Kept read-only so users cannot edit the generated script in place. DiffPanel unlocks it only
    // while setting the text.
    _sql.setEditable(false);
    JScrollPane sp = new JScrollPane(_sql, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    sp.setPreferredSize(_sql.getPreferredSize());
    sp.setSize(sp.getPreferredSize());
    // Weights of 1.0 and BOTH fill make the editor take all spare space when the dialog is
    // resized.
    add(sp, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

    add(_saveAs, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));
    
    add(_openEditor, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));
    
    JLabel cLabel = new JLabel();
    cLabel.setText("You must press the CLOSE button to close this dialog.");
    add(cLabel,
        new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(10, 10, 5, 0), 0, 0));
  }
}
