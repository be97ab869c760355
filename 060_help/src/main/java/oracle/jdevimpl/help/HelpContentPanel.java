package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.help.common.Topic;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.java.tree.TopicTreeComponent;
import oracle.help.java.tree.TopicTreeItem;
import oracle.help.java.tree.TopicTreePane;
import oracle.help.library.Library;
import oracle.help.topicDisplay.TopicDisplay;
import oracle.help.topicDisplay.TopicDisplayException;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockStation;
import oracle.ide.util.Assert;
import oracle.ide.view.View;

/**
 * Shows help topics in an HTML browser under a toolbar with back and forward buttons. Topics shown
 * are kept in a history that back and forward walk. A cue card viewer instead steps through the
 * cards of the cue card set it shows, and has a button that opens the cue card overview window. A
 * panel that syncs with the table of contents selects the shown page in the help window's
 * contents tree.
 */
public class HelpContentPanel extends View
{
  public enum ViewerType
  {
    TOPIC_VIEWER,
    CUE_CARD_VIEWER,
    ROADMAP_VIEWER
  }

  Toolbar _toolbar;

  private JPanel _panel;
  private HTMLBrowser _browser;
  private ViewerType _viewerType;
  private boolean _syncTOC;
  private List<Topic> _history = new ArrayList<Topic>();
  private int _historyPos = -1;
  private CueCardSet _cueCardSet;
  private JToggleButton _overviewButton;
  private Controller _controller;

  /**
   * A panel not tied to a library; owner is the editor or dialog it is shown in.
   */
  public HelpContentPanel(Object owner)
  {
    this(null, false, false, owner, ViewerType.TOPIC_VIEWER);
  }

  public HelpContentPanel(Library library, ViewerType viewerType)
  {
    this(library, false, false, null, viewerType);
  }

  /**
   * @param syncTOC whether the page shown is selected in the table of contents
   * @param modal whether the panel is shown in a modal dialog
   */
  public HelpContentPanel(Library library, boolean syncTOC, boolean modal, Object owner)
  {
    this(library, syncTOC, modal, owner, ViewerType.TOPIC_VIEWER);
  }

  private HelpContentPanel(Library library, boolean syncTOC, boolean modal, Object owner,
                           ViewerType viewerType)
  {
    _syncTOC = syncTOC;
    _viewerType = viewerType;
    _controller = new ContentController();

    _browser = new HTMLBrowser();
    _toolbar = new Toolbar();
    _toolbar.add(new AbstractAction(HelpArb.getString(HelpArb.HELP_EDITOR_BACK_TOOLTIP))
    {
      public void actionPerformed(ActionEvent e)
      {
        goBackward();
      }
    });
    _toolbar.add(new AbstractAction(HelpArb.getString(HelpArb.HELP_EDITOR_FORWARD_TOOLTIP))
    {
      public void actionPerformed(ActionEvent e)
      {
        goForward();
      }
    });

    if (viewerType == ViewerType.CUE_CARD_VIEWER)
    {
      _overviewButton = new JToggleButton(HelpArb.getString(HelpArb.CUE_CARD_OVERVIEW_WINDOW_TAB));
      _overviewButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _showOverviewWindow(_overviewButton.isSelected());
        }
      });
      _toolbar.add(_overviewButton);
    }

    _panel = new JPanel(new BorderLayout());
    // Modal dialogs and the roadmap viewer show the page only.
    if (!modal && viewerType != ViewerType.ROADMAP_VIEWER)
      _panel.add(_toolbar, BorderLayout.NORTH);
    _panel.add(_browser, BorderLayout.CENTER);
  }

  public Component getGUI()
  {
    return _panel;
  }

  public TopicDisplay getTopicPanel()
  {
    return _browser;
  }

  public HTMLBrowser getBrowser()
  {
    return _browser;
  }

  public Controller getController()
  {
    return _controller;
  }

  /**
   * Shows the topic. A cue card set shows its current card and becomes the set the viewer steps
   * through; another topic is added to the history after the one shown.
   */
  public void displayTopic(Topic topic)
  {
    if (topic instanceof CueCardSet)
    {
      _cueCardSet = (CueCardSet)topic;
      _show(_cueCardSet.getCurrentTopic());
      return;
    }

    if (_cueCardSet != null)
      _cueCardSet.setCurrentTopic(topic);

    while (_history.size() > _historyPos + 1)
      _history.remove(_history.size() - 1);
    _history.add(topic);
    _historyPos = _history.size() - 1;
    _show(topic);
  }

  public void goBackward()
  {
    if (_cueCardSet != null && _viewerType == ViewerType.CUE_CARD_VIEWER)
    {
      Topic previous = _cueCardSet.getPreviousTopic(true);
      if (previous != null)
        _show(previous);
    }
    else if (_historyPos > 0)
    {
      _historyPos--;
      _show(_history.get(_historyPos));
    }
  }

  public void goForward()
  {
    if (_cueCardSet != null && _viewerType == ViewerType.CUE_CARD_VIEWER)
    {
      Topic next = _cueCardSet.getNextTopic(true);
      if (next != null)
        _show(next);
    }
    else if (_historyPos < _history.size() - 1)
    {
      _historyPos++;
      _show(_history.get(_historyPos));
    }
  }

  private boolean _canGoBackward()
  {
    if (_cueCardSet != null && _viewerType == ViewerType.CUE_CARD_VIEWER)
      return _cueCardSet.getPreviousTopic(false) != null;
    return _historyPos > 0;
  }

  private boolean _canGoForward()
  {
    if (_cueCardSet != null && _viewerType == ViewerType.CUE_CARD_VIEWER)
      return _cueCardSet.getNextTopic(false) != null;
    return _historyPos < _history.size() - 1;
  }

  private void _show(Topic topic)
  {
    try
    {
      _browser.displayTopic(topic);
      syncTOCToURL(_browser.getCurrentURL());
    }
    catch (TopicDisplayException e)
    {
      Assert.println("HelpContentPanel: " + e.getMessage());
    }
  }

  public boolean isTextSelected()
  {
    String selected = _browser.getEditorPane().getSelectedText();
    return selected != null && selected.length() > 0;
  }

  public void copy()
  {
    _browser.getEditorPane().copy();
  }

  /**
   * Asks for a text and selects its next occurrence after the caret, ignoring case, wrapping
   * to the start of the page.
   */
  public void runFindDialog()
  {
    String text = JOptionPane.showInputDialog(_panel, "");
    if (text == null || text.length() == 0)
      return;

    JEditorPane pane = _browser.getEditorPane();
    try
    {
      String content = pane.getDocument().getText(0, pane.getDocument().getLength()).toLowerCase();
      String find = text.toLowerCase();
      int at = content.indexOf(find, pane.getCaretPosition());
      if (at < 0)
        at = content.indexOf(find);
      if (at >= 0)
      {
        pane.requestFocusInWindow();
        pane.select(at, at + find.length());
      }
    }
    catch (BadLocationException e)
    {
      Assert.printStackTrace(e);
    }
  }

  /**
   * Selects, in the help window's table of contents, the entry whose page is the URL. Does
   * nothing unless this panel syncs with the contents, or when no entry has the URL.
   */
  public void syncTOCToURL(URL url)
  {
    if (!_syncTOC || url == null)
      return;
    HelpWindow helpWindow = _getHelpWindow();
    if (helpWindow == null || helpWindow.getTOCNavigator() == null)
      return;

    Component[] comps = helpWindow.getTOCNavigator().getComponents();
    for (int i = 0; i < comps.length; i++)
    {
      if (comps[i] instanceof TopicTreePane)
      {
        TopicTreeComponent tree = ((TopicTreePane)comps[i]).getTopicTreeComponent();
        List<Object> path = new ArrayList<Object>();
        path.add(tree.getRoot());
        if (_findItem(tree.getRoot(), url, path))
        {
          TreePath treePath = new TreePath(path.toArray());
          tree.setSelectionPath(treePath);
          tree.scrollPathToVisible(treePath);
          return;
        }
      }
    }
  }

  private static boolean _findItem(DTreeDeferringParent parent, URL url, List<Object> path)
  {
    for (int i = 0; i < parent.getChildCount(); i++)
    {
      DTreeItem item = parent.getChild(i);
      if (item == null)
        continue;
      path.add(item);
      if (item instanceof TopicTreeItem && _sameURL(((TopicTreeItem)item).getTopic(), url))
        return true;
      if (item instanceof DTreeDeferringParent &&
          _findItem((DTreeDeferringParent)item, url, path))
        return true;
      path.remove(path.size() - 1);
    }
    return false;
  }

  private static boolean _sameURL(Topic topic, URL url)
  {
    try
    {
      if (topic == null || !topic.hasTarget() || topic.getTarget().getURL() == null)
        return false;
      URL topicURL = topic.getTarget().getURL();
      return topicURL.getProtocol().equals(url.getProtocol()) &&
             topicURL.getFile().equals(url.getFile());
    }
    catch (Exception e)
    {
      return false;
    }
  }

  private static HelpWindow _getHelpWindow()
  {
    DockStation dockStation = DockStation.getDockStation();
    return (dockStation == null) ? null :
      (HelpWindow)dockStation.getDockable(HelpWindow.getHelpWindowViewId());
  }

  private void _showOverviewWindow(boolean show)
  {
    HelpWindow helpWindow = _getHelpWindow();
    if (helpWindow == null)
      return;
    CueCardOverviewWindow overview = helpWindow.getCueCardOverviewWindow(show);
    if (overview == null)
      return;
    if (show)
    {
      if (_cueCardSet != null)
        overview.getCueCardOverviewPanel().setCueCardSet(_cueCardSet);
      overview.show();
    }
    else
      overview.close();
  }

  public void setOverviewWindowBtnSelected(boolean selected)
  {
    if (_overviewButton != null)
      _overviewButton.setSelected(selected);
  }

  public void dispose()
  {
    _history.clear();
    _historyPos = -1;
    _cueCardSet = null;
    _toolbar.dispose();
    _panel.removeAll();
  }

  /**
   * Handles back and forward for this panel.
   */
  private final class ContentController implements Controller
  {
    public boolean handleEvent(IdeAction action, Context context)
    {
      int cmdId = action.getCommandId();
      if (cmdId == HelpSystemConstants.BACKWARD_CMD_ID)
      {
        goBackward();
        return true;
      }
      if (cmdId == HelpSystemConstants.FORWARD_CMD_ID)
      {
        goForward();
        return true;
      }
      return false;
    }

    public boolean update(IdeAction action, Context context)
    {
      int cmdId = action.getCommandId();
      if (cmdId == HelpSystemConstants.BACKWARD_CMD_ID)
      {
        action.setEnabled(_canGoBackward());
        return true;
      }
      if (cmdId == HelpSystemConstants.FORWARD_CMD_ID)
      {
        action.setEnabled(_canGoForward());
        return true;
      }
      return false;
    }
  }
}
