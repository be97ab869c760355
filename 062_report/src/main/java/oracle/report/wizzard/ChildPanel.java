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
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.controls.display.DisplayRegistry;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

/**
 * A dialog for building a report information
 * 
 * 
 */
public class ChildPanel extends JPanel
{

  /**
   * Default serial version field
   */
  private static final long serialVersionUID = 1L;

  /**
   * The dropdown menu for the child type (Detail or Child)
   */
  private JComboBox _type;

  /** The input field for the SQL of report */
  private BasicEditorPane _sql;

  /** The input field for the tooltip for a report */
  private JTextField _tip;

  /** The input field for the description of the report */
  private JTextArea _desc;

  /** The input field for the show name of the report */
  private JTextField _name;
  
  /** The dropdown menu for the style of the report */
  final JComboBox _style;
  
  
  /**
   * The spring layout for the dialog
   */
  private SpringLayout springLayout;

  /***
   * Create a child editor child panel
   */
  public ChildPanel()
  {
    // Rows 0 to 3 hold type and style, name, description and tooltip. Row 4 is the SQL editor, and
    // row 5 holds the Remove and Load buttons.
    setLayout(new GridBagLayout());

    JLabel typeLabel = new JLabel();
    typeLabel.setDebugGraphicsOptions(-1);
    typeLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    typeLabel.setText("Type ");
    this.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 5, 0, 0), 0, 0));

    _type = new JComboBox();
    // The only listed types are "Detail" and "Child", and "Child" is the default.
    _type.setModel(new DefaultComboBoxModel(new String[] {"Detail", "Child"}));
    _type.getModel().setSelectedItem("Child");
    this.add(_type, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(10, 5, 0, 0), 0, 0));

    JLabel styleLabel = new JLabel();
    styleLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    styleLabel.setText("Style ");
    this.add(styleLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 5, 0, 0), 0, 0));

        _style = new JComboBox();
        ArrayList<String> styles = DisplayRegistry.getStyles();
        _style.setModel(new DefaultComboBoxModel());
        for(String style: styles)
        {
          ((DefaultComboBoxModel)_style.getModel()).addElement(style);
        }
        // The selection is set through the model, so "Table" stays selected even if
        // DisplayRegistry does not list it.
        _style.getModel().setSelectedItem("Table");
        this.add(_style, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(10, 5, 0, 0), 0, 0));

        JLabel nameLabel = new JLabel();
        nameLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        nameLabel.setText("Name ");
        this.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        _name = new JTextField();
        // Name, description and tooltip span columns 1 to 3 and stretch horizontally. Only the SQL
        // pane gets vertical weight.
        this.add(_name, new GridBagConstraints(1, 1, 3, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

        JLabel descriptionLabel = new JLabel();
        descriptionLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        descriptionLabel.setText("Description ");
        this.add(descriptionLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        _desc = new JTextArea();
        // The text area borrows the text field's border so that it looks like the other inputs.
        _desc.setBorder(_name.getBorder());
        this.add(_desc, new GridBagConstraints(1, 2, 3, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

        JLabel tooltipLabel = new JLabel();
        tooltipLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        tooltipLabel.setText("Tooltip ");
        this.add(tooltipLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        _tip = new JTextField();
        this.add(_tip, new GridBagConstraints(1, 3, 3, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

        JLabel sqlLabel = new JLabel();
        sqlLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        sqlLabel.setText("SQL ");
        this.add(sqlLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(10, 5, 0, 0), 0, 0));

        _sql = EditorFactory.createIdeEditorPane();
        _sql.setPreferredSize(new Dimension(300, 200));
        _sql.setText("");
        _sql.setDocument(new BasicDocument("foo.plsql"));
        _sql.installPlugin(new LineHighlightPlugin());
        _sql.setEditable(true);
        // Both scrollbars are always shown. The scroll pane takes the editor's 300x200 preferred
        // size as its starting size in the grid.
        JScrollPane sp = new JScrollPane(_sql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        sp.setPreferredSize(_sql.getPreferredSize());
        sp.setSize(sp.getPreferredSize());
        this.add(sp, new GridBagConstraints(1, 4, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

        /**************************************************
         * Add the remove button to the layout
         **************************************************/
        removeButton = new JButton();
        removeButton.setText("Remove");
        this.add(removeButton, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

        JButton loadButton = new JButton();
        loadButton.setText("Load");
        loadButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)
          {
            getFileName();
          }
        });
        // Places Load at the right edge of row 5, under the SQL pane.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridx = 3;
        this.add(loadButton, gridBagConstraints);
  }

  /**
   * The remove button to allow the user to remove a given folder level
   */
  public JButton removeButton = null;
  
  /**
   * Return the text value for the name
   */
  public String getName()
  {
    // This overrides Component.getName, so any code asking this panel for its name gets the text
    // of the name field.
    return _name.getText();
  }

  /**
   * Return the text value for the description
   */
  public String getDesc()
  {
    return _desc.getText();
  }

  /**
   * Return the text value for the tooltip
   */
  public String getTip()
  {
    return _tip.getText();
  }

  /**
   * The value of the component for SQL
   */
  public String getSql()
  {
    return _sql.getText();
  }

  /**
   * The selected child type (Detail or Child)
   */
  public String getType()
  {
    return (String) _type.getSelectedItem();
  }

  /**
   * The selected report style
   */
  public String getStyle()
  {
    return (String) _style.getSelectedItem();
  }

  /**
   * Fill the fields with the given report information
   */
  public void setInfo(String name, String desc, String tip, String sql,String type,String style)
  {
    this._name.setText(name);
    this._desc.setText(desc);
    this._tip.setText(tip);
    this._sql.setText(sql);
    // Type and style are set on the models directly, so a value that is not in the lists is still
    // kept and returned by getType and getStyle.
    this._type.getModel().setSelectedItem(type);
    this._style.getModel().setSelectedItem(style);
  }

  /**
   * Let the user choose a file and load its content into the SQL editor
   */
  public void getFileName()
  {
    URLChooser fileDialog = new URLChooser();

    fileDialog.setDefaultTitle("Choose File");
    fileDialog.clearChooseableURLFilters();
    DefaultURLFilter all = new DefaultURLFilter(Translate.translate("All Files"), "");
    fileDialog.setURLFilter(all);
    fileDialog.setURLFilter(new DefaultURLFilter(Translate.translate("SQL"), "sql"));
    fileDialog.setURLFilter(new DefaultURLFilter(Translate.translate("TEXT"), "txt"));

    // The first time, the dialog opens in the user's home directory. Later it opens at the last
    // chosen URL. _lastUrl is static, so every ChildPanel shares it.
    if (_lastUrl == null)
    {
      try
      {
        String s = System.getProperty("user.home");
        File homeDir = new File(s);
        // If the URL cannot be built, the dialog keeps its own starting location.
        fileDialog.setSelectedURL(homeDir.toURL());
      } catch (MalformedURLException e)
      {
        // bury it
      }

    } else
    {
      fileDialog.setSelectedURL(_lastUrl);
    }
    // Only an APPROVE_OPTION result loads a file. Any other result leaves the editor unchanged.
    if (fileDialog.showOpenDialog(ChildPanel.this) == URLChooser.APPROVE_OPTION)
    {
      // Set the new URL as current for the next time the dialog is displayed
      _lastUrl = fileDialog.getSelectedURL();

      // Load the chosen file into the SQL editor
      File f = new File(_lastUrl.getFile());
      // A directory or a path that does not exist leaves the SQL text unchanged.
      if (f.isFile())
      {
        try (FileInputStream fis = new FileInputStream(f))
        {
          int x = fis.available();
          byte b[] = new byte[x];
          fis.read(b);
          // Decodes the bytes with the platform default charset.
          String content = new String(b);
          _sql.setText(content);
        } catch (Exception e)
        {
          // A failed read is only printed, and the editor keeps its previous text, since setText
          // comes after the read.
          e.printStackTrace();
        }

      }
    }
  }

  /**
   * Remember the last URL the user chose
   */
  private static URL _lastUrl;

}
