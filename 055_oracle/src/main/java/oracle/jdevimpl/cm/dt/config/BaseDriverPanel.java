/*
 * Lays out a form for one JDBC driver: a driver-class row whose editor a subclass supplies, then a
 * library field with a browse button, then a classpath field. A subclass must call setDriverPanel
 * before anything reads or writes the selected driver, since those calls forward to the installed
 * DriverClassPanel. updateSelection fills the library and classpath fields from an entry and keeps
 * that entry as current. The browse button opens a library chooser and, when exactly one library
 * is picked, writes it into the current entry and the fields.
 */
package oracle.jdevimpl.cm.dt.config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.controls.URLPathField;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.library.LibraryList;
import oracle.jdeveloper.library.ListWrapper;
import oracle.jdevimpl.library.LibrariesPanel;

class BaseDriverPanel extends JPanel implements ActionListener
{
  /**
   * Contract for the editor placed in the first row; the outer panel's selected-driver getter and
   * setter and getDefaultComponent all forward to the installed one.
   */
  protected static abstract class DriverClassPanel extends JPanel
  {
    public abstract String getSelectedDriver();
    public abstract void setSelectedDriver(String cls);
    public abstract Component getDefaultComponent();
  }

  private GridBagLayout gridBagLayout1;
  private JLabel lblDriver;
  private JLabel lblLibrary;
  private JLabel lblClasspath;
  private JTextField fldLibrary;
  private URLPathField fldClasspath;
  private JButton btnBrowse;
  private JPanel pnlClass;
  
  private BorderLayout layMode;
  /**
   * Set by setDriverPanel and null until then; getSelectedDriver, setSelectedDriver and
   * getDefaultComponent use it without a null check.
   */
  private DriverClassPanel _currModePanel;
  /**
   * Entry whose library is shown; may be null, in which case a library picked through browse only
   * updates the fields.
   */
  private OtherJdbcDriverEntry _currEntry;

  private void initFields()
  {
    gridBagLayout1 = new GridBagLayout();
    lblDriver = new JLabel();
    lblLibrary = new JLabel();
    lblClasspath = new JLabel();
    fldLibrary = new JTextField();
    fldClasspath = new URLPathField();
    btnBrowse = new JButton();
    pnlClass = new JPanel();
    layMode = new BorderLayout();
  }

  /**
   * Widgets are created before jbInit lays them out; an exception during layout is printed and the
   * panel is left partly built.
   */
  public BaseDriverPanel()
  {
    initFields();
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Adds to the centre of pnlClass and makes it the delegate; an earlier panel is not removed from
   * pnlClass by a second call.
   */
  protected void setDriverPanel(DriverClassPanel panel)
  {
    pnlClass.add(panel, BorderLayout.CENTER);
    _currModePanel = panel;
  }
  
  /**
   * Cascades the state to the browse button, both fields and the editor; the null check covers a
   * call made before setDriverPanel.
   */
  public void setEnabled(boolean enabled)
  {
    btnBrowse.setEnabled(enabled);
    fldLibrary.setEnabled(enabled);
    fldClasspath.setEnabled(enabled);
    if (_currModePanel != null)
      _currModePanel.setEnabled(enabled);
    super.setEnabled(enabled);
  }
  
  public void setSelectedDriver(String driver)
  {
    _currModePanel.setSelectedDriver(driver);
  }
  
  public String getSelectedDriver()
  {
    return _currModePanel.getSelectedDriver();
  }
  
  public Component getDefaultComponent()
  {
    return _currModePanel.getDefaultComponent();
  }

  private void jbInit() throws Exception
  {
    setLayout(gridBagLayout1);
    // The driver label is bound to pnlClass as a whole because the real editor is added to it only
    // later, by setDriverPanel.
    ResourceUtils.resLabel(lblDriver, pnlClass, DriverArb.getString(DriverArb.DRIVER_PANEL_CLASS));
    ResourceUtils.resLabel(lblLibrary, fldLibrary, DriverArb.getString(DriverArb.DRIVER_SELECTION_PANEL_LIB_LABEL));
    ResourceUtils.resLabel(lblClasspath, fldClasspath, DriverArb.getString(DriverArb.DRIVER_SELECTION_PANEL_PATH_LABEL));
    // Both fields start disabled; a later setEnabled call switches them along with the rest of the
    // form.
    fldLibrary.setEnabled(false);
    fldClasspath.setEnabled(false);
    ResourceUtils.resButton(btnBrowse, DriverArb.getString(DriverArb.DRIVER_SELECTION_PANEL_BROWSE_LABEL));
    btnBrowse.addActionListener(this);
    pnlClass.setLayout(layMode);
    btnBrowse.setActionCommand(BROWSE_CMD);
    
    // Three-column grid: labels in column 0 with a 12-pixel gap to their right, the class editor
    // and classpath spanning columns 1 and 2, and row 1 split between the library field, which
    // takes the extra width, and the browse button.
    add(lblDriver, 
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 0, 12), 0, 0));
    add(pnlClass, 
        new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(lblLibrary, 
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(10, 0, 0, 12), 0, 0));
    add(fldLibrary, 
        new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    add(btnBrowse, 
        new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL, new Insets(10, 12, 0, 0), 0, 0));
    add(fldClasspath, 
        new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    add(lblClasspath, 
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                               GridBagConstraints.NONE, new Insets(5, 0, 0, 12), 0, 0));
  }
  
  /**
   * Only the browse command is handled: every library list is wrapped, the chooser is seeded with
   * the current entry's library, and its result is applied after a modal dialog.
   */
  public void actionPerformed(ActionEvent ae)
  {
    if (BROWSE_CMD.equals(ae.getActionCommand()))
    {
      LibraryList[] lists = JLibraryManager.getAllLibraryLists();
      ListWrapper[] wrappers = new ListWrapper[lists.length];
      // Slot i wraps list i; filling from the end gives the same array as filling from the start.
      for (int i = lists.length - 1; i >= 0; --i)
        wrappers[i] = new ListWrapper(lists[i]);
      LibrariesPanel panel = new LibrariesPanel();
      Library lib = _currEntry == null ? null : _currEntry.getDriverLibraryInstance();
      panel.setSelectionMode(0);
      panel.initPanel(wrappers, lib);
      // Vetoes closing while the chooser's commitChanges returns false, so the dialog stays open.
      VetoableChangeListener l = new VetoableChangeListener()
      {
        public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
        {
          if (JEWTDialog.isDialogClosingEvent(e) && !panel.commitChanges())
            throw new PropertyVetoException("no", e);
        }
      };
      if (OnePageWizardDialogFactory.runDialog(this, panel, panel, 
                DriverArb.getString(DriverArb.DRIVER_SELECTION_PANEL_SELECT_LIBRARY),
                7, l))
      {
        // The wrappers are re-read from the panel and each is committed, so edits made in the
        // chooser are kept even when no single library is selected.
        wrappers = panel.getLibraryLists();
        for (int i = 0; i < wrappers.length; ++i)
          wrappers[i].commit(true);
        Library[] sel = panel.getSelection();
        // Only exactly one selection updates the entry and the fields; a null, empty or multiple
        // selection leaves them unchanged.
        if (sel != null && sel.length == 1)
        {
          lib = sel[0];
          if (_currEntry != null)
            _currEntry.setDriverLibraryInstance(lib);
          fldLibrary.setText(lib.getName());
          fldClasspath.setURLPath(lib.getClassPath());
        }
      }
    }
  }
  
  /**
   * A null entry clears both fields, and an entry without a library shows an empty name and a null
   * path; the entry is stored only after the fields are filled.
   */
  protected void updateSelection(OtherJdbcDriverEntry entry)
  {
    if (entry != null)
    {
      Library lib = entry.getDriverLibraryInstance();
      fldLibrary.setText(lib != null ? lib.getName() : "");
      fldClasspath.setURLPath(lib != null ? lib.getClassPath() : null);
    }
    else
    {
      fldLibrary.setText("");
      fldClasspath.setURLPath(null);
    }
    _currEntry = entry;
  }
  
  private static final String BROWSE_CMD = "browse";
}
