package oracle.ideimpl.editor;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorInfo;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorPath;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.layout.BaseLayoutListener;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ideimpl.resource.IdeImplArb;

/**
 * The IDE's editor manager: it knows the editor addins (through an EditorAddinRegistry) and
 * opens editors as documents in the desktop's tab group, one tab per document, reusing the
 * open editor of a document unless asked for a new one.
 */
public final class EditorManagerImpl extends EditorManager
{
  /**
   * Command of the action that drops down the list of open documents.
   */
  public static final int SHOW_DROPDOWN_CMD_ID =
    Ide.findOrCreateCmdID("EditorManagerImpl.SHOW_DROPDOWN_CMD_ID");

  public static EditorManagerImpl getInstance()
  {
    if (_instance == null)
      _instance = new EditorManagerImpl();
    return _instance;
  }

  private EditorManagerImpl()
  {
    super();
  }

  // -- Addin and Controller -------------------------------------------------

  public void initialize()
  {
    setEditorManager(this);
    // the editors of a node that closes (File > Close, a removed file) close with it, unless
    // the node was opened again meanwhile
    Node.addNodeListenerForTypeHierarchy(Node.class, new NodeListener()
    {
      public void nodeClosed(final NodeEvent e)
      {
        EventQueue.invokeLater(new Runnable()
        {
          public void run()
          {
            if (!e.getNode().isOpen())
              closeEditors(findEditors(new Context(e.getNode())));
          }
        });
      }
    });
    // the views that show a list of their tabs (e.g. the help window) add their controllers
    IdeAction.get(SHOW_DROPDOWN_CMD_ID, null,
                  IdeImplArb.getString(IdeImplArb.OIEL_SHOW_DROPDOWN));
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    return false;
  }

  public boolean update(IdeAction action, Context context)
  {
    return false;
  }

  // -- editor addins --------------------------------------------------------

  public void register(EditorAddin addin, Class[] types)
  {
    _registry.extend(addin, types);
  }

  public void unregister(EditorAddin addin)
  {
    _registry.unregister(addin);
  }

  public void registerDynamic(EditorAddin addin)
  {
    _registry.registerDynamic(addin);
  }

  public void unregisterDynamic(EditorAddin addin)
  {
    _registry.unregisterDynamic(addin);
  }

  public void extend(EditorAddin addin, Class[] types)
  {
    _registry.extend(addin, types);
  }

  public boolean isEditorRegistered(Class type)
  {
    return _registry.isEditorRegistered(type);
  }

  public EditorAddin getEditorAddin(Class type)
  {
    return _registry.getEditorAddin(type);
  }

  /**
   * Returns the addin with the highest weight for the node, or null.
   */
  /**
   * The addins of the editors the node can be shown in, best first.
   */
  List getEditorAddins(Node node)
  {
    return _registry.getAddins(node);
  }

  public EditorAddin getBestEditorAddin(Node node)
  {
    List addins = _registry.getAddins(node);
    return addins.isEmpty() ? null : (EditorAddin)addins.get(0);
  }

  public EditorAddin getDefaultAddin(Element element)
  {
    List addins = _registry.getAddins(element);
    return addins.isEmpty() ? null : (EditorAddin)addins.get(0);
  }

  public boolean hasEditors(Element element)
  {
    return _registry.hasAddins(element);
  }

  public EditorAddin[] getStaticAddins(Class type)
  {
    List addins = _registry.getStaticAddins(type);
    return (EditorAddin[])addins.toArray(new EditorAddin[addins.size()]);
  }

  public Class[] getStaticElementTypes()
  {
    Set types = _registry.getStaticElementTypes();
    return (Class[])types.toArray(new Class[types.size()]);
  }

  // -- listeners ------------------------------------------------------------

  public void addEditorListener(EditorListener listener)
  {
    _listeners.add(listener);
  }

  public void removeEditorListener(EditorListener listener)
  {
    _listeners.remove(listener);
  }

  private EditorListener[] listeners()
  {
    return (EditorListener[])_listeners.toArray(new EditorListener[_listeners.size()]);
  }

  public void addLayoutListener(String editorType, BaseLayoutListener listener)
  {
    _layoutListeners.put(editorType, listener);
  }

  public void removeLayoutListener(String editorType)
  {
    _layoutListeners.remove(editorType);
  }

  public void registerPreferredLayoutListener(Class nodeType, Class viewType,
                                              String layoutName,
                                              PreferredLayoutListener listener)
  {
    _layoutListeners.put(nodeType.getName() + "/" + viewType.getName() + "/" + layoutName,
                         listener);
  }

  // -- opening and closing --------------------------------------------------

  public Editor openDefaultEditorInFrame(Context context)
  {
    return openEditor(new OpenEditorOptions(context));
  }

  public Editor openEditorInFrame(Class type, Context context)
  {
    return openEditor(new OpenEditorOptions(context, type));
  }

  /**
   * Opens the editor of the options' class (or the best one for the node) on the context's
   * node. An editor of that class already open on the node is reused unless a new one is
   * asked for.
   */
  public Editor openEditor(OpenEditorOptions options)
  {
    Context context = options.getContext();
    Node node = context.getNode();
    Class editorClass = options.getEditorClass();
    if (editorClass == null && node != null)
    {
      EditorAddin addin = getBestEditorAddin(node);
      editorClass = addin != null ? addin.getEditorClass() : null;
    }
    if (editorClass == null)
      return null;

    EditorPathImpl path = new EditorPathImpl();
    Editor editor = null;
    if (!options.isFlagSet(OpenEditorOptions.NEW_EDITOR) && node != null &&
        findEditor(path, node, editorClass))
    {
      editor = path.getEditor();
    }
    else
    {
      editor = createEditor(editorClass, context);
      if (editor == null)
        return null;
      // Another editor of a node whose document is open joins that document (its editor tabs).
      EditorPathImpl doc = node == null || options.isFlagSet(OpenEditorOptions.NEW_EDITOR) ?
        null : (EditorPathImpl)searchEditor(node);
      for (EditorListener l : listeners())
        l.editorOpened(editor);
      if (doc != null)
        doc.getSplitPaneState().addEditorState(new EditorState(editor));
      else
      {
        TabGroup tabGroup = getDesktop().getCurrentTabGroup();
        tabGroup.addTabGroupState(new TabGroupState(tabGroup, new Context(context), editor),
                                  !options.isFlagSet(OpenEditorOptions.DONT_ACTIVATE));
      }
      searchEditor(path, new EditorCriteriaImpl(editor));
    }
    setExplicit(editor, options.isFlagSet(OpenEditorOptions.EXPLICIT));
    if (!options.isFlagSet(OpenEditorOptions.DONT_ACTIVATE))
    {
      if (options.isFlagSet(OpenEditorOptions.NO_FOCUS))
        path.getTabGroup().selectTabGroupState(path.getTabGroupState());
      else
        focusEditor(path);
    }
    return editor;
  }

  /**
   * Makes an editor of the class on the context and opens it; returns null (after logging) if
   * the class cannot be made.
   */
  Editor createEditor(Class editorClass, Context context)
  {
    try
    {
      java.lang.reflect.Constructor ctor = editorClass.getDeclaredConstructor();
      ctor.setAccessible(true);
      Editor editor = (Editor)ctor.newInstance();
      editor.setContext(new Context(context));
      editor.open();
      return editor;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  private boolean findEditor(EditorPathImpl path, Node node, Class editorClass)
  {
    List tabGroups = getDesktop().getTabGroups();
    for (int g = 0; g < tabGroups.size(); g++)
    {
      TabGroup tabGroup = (TabGroup)tabGroups.get(g);
      List states = tabGroup.getTabGroupStates();
      for (int s = 0; s < states.size(); s++)
      {
        TabGroupState tgs = (TabGroupState)states.get(s);
        if (tgs.getContext().getNode() != node)
          continue;
        for (int p = 0; p < tgs.getSplitPaneStateCount(); p++)
        {
          SplitPaneState sps = tgs.getSplitPaneState(p);
          List editors = sps.getEditorStates();
          for (int e = 0; e < editors.size(); e++)
          {
            EditorState es = (EditorState)editors.get(e);
            if (es.getEditor().getClass() == editorClass)
            {
              path.set(tabGroup, tgs, p, sps, es);
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Closes the editors; a document left without editors loses its tab.
   */
  public void closeEditors(List editors)
  {
    List toClose = new ArrayList(editors);
    EditorPathImpl path = new EditorPathImpl();
    for (int i = 0; i < toClose.size(); i++)
    {
      Editor editor = (Editor)toClose.get(i);
      if (!searchEditor(path, new EditorCriteriaImpl(editor)))
        continue;
      TabGroupState tgs = path.getTabGroupState();
      SplitPaneState sps = path.getSplitPaneState();
      sps.getEditorStates().remove(path.getEditorState());
      editorClosed(editor);
      if (sps.getEditorStates().isEmpty())
      {
        tgs.closeSplitPaneState(path._panePos);
        tgs.getPanel().remove(sps.getSplitPane());
        if (tgs.getSplitPaneStateCount() == 0)
          path.getTabGroup().removeTabGroupState(tgs);
      }
      else
      {
        sps.setCurrentEditorState((EditorState)sps.getEditorStates().get(0));
      }
    }
  }

  /**
   * Tells the listeners, which still find the editor as it was (its gutter ...), and closes it.
   */
  void editorClosed(Editor editor)
  {
    _explicit.remove(editor);
    if (_current == editor)
      _current = null;
    for (EditorListener l : listeners())
      l.editorClosed(editor);
    editor.close();
  }

  /**
   * Makes the editor the current one, telling the listeners which one stopped being current.
   */
  void editorActivated(Editor editor)
  {
    if (editor == _current)
      return;
    Editor old = _current;
    _current = editor;
    for (EditorListener l : listeners())
    {
      if (old != null)
        l.editorDeactivated(old);
      if (editor != null)
        l.editorActivated(editor);
    }
  }

  public void replaceEditors(Context oldContext, Context newContext)
  {
    List editors = findEditors(oldContext);
    for (int i = 0; i < editors.size(); i++)
      ((Editor)editors.get(i)).setContext(new Context(newContext));
  }

  // -- queries --------------------------------------------------------------

  /**
   * Returns the open editors on the context's node.
   */
  public List findEditors(Context context)
  {
    List found = new ArrayList();
    Node node = context.getNode();
    List all = getAllEditors();
    for (int i = 0; i < all.size(); i++)
    {
      Editor editor = (Editor)all.get(i);
      if (node != null && editor.getContext().getNode() == node)
        found.add(editor);
    }
    return found;
  }

  public List getAllEditors()
  {
    List all = new ArrayList();
    List tabGroups = getDesktop().getTabGroups();
    for (int g = 0; g < tabGroups.size(); g++)
    {
      List states = ((TabGroup)tabGroups.get(g)).getTabGroupStates();
      for (int s = 0; s < states.size(); s++)
        all.addAll(((TabGroupState)states.get(s)).getEditors());
    }
    return all;
  }

  public Editor getCurrentEditor()
  {
    return _current;
  }

  public JComponent getDesktopComponent()
  {
    return getDesktop();
  }

  Desktop getDesktop()
  {
    if (_desktop == null)
      _desktop = new Desktop();
    return _desktop;
  }

  public void activateCurrentEditorFrame()
  {
    getDesktop().getCurrentTabGroup().focusCurrentEditor();
  }

  public ContextMenu getContextMenu()
  {
    if (_contextMenu == null)
      _contextMenu = new ContextMenu();
    return _contextMenu;
  }

  public List getEditorsInfo()
  {
    List infos = new ArrayList();
    List all = getAllEditors();
    for (int i = 0; i < all.size(); i++)
      infos.add(new EditorInfo((Editor)all.get(i)));
    return infos;
  }

  public void activateEditor(EditorInfo info)
  {
    EditorPathImpl path = new EditorPathImpl();
    if (searchEditor(path, new EditorCriteriaImpl(info._getEditor())))
      focusEditor(path);
  }

  /**
   * Marks the editor as opened on the user's explicit request (not, say, by navigation).
   */
  public void setExplicit(Editor editor, boolean isExplicit)
  {
    if (isExplicit)
      _explicit.add(editor);
    else
      _explicit.remove(editor);
  }

  /**
   * Returns the path of the shown editor of the node's document, or null.
   */
  public EditorPath searchEditor(Node node)
  {
    List tabGroups = getDesktop().getTabGroups();
    for (int g = 0; g < tabGroups.size(); g++)
    {
      List states = ((TabGroup)tabGroups.get(g)).getTabGroupStates();
      for (int s = 0; s < states.size(); s++)
      {
        TabGroupState tgs = (TabGroupState)states.get(s);
        if (tgs.getContext().getNode() == node)
        {
          EditorPathImpl path = new EditorPathImpl();
          return searchEditor(path, new EditorCriteriaImpl(tgs)) ? path : null;
        }
      }
    }
    return null;
  }

  /**
   * Fills the path with the first editor on the desktop that meets the criteria.
   */
  boolean searchEditor(EditorPathImpl path, EditorCriteriaImpl criteria)
  {
    List tabGroups = getDesktop().getTabGroups();
    for (int g = 0; g < tabGroups.size(); g++)
    {
      TabGroup tabGroup = (TabGroup)tabGroups.get(g);
      List states = tabGroup.getTabGroupStates();
      for (int s = 0; s < states.size(); s++)
      {
        TabGroupState tgs = (TabGroupState)states.get(s);
        for (int p = 0; p < tgs.getSplitPaneStateCount(); p++)
        {
          SplitPaneState sps = tgs.getSplitPaneState(p);
          List editors = sps.getEditorStates();
          for (int e = 0; e < editors.size(); e++)
          {
            EditorState es = (EditorState)editors.get(e);
            if (criteria.matches(tgs, sps, es))
            {
              path.set(tabGroup, tgs, p, sps, es);
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Shows the editor of the path in its document and gives it the focus.
   */
  void focusEditor(EditorPathImpl path)
  {
    TabGroupState tgs = path.getTabGroupState();
    SplitPaneState sps = path.getSplitPaneState();
    tgs.setCurrentSplitPaneState(sps);
    if (sps.getCurrentEditorState() != path.getEditorState())
      sps.setCurrentEditorState(path.getEditorState());
    path.getTabGroup().selectTabGroupState(tgs);
    editorActivated(path.getEditor());
    path.getTabGroup().focusCurrentEditor();
  }

  /**
   * Puts the document first in the order documents are switched through.
   */
  void moveTabGroupStateSwitchToTop(TabGroupState tabGroupState)
  {
    _switchOrder.remove(tabGroupState);
    _switchOrder.add(0, tabGroupState);
  }

  /**
   * Forgets a document whose tab was closed.
   */
  void tabGroupStateClosed(TabGroupState tabGroupState)
  {
    _switchOrder.remove(tabGroupState);
  }

  private static EditorManagerImpl _instance;

  private final EditorAddinRegistry _registry = new EditorAddinRegistry();
  private final List _listeners = new ArrayList();
  private final Map _layoutListeners = new HashMap();
  private final Set _explicit = new HashSet();
  private final List _switchOrder = new ArrayList();
  private Desktop _desktop;
  private ContextMenu _contextMenu;
  private Editor _current;
}
