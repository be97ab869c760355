package oracle.bali.xml.gui.swing.ceditor;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.editor.insight.XMLCompletionInsightProvider;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlView;

/**
 * The GUI that edits a view's document as XML text in code editors. The editor panes get the
 * plugins this GUI makes; the subclass finishes its setup in postCreationHook, which runs once,
 * before the first plugins are made or the GUI is first shown.
 */
public class SwingXmlCodeEditorGui extends XmlGui
{
  public SwingXmlCodeEditorGui(XmlView view)
  {
    super(view);
  }

  /**
   * @return the plugins for one editor pane of this document
   */
  public List createEditorPlugins()
  {
    _ensureCreated();
    return new ArrayList();
  }

  /**
   * @return the completion provider for this document's editors, made on the first call
   */
  public synchronized XMLCompletionInsightProvider getCompletionInsightProvider()
  {
    if (_insightProvider == null)
      _insightProvider = createCompletionInsightProvider();
    return _insightProvider;
  }

  public void shown()
  {
    _ensureCreated();
    super.shown();
  }

  public void addModelListener(XmlModelListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.add(listener);
    }
    getView().addModelListener(listener);
  }

  public void removeModelListener(XmlModelListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.remove(listener);
    }
    getView().removeModelListener(listener);
  }

  public void dispose()
  {
    synchronized (_listeners)
    {
      for (XmlModelListener l : _listeners)
        getView().removeModelListener(l);
      _listeners.clear();
    }
    super.dispose();
  }

  /**
   * @return how the text is parsed; the default configuration when the host has no other
   */
  protected ParserConfiguration getParserConfiguration()
  {
    return null;
  }

  protected XMLCompletionInsightProvider createCompletionInsightProvider()
  {
    return new XMLCompletionInsightProvider(getGuiContext(), getParserConfiguration());
  }

  /**
   * Called once, after the GUI is constructed and before it is first used.
   */
  protected void postCreationHook()
  {
  }

  private void _ensureCreated()
  {
    boolean run;
    synchronized (this)
    {
      run = !_created;
      _created = true;
    }
    if (run)
      postCreationHook();
  }

  private boolean _created;
  private XMLCompletionInsightProvider _insightProvider;
  private final List<XmlModelListener> _listeners = new ArrayList<XmlModelListener>();
}
