/*
 * Ties the raw XML text GUI to each JDev code editor opened on an XML source node. A single bridge
 * registered with the editor manager hands each newly opened editor of that kind to its GUI. The
 * GUI keeps the editors in a set, hooks view, hierarchy and cursor listeners onto them, and marks
 * itself shown or hidden depending on whether any focused pane is showing. Activating an editor's
 * view makes this GUI the context's active one, which the selection listener requires before it
 * syncs the caret to the model. Closing the view releases that role and detaches the editor, and
 * dispose detaches any editors that remain.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.editor.insight.XMLCompletionInsightProvider;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.ceditor.SwingXmlCodeEditorGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;

/**
 * JDev variant of an XmlGui which does editing of raw XML text.
 */
public class JDevXmlCodeEditorGui extends SwingXmlCodeEditorGui
{
  // ----------------------------------------------------------------------
  // Class methods
  // ----------------------------------------------------------------------
  /**
   * Registers, once, the editor listener that attaches opened XML code
   * editors to their code editor gui.
   */
  public synchronized static void registerCodeEditorBridge()
  {
    // The static flag, guarded by the class lock of this synchronized method, keeps repeated calls
    // from adding a second bridge listener.
    if (!_sRegisteredBridge)
    {
      EditorManager em = EditorManager.getEditorManager();
      em.addEditorListener(new EditorToGuiBridge());

      _sRegisteredBridge = true;
    }
  }


  // ----------------------------------------------------------------------
  // Construction
  // ----------------------------------------------------------------------
  public JDevXmlCodeEditorGui(
    XmlView view)
  {
    super( view);
    initFields();
  }


  // ----------------------------------------------------------------------
  // Implements XmlCodeEditorGui
  // ----------------------------------------------------------------------
  public List createEditorPlugins()
  {
    List fromSuper = super.createEditorPlugins();

    // Sized for the super list plus the two JDev plugins added below.
    ArrayList list = new ArrayList( 2 + fromSuper.size());
    list.addAll(fromSuper);
    list.add(new XmlBrowseClickPlugin());
    list.add(new CodeEditorDropHandler(this));

    return list;
  }


 public void dispose()
 {
    super.dispose();
    // Copying the set to an array first matters: _detachFromEditor removes from this same set,
    // which would break a live iteration. Reentering its lock is allowed because Java monitors are
    // reentrant.
    synchronized ( _codeEditors )
    {
      // Detach from all editors
      CodeEditor[] editors = (CodeEditor[])_codeEditors.toArray( new CodeEditor[0] );
      for ( int i = 0; i < editors.length; ++i )
      {
        _detachFromEditor( editors[i] );
      }
    }
  }

    
  // ----------------------------------------------------------------------
  // Implements abstract method in SwingXmlCodeEditorGui
  // ----------------------------------------------------------------------
  protected ParserConfiguration getParserConfiguration()
  {
    // Both the parser configuration and, below, the completion provider come from the context's
    // IDE document, given this XML context.
    JDevXmlContext xmlContext = (JDevXmlContext)getGuiContext();
    return xmlContext.getIdeDocument().getParserConfiguration( xmlContext);
  }


  // ----------------------------------------------------------------------
  // Overrides methods in SwingXmlCodeEditorGui
  // ----------------------------------------------------------------------
  protected XMLCompletionInsightProvider createCompletionInsightProvider()
  {
    JDevXmlContext xmlContext = (JDevXmlContext)getGuiContext();
    return xmlContext.getIdeDocument().createInsightProvider(xmlContext);
  }


  protected void postCreationHook()
  {
    // Runs the base setup first, then registers the listener that selects the node at the caret
    // and the shared synchronizer that selects text in the editor.
    super.postCreationHook();

    // Listen for changes to the model
    addModelListener( _selectionListener);
    addModelListener( JDevTextSelectionSynchronizer.INSTANCE);

  }


  // ----------------------------------------------------------------------
  // Private methods
  // ----------------------------------------------------------------------
  private void _attachToEditor(
    final CodeEditor editor)
  {
    synchronized ( _codeEditors )
    {
      // Set.add returns false for an editor that is already attached, so repeated open events
      // never register the listeners twice.
      boolean newEditor = _codeEditors.add( editor);
      if (newEditor)
      {
        editor.addViewListener(_codeEditorListener);
        editor.getGUI().addHierarchyListener(_codeEditorListener);
        _selectionListener.__attachToEditor( editor);

        // Assume we're being shown/active for the first time.  If we're
        // not showing, then we'll get a hierarchy listener event later.
        shown();

        // Deferred to the event queue, so visibility is checked again after the current event
        // finishes, possibly reverting the assumed shown state, before the editor's text is
        // selected to match the current node.
        SwingUtilities.invokeLater(
          new Runnable()
          {
            public void run()
            {
              _updateShownOrHidden();

              // Select the text matching the current node.
              JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(getGuiContext(), editor);
            }
          });
      }
    }
  }


  private void _detachFromEditor(
    CodeEditor editor)
  {
    synchronized ( _codeEditors )
    {
      // Only an editor still in the set is unhooked, so a second detach, for example from
      // viewClosed after dispose, does nothing.
      boolean removed = _codeEditors.remove( editor);
      if (removed)
      {
        editor.removeViewListener(_codeEditorListener);
        editor.getGUI().removeHierarchyListener(_codeEditorListener);
        _selectionListener.__detachFromEditor( editor);
      }
    }
  }


  /**
   * The GUI counts as shown when at least one attached editor's focused pane is showing; with no
   * editors attached the loop finds nothing and the GUI is marked hidden.
   */
  private void _updateShownOrHidden()
  {
    boolean showing = false;
    synchronized ( _codeEditors )
    {
      // Only check to see if the focused editor pane is showing.
      for (Iterator itor = _codeEditors.iterator(); itor.hasNext(); )
      {
        CodeEditor editor = (CodeEditor)itor.next();
        if (editor.getFocusedEditorPane().isShowing())
        {
          showing = true;
          break;
        }
      }
    }

    if (showing)
    {
      shown();
    }
    else
    {
      hidden();
    }
  }


  // ----------------------------------------------------------------------
  // Private data
  // ----------------------------------------------------------------------
  private CodeEditorListener _codeEditorListener;
  private CodeEditorSelectionListener _selectionListener;
  private Set _codeEditors;
  private static boolean _sRegisteredBridge = false;


  // ----------------------------------------------------------------------
  // Private methods
  // ----------------------------------------------------------------------
  private void initFields()
  {
    _codeEditorListener = new CodeEditorListener();
    _selectionListener = new CodeEditorSelectionListener(this);
    _codeEditors = new HashSet();
  }


  // ----------------------------------------------------------------------
  // Inner classes
  // ----------------------------------------------------------------------
  private class CodeEditorListener
    implements HierarchyListener, ViewListener
  {
    // ------------------------- ViewListener methods -----------------------
    public void viewActivated(
      ViewEvent e)
    {
      JDevXmlContext xmlContext = (JDevXmlContext)getGuiContext();
      // Makes this GUI the context's active one; CodeEditorSelectionListener syncs caret moves and
      // model changes only while this holds.
      xmlContext.acquireActiveGui( JDevXmlCodeEditorGui.this);
    }


    public void viewDeactivated(
      ViewEvent e)
    {
    }


    public void viewClosed(
      ViewEvent e)
    {
      JDevXmlContext xmlContext = (JDevXmlContext)getGuiContext();
      // Releases the active role before detaching, so the closed editor no longer drives the
      // selection.
      xmlContext.releaseActiveGui( JDevXmlCodeEditorGui.this);

      _detachFromEditor((CodeEditor)e.getView());
    }


    // ---------------------- HierarchyListener methods ---------------------
    public void hierarchyChanged(
      HierarchyEvent e)
    {
      // If we've been shown or hidden, look for a change to visibility
      // of one of our attached code editors.
      if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
      {
        _updateShownOrHidden();
      }
    }
  }


  /**
   * Listens for editors opened anywhere in the IDE; only editorOpened acts, because detaching is
   * driven per editor by viewClosed.
   */
  private static class EditorToGuiBridge
    implements EditorListener
  {
    // --------------------- EditorListener implementation ------------------
    public void editorOpened(
      Editor editor)
    {
      JDevXmlCodeEditorGui gui = _gui(editor);
      if (gui != null)
      {
        gui._attachToEditor((CodeEditor)editor);
      }
    }


    public void editorActivated(
      Editor editor)
    {
    }


    public void editorDeactivated(
      Editor editor)
    {
    }


    public void editorClosed(
      Editor editor)
    {
    }


    // --------------------------- lookup methods ---------------------------
    private JDevXmlCodeEditorGui _gui(
      Editor editor)
    {
      // Returns null for editors that are not code editors, for contexts whose node is not an XML
      // source node, and when the context's code editor GUI is of another class.
      if (editor instanceof CodeEditor)
      {
        Context context = editor.getContext();

        // We check for an XMLSourceNode because the CodeEditor
        // opens for all types of files (not just XML).
        if (context != null  &&  (context.getNode() instanceof XMLSourceNode))
        {
          JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
          XmlGui gui = GuiXmlContextUtils.getGui(
            xmlContext, XmlUsage.XML_CODE_EDITOR);

          if (gui instanceof JDevXmlCodeEditorGui)
          {
            return (JDevXmlCodeEditorGui)gui;
          }
        }
      }

      return null;
    }
  }
}
