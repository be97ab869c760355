package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.help.common.Topic;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.library.Library;
import oracle.help.topicDisplay.TopicDisplay;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.view.View;

/**
 * Editor that shows one help topic document in a help content panel. The panel is built lazily by
 * _init, so getBrowser, getContextMenu, displayTopic and getDefaultFocusComponent need open() or
 * getTopicDisplayPanel() to have run first.
 */
public class HelpTopicEditor extends Editor
{

    /**
     * Constructor, to be called by the framework
     */
    public HelpTopicEditor()
    {
        // _panel must exist before anything else, because getGUI returns it and _init adds the
        // content panel to it.
        initFields();
        _controller = new HelpTopicEditorController();
    }

    /**
     * Returns the topic display panel which is part of the help editor,
     * creating the help content panel if needed
     */
    public TopicDisplay getTopicDisplayPanel()
    {
      // Builds the panel on first request. This needs a document from setContext, and the
      // installed help system must be a JDevHelpSystemImpl or the cast throws.
      if (_helpContentPanel == null)
      {
        _initialized = _init((JDevHelpSystemImpl)HelpSystem.getHelpSystem());  
      }
      return (_helpContentPanel.getTopicPanel());
    }

    /**
     * Returns the topic display panel which is part of the help editor
     */
    public TopicDisplay getTopicDisplay()
    {
        // Unlike getTopicDisplayPanel, this never builds the panel. It returns null before
        // initialization and after close().
        if (_helpContentPanel == null)
            return null;
        
        return (_helpContentPanel.getTopicPanel());
    }
    

    /**
     * Updates the HTML text to the given topic's text. Should be used
     * in place of HTMLBrowser.setDocument()
     */
    public void displayTopic(Topic topic)
    {
        // The topic must not be null. The title is refreshed only when the topic has a label.
        _helpDocument.setTopic(topic);
        if (topic.getLabel() != null)
        {
          Ide.getMainWindow().updateTitle();
        }
        _helpContentPanel.displayTopic(topic);
    }

    //************************************************************************
    // Editor implementation
    //************************************************************************

    public Object getEditorAttribute(String attribute)
    {
        // Vertical scroll bars are disabled for this editor.
        if (attribute.equals("vertical_scrollbar_policy"))
        {
          return new Integer(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        }
        else
        {
          return super.getEditorAttribute(attribute);
        }
    }

    /*
     * Returns the HTML browser of the help content panel.
     */
    public HTMLBrowser getBrowser()
    {
        return (_helpContentPanel.getBrowser());
    }

    /**
     * Returns the help document used in the editor
     */
    public HelpTopicDocument getHelpTopicDocument()
    {
        return (_helpDocument);
    }

    /**
     * Returns the help content panel used in the editor
     */
    public HelpContentPanel getHelpContentPanel()
    {
        return (_helpContentPanel);
    }

    /**
     * Returns the toolbar associated with this editor
     */
    public Toolbar getToolbar()
    {
        // Null before the panel is built and after close().
        return ((_helpContentPanel != null)
                  ? _helpContentPanel._toolbar
                  : null);
    }


    //**********************************************************************
    // View implementation
    //**********************************************************************
    
    /**
     * Is this view sharable
     */
    public boolean isSharable()
    {
        return (_sharable);
    }

    /**
     * Set whether this view is sharable
     */
    public void setSharable(boolean sharable)
    {
        _sharable = sharable;
    }

    /**
     * Return the parent view
     */
    public Object getParent()
    {
        // An explicitly set parent takes precedence over the owner.
        if (_parent != null)
        {
            return (_parent);
        }
        return (owner());
    }

    /**
     * Sets the parent view
     */
    public void setParent(Object parent)
    {
        _parent = parent;
    }


    //************************************************************************
    // HelpContentPanel methods
    //************************************************************************

    /**
     * Return the context menu for the help content panel
     */
    public ContextMenu getContextMenu()
    {
        return (_helpContentPanel.getContextMenu());
    }

    public Controller getController()
    {
      return (_controller);
    }

    public HelpInfo getHelpInfo()
    {
      return (new HelpInfo(HELP_ID));
    }

    public void activate()
    {
        super.getContext();
        // Remember this editor as the MRU editor
        if (HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl)
        {
          ((JDevHelpSystemImpl)HelpSystem.getHelpSystem()).setMRUEditor(this);
        }
        
        // The panel is absent if this runs before open() or after close(). When present, the table
        // of contents is synced to the URL currently shown.
        if (_helpContentPanel != null)
        {
          _helpContentPanel.syncTOCToURL(_helpContentPanel.getTopicPanel()
                                                          .getCurrentURL());
        }
    }

    //**********************************************************************
    // Overridden View methods
    //**********************************************************************

    public Component getGUI()
    {
        return _panel;
    }


    //**********************************************************************
    // Overridden Editor methods
    //**********************************************************************

    /**
     * Overridden so we can update the title when the document attributes change
     */
    public void update(Object observed, UpdateMessage change)
    {
        // Only attribute changes refresh the title. Every other update message is ignored.
        if (change.getMessageID() == UpdateMessage.ATTRIBUTE_CHANGED)
        {
            Ide.getMainWindow().updateTitle();
        }
    }


    //**********************************************************************
    // Editor initialization methods and other implementation specific
    // help system method
    //**********************************************************************

    public synchronized void setContext(Context context)
    {
      // A HelpTopicDocument node is adopted as is, and any other node with a URL is wrapped in a
      // new HelpTopicDocument. If neither applies, super.setContext is skipped and the previous
      // _helpDocument is kept; it must be non-null for the attach below.
      Node node = context.getNode();

      if (node instanceof HelpTopicDocument)
      {
        super.setContext(context);
        _helpDocument = (HelpTopicDocument)node;

        if (node.getURL() != null)
        {
          _helpDocument.setURL(node.getURL());
        }
      }
      else if (node.getURL() != null)
      {
        super.setContext(context);
        _helpDocument = new HelpTopicDocument(node.getURL());
      }

      // set up so that if the document closes, so do we.
      _helpDocument.attach(this);
    }

    //**** Editor Interface ****

    public void open()
    {
        // _initialized stops later open() calls from rebuilding the panel. _init always returns
        // true, so the flag is set when the panel is first built.
        if (!_initialized)
        {
          if (_init((JDevHelpSystemImpl)HelpSystem.getHelpSystem()))
          {
            _initialized = true;
          }
        }
        
        // Each open redisplays the document's current topic.
        _helpContentPanel.getTopicPanel().displayTopic(_helpDocument.getTopic());
        // Explicitly setOpenOverride(true) to keep the Editor open
        _helpDocument.setOpenOverride(true);
    }

    public boolean isHelpSystemDependent()
    {
        return (_helpDocument.isHelpDependent());
    }

    public String getTitleLabel()
    {
        return (HelpArb.getString(HelpArb.HELP_EDITOR_TITLE));
    }

    public String getTabLabel()
    {
        return (HelpArb.getString(HelpArb.HELP_EDITOR_TAB));
    }

    public javax.swing.Icon getTabIcon()
    {
        return (HelpArb.getIcon(HelpArb.HELP_EDITOR_ICON));
    }

    public java.awt.Component getDefaultFocusComponent()
    {
        return
            GraphicsUtils.getFocusableComponentOrChild(
              _helpContentPanel.getTopicPanel().getDisplayContainer(), true);
    }

    public void close()
    {
      // The base close runs first. The editor is then unregistered from the layout listeners and
      // the help system before the panel is disposed. Afterwards getToolbar and getTopicDisplay
      // return null.
      super.close();
      EditorManager.getEditorManager().removeLayoutListener(getId());
      if (HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl)
      {
        ((JDevHelpSystemImpl)HelpSystem.getHelpSystem()).removeEditor(this);
      }
      _controller = null;
      if (_helpContentPanel != null)
      {
        _helpContentPanel.dispose();
      }
      _helpContentPanel = null;
    }

    // *** End of Editor interface ***

    private void initFields()
    {
        _panel = new JPanel();
        _sharable = true;
        _helpSystemDependent = true;
    }

    /**
     * Requires _helpDocument to be set. Help-dependent documents get the help system's library
     * when there is one; other documents get a panel without a library. Always returns true.
     */
    private boolean _init(JDevHelpSystemImpl helpSys)
    {
        boolean ok = true;

        // Create the help content panel; help-dependent documents use
        // the help system library when one is set.
        if (_helpDocument.isHelpDependent())
        {
          _helpSystemDependent = true;
          // If this is a help-dependent editor, try using the help
          // system library
          Library library = helpSys.getLibrary();

          if (library != null)
          {
            _helpContentPanel = new HelpContentPanel(library, true, false, this);
          }
          else
          {
            // No library is set: use a panel without one.
            _helpContentPanel = new HelpContentPanel(this);
          }
        }
        else
        {
          _helpSystemDependent = false;
          _helpContentPanel = new HelpContentPanel(this);
        }

        // Add the help content panel to our panel
        _panel.setLayout(new BorderLayout());
        // CENTER makes the content panel fill the editor's panel.
        _panel.add(_helpContentPanel.getGUI(), BorderLayout.CENTER);

        return (ok);
    }

    /**
     * Acts only when the context's view is a HelpTopicEditor. Otherwise, and for a null context,
     * it returns false.
     */
    private class HelpTopicEditorController implements Controller
    {
        public HelpTopicEditorController()
        {
            // These lookups use the same ids tested in update and handleEvent. The stored actions
            // are not read again here.
            _findAction = IdeAction.find(23);
            _closeAction = IdeAction.find(48);
            _closeAllAction = IdeAction.find(39);
            _copyAction = IdeAction.find(18);
            _printAction = IdeAction.find(16);
        }

        public boolean update(IdeAction action, Context context)
        {
            boolean handled = false;

            if (context != null)
            {
                final View view = context.getView();

                if (view instanceof HelpTopicEditor)
                {
                    // Ids 23, 48, 39 and 16 are always enabled, and 18 only while text is
                    // selected. Back and forward defer to the content panel's controller.
                    int cmdID = action.getCommandId();
                    if (cmdID == 23)
                    {
                        action.setEnabled(true);
                        handled = true;
                    }
                    else if (cmdID == 48)
                    {
                        action.setEnabled(true);
                        handled = true;
                    }
                    else if (cmdID == 39)
                    {
                        action.setEnabled(true);
                        handled = true;
                    }
                    else if (cmdID == 18)
                    {
                        // _helpContentPanel is this controller's own editor's panel, which need
                        // not be the view in the context.
                        action.setEnabled(_helpContentPanel.isTextSelected());
                        handled = true;
                    }
                    else if (cmdID == 16)
                    {
                        action.setEnabled(true);
                        handled = true;
                    }
                    else if (cmdID == HelpSystemConstants.BACKWARD_CMD_ID)
                    {
                        handled = _helpContentPanel.getController().update(action, context);
                    }
                    else if (cmdID == HelpSystemConstants.FORWARD_CMD_ID)
                    {
                        handled = _helpContentPanel.getController().update(action, context);
                    }
                }
            }
            return handled;
        }

        public boolean handleEvent(IdeAction action, Context context)
        {
            int cmdID = action.getCommandId();
            boolean handled = false;

            if (context != null)
            {
                final View view = context.getView();

                if (view instanceof HelpTopicEditor)
                {
                    // Only find and copy are performed here, so ids 48, 39 and 16 return false.
                    // Back and forward are delegated, but handled stays false whatever the
                    // delegate returns.
                    if (cmdID == 23)
                    {
                        _helpContentPanel.runFindDialog();
                        handled = true;
                    }
                    else if (cmdID == 18)
                    {
                        _helpContentPanel.copy();
                        handled =  true;
                    }
                    else if (cmdID == HelpSystemConstants.BACKWARD_CMD_ID)
                    {
                        _helpContentPanel.getController()
                                         .handleEvent(action, context);
                    }
                    else if (cmdID == HelpSystemConstants.FORWARD_CMD_ID)
                    {
                        _helpContentPanel.getController()
                                         .handleEvent(action, context);
                    }
                }
            }
            return handled;
        }

        private IdeAction _findAction;
        private IdeAction _closeAction;
        private IdeAction _closeAllAction;
        private IdeAction _copyAction;
        private IdeAction _printAction;
    }

    private HelpTopicDocument _helpDocument;

    private HelpContentPanel _helpContentPanel;

    private boolean _initialized;
    private JPanel _panel;
    private HelpTopicEditorController _controller;

    // Does this view want to be shared?
    private boolean _sharable;
    private Object _parent;
    // Is this Editor help system dependent?
    private boolean _helpSystemDependent;

    public static final int HELP_RELATED = 0;
    public static final int NON_HELP_RELATED = 1;
  
    // Help topic ID for this editor
    private static final String HELP_ID = "f1_helptopic_html";
}
