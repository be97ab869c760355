package oracle.ide.panels;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.ide.dialogs.DialogRunnerCallback;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.util.Namespace;

/**
 * Runs one {@link Traversable} page in a dialog with OK, Cancel and Help. The page is entered
 * when the dialog opens; OK exits it, and a TraversalException from onExit shows its message
 * and keeps the dialog open.
 */
public class TDialogLauncher
{
  private final Component _parent;
  private final String _title;
  private final Traversable _traversable;
  private final Namespace _data;
  private final DialogRunnerCallback _callback;
  private Dimension _initialSize;
  private boolean _pack = true;
  private JEWTDialog _dialog;

  public TDialogLauncher(Component parent, String title, Traversable traversable, Namespace data)
  {
    this(parent, title, traversable, data, null);
  }

  public TDialogLauncher(Component parent, String title, Traversable traversable,
                         Namespace data, DialogRunnerCallback callback)
  {
    _parent = parent;
    _title = title;
    _traversable = traversable;
    _data = data != null ? data : new Namespace();
    _callback = callback;
  }

  public String getTitle()
  {
    return _title;
  }

  public void setInitialSize(Dimension size)
  {
    _initialSize = size;
  }

  public void setInitialSize(int width, int height)
  {
    setInitialSize(new Dimension(width, height));
  }

  /** Whether the dialog takes its preferred size when no initial size is set (the default). */
  public void setPackDialog(boolean pack)
  {
    _pack = pack;
  }

  /**
   * Makes the dialog, once, with the page as its content and the veto on OK, and enters the page.
   */
  public JEWTDialog initDialog()
  {
    if (_dialog != null)
      return _dialog;
    final JEWTDialog dialog = JEWTDialog.createDialog(_parent, _title,
      JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL | JEWTDialog.BUTTON_HELP);
    final Component page = _traversable.getComponent();
    dialog.setContent(page);
    dialog.setResizable(true);
    HelpUtils.setHelpID(page, _traversable.getHelpID());
    dialog.addVetoableChangeListener(new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
      {
        if (!JEWTDialog.isDialogClosingEvent(evt))
          return;
        try
        {
          _traversable.onExit(newContext(TraversableContext.FORWARD_TRAVERSAL));
        }
        catch (TraversalException e)
        {
          e.showMessageDialog(_dialog);
          throw new PropertyVetoException(String.valueOf(e.getMessage()), evt);
        }
      }
    });
    _dialog = dialog;
    _traversable.onEntry(newContext(TraversableContext.FORWARD_TRAVERSAL));
    return dialog;
  }

  private TraversableContext newContext(int direction)
  {
    final TraversableContext tc = new TraversableContext(_data, direction);
    tc.setDialogCallbacks(new DialogCallbacks()
    {
      public void enableOKButton(boolean enable)
      {
        if (_dialog != null)
          _dialog.setOKButtonEnabled(enable);
      }
    });
    return tc;
  }

  /**
   * Shows the dialog; true when it was closed with OK (and the page
   * accepted leaving).
   */
  public boolean showDialog()
  {
    final JEWTDialog dialog = initDialog();
    if (_initialSize != null)
      dialog.setSize(_initialSize);
    else if (_pack)
      dialog.pack();
    if (_callback != null)
      _callback.dialogShowing(dialog);
    final boolean ok = WizardLauncher.runDialog(dialog);
    if (_callback != null)
      _callback.dialogClosed(dialog, ok);
    return ok;
  }

  public void dispose()
  {
    if (_dialog != null)
    {
      _dialog.dispose();
      _dialog = null;
    }
  }
}
