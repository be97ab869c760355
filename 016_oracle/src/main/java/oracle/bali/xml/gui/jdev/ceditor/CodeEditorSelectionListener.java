package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.bali.xml.util.XmlModelUtils;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CursorListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Listens for model and code editor changes, to keep buffer position and DOM
 * node information in sync.
 */
class CodeEditorSelectionListener
  extends XmlModelAdapter
  implements ActionListener, CursorListener
{
  // ----------------------------------------------------------------------
  // Construction
  // ----------------------------------------------------------------------
  /**
   * Creates a new listener
   */
  public CodeEditorSelectionListener(JDevXmlCodeEditorGui gui)
  {
    super();
    initFields();

    // The timer fires once, 500 ms after its last restart. A burst of cursor moves therefore
    // produces a single sync, not one per move.
    _timer = new Timer(_SYNC_DELAY, this);
    _timer.setRepeats(false);

    _gui = gui;
  }


  // ----------------------------------------------------------------------
  // Implements CursorListener
  // ----------------------------------------------------------------------
  public void cursorUpdate(
    CodeEditor codeEditor)
  {
    // Cursor moves made while another gui is active are dropped, and nothing is scheduled.
    if (_isCodeGuiActive())
    {
      _scheduleSync(codeEditor);
    }
  }


  // ----------------------------------------------------------------------
  // Package methods
  // ----------------------------------------------------------------------
  /**
   * Starts listening to the cursor of the given code editor and
   * schedules a selection sync for it.
   */
  void __attachToEditor(
    CodeEditor editor)
  {
    editor.addCursorListener(this);
    _scheduleSync(editor);
  }


  /**
   * Stops listening to the cursor of the given code editor and
   * cancels a pending selection sync for it.
   */
  void __detachFromEditor(
    CodeEditor editor)
  {
    editor.removeCursorListener(this);

    synchronized (this)
    {
      // Only a pending sync aimed at this editor is cancelled. A pending sync for another editor
      // still runs.
      if (editor == _codeEditorToSync)
      {
        _codeEditorToSync = null;
        _timer.stop();        // just in case it's still running
      }
    }
  }


  // ----------------------------------------------------------------------
  // Implements ActionListener
  // ----------------------------------------------------------------------
  public void actionPerformed(
    ActionEvent ae)
  {
    // The editor is read and cleared under the lock, so each scheduling runs at most one sync. The
    // sync itself runs outside the lock.
    CodeEditor editorToSync;
    synchronized (this)
    {
      editorToSync = _codeEditorToSync;
      _codeEditorToSync = null;
    }
    if (editorToSync != null)
    {
      _run(editorToSync);
    }
  }


  // ----------------------------------------------------------------------
  // Overrides methods in XmlModelAdapter
  // ----------------------------------------------------------------------
  public void modelChanged(
    XmlModelEvent event)
  {
    JDevXmlContext xmlContext = (JDevXmlContext)_gui.getGuiContext();

    // Only sync if the XML source editor is active
    if (event.isDomDocumentChanged() && _isCodeGuiActive())
    {
      final CodeEditor ce = JDevUtils.getCodeEditor(xmlContext);
      if (ce != null)
      {
        // A DOM change skips the timer but is still deferred to the event thread. _run checks the
        // active gui again, since it may have changed by then.
        SwingUtilities.invokeLater(
          new Runnable()
          {
            public void run()
            {
              _run(ce);
            }
          });
      }
    }
  }


  // ----------------------------------------------------------------------
  // Private methods
  // ----------------------------------------------------------------------
  private boolean _isCodeGuiActive()
  {
    JDevXmlContext xmlContext = (JDevXmlContext)_gui.getGuiContext();

    return (xmlContext.getActiveGui() == _gui);
  }


  /**
   * Each call restarts the delay and replaces the pending editor. Only the latest editor is
   * synced, 500 ms after the last call.
   */
  private void _scheduleSync(
    CodeEditor editor)
  {
    // To avoid overloading the UI, we wait for our timer to expire.
    // This means that the code editor could be changing as we're
    // updating the model, and since we'll get a ModelEvent at the
    // end of sync, the code editor will have newly sync'ed caret
    // info, and should do nothing new.
    _timer.stop();

    synchronized (this)
    {
      _codeEditorToSync = editor;

      // The timer starts under the same lock that sets the editor, so actionPerformed cannot fire
      // between the two and find no editor.
      _timer.start();
    }
  }


  /**
   * Maps the caret to a DOM node and makes that node the model selection, inside a transaction
   * that does not mutate the DOM.
   */
  private static void _go(
    final XmlModel model,
    final CodeEditor editor)
  {
    final DomModel dom = model.getDomModel();
    if (dom.needsReparse())
    {
      // We do not want to force a reparse or model load
      // by calling model.acquireReadLock
      return;
    }

    // Create a task which can be run as a transaction
    // on the XmlModel.
    NonDomMutationTransactionTask task =
      new NonDomMutationTransactionTask()
    {
      protected void performTask(
        AbstractModel ignored)
      {
        Node nodeAtPos = null;
        int caret = editor.getCaretPosition();
        // A negative caret leaves the node null, so the selection is left unchanged.
        if (caret >= 0)
        {
          nodeAtPos = dom.getNodeAtOffset(caret);
        }

        _log(caret, nodeAtPos, model);

        // A node from another document is discarded, and the current selection is kept.
        nodeAtPos = _checkNodeDocument(model, nodeAtPos, caret);

        if (nodeAtPos != null)
        {
          model.getSelection().set(nodeAtPos);
        }
      }


      protected Logger getLogger(
        AbstractModel model)
      {
        return _LOGGER;
      }
    };

    // Run the task
    task.run(model);
  }


  /**
   * Returns null when the node's owner document is not the model's document, logging a warning. A
   * null node is returned as is.
   */
  private static
    Node _checkNodeDocument(
      XmlModel baseModel,
      Node nodeAtPos,
      int caret)
  {
    if ( nodeAtPos != null )
    {
      Document baseModelDoc = baseModel.getDocument();
      Document nodeDoc = oracle.bali.xml.dom.util.DomUtils.getOwnerDocument( nodeAtPos );

      if (nodeDoc != baseModelDoc)
      {
        _LOGGER.log(Level.WARNING,
             "nodeAtPos is not in the document! node={0} nodeDoc={1} baseModelDoc={2} caret={3}",
                    new Object[]{XmlModelUtils.getDisplayName(baseModel,nodeAtPos),nodeDoc,baseModelDoc,new Integer(caret)});
        return null;
      }
    }
    return nodeAtPos;
  }


  private static void _log(
    int caret,
    Node nodeAtPos,
    AbstractModel model)
  {
    if ( _LOGGER.isLoggable(Level.FINE))
    {
      String s = XmlModelUtils.getDisplayName(model, nodeAtPos);
      _LOGGER.log(Level.FINE, "Sync: caret={0} node={1}", new Object[]{new Integer(caret), s});
    }
  }


  /**
   * Runs later than it was scheduled, so the active gui is checked again here.
   */
  private void _run(
    CodeEditor editor)
    {
    final JDevXmlContext xmlContext = (JDevXmlContext)_gui.getGuiContext();
    if ( _isCodeGuiActive())
    {
      _LOGGER.log(Level.FINE, "About to sync selection for {0}", xmlContext);
      // This method is globally guaranteed to run in the AWT
      // event thread.
      Boolean ok = Boolean.FALSE;
      XmlModel model = xmlContext.getSourceModel();
      try
      {
        _requireUnlockedStatus(model, "before");
        _go(model, editor);
        ok = Boolean.TRUE;
      }
      finally
      {
        // Checked in finally so a lock still held is reported even when _go throws. This only logs
        // and does not release the lock.
        _requireUnlockedStatus(model, "after");
        _LOGGER.log(Level.FINE, "Sync done; ok={0}", ok);
      }
    }
    else
    {
      if (_LOGGER.isLoggable(Level.FINE))
      {
        _LOGGER.log(Level.FINE,
                           "Ignoring selection sync task since wrong gui active ({0})",
                           new Object[]{xmlContext.getActiveGui()});
      }
    }
  }


  private static void _requireUnlockedStatus(
    XmlModel model,
    String when)
  {
    // 0 means unlocked, 2 means locked for write
    int status = model.getDomModel().getLockStatus();
    if (status != 0)
    {
      // Any nonzero status other than 2 is reported as a read lock.
      String rOrW = (status == 2) ? "write" : "read";
      _LOGGER.log(Level.SEVERE,
                         "Lock still held ({0}) {1} done code selection sync! See bug 3981895.",
                         new Object[]{rOrW, when});
    }
  }


  // ----------------------------------------------------------------------
  // Private methods
  // ----------------------------------------------------------------------
  private void initFields()
  {
    _codeEditorToSync = null;
  }


  // ----------------------------------------------------------------------
  // Private data
  // ----------------------------------------------------------------------
  private CodeEditor _codeEditorToSync;
  private final Timer _timer;
  /**
   * Quiet period in milliseconds after the last cursor move before a sync.
   */
  private static final int _SYNC_DELAY = 500; // .5 seconds
  private static final Logger _LOGGER =
    Logger.getLogger(CodeEditorSelectionListener.class.getName());

  private final JDevXmlCodeEditorGui _gui;
}
