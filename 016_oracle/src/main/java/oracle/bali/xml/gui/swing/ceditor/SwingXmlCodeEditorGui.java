package oracle.bali.xml.gui.swing.ceditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.editor.insight.XMLCompletionInsightProvider;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlView;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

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
    List plugins = new ArrayList();
    plugins.add(new TextSync());
    return plugins;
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

  /**
   * Reads the document again from the text once typing in the editor pauses.
   */
  private class TextSync implements EditorPlugin, DocumentListener, ActionListener
  {
    public void install(BasicEditorPane editor)
    {
      editor.getDocument().addDocumentListener(this);
      editor.addPropertyChangeListener("document", this);
    }

    public void deinstall(BasicEditorPane editor)
    {
      _timer.stop();
      editor.getDocument().removeDocumentListener(this);
      editor.removePropertyChangeListener("document", this);
    }

    public void propertyChange(PropertyChangeEvent e)
    {
      if (e.getOldValue() instanceof Document)
        ((Document)e.getOldValue()).removeDocumentListener(this);
      if (e.getNewValue() instanceof Document)
        ((Document)e.getNewValue()).addDocumentListener(this);
    }

    public void insertUpdate(DocumentEvent e)
    {
      _timer.restart();
    }

    public void removeUpdate(DocumentEvent e)
    {
      _timer.restart();
    }

    public void changedUpdate(DocumentEvent e)
    {
    }

    public void actionPerformed(ActionEvent e)
    {
      getView().getBaseModel().textChanged();
    }

    private final Timer _timer = _newTimer(this);
  }

  private static Timer _newTimer(ActionListener listener)
  {
    Timer timer = new Timer(_SYNC_DELAY, listener);
    timer.setRepeats(false);
    return timer;
  }

  /** Milliseconds of no typing after which the document is read again. */
  private static final int _SYNC_DELAY = 500;

  private boolean _created;
  private XMLCompletionInsightProvider _insightProvider;
  private final List<XmlModelListener> _listeners = new ArrayList<XmlModelListener>();
}
