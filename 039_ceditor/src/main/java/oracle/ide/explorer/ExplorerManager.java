package oracle.ide.explorer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.ViewId;
import oracle.ide.model.Node;
import oracle.ide.util.ArrayResourceBundle;

/**
 * The structure window: it shows the explorer registered for the node of the active editor.
 * An explorer is registered for a node class with register; its class needs a public no-argument
 * constructor and is given the editor's context. The window is docked on the left the first time
 * an editor of a registered node becomes active.
 */
public final class ExplorerManager implements EditorListener
{
  private ExplorerManager()
  {
  }

  /**
   * @return the manager; made, and set to follow the editors, on the first call
   */
  public static synchronized ExplorerManager getExplorerManager()
  {
    if (s_instance == null)
    {
      s_instance = new ExplorerManager();
      EditorManager em = EditorManager.getEditorManager();
      if (em != null)
        em.addEditorListener(s_instance);
    }
    return s_instance;
  }

  /**
   * Shows explorers of the class, without a title of their own, for nodes of the node class.
   */
  public void register(Class nodeClass, Class explorerClass, Icon icon)
  {
    register(nodeClass, explorerClass, icon, null, null, 0);
  }

  public void register(Class nodeClass, Class explorerClass, Icon icon, String label,
                       ArrayResourceBundle icons)
  {
    register(nodeClass, explorerClass, icon, label, icons, 0);
  }

  /**
   * Shows explorers of the class for nodes of the node class and its subclasses.
   * @param label the title of the explorer
   * @param icons the bundle of the explorer's icons; iconIndex is the index of its own icon
   */
  public synchronized void register(Class nodeClass, Class explorerClass, Icon icon,
                                    String label, ArrayResourceBundle icons, int iconIndex)
  {
    m_explorers.put(nodeClass, new Object[] { explorerClass, label });
  }

  /**
   * @return the context menu explorers show
   */
  public synchronized ContextMenu getContextMenu()
  {
    if (m_contextMenu == null)
      m_contextMenu = new ContextMenu();
    return m_contextMenu;
  }

  /**
   * @return the id of the structure window, for docking other windows beside it
   */
  public ViewId getDefaultViewId()
  {
    return new ViewId(VIEW_ID);
  }

  /**
   * @return the explorer the window shows now, or null
   */
  public synchronized Explorer getCurrentExplorer()
  {
    return m_current;
  }

  public void editorOpened(Editor editor)
  {
  }

  public void editorActivated(Editor editor)
  {
    Context context = editor.getContext();
    Node node = context != null ? context.getNode() : null;
    Object[] entry = node != null ? _find(node.getClass()) : null;
    if (entry == null)
      return;
    Explorer explorer;
    try
    {
      explorer = (Explorer)((Class)entry[0]).getConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot make explorer " + entry[0], e);
    }
    explorer.setTitle((String)entry[1]);
    explorer.setContext(context);
    _show(explorer);
  }

  public void editorDeactivated(Editor editor)
  {
  }

  public void editorClosed(Editor editor)
  {
    synchronized (this)
    {
      if (m_current == null || m_editorNode == null || editor.getContext() == null ||
          editor.getContext().getNode() != m_editorNode)
        return;
    }
    _show(null);
  }

  private synchronized Object[] _find(Class nodeClass)
  {
    for (Class c = nodeClass; c != null; c = c.getSuperclass())
    {
      Object[] entry = m_explorers.get(c);
      if (entry != null)
        return entry;
    }
    return null;
  }

  private void _show(Explorer explorer)
  {
    Explorer old;
    synchronized (this)
    {
      old = m_current;
      m_current = explorer;
      m_editorNode = explorer != null && explorer.getContext() != null ?
        explorer.getContext().getNode() : null;
    }
    if (old != null)
      old.close();
    if (m_window == null)
    {
      if (Ide.getMainWindow() == null || DockStation.getDockStation() == null)
        return;
      m_window = new StructureWindow(explorer);
      DockingParam param = new DockingParam();
      param.setPosition(LEFT);
      param.setExtents(WIDTH);
      DockStation.getDockStation().dock(m_window, param);
    }
    else
      m_window.show(explorer);
  }

  /**
   * The docked window holding the current explorer.
   */
  private static final class StructureWindow extends DockableWindow
  {
    StructureWindow(Explorer explorer)
    {
      super(VIEW_ID);
      show(explorer);
    }

    void show(Explorer explorer)
    {
      m_panel.removeAll();
      Component c = explorer != null ? explorer.getGUI() : null;
      m_panel.add(c != null ? c : new JLabel("", SwingConstants.CENTER), BorderLayout.CENTER);
      m_title = explorer != null && explorer.getTitle() != null ? explorer.getTitle() : "";
      m_panel.revalidate();
      m_panel.repaint();
      fireTitleChangeListener();
    }

    public Component getGUI()
    {
      return m_panel;
    }

    public String getTabName()
    {
      return m_title;
    }

    public String getTitleName()
    {
      return m_title;
    }

    private final JPanel m_panel = new JPanel(new BorderLayout());
    private String m_title = "";
  }

  private static final String VIEW_ID = "StructureWindow";
  /** DockingParam side code of the left side. */
  private static final int LEFT = 0;
  private static final int WIDTH = 260;

  private final Map<Class, Object[]> m_explorers = new LinkedHashMap<Class, Object[]>();
  private ContextMenu m_contextMenu;
  private Explorer m_current;
  private Node m_editorNode;
  private StructureWindow m_window;

  private static ExplorerManager s_instance;
}
