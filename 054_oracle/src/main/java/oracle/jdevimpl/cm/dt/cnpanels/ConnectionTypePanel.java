/*
 * Wizard page where the user names a connection and picks its connection type. On the first
 * onEntry the combo is filled with the allowed ConnectionType objects, falling back to all types
 * if none match. Each later entry selects the descriptor's current type and enables the combo only
 * when creating. Each new selection is sent to the wizard callbacks as the expected transition.
 * validatePanel checks the name's characters and, for a changed name, whether an existing
 * connection with that name may be replaced. onExit writes the type and name back to the shared
 * ConnectionDescriptor.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.dt.ConnectionArb;

class ConnectionTypePanel
  extends ConnectionPanel
  implements ItemListener
{
  private JComboBox cmbType           = new JComboBox();
  private JTextField fldConnName      = new JTextField();

  /**
   * Makes _initDriverModel fill the combo only on the first onEntry. Later entries reuse that
   * model, so a different _allowedTypes read on re-entry does not change the list.
   */
  private transient boolean _alreadyInited = false;
  private transient String[] _allowedTypes;
  private transient boolean _isAppServer;
  /**
   * The name shown on entry. _checkName restores it when the field is emptied, and
   * _validateConnectionName skips its clash check when the new name equals it ignoring case.
   */
  private transient String _originalName;
  /**
   * Null until the first onEntry, so item events fired before then are ignored by
   * itemStateChanged.
   */
  private transient WizardCallbacks _wc;

  ConnectionTypePanel()
  {
    JLabel lblType = new JLabel();
    ResourceUtils.resLabel(lblType, cmbType,
                           ConnectionArb.getString(ConnectionArb.CTP_CONN_TYPE));

    JLabel lblConnName = new JLabel();
    ResourceUtils.resLabel(lblConnName, fldConnName,
                           ConnectionArb.getString(ConnectionArb.CTP_CONN_NAME));

    MultiLineLabel hintText = new MultiLineLabel();
    hintText.setTextWrapper(WordWrapper.getTextWrapper());
    hintText.setText(ConnectionArb.getString(ConnectionArb.CTP_HINT_TEXT));

    cmbType.addItemListener(this);

    this.setLayout(new GridBagLayout());

    Insets in5555 = new Insets(5,5,5,5);
    Insets in0555 = new Insets(0,5,5,5);

    int y = 0;

    add(hintText,
        gbc(0, y++, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in5555));

    add(lblConnName,
        gbc(0, y++, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in5555));

    add(fldConnName,
        gbc(0, y++, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, in0555));

    add(lblType,
        gbc(0, y++, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 5)));

    // Only this last row has vertical weight, so spare height goes below the combo and the fields
    // stay at the top.
    add(cmbType,
        gbc(0, y++, 1, 1, 0.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in0555));
  }

  public void onEntry(TraversableContext tc)
  {
    entryInit(tc, Boolean.FALSE, fldConnName);
    // These three fields must be set before _initDriverModel, which reads _allowedTypes, and
    // before setSelectedItem, whose item event uses _wc.
    _wc = tc.getWizardCallbacks();
    _isAppServer = isAppServerCategory(tc);
    _allowedTypes = getAllowedTypes(tc);
    _initDriverModel();

    setHelpID(_isAppServer ? "f1_depappsvrtype_html" : "f1_idewcxntype_html");

    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    String type = desc.getConnectionType();
    // The combo model holds ConnectionType objects, so the stored type name is first mapped to its
    // object before it is selected.
    ConnectionType sel = ConnectionManager.getInstance().getConnectionType(type);
    cmbType.setSelectedItem(sel);

    // The type can only be changed while creating a connection; when editing, the combo shows the
    // type but is disabled.
    if (isActionCreate(tc))
      cmbType.setEnabled(true);
    else
      cmbType.setEnabled(false);

    _originalName = desc.getConnectionName();
    fldConnName.setText(_originalName);
  }

  public void onExit(TraversableContext tc
                     ) throws TraversalException
  {
    exitInit(tc);

    ConnectionDescriptor desc = getConnectionDescriptor(tc);

    String oldType = desc.getConnectionType();
    String newType = getSelectedTypeName();
    // A null selection leaves the descriptor alone. A real type change clears every stored
    // property first, so settings entered for the old type are not carried over, and then records
    // the new type.
    if ((newType != null) && ModelUtil.areDifferent(oldType, newType))
    {
      desc.clear();
      desc.put("ConnectionType", newType);
    }

    // The name is written after any clear, so it survives a type change.
    String newName = fldConnName.getText();
    desc.put("ConnectionName", newName);
  }

  public Object getExitTransition()
  {
    // The selected type name is both this page's exit transition and the value itemStateChanged
    // sends as the expected transition.
    return getSelectedTypeName();
  }

  private String getSelectedTypeName()
  {
    ConnectionType sel = (ConnectionType)cmbType.getSelectedItem();
    return (sel != null) ? sel.getTypeName() : null;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only SELECTED events are forwarded, so the DESELECTED event that comes with each change does
    // not send a second update.
    if ((_wc != null) && (e.getStateChange() == ItemEvent.SELECTED))
      _wc.wizardUpdateExpectedTransition(getExitTransition());
  }

  protected void validatePanel(TraversableContext tc
                               ) throws ConnectionPanelException
  {
    String newName = fldConnName.getText();
    // Format is checked before uniqueness, so a badly formed name never reaches the connection
    // manager lookup.
    _checkName(newName);
    _validateConnectionName(newName);
  }

  private void _checkName(String name) throws ConnectionPanelException
  {
    if (name == null || name.length() == 0)
    {
      // An empty entry is put back to the name shown on entry before the error is raised.
      fldConnName.setText(_originalName);
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.CTP_NULLNAME));
    }

    char[] c = name.toCharArray();
    boolean badName = false;

    int cLen = c.length;
    // Every character must be a Java identifier part or a hyphen, and the loop stops at the first
    // bad one. For example "hr-db_2" passes, while "hr db" fails at the space.
    for (int i = 0; i < cLen && !badName; i++)
    {
      badName = !Character.isJavaIdentifierPart(c[i]) && c[i] != '-';
    }

    if (badName)
    {
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.BAD_NAME_ERROR));
    }
  }
  private void _initDriverModel()
  {
    if (_alreadyInited)
      return;

    _alreadyInited = true;

    try
    {
      DefaultComboBoxModel driverModel = new DefaultComboBoxModel();
      Iterator e = ConnectionManager.getInstance().getConnectionTypes();

      while (e.hasNext())
      {
        Object o = e.next();
        // Entries that are not ConnectionType objects are skipped in this filtered pass.
        if (o instanceof ConnectionType)
        {
          ConnectionType connType = (ConnectionType)o;
          if (_isAllowedType(connType))
            driverModel.addElement(connType);
        }
      }

      // Fall back to all connection types when none are allowed
      if (driverModel.getSize() < 1)
      {
        e = ConnectionManager.getInstance().getConnectionTypes();

        while (e.hasNext())
        {
          Object o = e.next();
          driverModel.addElement((ConnectionType)o);
        }
      }

      cmbType.setModel(driverModel);
    }
    catch (Exception ex)
    {
      // A failure is only logged: the combo keeps its previous model, and _alreadyInited is
      // already true, so the build is not retried.
      Assert.printStackTrace(ex);
    }
  }

  private boolean _isAllowedType(ConnectionType cType)
  {
    boolean ok = false;

    // A null _allowedTypes means no restriction and accepts every type. Otherwise getTypeName must
    // equal one entry exactly, case included.
    if (_allowedTypes != null)
    {
      String type = cType.getTypeName();

      int allowedLen = _allowedTypes.length;
      for (int i = 0; (i < allowedLen) && !ok; i++)
      {
        if (_allowedTypes[i].toString().equals(type))
          ok = true;
      }
    }
    else
    {
      ok = true;
    }

    return ok;
  }

  private void _validateConnectionName(String name
                               ) throws ConnectionPanelException
  {
    // The lookup runs only when an original name exists and the entered name differs from it
    // ignoring case, so renaming "Conn1" to "conn1" never counts as a clash.
    if (_originalName != null && !name.equalsIgnoreCase(_originalName))
    {
      ConnectionDescriptor oldDesc = null;
      String[] supportedTypes = null;
      try
      {
        ConnectionManager cm = ConnectionManager.getInstance();
        oldDesc = cm.getConnectionDescriptor(name);
        supportedTypes = cm.getConnectionTypeNamesForClass(_isAppServer ?
          "CLASS_APPSERVER" :
          "CLASS_DATABASE");
      }
      catch (IOException ex)
      {
        // The cause is shown in a dialog and then signalled with a ConnectionPanelException that
        // carries no message.
        ExceptionDialog.showExceptionDialog(this, ex,
          ConnectionArb.getString(ConnectionArb.CONN_NAME_UNKNOWN_ERROR));
        throw new ConnectionPanelException();
      }

      // A clash is an error only when the existing connection's type is outside this panel's class
      // (application server or database). Otherwise the user is asked whether to replace it.
      if (oldDesc != null)
      {
        String oldType = oldDesc.getConnectionType();

        boolean allowed = false;
        if (supportedTypes != null)
        {
          for (int i = supportedTypes.length - 1; i >= 0; --i)
          {
            if (ModelUtil.areEqual(supportedTypes[i], oldType))
            {
              allowed = true;
              break;
            }
          }
        }

        if (!allowed)
        {
          throw new ConnectionPanelException(
            ConnectionArb.format(_isAppServer ?
              125 :
              124,
              name));
        }

        // Declining the replacement raises a message-less exception, so validation fails after the
        // user's choice.
        if (!MessageDialog.confirm(this,
             ConnectionArb.format(ConnectionArb.CONFIRM_REPLACE_CTN, name),
             ConnectionArb.getString(ConnectionArb.CONFIRM_REPLACE_TITLE),
             null, true))
        {
          throw new ConnectionPanelException();
        }
      }
    }
  }
}
