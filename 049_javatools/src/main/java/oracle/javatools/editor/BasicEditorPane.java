package oracle.javatools.editor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * The code editor component: a {@code JEditorPane} over a {@link BasicDocument}, extended with
 * plugins, highlight layers, named actions that plugins can intercept or supply, per-editor
 * properties that fall back to the {@link EditorProperties}, tool tip providers and a popup
 * manager.
 */
public class BasicEditorPane extends JEditorPane
{
  private final Map<String, Object> _properties = new HashMap<String, Object>();
  private final List<EditorPlugin> _plugins = new ArrayList<EditorPlugin>();
  private final List<HighlightLayer> _layers = new ArrayList<HighlightLayer>();
  private final List<ActionHookInvoker> _hookInvokers = new ArrayList<ActionHookInvoker>();
  private final List<PreInvoker> _preInvokers = new ArrayList<PreInvoker>();
  private final List<CharacterTypedListener> _typedListeners = new ArrayList<CharacterTypedListener>();
  private final List<ToolTipProvider> _toolTipProviders = new ArrayList<ToolTipProvider>();
  private final FeedbackManager _feedbackManager = new FeedbackManager();
  private PopupManager _popupManager;
  private StyleRegistry _styleRegistry;
  private FontHelper _fontHelper;
  private int _navigationDepth;
  private final PropertyChangeListener _editorPropertiesListener = new PropertyChangeListener()
  {
    public void propertyChange(PropertyChangeEvent event)
    {
      editorPropertyChanged(event);
    }
  };
  private final ActionInvoker _actionInvoker = new ActionInvoker()
  {
    public void invokeAction(String actionKey)
    {
      BasicEditorPane.this.invokeAction(actionKey);
    }
  };

  public BasicEditorPane()
  {
    super();
    setEditorKit(new BasicEditorKit());
    setHighlighter(new LayerHighlighter());
    setCaret(new BasicCaret());
    Object font = EditorProperties.getProperties().getProperty("editor-font");
    if (font instanceof Font)
      setFont((Font)font);
    updateColors();
    ToolTipManager.sharedInstance().registerComponent(this);
    EditorProperties.getProperties().addPropertyChangeListener(_editorPropertiesListener);
  }

  //--------------------------------------------------------------------------
  // properties
  //--------------------------------------------------------------------------

  /**
   * @return the value set on this editor, else the shared value of the {@link EditorProperties}.
   */
  public Object getProperty(String key)
  {
    synchronized (_properties)
    {
      if (_properties.containsKey(key))
        return _properties.get(key);
    }
    return EditorProperties.getProperties().getProperty(key);
  }

  /**
   * Sets a value for this editor only; plugins are told through a property change event.
   */
  public void putProperty(String key, Object value)
  {
    Object oldValue = getProperty(key);
    synchronized (_properties)
    {
      _properties.put(key, value);
    }
    firePropertyChange(key, oldValue, value);
  }

  public boolean getBooleanProperty(String key)
  {
    return Boolean.TRUE.equals(getProperty(key));
  }

  public int getIntegerProperty(String key)
  {
    Object value = getProperty(key);
    return value instanceof Number ? ((Number)value).intValue() : 0;
  }

  private void editorPropertyChanged(PropertyChangeEvent event)
  {
    String name = event.getPropertyName();
    synchronized (_properties)
    {
      // a value of this editor hides the shared one
      if (_properties.containsKey(name))
        return;
    }
    if ("editor-font".equals(name) && event.getNewValue() instanceof Font)
      setFont((Font)event.getNewValue());
    else if ("style-registry".equals(name) && _styleRegistry == null)
      updateColors();
    firePropertyChange(name, event.getOldValue(), event.getNewValue());
  }

  public void setFont(Font font)
  {
    super.setFont(font);
    _fontHelper = font != null ? new FontHelper(font) : null;
  }

  public FontHelper getFontHelper()
  {
    if (_fontHelper == null)
      _fontHelper = new FontHelper(getFont());
    return _fontHelper;
  }

  public StyleRegistry getStyleRegistry()
  {
    return _styleRegistry != null ? _styleRegistry : EditorProperties.getProperties().getStyleRegistry();
  }

  public void setStyleRegistry(StyleRegistry styleRegistry)
  {
    StyleRegistry oldValue = _styleRegistry;
    _styleRegistry = styleRegistry;
    updateColors();
    firePropertyChange("style-registry", oldValue, styleRegistry);
  }

  /**
   * Takes the editor colors from the plain style of the style registry.
   */
  protected void updateColors()
  {
    BaseStyle plain = getStyleRegistry().lookupStyle(StyleRegistry.BASE_PLAIN_STYLE);
    if (plain == null)
      return;
    if (plain.getBackgroundColor() != null)
      setBackground(plain.getBackgroundColor());
    if (plain.getForegroundColor() != null)
    {
      setForeground(plain.getForegroundColor());
      setCaretColor(plain.getForegroundColor());
    }
  }

  //--------------------------------------------------------------------------
  // plugins
  //--------------------------------------------------------------------------

  /**
   * Installs a plugin. It hears the editor's property changes until it is deinstalled.
   */
  public void installPlugin(EditorPlugin plugin)
  {
    _plugins.add(plugin);
    addPropertyChangeListener(plugin);
    plugin.install(this);
  }

  public void deinstallPlugin(EditorPlugin plugin)
  {
    if (!_plugins.remove(plugin))
      return;
    plugin.deinstall(this);
    removePropertyChangeListener(plugin);
  }

  public EditorPlugin[] getPlugins()
  {
    return _plugins.toArray(new EditorPlugin[_plugins.size()]);
  }

  //--------------------------------------------------------------------------
  // actions
  //--------------------------------------------------------------------------

  /**
   * @return the invoker that runs actions by name: pre-invokers first, then the editor's own
   * action, then the hooks.
   */
  public ActionInvoker getActionInvoker()
  {
    return _actionInvoker;
  }

  /**
   * Runs the named action as {@link #getActionInvoker} does.
   * @return true when the action was run.
   */
  public boolean invokeAction(String actionKey)
  {
    if (preInvoke(actionKey))
      return true;
    Action action = getActionMap().get(actionKey);
    if (action != null && action.isEnabled())
    {
      action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionKey));
      return true;
    }
    return hookInvoke(actionKey);
  }

  public void addActionHookInvoker(ActionHookInvoker invoker)
  {
    _hookInvokers.add(invoker);
  }

  public void removeActionHookInvoker(ActionHookInvoker invoker)
  {
    _hookInvokers.remove(invoker);
  }

  /**
   * @param priority pre-invokers of higher priority see actions first.
   */
  public void addPreActionInvoker(ActionPreInvoker invoker, double priority)
  {
    _preInvokers.add(new PreInvoker(invoker, priority));
    PreInvoker[] sorted = _preInvokers.toArray(new PreInvoker[_preInvokers.size()]);
    Arrays.sort(sorted, new Comparator<PreInvoker>()
    {
      public int compare(PreInvoker a, PreInvoker b)
      {
        return Double.compare(b._priority, a._priority);
      }
    });
    _preInvokers.clear();
    _preInvokers.addAll(Arrays.asList(sorted));
  }

  public void removePreActionInvoker(ActionPreInvoker invoker, double priority)
  {
    for (int i = 0; i < _preInvokers.size(); i++)
    {
      PreInvoker p = _preInvokers.get(i);
      if (p._invoker == invoker && p._priority == priority)
      {
        _preInvokers.remove(i);
        return;
      }
    }
  }

  private boolean preInvoke(String actionKey)
  {
    for (PreInvoker p : _preInvokers.toArray(new PreInvoker[_preInvokers.size()]))
      if (p._invoker.invokeAction(actionKey))
        return true;
    return false;
  }

  private boolean hookInvoke(String actionKey)
  {
    for (ActionHookInvoker h : _hookInvokers.toArray(new ActionHookInvoker[_hookInvokers.size()]))
      if (h.invokeAction(actionKey))
        return true;
    return false;
  }

  /**
   * Key bindings go through the pre-invokers, and a binding to an action the editor does not
   * have goes to the hooks.
   */
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
  {
    if (condition == WHEN_FOCUSED && isEnabled())
    {
      Object binding = getInputMap(WHEN_FOCUSED).get(ks);
      if (binding instanceof String)
      {
        String actionKey = (String)binding;
        if (preInvoke(actionKey))
          return true;
        if (getActionMap().get(actionKey) == null && hookInvoke(actionKey))
          return true;
      }
    }
    return super.processKeyBinding(ks, e, condition, pressed);
  }

  public void addCharacterTypedListener(CharacterTypedListener listener)
  {
    _typedListeners.add(listener);
  }

  public void removeCharacterTypedListener(CharacterTypedListener listener)
  {
    _typedListeners.remove(listener);
  }

  /**
   * Tells the character typed listeners about each character the user's typing inserted.
   */
  protected void processKeyEvent(KeyEvent e)
  {
    int before = getDocument().getLength();
    super.processKeyEvent(e);
    char c = e.getKeyChar();
    if (e.getID() == KeyEvent.KEY_TYPED && c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c) &&
        getDocument().getLength() != before)
    {
      int offset = getCaretPosition() - 1;
      for (CharacterTypedListener l : _typedListeners.toArray(new CharacterTypedListener[_typedListeners.size()]))
        l.characterTyped(this, offset, c);
    }
  }

  //--------------------------------------------------------------------------
  // edits and navigation
  //--------------------------------------------------------------------------

  /**
   * Starts an edit that undo treats as one; see {@link BasicDocument#beginEdit}.
   */
  public void beginEdit(EditDescriptor descriptor)
  {
    getBasicDocument().beginEdit(descriptor);
  }

  public void endEdit()
  {
    getBasicDocument().endEdit();
  }

  /**
   * @see BasicDocument#endEdit(boolean, UndoableEdit)
   */
  public void endEdit(boolean discard, UndoableEdit edit)
  {
    getBasicDocument().endEdit(discard, edit);
  }

  private BasicDocument getBasicDocument()
  {
    return (BasicDocument)getDocument();
  }

  /**
   * Marks the start of a caret move made by navigation rather than by editing. Calls nest.
   */
  public void beginNavigation()
  {
    _navigationDepth++;
  }

  public void endNavigation()
  {
    if (_navigationDepth > 0)
      _navigationDepth--;
  }

  /**
   * @return true between {@link #beginNavigation} and the matching {@link #endNavigation}.
   */
  public boolean isNavigating()
  {
    return _navigationDepth > 0;
  }

  public boolean hasSelection()
  {
    return getSelectionStart() != getSelectionEnd();
  }

  /**
   * Replaces the selection by the text on the clipboard.
   */
  public void pasteFromClipboard(Toolkit toolkit, Clipboard clipboard)
  {
    if (!isEditable() || !isEnabled() || clipboard == null)
      return;
    try
    {
      String text = (String)clipboard.getData(DataFlavor.stringFlavor);
      replaceSelection(text);
    }
    catch (Exception e)
    {
      toolkit.beep();
    }
  }

  public boolean canCut()
  {
    return isEditable() && isEnabled() && hasSelection();
  }

  public boolean canCopy()
  {
    return isEnabled() && hasSelection();
  }

  public boolean canPaste()
  {
    return isEditable() && isEnabled() && isValidClipboardContent();
  }

  /**
   * @return true when the system clipboard holds text.
   */
  public boolean isValidClipboardContent()
  {
    try
    {
      return getToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
    }
    catch (Exception e)
    {
      // no clipboard (headless) or it is busy
      return false;
    }
  }

  /**
   * Releases the editor: deinstalls its plugins and stops listening to the shared properties.
   */
  public void dispose()
  {
    for (EditorPlugin plugin : getPlugins())
      deinstallPlugin(plugin);
    synchronized (_layers)
    {
      _layers.clear();
    }
    EditorProperties.getProperties().removePropertyChangeListener(_editorPropertiesListener);
  }

  //--------------------------------------------------------------------------
  // lines and scrolling
  //--------------------------------------------------------------------------

  public int getLineCount()
  {
    return getDocument().getDefaultRootElement().getElementCount();
  }

  /**
   * @return the 0-based line holding the offset.
   */
  public int getLineFromOffset(int offset)
  {
    return getDocument().getDefaultRootElement().getElementIndex(offset);
  }

  public int getLineStartOffset(int line)
  {
    return getDocument().getDefaultRootElement().getElement(line).getStartOffset();
  }

  /**
   * @return the offset just after the line's last character, before its line terminator.
   */
  public int getLineEndOffset(int line)
  {
    return getDocument().getDefaultRootElement().getElement(line).getEndOffset() - 1;
  }

  /**
   * Scrolls so that the rectangle is shown in the middle of the view.
   */
  public void ensureVisibleAndCentered(Rectangle rect)
  {
    if (!(getParent() instanceof JViewport))
    {
      scrollRectToVisible(rect);
      return;
    }
    Rectangle visible = getVisibleRect();
    Rectangle target = new Rectangle(rect);
    target.y = Math.max(0, rect.y + rect.height / 2 - visible.height / 2);
    target.height = visible.height;
    target.x = rect.x < visible.width ? 0 : rect.x;
    target.width = Math.max(rect.width, 1);
    scrollRectToVisible(target);
  }

  /**
   * Scrolls, if needed, so that the offset is shown; the caret stays where it is.
   */
  public void ensurePositionVisible(int offset)
  {
    try
    {
      Rectangle r = modelToView(offset);
      if (r != null)
        scrollRectToVisible(r);
    }
    catch (BadLocationException e)
    {
      // an offset outside the document shows nothing
    }
  }

  /**
   * Moves the caret to the offset and scrolls its line to the middle of the view.
   */
  public void setCaretPositionCenter(int offset)
  {
    setCaretPosition(offset);
    try
    {
      Rectangle r = modelToView(offset);
      if (r != null)
        ensureVisibleAndCentered(r);
    }
    catch (BadLocationException e)
    {
      // the offset was just set, so it is valid
    }
  }

  /**
   * Moves the caret to the offset, selecting from the old caret position, and scrolls it to the
   * middle of the view.
   */
  public void moveCaretPositionCenter(int offset)
  {
    moveCaretPosition(offset);
    try
    {
      Rectangle r = modelToView(offset);
      if (r != null)
        ensureVisibleAndCentered(r);
    }
    catch (BadLocationException e)
    {
      // the offset was just set, so it is valid
    }
  }

  //--------------------------------------------------------------------------
  // popups, tool tips, feedback
  //--------------------------------------------------------------------------

  public PopupManager getPopupManager()
  {
    return _popupManager;
  }

  public void addPopupManager(PopupManager popupManager)
  {
    _popupManager = popupManager;
  }

  public void removePopupManager(PopupManager popupManager)
  {
    if (_popupManager == popupManager)
      _popupManager = null;
  }

  public void addToolTipProvider(ToolTipProvider provider)
  {
    _toolTipProviders.add(provider);
  }

  public void removeToolTipProvider(ToolTipProvider provider)
  {
    _toolTipProviders.remove(provider);
  }

  public String getToolTipText(MouseEvent event)
  {
    if (!_toolTipProviders.isEmpty())
    {
      int offset = viewToModel(event.getPoint());
      for (ToolTipProvider p : _toolTipProviders.toArray(new ToolTipProvider[_toolTipProviders.size()]))
      {
        String text = p.getToolTipText(this, event, offset);
        if (text != null)
          return text;
      }
    }
    return super.getToolTipText(event);
  }

  public FeedbackManager getFeedbackManager()
  {
    return _feedbackManager;
  }

  //--------------------------------------------------------------------------
  // highlights
  //--------------------------------------------------------------------------

  /**
   * @return a new, empty layer of highlights painted over this editor's text.
   */
  /**
   * @return the registry of the highlight styles this editor paints.
   */
  public HighlightRegistry getHighlightRegistry()
  {
    return EditorProperties.getProperties().getHighlightRegistry();
  }

  public HighlightLayer createHighlightLayer()
  {
    HighlightLayer layer = new HighlightLayer(getDocument(), new Runnable()
    {
      public void run()
      {
        repaint();
      }
    });
    synchronized (_layers)
    {
      _layers.add(layer);
    }
    return layer;
  }

  public void destroyHighlightLayer(HighlightLayer layer)
  {
    synchronized (_layers)
    {
      _layers.remove(layer);
    }
    repaint();
  }

  private HighlightedText[] getAllHighlights()
  {
    List<HighlightedText> all = new ArrayList<HighlightedText>();
    synchronized (_layers)
    {
      for (HighlightLayer layer : _layers)
        all.addAll(Arrays.asList(layer.getHighlights()));
    }
    HighlightedText[] sorted = all.toArray(new HighlightedText[all.size()]);
    // lower priorities are painted first, so higher ones end up on top
    Arrays.sort(sorted, new Comparator<HighlightedText>()
    {
      public int compare(HighlightedText a, HighlightedText b)
      {
        return a.getStyle().getPriority() - b.getStyle().getPriority();
      }
    });
    return sorted;
  }

  /**
   * Paints the background of every enabled highlight; called before the text is drawn.
   */
  private void paintHighlightBackgrounds(Graphics g)
  {
    for (HighlightedText text : getAllHighlights())
    {
      HighlightStyle style = text.getStyle();
      if (style == null || !style.getEnabled() || style.getBackgroundColor() == null)
        continue;
      g.setColor(style.getBackgroundColor());
      for (Rectangle r : getRunBounds(text))
        g.fillRect(r.x, r.y, r.width, r.height);
    }
  }

  /**
   * Paints the underlines of every enabled highlight; called after the text is drawn.
   */
  private void paintHighlightUnderlines(Graphics g)
  {
    FontMetrics fm = getFontMetrics(getFont());
    for (HighlightedText text : getAllHighlights())
    {
      HighlightStyle style = text.getStyle();
      if (style == null || !style.getEnabled() || style.getUnderlinePainter() == null ||
          style.getUnderlineColor() == null)
        continue;
      for (Rectangle r : getRunBounds(text))
        style.getUnderlinePainter().paint(g, style.getUnderlineColor(), r.x, r.width, r.y, r.height,
                                          r.y + fm.getAscent());
    }
  }

  /**
   * @return one rectangle per line covered by the highlight.
   */
  private List<Rectangle> getRunBounds(HighlightedText text)
  {
    List<Rectangle> runs = new ArrayList<Rectangle>();
    Document document = getDocument();
    int start = Math.min(text.getStartOffset(), document.getLength());
    int end = Math.min(text.getEndOffset(), document.getLength());
    if (end < start)
      return runs;
    try
    {
      Element root = document.getDefaultRootElement();
      int firstLine = root.getElementIndex(start);
      int lastLine = root.getElementIndex(end);
      int width = Math.max(getWidth(), 1);
      for (int line = firstLine; line <= lastLine; line++)
      {
        Element element = root.getElement(line);
        int runStart = Math.max(start, element.getStartOffset());
        int runEnd = Math.min(end, element.getEndOffset() - 1);
        Rectangle r0 = modelToView(runStart);
        if (r0 == null)
          continue;
        Rectangle r = new Rectangle(r0);
        if (text.isLineHighlight())
        {
          r.x = 0;
          r.width = width;
        }
        else
        {
          Rectangle r1 = modelToView(Math.max(runStart, runEnd));
          int x2 = line < lastLine ? width : (r1 != null ? r1.x : r0.x);
          r.width = Math.max(x2 - r0.x, line < lastLine || runEnd > runStart ? 1 : 0);
        }
        if (r.width > 0)
          runs.add(r);
      }
    }
    catch (BadLocationException e)
    {
      // the highlight's positions are inside the document
    }
    return runs;
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    paintHighlightUnderlines(g);
  }

  /**
   * The highlighter of the editor: paints the highlight layers under the selection.
   */
  private class LayerHighlighter extends DefaultHighlighter
  {
    public void paint(Graphics g)
    {
      paintHighlightBackgrounds(g);
      super.paint(g);
    }
  }

  private static class PreInvoker
  {
    final ActionPreInvoker _invoker;
    final double _priority;

    PreInvoker(ActionPreInvoker invoker, double priority)
    {
      _invoker = invoker;
      _priority = priority;
    }
  }
}
