/*
 * Swing panel that collects the DDL export choices: a file chooser on top and nine check boxes in
 * one column, each reported by its own getter. getFileName turns the typed name into a full path.
 * It adds .sql when the last path segment has no dot. When the name contains no separator, it
 * prefixes the EXPORTDIR setting, or the user's home directory if that setting is empty.
 */
package oracle.dbtools.raptor.metadata;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;

public class MetaDataOptionsPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private JCheckBox _schema;
    private JCheckBox _segments;
    private JCheckBox _terminiator;
    private JCheckBox _pretty;
    private JCheckBox _byte;
    private JCheckBox _force;
    private JCheckBox _alter;
    private JCheckBox _data;
    private JCheckBox _drop;
    private FilePanel _file;
    
    public MetaDataOptionsPanel() {
        setLayout(new BorderLayout());
        JPanel panel=new JPanel(new BorderLayout());
        _file=new FilePanel(this);    
        panel.add(_file,BorderLayout.WEST);        
        UIUtils.makeTitledBorder(panel, "File");
        add(panel, BorderLayout.NORTH);  
        add(createCheckBoxes(),BorderLayout.CENTER);
    }
    
    private JPanel createCheckBoxes() { 
        JPanel panel=new JPanel(new SpringLayout());
        _schema=new JCheckBox(Translate.translate("Show Schema"));            
        _schema.setMnemonic(new Integer(KeyEvent.VK_S));
        _segments=new JCheckBox(Translate.translate("Storage"));            
        _segments.setMnemonic(new Integer(KeyEvent.VK_G));
        _terminiator=new JCheckBox(Translate.translate("Terminator"));            
        _terminiator.setMnemonic(new Integer(KeyEvent.VK_T));
        _pretty=new JCheckBox(Translate.translate("Pretty Print"));        
        _pretty.setMnemonic(new Integer(KeyEvent.VK_P));
        _byte=new JCheckBox(Translate.translate("Include BYTE keyword"));        
        _byte.setMnemonic(new Integer(KeyEvent.VK_I));
        _force=new JCheckBox(Translate.translate("Add Force to Views"));        
        _force.setMnemonic(new Integer(KeyEvent.VK_F));
        _alter=new JCheckBox(Translate.translate("Constraints as alters "));        
        _alter.setMnemonic(new Integer(KeyEvent.VK_C));
        _data=new JCheckBox(Translate.translate("Export Data "));        
        _data.setMnemonic(new Integer(KeyEvent.VK_E));
        _drop=new JCheckBox(Translate.translate("Include Drop Statements "));        
        _drop.setMnemonic(new Integer(KeyEvent.VK_D));
        // Schema, terminator, pretty print and constraints as alter start checked. This differs
        // from MetaData's own defaults: there, storage, BYTE and force are on, and alter is off.
        _schema.setSelected(true);
        _terminiator.setSelected(true);
        _pretty.setSelected(true);
        _alter.setSelected(true);
        panel.add(_schema);
        panel.add(_segments);
        panel.add(_terminiator);
        panel.add(_pretty);
        panel.add(_byte);
        panel.add(_force);       
        panel.add(_alter);     
        panel.add(_data);
        panel.add(_drop);
        UIUtils.makeTitledBorder(panel, "Options");
        // 9 rows by 1 column matches the nine boxes added above. Adding a box means changing the
        // row count here.
        SpringUtilities.makeCompactGrid(panel, 9, 1, 0, 0, 0, 5);
        return panel;
    }
    
    public boolean getSchema() {
      return _schema.isSelected();
    }
    
    public boolean getSegments() {
        return _segments.isSelected();
    }
    
    public boolean getPretty() {
      return _pretty.isSelected();
    } 
    
    public boolean getTerminator() {
        return _terminiator.isSelected();
    }
    public boolean getByte() {
        return _byte.isSelected();
    } 
    
    public boolean getForce() {
        return _force.isSelected();
    }
    
    public boolean getAlter() {
        return _alter.isSelected();
    }
    
    public boolean getData() {
        return _data.isSelected();
    }
    
    public boolean getDrop() {
        return _drop.isSelected();
    }
    
    /**
     * Returns null when no name or an empty name was entered. For example, "emp" has no separator
     * and no dot, so it becomes "emp.sql". With EXPORTDIR unset or empty, it then becomes the home
     * directory, a separator and "emp.sql".
     */
    public String getFileName(){      
      String fullName=_file.getFileName();
      if(fullName==null || fullName.equals(""))
        return null;
      
      //find extension if not assume
      int loc=fullName.lastIndexOf(File.separator);
      // loc -1 marks a name that has no path separator; such a name is read from position 0.
      if(loc==-1){
        loc=0;
      }
      // The substring keeps the separator, so the dot search only looks at the last path segment.
      // For example, "/a.b/c" gives "/c", which has no dot, so ".sql" is added.
      String fileName=fullName.substring(loc);
      String newName="";
      if(fileName.lastIndexOf(".")>-1) {
        newName=_file.getFileName();
      }else{
        newName=_file.getFileName()+".sql";
      }      
      // Only bare names with no separator get a directory prefix. A name that contains a separator
      // is used as typed, whether it is relative or absolute.
      if(fullName.lastIndexOf(File.separator)==-1){
        if((String)DBConfig.getInstance().getParameter("EXPORTDIR")!=null && !((String)DBConfig.getInstance().getParameter("EXPORTDIR")).equals("")){
          newName=(String)DBConfig.getInstance().getParameter("EXPORTDIR")+File.separator+newName;
        }else{
          newName=System.getProperty("user.home")+File.separator+newName;
        }
      }      
      return newName;
    }   
}
