/*
 * Runs the connection wizard over a new descriptor and saves the result to the ConnectionManager.
 * The descriptor is seeded from the one given to setConnectionDescriptor, or else from the stored
 * connection of the given name, then gets a default type and name. The four pages share it through
 * the wizard's Namespace. After a successful Finish it is kept in _desc, so
 * getConnectionDescriptor returns it and a later run starts from it. The parent setters choose the
 * dialog's owner on the next run.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.Dialog;
import java.awt.Frame;

import java.io.IOException;

import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionEditor;
import oracle.jdeveloper.cm.dt.ConnectionEditorDelegate;

/**
 * The connection wizard: name and type, authentication, the type's own
 * settings and a test page. On Finish the connection is put into the
 * ConnectionManager (under its new name when it was renamed).
 */
public class ConnectionEditorImpl implements ConnectionEditorDelegate
{
  private Frame _parentFrame;
  private Dialog _parentDialog;
  private ConnectionDescriptor _desc;

  public boolean runConnectionEditor(String connName, int action, String[] allowedTypes)
  {
    ConnectionManager cm = ConnectionManager.getInstance();
    // The wizard edits this new descriptor, which reaches _desc and the manager only after Finish.
    ConnectionDescriptor desc = new ConnectionDescriptor();
    try
    {
      ConnectionDescriptor old = (connName != null && connName.length() > 0) ?
        cm.getConnectionDescriptor(connName) : null;
      // A descriptor set by the caller wins over the stored one, but old is still looked up first,
      // so a failed lookup aborts the run even then.
      if (_desc != null)
      {
        desc.putAll(_desc);
      }
      else if (old != null)
      {
        desc.putAll(old);
      }
    }
    catch (IOException e)
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, ConnectionArb.getString(ConnectionArb.TITLE_ERROR_CONNECTION_DLG));
      return false;
    }
    // Without a type, the first allowed type becomes the default; allowedTypes {"A", "B"}
    // preselects "A".
    if (desc.getConnectionType() == null && allowedTypes != null && allowedTypes.length > 0)
    {
      desc.put(ConnectionDescriptor.CONNECTION_TYPE, allowedTypes[0]);
    }
    if (desc.getConnectionName() == null && connName != null)
    {
      desc.setConnectionName(connName);
    }
    // The name before the wizard runs, compared after Finish to detect a rename.
    String oldName = desc.getConnectionName();

    Namespace data = new Namespace();
    data.put(ConnectionPanel.DESCRIPTOR_KEY, desc);
    data.put(ConnectionPanel.ACTION_KEY, Integer.valueOf(action));
    data.put(ConnectionPanel.ALLOWED_TYPES_KEY, allowedTypes);

    Step[] steps = new Step[]
    {
      new Step(ConnectionArb.getString(ConnectionArb.TP_TYPE_TITLE), ConnectionTypePanel.class),
      new Step(ConnectionArb.getString(ConnectionArb.TP_AUTH_TITLE), AuthenticationInfoPanel.class),
      new Step(ConnectionArb.getString(ConnectionArb.TP_CONN_TITLE), ConnectionConfigPanel.class),
      new Step(ConnectionArb.getString(ConnectionArb.TP_TEST_TITLE), TestConnectionPanel.class)
    };
    FSMWizard wizard = new FSMWizard(steps, data);
    // Any action other than ACTION_EDIT counts as create, both for the title and for the rename
    // handling below.
    boolean create = action != ConnectionEditor.ACTION_EDIT;
    ConnectionType type = cm.getConnectionType(desc.getConnectionType());
    // The title follows the type as seeded, before the user can change it on the first page.
    boolean appServer = type != null && "CLASS_APPSERVER".equals(type.getConnectionClassName());
    wizard.setWizardTitle(ConnectionArb.getString(appServer ?
      (create ? ConnectionArb.TITLE_NEW_APPSRV_CONNECTION : ConnectionArb.TITLE_EDIT_APPSRV_CONNECTION) :
      (create ? ConnectionArb.TITLE_NEW_DB_CONNECTION : ConnectionArb.TITLE_EDIT_DB_CONNECTION)));
    // Owner precedence is the parent dialog, then the parent frame, then the IDE main window.
    WizardDialog dialog = (_parentDialog != null) ? wizard.getDialog(_parentDialog) :
      wizard.getDialog(_parentFrame != null ? _parentFrame : Ide.getMainWindow());
    // False on Cancel, with nothing saved.
    if (!WizardLauncher.runDialog(dialog))
    {
      return false;
    }

    try
    {
      String newName = desc.getConnectionName();
      // The old entry is removed only when editing, when the name changed and while it still
      // exists; renaming "a" to "b" removes "a", then puts "b". When creating, a stored connection
      // with another name is left alone.
      if (!create && oldName != null && !oldName.equals(newName) &&
          cm.getConnectionDescriptor(oldName) != null)
      {
        cm.removeConnectionDescriptor(oldName);
      }
      cm.putConnectionDescriptor(newName, desc);
      // Set only after a successful save, so the next run starts from this descriptor.
      _desc = desc;
    }
    catch (IOException e)
    {
      // A save error is shown and reported as false, and _desc keeps its previous value.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, ConnectionArb.getString(ConnectionArb.TITLE_ERROR_CONNECTION_DLG));
      return false;
    }
    return true;
  }

  public ConnectionDescriptor getConnectionDescriptor()
  {
    return _desc;
  }

  public void setConnectionDescriptor(ConnectionDescriptor desc)
  {
    _desc = desc;
  }

  public void setParentFrame(Frame parentFrame)
  {
    _parentFrame = parentFrame;
  }

  public void setParentDialog(Dialog parentDialog)
  {
    _parentDialog = parentDialog;
  }
}
