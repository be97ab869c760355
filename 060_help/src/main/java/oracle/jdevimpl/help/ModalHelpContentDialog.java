package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import oracle.bali.ewt.util.WindowUtils;
import oracle.help.common.Topic;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.library.Library;
import oracle.ide.help.HelpSystem;

/**
  ModalHelpContentDialog is a modal dialog window that runs the
  help content system.
*/
public final class ModalHelpContentDialog extends JDialog
{ 
  private ModalContentWindowAdapter _windowAdapter;
  private HelpContentPanel _helpContentPanel;
  private ArrayList _ownerList;
  private Library _library;

  private void initOwnerList()
  {
    _ownerList = new ArrayList();
  }

  /**
     Create a modal help content window.
     
     @param owner the owner of the dialog.

     @param library the library associated with the dialog.

     @param modalDialog the modalDialog if there was one previously.
     This is passed in only when a content window was previously
     created and is being replaced with a new window. In this case
     the new window will acquire the content panel associated with
     the old one - thus ending up with the same set of topics.
  */
  public ModalHelpContentDialog(Dialog owner, Library library, ModalHelpContentDialog modalDialog)
  {
    super(owner);
    initOwnerList();
    // Only the Dialog constructor records its owner, so every entry in _ownerList is a Dialog, as
    // the cast in cleanup requires. A Frame-owned dialog starts with an empty list.
    _ownerList.add(owner);
    _commonInit(owner, library, modalDialog);
  }

  /**
     Create a modal help content window.
     
     @param owner the owner of the dialog.

     @param library the library associated with the dialog.

     @param modalDialog the modalDialog if there was one previously.
     This is passed in only when a content window was previously
     created and is being replaced with a new window. In this case
     the new window will acquire the content panel associated with
     the old one - thus ending up with the same set of topics.
  */
  public ModalHelpContentDialog(Frame owner, Library library, ModalHelpContentDialog modalDialog)
  {
    super(owner);
    initOwnerList();
    _commonInit(owner, library, modalDialog);
  }

  /**
   * Shared set-up. With no previous dialog it builds a fresh panel and default geometry. Otherwise
   * it takes over the old dialog's panel, owner list, size and location, then disposes the old
   * dialog.
   */
  private void _commonInit(Component owner, Library library,
                          ModalHelpContentDialog modalDialog)
  {
    WindowUtils.registerWindow(this);
    _library = library;
    if (modalDialog == null)
    {
      _helpContentPanel = new HelpContentPanel(library, false, true, this);
      setTitle(HelpArb.getString(HelpArb.HELP_EDITOR_TAB));
      // getString throws MissingResourceException if a key is absent, and parseInt throws
      // NumberFormatException if a value is not a whole number.
      ResourceBundle defaults = ResourceBundle.getBundle("oracle.help.resource.Defaults",
                                                         StaticLocaleContext.getLocale());
      String width  = defaults.getString("topicwin.width");
      String height = defaults.getString("topicwin.height");
      setSize(Integer.parseInt(width), Integer.parseInt(height));
      setLocationRelativeTo(owner);
    }
    else
    {
      _helpContentPanel = modalDialog._getHelpContentPanel();
      // The old dialog must stop referring to the panel, so that nothing it does later disposes
      // the panel now shown here.
      modalDialog._clearHelpContentPanel();
      // This owner goes first and the old dialog's remaining owners follow it. Index 0 is always
      // the owner of the current dialog.
      _ownerList.addAll(modalDialog._getOwnerList());
      WindowUtils.unregisterWindow(modalDialog);
      setSize(modalDialog.getSize());
      setLocation(modalDialog.getLocation());
      // Remove the listener before dispose so that the old dialog's windowClosed does not run
      // cleanup(false) and start another handover.
      if (modalDialog._getWindowAdapter() != null)
        modalDialog.removeWindowListener(modalDialog._getWindowAdapter());
      modalDialog.dispose();
    }
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(_helpContentPanel.getGUI(), BorderLayout.CENTER);

    // setup the window adapter.

    _windowAdapter = new ModalContentWindowAdapter();
    addWindowListener(_windowAdapter);
  }

  public void show(Topic topic)
  {
    super.show(); 
    _helpContentPanel.getTopicPanel().displayTopic(topic);
  }

  private HelpContentPanel _getHelpContentPanel()
  {
    return (_helpContentPanel);
  }

  private List _getOwnerList()
  {
    return (_ownerList);
  }

  private void _clearHelpContentPanel()
  {
    _helpContentPanel = null;
  }

  private WindowAdapter _getWindowAdapter()
  {
    return (_windowAdapter);
  }

  /**
   * userRequestedClose is true when the user closes the window or presses Escape, which never
   * hands over. It is false on windowClosed, which tries to move the panel to a still-showing
   * earlier owner.
   */
  public void cleanup(boolean userRequestedClose)
  {
    WindowUtils.unregisterWindow(this);
    // Detach our adapter first, so that the windowClosing calls and dispose below cannot re-enter
    // cleanup.
    if (_windowAdapter != null)
    {
      removeWindowListener(_windowAdapter);
      _windowAdapter = null;
    }
    boolean destroyWindow = true;
    if (!userRequestedClose)
    {
      // hand the content panel over to a new dialog owned by the
      // next modal owner that is still showing, if there is one.
      int listSize = _ownerList.size();
      if (listSize == 1)
      {
        destroyWindow = true;
      }
      else
      {
        boolean foundNewOwner = false;
        // Start at 1 because index 0 is the owner being closed.
        for (int i=1; i<listSize && !foundNewOwner; i++)
        {
          Dialog dlg = (Dialog) _ownerList.get(i);
          if (dlg.isShowing())
          {
            destroyWindow = false;
            foundNewOwner = true;
            // Drops the entries up to and including dlg, and the new dialog's constructor puts dlg
            // back at the front. For example, [A, B, C] with B showing leaves [C], and the new
            // list is [B, C].
            _ownerList.subList(0, i + 1).clear();
            ModalHelpContentDialog mcd = 
              new ModalHelpContentDialog(dlg, _library, this);
            mcd.show();

            // Bring the active window back to the front after showing the new dialog.
            Window currWindow = WindowUtils.getActiveWindow();
            currWindow.show();
            if (HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl)
            {
              JDevHelpSystemImpl helpsys = 
                (JDevHelpSystemImpl) HelpSystem.getHelpSystem();
              helpsys.setModalDialog(mcd);
            }
          }
        }
      }

    }

    if (destroyWindow)
    {
      WindowListener[] winListeners = getWindowListeners();
      if (winListeners != null)
        for (int i=0; i<winListeners.length; i++)
          winListeners[i].windowClosing(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      // The panel is null if a newer dialog has already taken it over.
      if (_helpContentPanel != null)
        _helpContentPanel.dispose();
      // if we end up in a situation that cleanup is called
      // at the end of a synchronized tree of modal dialogs
      // without an escape, clear out the modal dialog reference in hs impl.
      if (HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl)
      {
        JDevHelpSystemImpl helpsys = 
          (JDevHelpSystemImpl) HelpSystem.getHelpSystem();
        helpsys.clearModalDialog();
      }
    }
  }

  /**
    Override createRootPane to hide and close our
    dialog if escape is pressed.
  */
  @Override
  protected JRootPane createRootPane() 
  {
    // JDialog calls this during its own constructor, before _windowAdapter is assigned. The
    // listener therefore reads that field when the key is pressed.
    final Window win = this;
    // if the cancel keystroke is hit, treat it like cancel.
    ActionListener actionListener = new ActionListener() 
    {
      public void actionPerformed(ActionEvent actionEvent) 
      {
        ModalHelpContentDialog.this.hide();
        WindowEvent winEvent = new WindowEvent(win, WindowEvent.WINDOW_CLOSING);
        ModalHelpContentDialog.this._windowAdapter.windowClosing(winEvent);
      }
    };

    JRootPane rootPane = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    // WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is inside the dialog.
    rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    return rootPane;
  }
  
  private static class ModalContentWindowAdapter extends WindowAdapter
  {
    public void windowClosing(WindowEvent e)
    {
      // This adapter is only ever added to a ModalHelpContentDialog, so the cast holds.
      ModalHelpContentDialog dialog = (ModalHelpContentDialog)
        e.getWindow();
      dialog.cleanup(true);
    }

    /**
       Handle the windowClosed event by cleaning up the
       ModalHelpContentDialog that has been closed.
    */
    public void windowClosed(WindowEvent e)
    {
      // the Window argument to the Event Object will be the
      // ModalHelpContentDialog that has been closed.
      ModalHelpContentDialog dialog = (ModalHelpContentDialog) e.getWindow();
      dialog.cleanup(false);
    }
  }
}
