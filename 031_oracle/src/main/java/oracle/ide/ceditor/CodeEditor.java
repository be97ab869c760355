package oracle.ide.ceditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.ToolTipProvider;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * The code editor: a BasicEditorPane over the text buffer of the context's TextNode, with a
 * toolbar above it. Each new editor installs the plugins made by the registered
 * EditorPluginsFactory objects, and tells its CursorListeners when the caret moves.
 */
public class CodeEditor extends Editor implements FindableEditor
{
  private static final String CODE_EDITOR_PROPERTY = "oracle.ide.ceditor.CodeEditor";
  /** The pane's property holding the editor's context, as the editor plugins read it. */
  private static final String IDE_CONTEXT_PROPERTY = "editor-ide-context";
  /** The editor property saying whether the editors' toolbars show (View > Toolbars > Code Editor). */
  private static final String SHOW_TOOLBAR_PROPERTY = "show-toolbar";
  /** The controller of the code editors' commands (the Edit menu's among them), set by their addin. */
  private static Controller s_controller;

  /** The pane's property the plugins read the editor's context from. */
  private static final String CONTEXT_PROPERTY = "editor-ide-context";

  /** The command ID of the editor's edits, as the code editor's controller knows it. */
  private static final int UNDO_WRAPPER_CMD_ID = Ide.findOrCreateCmdID("UndoWrapperCommand");
  private static final List<EditorPluginsFactory> s_factories =
    new CopyOnWriteArrayList<EditorPluginsFactory>();

  private final BasicEditorPane m_editorPane;
  private final Toolbar m_toolbar;
  private final JPanel m_gui;
  private final List<CursorListener> m_cursorListeners =
    new CopyOnWriteArrayList<CursorListener>();
  private final Map<CEToolTipProvider, ToolTipProvider> m_toolTipProviders =
    new HashMap<CEToolTipProvider, ToolTipProvider>();
  private TextNode m_textNode;
  private HelpInfo m_helpInfo;
  /** The edit that characters typed next join, until the caret moves otherwise. */
  private UndoWrapper m_lastEdit;
  private final List<HelpableProvider> m_helpableProviders =
    new CopyOnWriteArrayList<HelpableProvider>();

  public CodeEditor()
  {
    m_editorPane = new BasicEditorPane();
    m_editorPane.putProperty(CODE_EDITOR_PROPERTY, this);
    m_editorPane.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
        if (m_lastEdit != null && !m_lastEdit.isTypingAt(e.getDot()))
          m_lastEdit = null;
        for (CursorListener l : m_cursorListeners)
        {
          l.cursorUpdate(CodeEditor.this);
        }
      }
    });
    // the editors' context menu opens on the popup trigger in the text
    m_editorPane.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        showContextMenu(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        showContextMenu(e);
      }

      private void showContextMenu(MouseEvent e)
      {
        ContextMenu menu = e.isPopupTrigger() ? getContextMenu() : null;
        if (menu != null)
          menu.show(getContext(e));
      }
    });
    m_toolbar = new Toolbar();
    m_gui = new JPanel(new BorderLayout());
    m_gui.add(m_toolbar, BorderLayout.NORTH);
    m_gui.add(new JScrollPane(m_editorPane), BorderLayout.CENTER);
    m_toolbar.setVisible(!Boolean.FALSE.equals(m_editorPane.getProperty(SHOW_TOOLBAR_PROPERTY)));
    m_editorPane.addPropertyChangeListener(SHOW_TOOLBAR_PROPERTY, new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        m_toolbar.setVisible(!Boolean.FALSE.equals(e.getNewValue()));
        m_gui.revalidate();
      }
    });
  }

  /** The kinds of text a code editor shows, for registerNodeType. */
  public static final int TYPE_JAVA = 1;
  public static final int TYPE_XML = 2;
  public static final int TYPE_PLSQL = 3;

  private static final Map<Class, Integer> s_nodeTypes = new HashMap<Class, Integer>();

  /**
   * Adds a factory whose plugins every code editor opened from now on installs.
   */
  public static void registerFactory(EditorPluginsFactory factory)
  {
    s_factories.add(factory);
  }

  /**
   * The highlight style registered under the name, created (enabled) on the first call.
   * @param underlinePainter one of the highlight registry's predefined underline shapes, or -1.
   */
  public static HighlightStyle createHighlightStyle(String name, String presentationName,
                                                    int priority, Color foreground,
                                                    Color background, int fontStyle,
                                                    int underlinePainter, Color underlineColor)
  {
    HighlightRegistry registry = EditorProperties.getProperties().getHighlightRegistry();
    HighlightStyle style = registry.lookupStyle(name);
    if (style == null)
    {
      style = registry.createStyle(name, presentationName, true, priority, foreground,
                                   background, fontStyle, underlinePainter, underlineColor);
    }
    return style;
  }

  /**
   * Records the kind of text (TYPE_JAVA, TYPE_XML, TYPE_PLSQL) the editors of nodes of the class show.
   */
  public static synchronized void registerNodeType(Class nodeClass, int type)
  {
    s_nodeTypes.put(nodeClass, type);
  }

  /**
   * @return the kind of text registered for the node's class or its nearest superclass, or 0
   */
  public static synchronized int getNodeType(Node node)
  {
    for (Class c = node == null ? null : node.getClass(); c != null; c = c.getSuperclass())
    {
      Integer type = s_nodeTypes.get(c);
      if (type != null)
        return type;
    }
    return 0;
  }

  /**
   * Sets the controller that updates and carries out the commands of every code editor.
   */
  public static void setController(Controller controller)
  {
    s_controller = controller;
  }

  /**
   * @return the code editors' controller, else the editor manager
   */
  public Controller getController()
  {
    return s_controller != null ? s_controller : super.getController();
  }

  /**
   * Also lets the editor plugins read the context from the pane.
   */
  public void setContext(Context context)
  {
    super.setContext(context);
    m_editorPane.putProperty(IDE_CONTEXT_PROPERTY, getContext());
  }

  public static void unregisterFactory(EditorPluginsFactory factory)
  {
    s_factories.remove(factory);
  }

  /**
   * @return the code editor showing the pane, or null when the pane is not a code editor's.
   */
  public static CodeEditor getCodeEditor(BasicEditorPane editorPane)
  {
    Object editor = editorPane.getProperty(CODE_EDITOR_PROPERTY);
    return editor instanceof CodeEditor ? (CodeEditor) editor : null;
  }

  /**
   * Shows the text of the context's TextNode (read-only when the node is) and installs the
   * factories' plugins.
   */
  public void open()
  {
    Node node = getContext().getNode();
    if (node instanceof TextNode)
    {
      m_textNode = (TextNode) node;
      TextBuffer buffer = m_textNode.acquireTextBuffer();
      BasicDocument document = new BasicDocument(node.getShortLabel(), buffer);
      document.addUndoableEditListener(new UndoableEditListener()
      {
        public void undoableEditHappened(UndoableEditEvent e)
        {
          if (m_lastEdit != null && m_lastEdit.merge(e.getEdit()))
            return;
          UndoWrapper command = new UndoWrapper(e.getEdit());
          command.setContext(getContext());
          m_lastEdit = command;
          try
          {
            CommandProcessor.getInstance().invoke(command);
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      });
      m_editorPane.setDocument(document);
      m_editorPane.setEditable(!m_textNode.isReadOnly());
    }
    m_editorPane.putProperty(CONTEXT_PROPERTY, getContext());
    for (EditorPluginsFactory factory : s_factories)
    {
      List plugins = factory.createPlugins(getContext());
      if (plugins != null)
      {
        for (Iterator it = plugins.iterator(); it.hasNext(); )
        {
          EditorPlugin plugin = (EditorPlugin) it.next();
          m_editorPane.installPlugin(plugin);
          // A line gutter shows beside the text.
          if (plugin instanceof LineGutterPlugin)
          {
            JScrollPane scroller = (JScrollPane)
              javax.swing.SwingUtilities.getAncestorOfClass(JScrollPane.class, m_editorPane);
            if (scroller != null)
              scroller.setRowHeaderView((LineGutterPlugin) plugin);
          }
        }
      }
    }
  }

  /**
   * The line gutter installed in the editor (the IDE's code editor gutter), or null.
   */
  @SuppressWarnings("unchecked")
  public <G extends LineGutterPlugin> G getGutter()
  {
    EditorPlugin[] plugins = m_editorPane.getPlugins();
    for (int i = 0; plugins != null && i < plugins.length; i++)
    {
      if (plugins[i] instanceof LineGutterPlugin)
        return (G) plugins[i];
    }
    return null;
  }

  /**
   * The overview margin beside the text (marks of the whole file); installed on first use.
   */
  public FileOverviewMargin getFileOverviewMargin()
  {
    FileOverviewMargin margin = FileOverviewMargin.getFileOverviewMargin(m_editorPane);
    if (margin == null)
    {
      margin = new FileOverviewMargin();
      m_editorPane.installPlugin(margin);
      m_gui.add(margin, BorderLayout.EAST);
      m_gui.revalidate();
    }
    return margin;
  }

  public void close()
  {
    EditorPlugin[] plugins = m_editorPane.getPlugins();
    for (int i = 0; i < plugins.length; i++)
    {
      m_editorPane.deinstallPlugin(plugins[i]);
    }
    if (m_textNode != null)
    {
      m_textNode.releaseTextBuffer();
      m_textNode = null;
    }
    super.close();
  }

  public Component getGUI()
  {
    return m_gui;
  }

  public Component getDefaultFocusComponent()
  {
    return m_editorPane;
  }

  public Toolbar getToolbar()
  {
    return m_toolbar;
  }

  public BasicEditorPane getEditorComponent()
  {
    return m_editorPane;
  }

  public BasicEditorPane getFocusedEditorPane()
  {
    return m_editorPane;
  }

  /**
   * The editor's document reads the node's own text buffer, so changes to the node already show;
   * nothing more to do.
   */
  public void update(Object observed, UpdateMessage change)
  {
  }

  /**
   * @return the 0-based line holding the offset.
   */
  public int getLineFromOffset(int offset)
  {
    return m_editorPane.getLineFromOffset(offset);
  }

  /**
   * @return the offset where the 0-based line starts.
   */
  public int getLineStartOffset(int line)
  {
    return m_editorPane.getLineStartOffset(line);
  }

  /**
   * Moves the caret to the 1-based line and the 0-based column in it, and scrolls it to the middle
   * of the view; with select the line is selected instead.
   */
  public void gotoLine(int line, int column, boolean select)
  {
    int count = m_editorPane.getLineCount();
    int index = Math.max(0, Math.min(line - 1, count - 1));
    int start = m_editorPane.getLineStartOffset(index);
    int end = m_editorPane.getLineEndOffset(index);
    if (select)
    {
      m_editorPane.setCaretPositionCenter(start);
      m_editorPane.moveCaretPositionCenter(end);
    }
    else
    {
      m_editorPane.setCaretPositionCenter(Math.min(start + Math.max(column, 0), end));
    }
    m_editorPane.requestFocusInWindow();
  }

  /**
   * Moves the caret to the offset and selects the length characters after it (none when the
   * length is 0), scrolled to the middle of the view.
   */
  public void gotoOffset(int offset, int length)
  {
    int docLength = m_editorPane.getDocument().getLength();
    int start = Math.max(0, Math.min(offset, docLength));
    int end = Math.max(start, Math.min(start + Math.max(length, 0), docLength));
    m_editorPane.setCaretPositionCenter(start);
    if (end > start)
    {
      m_editorPane.moveCaretPositionCenter(end);
    }
    m_editorPane.requestFocusInWindow();
  }

  public int getCaretPosition()
  {
    return m_editorPane.getCaretPosition();
  }

  /**
   * @return the 1-based line of the caret.
   */
  public int getCaretLine()
  {
    return getLineFromOffset(getCaretPosition()) + 1;
  }

  public int getLineCount()
  {
    return m_editorPane.getLineCount();
  }

  /**
   * @return the offset just after the 0-based line's last character.
   */
  public int getLineEndOffset(int line)
  {
    return m_editorPane.getLineEndOffset(line);
  }

  public String getSelectedText()
  {
    return m_editorPane.getSelectedText();
  }

  /**
   * @return the text from the offset, or "" outside the text.
   */
  public String getText(int offset, int length)
  {
    try
    {
      return m_editorPane.getText(offset, length);
    }
    catch (javax.swing.text.BadLocationException e)
    {
      return "";
    }
  }

  public void replaceSelection(String text)
  {
    m_editorPane.replaceSelection(text);
  }

  public int getSelectionStart()
  {
    return m_editorPane.getSelectionStart();
  }

  public int getSelectionEnd()
  {
    return m_editorPane.getSelectionEnd();
  }

  /**
   * Lets the provider give the tooltips of this editor's text.
   */
  public void addCEToolTipProvider(final CEToolTipProvider provider)
  {
    ToolTipProvider adapter = new ToolTipProvider()
    {
      public String getToolTipText(BasicEditorPane editorPane, MouseEvent mouseEvent, int offset)
      {
        return provider.getToolTipText(CodeEditor.this, mouseEvent, offset);
      }
    };
    m_toolTipProviders.put(provider, adapter);
    m_editorPane.addToolTipProvider(adapter);
  }

  public void removeCEToolTipProvider(CEToolTipProvider provider)
  {
    ToolTipProvider adapter = m_toolTipProviders.remove(provider);
    if (adapter != null)
    {
      m_editorPane.removeToolTipProvider(adapter);
    }
  }

  /**
   * An edit made in the editor (with the characters typed after it that it joined), run through
   * the command processor, so that Edit &gt; Undo and Redo take it back and make it again on the
   * node. The edit is made already when the command first runs.
   */
  private static final class UndoWrapper extends Command
  {
    private final LinkedList<UndoableEdit> m_edits = new LinkedList<UndoableEdit>();

    UndoWrapper(UndoableEdit edit)
    {
      super(UNDO_WRAPPER_CMD_ID, NORMAL, edit.getPresentationName());
      m_edits.add(edit);
    }

    /**
     * Joins a character typed right after the last one this edit holds, while the Undo Behavior
     * page's merge-typed-insert is set and fewer than its edit-merge-count edits are joined.
     * @return false when the edit is not joined.
     */
    boolean merge(UndoableEdit edit)
    {
      EditorProperties properties = EditorProperties.getProperties();
      UndoableEdit last = m_edits.getLast();
      if (!properties.getBooleanProperty("merge-typed-insert") || !last.canUndo() ||
          m_edits.size() >= properties.getIntegerProperty("edit-merge-count") ||
          !(last instanceof DocumentEvent) || !(edit instanceof DocumentEvent))
        return false;
      DocumentEvent before = (DocumentEvent) last;
      DocumentEvent typed = (DocumentEvent) edit;
      if (before.getType() != DocumentEvent.EventType.INSERT || before.getLength() != 1 ||
          typed.getType() != DocumentEvent.EventType.INSERT || typed.getLength() != 1 ||
          typed.getOffset() != before.getOffset() + 1)
        return false;
      m_edits.add(edit);
      return true;
    }

    /**
     * @return whether the caret at dot is where typing this edit's text, or one more character,
     * leaves it (Undo, Redo and other moves put it elsewhere)
     */
    boolean isTypingAt(int dot)
    {
      UndoableEdit last = m_edits.getLast();
      int end = last instanceof DocumentEvent ?
        ((DocumentEvent) last).getOffset() + ((DocumentEvent) last).getLength() : -2;
      return dot == end || dot == end + 1;
    }

    public int doit()
    {
      for (UndoableEdit edit : m_edits)
      {
        if (edit.canRedo())
        {
          edit.redo();
        }
      }
      return OK;
    }

    public int undo()
    {
      if (!m_edits.getLast().canUndo())
      {
        return CANCEL;
      }
      for (Iterator<UndoableEdit> it = m_edits.descendingIterator(); it.hasNext(); )
      {
        it.next().undo();
      }
      return OK;
    }
  }

  public void setHelpInfo(HelpInfo helpInfo)
  {
    m_helpInfo = helpInfo;
  }

  public void addHelpableProvider(HelpableProvider provider)
  {
    m_helpableProviders.add(provider);
  }

  /**
   * @return the help of the text at the caret, else the help set on this editor, else the view's
   */
  public HelpInfo getHelpInfo()
  {
    for (HelpableProvider provider : m_helpableProviders)
    {
      HelpInfo info = provider.getHelpInfo(this);
      if (info != null)
        return info;
    }
    return m_helpInfo != null ? m_helpInfo : super.getHelpInfo();
  }

  public void addCursorListener(CursorListener listener)
  {
    m_cursorListeners.add(listener);
  }

  public void removeCursorListener(CursorListener listener)
  {
    m_cursorListeners.remove(listener);
  }
}
