/*
 * Export settings form with a format combo, a File or Clipboard output choice, a table name and a
 * file path. Choosing a format fires actionPerformed, which calls setTableFocus. That call swaps
 * the file's extension for the format's own and enables the table field only when the formatter
 * asks for a table. getFileName turns the file field into a full path, adding ".sql" and a default
 * directory where needed.
 */
package oracle.dbtools.raptor.dialogs.export;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.controls.JComboPanel;
import oracle.dbtools.raptor.controls.RadioGroupPanel;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.ide.help.HelpSystem;

public class ExportFormatPanel extends JPanel implements ActionListener {
  private static final long serialVersionUID = 1L;

  /**
   * Format passed in by the caller. It drives the first setTableFocus call and the combo's first
   * selection.
   */
  private String _format;
  private JComboPanel _formatGroup;
  private RadioGroupPanel _outputGroup;
  private JTextField _tableName;
  private FilePanel _file;

  public ExportFormatPanel(String format) {
    _format = format;
    HelpSystem.getHelpSystem().registerTopic(this, "f1_exporttableformat_html");
    this.setLayout(new GridBagLayout());
    _formatGroup = new JComboPanel();
    
    _outputGroup = new RadioGroupPanel("STATIC:File:Clipboard");
    _tableName = new JTextField();
    _tableName.setSize(new Dimension(40,1));
    _file = new FilePanel(this);  
    // Runs before the combo listener is added, so the file name gets the initial format's
    // extension directly. _file and _tableName must already exist at this point.
    setTableFocus( _format );
        
    add(new JLabel("Format"),
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(20, 20, 0, 0), 10, 0));

    add(_formatGroup,
        new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(20, 0, 0,
                                                                   0), 0, 0));
    add(new JLabel("Output"),
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 20, 0, 0), 0, 0));

    add(_outputGroup,
        new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(10, 0, 0,
                                                                   0), 0, 0));

    add(new JLabel("Table"),
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(20, 20, 0, 0), 0, 0));

    add(_tableName,
        new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(20, 0, 0, 100), 0, 0));


    add(new JLabel("File"),
        new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(10, 20, 0, 0), 0, 0));

    add(_file,
        new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(10, 0, 0, 20), 0, 0));
    
    add(new JLabel("Encoding set in preferences will be used unless you select another one using the file dialog."),
        new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              new Insets(5, 20, 0, 0), 0, 0));
    
    // An empty label in row 5 takes all the spare weight (1,1), which pushes the rows above to the
    // top left.
    add(new JLabel(),
                new GridBagConstraints(0, 5, 2, 1, 1, 1, GridBagConstraints.WEST,
                               GridBagConstraints.NONE,
                               new Insets(0, 0, 0, 0), 0, 0));
    
    _formatGroup.addActionListener(this);
    // The listener is added before the selection is set, so any action event from setSelectedValue
    // reaches setTableFocus.
    _formatGroup.setSelectedValue(_format);
  }

  public String getFormat() {
    return _formatGroup.getSelectedValue();
  }

  public FilePanel getFilePanel() {
    return _file;
  }

  public void setFileName(String name) {
    _file.setFileName(name);
  }

  /**
   * Adds ".sql" when no extension is found, and puts a directory in front of relative names. With
   * no backslash, loc ends as 0 whatever the forward-slash search found. fileName is then the
   * whole path, and only a dot after its last forward slash counts as an extension.
   */
  public String getFileName() {

    String fullName = _file.getFileName();
    int loc =    fullName.lastIndexOf("\\");
    if (loc == -1)  {
       loc =    fullName.lastIndexOf("/");
       loc = 0;
    }
    
    // fileName keeps the part from the last backslash onward, or the whole path when there is
    // none. For "C:\out\emp" it is "\emp", which has no dot, so the result is "C:\out\emp.sql".
    String fileName =  fullName.substring(loc);
    String newName = "";
    // check for an extension; if none then add .sql
    if (fileName.lastIndexOf(".") > fileName.lastIndexOf("/"))
      newName = _file.getFileName();
    else
      newName = _file.getFileName() + ".sql";
    

    // Only a name with no backslash that does not start with "/" gets a directory in front.
    // "emp.csv" becomes EXPORTDIR or user.home plus the separator plus "emp.csv", while "/tmp/emp"
    // stays absolute and becomes "/tmp/emp.sql".
    if (fileName.indexOf("/") != 0 && loc == 0 ) {
      // relative path - stick preferred dir on front
      if ( (String) DBConfig.getInstance().getParameter("EXPORTDIR") != null && 
           (!((String) DBConfig.getInstance().getParameter("EXPORTDIR")).equals("") ))
        newName = (String) DBConfig.getInstance().getParameter("EXPORTDIR") + File.separator + newName ;
      else
        newName = System.getProperty("user.home") + File.separator + newName ;
    }    
    return newName;
  }
  

  public String getDestination() {
    return _outputGroup.getSelectedValue();
  }

  public void setDefaultName(String name) {
    _tableName.setText(name);
  }

  public String getDefaultName() {
    return _tableName.getText();
  }

  /**
   * If the file name has a dot after its last slash or backslash, its path and base name are kept
   * and only the extension changes, so "out/emp.sql" becomes "out/emp.csv" when getExt gives csv.
   * Otherwise the whole file name is replaced by the table name text, a dot and the extension.
   */
  public void setTableFocus(String format)  {
    String  fileName;
    if (_file.getFileName().lastIndexOf('.') > Math.max(_file.getFileName().lastIndexOf('/'), _file.getFileName().lastIndexOf('\\')) )
      fileName = _file.getFileName().substring(0 ,  _file.getFileName().lastIndexOf('.'));
    else 
      fileName  = _tableName.getText();
    
    _file.setFileName(fileName + "." + FormatRegistry.getFormatter( format ).getExt());
    // The table field is enabled and focusable only when the chosen formatter asks for a table.
    _tableName.setEnabled( FormatRegistry.getFormatter( format ).getPromptForTable() );
    _tableName.setFocusable( FormatRegistry.getFormatter( format ).getPromptForTable() );
  }

  public void actionPerformed(ActionEvent e) {
      // The format is read from the combo instead of from the event, so the newly selected value
      // drives the update.
      String type = _formatGroup.getSelectedValue();
      setTableFocus( type );
  }

}
