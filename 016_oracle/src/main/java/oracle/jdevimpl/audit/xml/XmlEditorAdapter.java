package oracle.jdevimpl.audit.xml;

import java.util.Collections;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.jdeveloper.audit.model.AuditEditorAdapter;
import oracle.jdeveloper.audit.model.AuditEditorListener;

/**
 * Editor adapter for XML editors.
 */
public class XmlEditorAdapter
  extends AuditEditorAdapter
  implements XmlModelListener
{

  /**
   * Attach listener.
   * @param editor code editor instance
   * @param listener Sink for analysis event notifications
   */
  public void attach(CodeEditor editor, AuditEditorListener listener)
  {
    // The listener is stored even when there is no XML context, so ensureCurrent still reaches it;
    // only model events depend on a model.
    this.listener = listener;

    Context context = editor.getContext();
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
    if (xmlContext != null)
    {
      // Events arrive only while this adapter is registered on the model, from here until detach.
      this.model = xmlContext.getModel();

      this.model.addModelListener(this);
    }
  }

  public void detach(CodeEditor editor, AuditEditorListener listener)
  {
    // no model was attached if the editor had no XML context
    if (this.model != null)
    {
      this.model.removeModelListener(this);
    }
    // Cleared so that a later detach without a new attach removes nothing.
    this.model = null;
  }

  public void listenerAttached(XmlModelEvent event)
  {
  }

  public void invalidate(XmlModelEvent event)
  {
    // A relevant invalidation marks the audit model stale, and the matching modelChanged reports
    // it current with an empty map.
    if (_isEventRelevant(event))
      listener.modelStale();
  }

  public void modelChanged(XmlModelEvent event)
  {
    if (_isEventRelevant(event))
      listener.modelCurrent(Collections.EMPTY_MAP);
  }

  public void noChange(XmlModelEvent event)
  {
  }

  public void listenerDetached(XmlModelEvent event)
  {
  }

  /**
   * Ensure that the model is current with the XML model.
   */
  public void ensureCurrent()
  {
    // Always sends stale followed by current, so listeners see a full refresh even when no model
    // event occurred.
    listener.modelStale();
    listener.modelCurrent(Collections.EMPTY_MAP);
  }

  /**
   * Only DOM tree changes and message-log changes matter to the audit; every other model event is
   * ignored.
   */
  private boolean _isEventRelevant (XmlModelEvent event)
  {
    return (event.isDomTreeChanged() ||
                    (event.getModelMessageLogPropertyChange() != null));
  }

  private AuditEditorListener listener;
  private XmlModel model;
}
