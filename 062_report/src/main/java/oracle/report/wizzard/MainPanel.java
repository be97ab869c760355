/*
 * Builds a form for one report's definition: a name, a display style, a description, a tooltip and
 * SQL text, plus Load, Add Child and Test buttons. setInfo fills the fields and the getters read
 * them back straight from their widgets, so the panel keeps no separate copy of the values. The
 * style choices come from DisplayRegistry.getStyles, with "Table" preselected. Load opens a file
 * chooser and copies the chosen file's text into the SQL editor. It remembers the location in a
 * static field that all panels share.
 */
package oracle.report.wizzard;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.dbtools.raptor.controls.display.DisplayRegistry;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class MainPanel extends JPanel {

   private static final long serialVersionUID = 1L;
   private BasicEditorPane _sql;
   private JTextField _tip;
   private JTextArea _desc;
   private JTextField _name;
   final JComboBox _style;
   /**
    * No listener is attached to Add Child or Test in this class; as package-visible final fields,
    * they can be wired by other classes in the same package.
    */
   final JButton addChildButton;
   final JButton testReportButton;
   /**
    * Because this field is static, the last chosen file's location carries over to the next Load
    * dialog of every panel for the life of the class.
    */
   private static URL _lastUrl;
   
   public MainPanel() {
      // Grid rows are: 0 name and style, 1 description, 2 tooltip, 3 SQL, 4 buttons. Labels sit in
      // column 0, and from row 1 on the fields span columns 1 to 3.
      this.setLayout(new GridBagLayout());

      JLabel nameLabel = new JLabel();
      nameLabel.setText("Name ");
      this.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                 new Insets(10, 5, 0, 0), 0, 0));

      _name = new JTextField();
      this.add(_name, new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 5, 0, 0), 0, 0));

      JLabel styleLabel = new JLabel();
      styleLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      styleLabel.setText("Style ");
      this.add(styleLabel, new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                  new Insets(10, 5, 0, 0), 0, 0));
      _style = new JComboBox();
      ArrayList<String> styles = DisplayRegistry.getStyles();
      _style.setModel(new DefaultComboBoxModel());
      for (String style : styles) {
         ((DefaultComboBoxModel)_style.getModel()).addElement(style);
      }
      // "Table" is the starting style, the same value setInfo falls back to when it is given an
      // empty style.
      _style.getModel().setSelectedItem("Table");
      this.add(_style, new GridBagConstraints(3, 0, 1, 1, 0.0d, 0.0d,
                                              GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                              new Insets(10, 5, 0, 0), 0, 0));


      JButton loadButton = new JButton();
      loadButton.setText("Load");
      loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               getFileName();
            }
         });
      // Load takes column 3 of the button row, while Add Child and Test take columns 0 and 1.
      this.add(loadButton, new GridBagConstraints(3, 4, 1, 1, 0.0d, 0.0d,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                  new Insets(10, 5, 0, 0), 0, 0));
      
      this.addChildButton = new JButton();
      this.addChildButton.setText("Add Child");
      this.add(this.addChildButton, new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d,
                                                                    GridBagConstraints.NORTHWEST,
                                                                    GridBagConstraints.NONE,
                                                                    new Insets(10, 5, 0, 0), 0, 0));
      
      this.testReportButton = new JButton();
      this.testReportButton.setText("Test");
      this.add(this.testReportButton, new GridBagConstraints(1, 4, 1, 1, 0.0d, 0.0d,
                                                          GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                          new Insets(10, 5, 0, 0), 0, 0));

      JLabel descriptionLabel = new JLabel();
      descriptionLabel.setText("Description ");
      this.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                               new Insets(10, 5, 0, 0), 0, 0));

      _desc = new JTextArea();
      _desc.setRows(2);
      // Borrowing the text field's border gives the multi-line description the same outline as the
      // single-line fields.
      _desc.setBorder(_name.getBorder());
      this.add(_desc, new GridBagConstraints(1, 1, 3, 1, 1.0d, 0.0d,
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 5, 0, 0), 0, 0));

      JLabel tooltipLabel = new JLabel();
      tooltipLabel.setText("Tooltip ");
      this.add(tooltipLabel, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d,
                                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                    new Insets(10, 5, 0, 0), 0, 0));
      _tip = new JTextField();
      this.add(_tip, new GridBagConstraints(1, 2, 3, 1, 1.0d, 0.0d,
                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 5, 0, 0), 0, 0));

      
      JLabel sqlLabel = new JLabel();
      sqlLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      sqlLabel.setText("SQL ");
      this.add(sqlLabel, new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d,
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                new Insets(10, 5, 0, 0), 0, 0));

      _sql = EditorFactory.createIdeEditorPane();
      _sql.setPreferredSize(new Dimension(300, 200));
      _sql.setText("");
      _sql.setDocument(new BasicDocument("foo.plsql"));
      _sql.installPlugin(new LineHighlightPlugin());
      _sql.setEditable(true);
      // Both scroll bars always show, and the scroll pane takes the editor's 300 by 200 preferred
      // size as its own.
      JScrollPane sp = new JScrollPane(_sql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,  
                                         JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      sp.setPreferredSize(_sql.getPreferredSize());
      sp.setSize(sp.getPreferredSize());
      // A weighty of 1.0 makes the SQL row the only one that grows vertically. The ipadx of 358
      // adds that many pixels to the component's width.
      this.add(sp, new GridBagConstraints(1, 3, 3, 1, 1.0d, 1.0d,
                                          GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                          new Insets(10, 5, 0, 0), 358, 0));


   }

   /**
    * Overrides Component.getName, so anything that asks this panel for its component name gets the
    * text typed into the Name field instead.
    */
   @Override
   public String getName() {
      return _name.getText();
   }

   public String getDesc() {
      return _desc.getText();
   }

   public String getTip() {
      return _tip.getText();
   }

   public String getSql() {
      return _sql.getText();
   }

   public String getStyle() {
      return (String)_style.getModel().getSelectedItem();
   }

   public void setInfo(String name, String desc, String tip, String sql, String style) {
      _name.setText(name);
      _desc.setText(desc);
      _tip.setText(tip);
      _sql.setText(sql);
      // An empty style string selects "Table", the same default the constructor uses.
      if (style.equals("")) {
         _style.getModel().setSelectedItem("Table");         
      } else {
         _style.getModel().setSelectedItem(style);         
      }
   }

   public void getFileName() {
        URLChooser fileDialog = new URLChooser();
        fileDialog.setDefaultTitle("Choose File"); //$NON-NLS-1$
        fileDialog.clearChooseableURLFilters();
        DefaultURLFilter all = new DefaultURLFilter(Translate.translate("All Files"), "");//$NON-NLS-1$
        fileDialog.setURLFilter(all);
        fileDialog.setURLFilter(new DefaultURLFilter(Translate.translate("SQL"), "sql")); //$NON-NLS-1$ //$NON-NLS-2$
        fileDialog.setURLFilter(new DefaultURLFilter(Translate.translate("TEXT"), "txt")); //$NON-NLS-1$ //$NON-NLS-2$
        // The first Load starts in the user's home folder, and later ones start at the last chosen
        // URL. If the home path cannot be made into a URL, the exception is ignored and the
        // chooser keeps its own starting point.
        if (_lastUrl == null) {
            try {
                String s = System.getProperty("user.home"); //$NON-NLS-1$
                File homeDir = new File(s);
                fileDialog.setSelectedURL(homeDir.toURL());
            } catch (MalformedURLException e) {
            }
        } else {
            fileDialog.setSelectedURL(_lastUrl);
        }
        // 0 means the user approved the selection
        if (fileDialog.showOpenDialog(this) == URLChooser.APPROVE_OPTION) {
          // The URL is remembered before the isFile check, so even a choice that is not a regular
          // file becomes the next dialog's starting point.
          _lastUrl = fileDialog.getSelectedURL();
          // getFile takes the path part of the URL to locate the file on disk.
          File f = new File(_lastUrl.getFile());
          if (f.isFile()) {
              try (FileInputStream fis = new FileInputStream(f)) {
                // Allocates as many bytes as available() reports, fills them with a single read
                // call, and decodes them with the platform default charset; a 120-byte file, for
                // example, gives a 120-byte array.
                int x = fis.available();
                byte b[] = new byte[x]; 
                fis.read(b);
                String content = new String(b);
                _sql.setText(content);
              } catch (Exception e) {
                 // On any failure the stack trace is printed and the SQL editor keeps its previous
                 // text, since setText is the last step of the try block.
                 e.printStackTrace();
              }
          }
        }
    }
}
