package oracle.bali.xml.gui.jdev;

import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.StatusProvider;

import org.w3c.dom.Node;

/**
 * Base class for XML editors hosted in the IDE.  Tracks the current
 * JDevXmlContext and the XmlGui for this editor's XmlUsage, and keeps the
 * GUI and status bar GUI informed as the editor is shown, hidden, activated
 * and closed.
 */
public abstract class AbstractXmlVisualEditor
  extends Editor
  implements XmlGuiHostedJDevView, StatusProvider
{
  /**
   * The listener is created first so it exists before any context change tries to register it.
   */
  protected AbstractXmlVisualEditor(final XmlUsage usage)
  {
    super();
    initListener();
    _usage = usage;
    _controller =
        XmlController.getXmlController(usage);
    getLogger().log(Level.FINE, "AbstractXmlVisualEditor constructed: {0}", this);
  }

  public final XmlUsage getXmlUsage()
  {
    return _usage;
  }

  public final XmlGui getCurrentXmlGui()
  {
    return
        GuiXmlContextUtils.getGui(getCurrentXmlContext(), getXmlUsage());
  }

  protected final JDevXmlContext getCurrentXmlContext()
  {
    return _xmlContext;
  }

  protected final XmlModel getCurrentXmlModel()
  {
    return GuiXmlContextUtils.getModel(getCurrentXmlContext());
  }

  protected final XmlView getCurrentXmlView()
  {
    return
        GuiXmlContextUtils.getView(getCurrentXmlContext(), getXmlUsage());
  }

  /**
   * Returns the GUI component representing this full-editor.  The GUI
   * component is typically the content panel returned by the XmlGui object.
   *
   * @return the GUI component of this full-editor
   */
  public abstract Component getGUI();

  // ---------------------------------------------------------------
  // Methods of Editor that we override.
  // ---------------------------------------------------------------

  public final Controller getController()
  {
    return getXmlController();
  }

  /**
   * handleXmlContextChange runs before _xmlContext is replaced, so during that call
   * getCurrentXmlContext() still returns the old context. Setting the same context again skips the
   * rewiring.
   */
  public void setContext(final Context ideContext)
  {
    getLogger().log(Level.FINE, "Set IDE context on editor: {0}", this);

    final JDevXmlContext oldXmlContext = getCurrentXmlContext();
    final JDevXmlContext newXmlContext = JDevXmlContext.getXmlContext(ideContext);
    if (oldXmlContext != newXmlContext)
    {
      handleXmlContextChange(oldXmlContext, newXmlContext);
    }

    _xmlContext = newXmlContext;
    super.setContext(ideContext);
  }

  /**
   * Called when the editor is opened.  The default implementation merely
   * logs the activity.
   */
  public void open()
  {
    getLogger().log(Level.FINE, "Editor opened: {0}", this);
  }

  /**
   * Called when the editor is being closed.  Here, we detach from and dispose
   * the current XML GUI, clear the selection and drop the XML context.
   * <p>
   * If additional logic is needed then override close().
   */
  public void close()
  {
    super.close();
    getLogger().log(Level.FINE, "Editor closed: {0}", this);
    // The GUI is looked up while the context is still current. It is disposed only after
    // handleXmlContextChange has hidden it and removed the listener. Passing null as the new
    // context also skips the schema load.
    final JDevXmlContext context = getCurrentXmlContext();
    if (context != null)
    {
      final XmlGui currentGui = getCurrentXmlGui();
      handleXmlContextChange(context, null);
      if (currentGui != null)
      {
        currentGui.dispose();
      }
    }

    // The selection is cleared even when there was no XML context.
    getContext().setSelection(null);
    _xmlContext = null;
  }

  /**
   * Called when this editor is activated.  Makes the current XML GUI the
   * active GUI of the XML context.
   * <p>
   * If additional logic is needed then override activate().
   */
  public void activate()
  {
    super.activate();
    getLogger().log(Level.FINE, "Editor activated: {0}", this);
    final JDevXmlContext context = getCurrentXmlContext();
    if (context != null)
    {
      context.acquireActiveGui(getCurrentXmlGui());
    }
  }

  /**
   * Called every time this editor is made invisible.  Notifies the XML GUI
   * and the status bar GUI that they are hidden, and toggles the tooltip
   * manager off and back to its previous state.
   */
  public void editorHidden()
  {
    super.editorHidden();
    getLogger().log(Level.FINE, "Editor hidden: {0}", this);

    final XmlGui gui = getCurrentXmlGui();
    if (gui != null)
    {
      gui.hidden();
    }
    final XmlGui statusGui =
      JDevUtils.getStatusGui(_xmlContext);
    if (statusGui != null)
    {
      statusGui.hidden();
    }
    // Turning the tooltip manager off hides any tooltip still showing. Restoring the saved flag
    // leaves the user's setting unchanged.
    final boolean enabled = ToolTipManager.sharedInstance().isEnabled();
    ToolTipManager.sharedInstance().setEnabled(false);
    ToolTipManager.sharedInstance().setEnabled(enabled);
  }

  /**
   * Called every time this editor is made visible.  Notifies the XML GUI
   * and the status bar GUI that they are shown.
   */
  public void editorShown()
  {
    super.editorShown();
    getLogger().log(Level.FINE, "Editor shown: {0}", this);
    final XmlGui gui = getCurrentXmlGui();
    if (gui != null)
    {
      gui.shown();
    }
    XmlGui statusGui =
      JDevUtils.getStatusGui(_xmlContext);
    if (statusGui != null)
    {
      statusGui.shown();
    }
  }

  /**
   * Deliberately empty; update messages are ignored.
   */
  public void update(final Object observed, final UpdateMessage message) {}

  // ---------------------------------------------------------------
  // Methods for StatusProvider interface.
  // ---------------------------------------------------------------

  protected Element[] getSelectionFromUI()
  {
    // Null when there is no XML context; otherwise a single proxy element stands for the XML
    // selection.
    final JDevXmlContext xmlContext = getCurrentXmlContext();
    if (xmlContext != null)
    {
      return
        new Element[] {xmlContext.createSelectionProxyElement()};
    }
    return null;
  }

  public JComponent[] getCustomCells()
  {
    final JDevStatusBarGui gui = JDevUtils.getStatusGui(_xmlContext);
    if (gui != null)
    {
      return gui.getCustomCells();
    }
    return null;
  }

  public boolean isExpandable(final JComponent component)
  {
    final JDevStatusBarGui gui = JDevUtils.getStatusGui(_xmlContext);
    if (gui != null)
    {
      return gui.isExpandable(component);
    }
    return false;
  }

  // Uses the XmlGui's help topic for the earliest selected node; with no
  // view or an empty selection, super.getHelpInfo() is used.
  public HelpInfo getHelpInfo()
  {
    final XmlView view = getCurrentXmlView();
    if (view != null)
    {
      // The read lock covers both the selection and the key lookup. The finally block releases it
      // on the early return too.
      view.acquireReadLock();
      try
      {
        final Selection selection = view.getSelection();
        if (!selection.isEmpty())
        {
          final Node firstSelNode = selection.getEarliestSelectedNode();
          final String topic =
            getCurrentXmlGui().getHelpTopic(
              firstSelNode, view.getNodeXmlKey(firstSelNode));
          return new HelpInfo(topic);
        }
      }
      finally
      {
        view.releaseReadLock();
      }
    }
    return super.getHelpInfo();
  }

  // --------------------------------------------------------
  // JDevXmlContext handling
  // --------------------------------------------------------

  protected void handleXmlContextChange(final JDevXmlContext oldXmlContext,
                                        final JDevXmlContext newXmlContext)
  {
    // All four GUIs are looked up before anything changes. Either context may be null, in which
    // case its GUIs are null and that side is skipped.
    final XmlGui oldGui =
      GuiXmlContextUtils.getGui(oldXmlContext, getXmlUsage());
    final XmlGui oldStatusGui =
      JDevUtils.getStatusGui(oldXmlContext);
    final XmlGui newGui =
      GuiXmlContextUtils.getGui(newXmlContext, getXmlUsage());
    final XmlGui newStatusGui =
      JDevUtils.getStatusGui(newXmlContext);

    if (getLogger().isLoggable(Level.FINE))
    {
      getLogger().log(Level.FINE,
        "XmlContext on {0} changed from {1} to {2}",
        new Object[]{this, oldXmlContext, newXmlContext});
    }

    if (oldGui != null)
    {
      oldGui.hidden();

      // Removing the listener stops selection changes in the old view from reaching this editor.
      oldGui.getView().removeModelListener(_listener);

      if (oldGui instanceof JDevViewHostedGui)
      {
        ((JDevViewHostedGui)oldGui).setOwningJDevView(null);
      }
    }
    if (newGui != null)
    {
      // The owning view is set before the listener is added, so events arrive with the GUI already
      // attached to this editor.
      if (newGui instanceof JDevViewHostedGui)
      {
        ((JDevViewHostedGui)newGui).setOwningJDevView(this);
      }
      newGui.getView().addModelListener(_listener);
    }

    if (oldStatusGui != null)
    {
      oldStatusGui.hidden();
    }
    // Only the status GUI is marked shown here. The main GUI is marked shown in editorShown().
    if (newStatusGui != null)
    {
      newStatusGui.shown();
    }

    // Load the schema for the new context's document into the schema
    // registry.
    if (newXmlContext != null)
    {
      SchemaRegistryAddin.loadSchema(newXmlContext.getIdeDocument());
    }
  }

  // --------------------------------------------------------
  // Dynamic context menu handling.
  // --------------------------------------------------------

  /**
   * @return null if the context's default menu should be used; otherwise,
   *         return the other menu's id
  */
  protected String getDynamicMenuName()
  {
    return null;
  }

  public Object getEditorAttribute(String attribute)
  {
    // Any other attribute, or a null menu name, falls back to the default editor attribute.
    if ("menu_id".equals(attribute))
    {
      String val = getDynamicMenuName();
      if (val != null)
      {
        return val;
      }
    }

    return super.getEditorAttribute(attribute);
  }

  /**
   * Logger to use in our messages.
   */
  protected final Logger getLogger()
  {
    return _LOGGER;
  }

  protected final XmlController getXmlController()
  {
    return _controller;
  }

  private void initListener()
  {
    _listener = new Listener();
  }

  private Listener _listener;
  final private XmlController _controller;
  private JDevXmlContext _xmlContext;
  final private XmlUsage _usage;
  /**
   * Logger to use in our messages.
   */
  private static final Logger _LOGGER =
    Logger.getLogger(AbstractXmlVisualEditor.class.getName());

  // --------------------------------------------------------
  // Inner classes
  // --------------------------------------------------------
  private class Listener extends XmlModelAdapter
  {
    public void modelChanged(XmlModelEvent modelEvent)
    {
      if (modelEvent.isSelectionChanged())
      {
        // Only the editor the tracker reports as the last inspectable view pushes the selection.
        // Other editors on the same model ignore the event.
        if (JDevInspectableViewTracker.INSTANCE.getLastViewSupportingInspection(AbstractXmlVisualEditor.this)
            == AbstractXmlVisualEditor.this)
          updateSelectionImpl(true);
      }
    }
  }
}
