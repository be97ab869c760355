/*
 * Edits one JDBC driver entry in a modal dialog, using a text field for the class name plus the
 * inherited library controls. setDriverEntry is the commit point: when moving off an entry it
 * checks the typed class name, rejects both Oracle built-in class names and names already
 * registered, and stores the name before showing the next entry. editDriverEntry works on
 * tmpEntry, the result of copyTo(null), and copies it back into the caller's entry only when the
 * dialog returns true. createNewDriverEntry starts from a placeholder name, and both entry points
 * register the entry with the global DriverOptions when its class is not yet found. The dialog's
 * closing veto calls setDriverEntry(null), so the same checks run when the dialog closes.
 */
package oracle.jdevimpl.cm.dt.config;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.library.LibraryList;

public final class DriverEditPanel extends BaseDriverPanel
{
  /**
   * Entry whose class name is being edited; changed only by setDriverEntry and dropDriverEntry,
   * and a non-null value means leaving it requires validation.
   */
  private OtherJdbcDriverEntry _currentEntry;
  /**
   * Used only for the duplicate lookup; when null, duplicates are not checked.
   */
  private DriverOptions _opts;
  private DocumentListener _updateListener;
  private LibraryList[] _lists;
  private DriverClassEdit _editPanel;

  /**
   * Private, so it does not replace the base class's initFields; it runs after the base
   * constructor has built the shared widgets.
   */
  private void initFields()
  {
    _editPanel = new DriverClassEdit();
  }

  public DriverEditPanel()
  {
    initFields();
    setDriverPanel(_editPanel);
    HelpSystem.getHelpSystem().registerTopic(this, "f1_cdbdregisterjdbcdriver_html");
  }

  public void enableClassEdit(boolean boo)
  {
    _editPanel.setEnabled(boo);
  }

  public void setConnectionOptions(DriverOptions opts)
  {
    _opts = opts;
  }

  /**
   * Passing the current entry again skips all checks and only refreshes the enabled state. A
   * thrown TraversalException leaves _currentEntry and its class name unchanged.
   */
  public void setDriverEntry(OtherJdbcDriverEntry entry)
    throws TraversalException
  {
    if (entry != _currentEntry)
    {
      if (_currentEntry != null)
      {
        String driverClass = getSelectedDriver();
        if (!IdeUtil.isPackageIdentifier(driverClass))
          throw new TraversalException(DriverArb.format(DriverArb.DRIVER_PANEL_ERROR_CLASS, driverClass));
        if (ModelUtil.areEqual("oracle.jdbc.driver.OracleDriver", driverClass) || 
            ModelUtil.areEqual("oracle.jdbc.OracleDriver", driverClass))
          throw new TraversalException(DriverArb.getString(DriverArb.DRIVER_PANEL_ORACLE_DRIVER));
        // Only a changed name is looked up, and the identity test lets a lookup that returns the
        // current entry itself pass. Example: typing "my.jdbc.Driver" while another registered
        // entry has that class throws the duplicate message.
        if (ModelUtil.areDifferent(_currentEntry.getDriverClass(), driverClass))
        {
          OtherJdbcDriverEntry existingEntry = _opts != null ? _opts.findDriverEntry(driverClass) : null;
          if (existingEntry != null && existingEntry != _currentEntry)
            throw new TraversalException(DriverArb.format(DriverArb.DRIVER_PANEL_ERROR_DUP, driverClass));
          _currentEntry.setDriverClass(driverClass);
        }
      }
      updateSelection(entry);
      _currentEntry = entry;
    }
    // Runs even when the entry is unchanged; a null entry disables the whole form.
    setEnabled(entry != null);
  }

  /**
   * Lets go of the current entry without checking or storing the typed class, as for an entry
   * that is deleted, and clears the fields.
   */
  void dropDriverEntry()
  {
    updateSelection(null);
    _currentEntry = null;
  }

  protected void setUpdateListener(DocumentListener listener)
  {
    _updateListener = listener;
  }

  /**
   * The update listener is detached while the text is replaced, so loading an entry does not reach
   * the listener as an edit, and it is reattached before the base class fills the library fields.
   */
  protected void updateSelection(OtherJdbcDriverEntry entry)
  {
    if (_updateListener != null)
      _editPanel.removeDocumentListener(_updateListener);
    _editPanel.setSelectedDriver(entry != null ? entry.getDriverClass() : "");
    if (_updateListener != null)
      _editPanel.addDocumentListener(_updateListener);
    super.updateSelection(entry);
  }

  public static boolean editDriverEntry(Component parent, OtherJdbcDriverEntry entry)
  {
    OtherJdbcDriverEntry tmpEntry = (OtherJdbcDriverEntry)entry.copyTo(null);
    DriverOptions connOpts = DriverOptions.getDriverOptions();
    boolean result = _editEntry(parent, connOpts, tmpEntry);
    if (result)
    {
      tmpEntry.copyTo(entry);
      // Registers the entry only when no entry with its class is found, and fires the change event
      // whether or not addDriverEntry accepts it.
      if (connOpts != null && connOpts.findDriverEntry(entry.getDriverClass()) == null)
      {
        connOpts.addDriverEntry(entry);
        connOpts.fireChangeEvent();
      }
    }
    return result;
  }

  /**
   * Returns null when the dialog does not return true; otherwise the entry is registered, when
   * options exist, and returned.
   */
  public static OtherJdbcDriverEntry createNewDriverEntry(Component parent)
  {
    DriverOptions connOpts = DriverOptions.getDriverOptions();
    OtherJdbcDriverEntry entry = new OtherJdbcDriverEntry();
    entry.setDriverClass(getUniqueDriverName(connOpts));
    if (!_editEntry(parent, connOpts, entry))
      return null;
    if (connOpts != null)
    {
      connOpts.addDriverEntry(entry);
      connOpts.fireChangeEvent();
    }
    return entry;
  }

  /**
   * setDriverEntry on a fresh panel has no current entry to validate, so calling
   * setConnectionOptions only afterwards does not skip a duplicate check.
   */
  private static boolean _editEntry(Component parent, DriverOptions connOpts, OtherJdbcDriverEntry entry)
  {
    DriverEditPanel panel = new DriverEditPanel();
    try
    {
      panel.setDriverEntry(entry);
    }
    catch (TraversalException ex)
    {
      ex.showMessageDialog(parent);
      return false;
    }
    panel.setConnectionOptions(connOpts);
    // On a closing event, switching to null validates and stores the typed class name; a failure
    // shows the message and vetoes the close, so the dialog stays open.
    VetoableChangeListener l = new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent e)
        throws PropertyVetoException
      {
        if (JEWTDialog.isDialogClosingEvent(e))
          try
          {
            panel.setDriverEntry(null);
          }
          catch (TraversalException ex)
          {
            ex.showMessageDialog(panel);
            throw new PropertyVetoException("no", e);
          }
      }

    };
    return OnePageWizardDialogFactory.runDialog(parent, panel, panel.getDefaultComponent(), DriverArb.getString(DriverArb.DRIVER_PANEL_DLG_TITLE), 7, l);
  }

  /**
   * Tries the base name, then the base name followed by 1, 2 and so on, until findDriverEntry
   * finds no match. If the base name and the name ending in 1 are taken, the loop returns the name
   * ending in 2; with null options the base name is returned unchecked.
   */
  private static String getUniqueDriverName(DriverOptions opts)
  {
    String baseName = "some.jdbc.Driver";
    String name = "some.jdbc.Driver";
    if (opts != null)
    {
      int i = 1;
      for (; opts.findDriverEntry(name) != null; name = "some.jdbc.Driver" + i++);
      return name;
    } else
    {
      return name;
    }
  }


  /**
   * Class editor for the base panel: a single text field whose text is the driver class name.
   */
  private static class DriverClassEdit extends DriverClassPanel
  {
    private void initFields()
    {
      fldDriverName = new JTextField();
    }

    public String getSelectedDriver()
    {
      return fldDriverName.getText();
    }

    public void setSelectedDriver(String cls)
    {
      fldDriverName.setText(cls);
    }

    public Component getDefaultComponent()
    {
      return fldDriverName;
    }

    /**
     * Disabling the editor also disables its text field; enableClassEdit and the base class's
     * setEnabled both reach it.
     */
    public void setEnabled(boolean enabled)
    {
      fldDriverName.setEnabled(enabled);
      super.setEnabled(enabled);
    }

    /**
     * Private, yet callable from DriverEditPanel because this is a nested class.
     */
    private void addDocumentListener(DocumentListener l)
    {
      fldDriverName.getDocument().addDocumentListener(l);
    }

    private void removeDocumentListener(DocumentListener l)
    {
      fldDriverName.getDocument().removeDocumentListener(l);
    }

    private JTextField fldDriverName;

    DriverClassEdit()
    {
      initFields();
      setLayout(new BorderLayout());
      add(fldDriverName, "Center");
    }
  }

}
