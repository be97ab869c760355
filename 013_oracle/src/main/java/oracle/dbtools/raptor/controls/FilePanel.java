/*
 * A text field with a Browse button for choosing an output file and a character encoding. Browse
 * opens a save dialog with a FilePanelAcc accessory, seeded from the field or from the configured
 * export directory. On approval the chosen path goes into the field, with .sql added when it has
 * no extension, and the accessory's encoding is kept for getEncoding.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;

public class FilePanel extends JPanel implements ActionListener
{
  private static final long serialVersionUID = 1L;
  private JTextField _fileName;
  private Component _parent;
  private JButton _browse;
  private String _defaultName = "";
  private String _encoding;
  
  public FilePanel(Component parent)
  {
    _parent = parent;
    setLayout(new BorderLayout());
    _fileName = new JTextField(_defaultName);
    add(_fileName, BorderLayout.CENTER);
    _browse = new JButton("Browse...");
    _browse.setMnemonic('R');
    _browse.addActionListener(this);
    add(_browse, BorderLayout.EAST);
    // Widens the preferred width by 150 pixels and uses that size as the maximum too, so layouts
    // cannot stretch the panel beyond it.
    int width = Double.valueOf(getPreferredSize().getWidth()).intValue();   
    Dimension _size =  new Dimension(width + 150, Double.valueOf(getPreferredSize().getHeight()).intValue());
    setSize(_size);
    setPreferredSize(_size);
    setMaximumSize(_size);
  }
  
  
  public void prompt()
  {
    JFileChooser saveDialog = new JFileChooser();
    saveDialog.setDialogTitle("Export File Chooser");
    String fileText = _fileName.getText();
    String expDir = (String) DBConfig.getInstance().getParameter("EXPORTDIR");
    // Example: with EXPORTDIR unset and an empty field, the proposed file is the home directory, a
    // separator and export.sql.
    if (expDir == null || expDir.equals("")) {
      expDir =  System.getProperty("user.home");
    }
    expDir = expDir + File.separator;
    if (fileText.equals("")) {
      try {
        File export_dir = new File(expDir + "export.sql");
        saveDialog.setSelectedFile(export_dir); 
      } catch (Exception e) {
          File export_dir = new File(expDir + "export.sql");
          saveDialog.setSelectedFile(export_dir);
      }
    } else {
       // Text with a separator is used as a path as it stands. A bare name is placed under the
       // export directory (EXPORTDIR, or the home directory when that is not set).
       int loc = fileText.lastIndexOf(File.separator);
       if (loc > -1) 
         saveDialog.setSelectedFile(new File(fileText));
       else 
         saveDialog.setSelectedFile(new File(expDir + fileText));
    }
    saveDialog.setAccessory(new FilePanelAcc());
    // On cancel the field and the encoding stay unchanged.
    if (saveDialog.showSaveDialog(_parent) == JFileChooser.APPROVE_OPTION) {
      String fullName = saveDialog.getSelectedFile().toString();
      int loc = fullName.lastIndexOf(File.separator);
      // fileName keeps the text from the last separator on, so a dot in a directory name does not
      // count as an extension: out becomes out.sql, while out.txt stays as it is.
      String fileName = fullName.substring(loc);
      // add the default extension when none was given
      if (fileName.lastIndexOf(".") > -1)
        _fileName.setText(saveDialog.getSelectedFile().toString());
      else
        _fileName.setText(saveDialog.getSelectedFile().toString() + ".sql");
      _encoding = ((FilePanelAcc)saveDialog.getAccessory()).getEncoding();
    }
  }
  
  
  public void setFileName(String fileName)
  {
    _fileName.setText(fileName);
  }
  
  public String getFileName()
  {
    return _fileName.getText();
  }
  
  /**
   * Null until a file has been approved in the save dialog.
   */
  public String getEncoding()
  {
    return _encoding;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    prompt();
  }

}
