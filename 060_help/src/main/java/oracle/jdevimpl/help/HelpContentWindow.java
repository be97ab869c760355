/*
 * Shows a single help topic in its own top-level frame that wraps a HelpTopicEditor. The editor
 * supplies the content panel and receives activation whenever the frame or its view gains focus.
 * Building the frame lays out the editor and makes the frame visible at once. The Context
 * constructor then binds and opens the editor. saveLayout writes the bounds and the current topic
 * URL into a "HelpWindow" property node, and loadLayout reads such a node to rebuild a window.
 * Escape, the window close button, a closed view and dispose() all end in dispose(), which closes
 * the editor and unregisters it from the help system.
 */
package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockableListener;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;

public final class HelpContentWindow
  extends JFrame
  implements WindowFocusListener, ViewListener, Controller
{
  private String _windowTitle;
  private HelpTopicEditor _helpTopicEditor;
  private DockableListener _dockableListener;
  private Context _context;

  private Controller _controller;

  static final String NODE_NAME = "HelpWindow";

  static {
    // Runs once when the class loads, before any HelpContentWindow exists, so the frames this
    // class creates get decorations drawn by the look and feel.
    JFrame.setDefaultLookAndFeelDecorated(true);
  }
  
  private void initFields()
  {
    _windowTitle = HelpArb.getString(HelpArb.HELP_EDITOR_TITLE);    
  }

  /**
   * initialize() adds the editor's GUI to the content pane and calls setVisible(true). The editor
   * must therefore exist and have its parent set before that call, and the new frame is already
   * showing when this constructor returns.
   */
  public HelpContentWindow()
  {
    initFields();
    _controller=this;
    _helpTopicEditor = new HelpTopicEditor();
    _helpTopicEditor.setParent(this);
    initialize();
    addWindowFocusListener(this);
  }

  /**
   * Delegates first so the frame and editor exist. Only then does it give the editor its context
   * and open it, which means the window is visible briefly before any topic is loaded.
   */
  public HelpContentWindow(Context context)
  {
    this();
    _context = context;
    _helpTopicEditor.setContext(_context);
    _helpTopicEditor.open();
  }

  /**
   * JFrame calls this hook while it is being constructed, so the Escape binding is in place before
   * any constructor body here runs. WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child holds
   * focus. It hides the frame and then calls the overridden dispose(), which closes the editor.
   */
  protected JRootPane createRootPane() 
  {
    Window win = this;    

    ActionListener closeAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        HelpContentWindow.this.hide();
        HelpContentWindow.this.dispose();
      }
    };

    JRootPane rootPane = new JRootPane();
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(closeAction,
                                    stroke,
                                    JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }


  /**
   * The null check matters because dispose() sets the editor to null, and focus or view events can
   * still arrive after that.
   */
  public void activate()
  {
    if (_helpTopicEditor != null)
    {
      _helpTopicEditor.activate();
    }
  }

  public Component getGUI()
  {
    return _helpTopicEditor.getGUI();
  }

  protected WindowListener getWindowListener()
  {
    return new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          close();
        }
      };
  }

  /**
   * Default size is 400 by 500. Passing null to setLocationRelativeTo centers the frame on the
   * screen. loadLayout replaces these bounds with the saved ones afterwards.
   */
  protected void initGeometry()
  {
    setBounds(new Rectangle(0,0,400,500));
    setLocationRelativeTo(null);
  }

  public HelpTopicEditor getHelpTopicEditor()
  {
    return _helpTopicEditor;
  }

  public void close()
  {
    dispose();
  }

  /**
   * Order matters: the editor is unregistered from the help system while the reference is still
   * set, then closed and cleared, and only then is the frame itself released.
   */
  public void dispose()
  {
    // remove editor from list of editors if Help System is JDevHelpSystemImpl
    if (HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl)
      ((JDevHelpSystemImpl)HelpSystem.getHelpSystem()).removeEditor(_helpTopicEditor);

    if (_helpTopicEditor != null)
    {
      _helpTopicEditor.close();
      _helpTopicEditor = null;
    }
    super.dispose();
  }

  /**
   * Bounds are stored as decimal strings under the same keys that loadLayout parses. The URL comes
   * from the editor's current document, so calling this after dispose() has cleared the editor is
   * not possible.
   */
  public void saveLayout(DefaultStructuredPropertyAccess topNode)
  {
    // save geometry and the displayed URL
    DefaultStructuredPropertyAccess windowNode =
      new DefaultStructuredPropertyAccess(NODE_NAME);

    windowNode.setProperty(XPOS, Integer.toString(getX()));
    windowNode.setProperty(YPOS, Integer.toString(getY()));
    windowNode.setProperty(WIDTH, Integer.toString(getWidth()));
    windowNode.setProperty(HEIGHT, Integer.toString(getHeight()));

    windowNode.setProperty(URL, getHelpTopicEditor().getHelpTopicDocument().getURL().toString());
    topNode.appendChild(windowNode);
  }

  //
  // Creates a window and everything in it.
  //
  private static final String XPOS = "xpos";
  private static final String YPOS = "ypos";
  private static final String WIDTH = "width";
  private static final String HEIGHT = "height";
  private static final String URL = "url";  

  /**
   * An empty or missing URL restores nothing. Missing coordinates default to "0", so a node
   * without width or height produces a 0×0 frame. If building the HelpTopicDocument throws, the
   * method returns without creating a window. Display is deferred with invokeLater so it runs
   * after the constructor has shown the frame.
   */
  public static void loadLayout(DefaultStructuredPropertyAccess windowNode)
  {
    String urlString = windowNode.getProperty(URL, "");
    if (urlString.length() > 0)
    {
      // strip the help topic extension so the plain URL is used
      if (urlString.endsWith(".helpT"))
      {
        // Turns a saved value such as "guide/topic.html.helpT" into "guide/topic.html" before it
        // is wrapped in a SimpleURLTarget.
        urlString = urlString.substring(0, urlString.length() - ".helpT".length());
      }
      else if (urlString.endsWith(".help"))
      {
        urlString = urlString.substring(0, urlString.length() - ".help".length());
      }
      final SimpleURLTarget theTarget = new SimpleURLTarget(null, urlString);
      final SimpleTopic theTopic = new SimpleTopic(null, theTarget, null);
      HelpTopicDocument htd = null;
      try
      {
        htd = new HelpTopicDocument(theTopic);
      }
      catch (Exception e)
      {
        return;
      }
      Context ctx = Context.newIdeContext(htd);
      ctx.setWorkspace(null);
      ctx.setProject(null);
      final HelpContentWindow helpContentWindow = new HelpContentWindow(ctx);
      // We need the sizes and positions of the given window.
      int x = Integer.parseInt(windowNode.getProperty(XPOS, "0"));
      int y = Integer.parseInt(windowNode.getProperty(YPOS, "0"));
      int width = Integer.parseInt(windowNode.getProperty(WIDTH, "0"));
      int height = Integer.parseInt(windowNode.getProperty(HEIGHT, "0"));
      // Restore the saved position and size.
      helpContentWindow.setBounds(x,y,width,height);
      // This actually displays it.
      Runnable r = new Runnable() 
        {
          public void run() {
            helpContentWindow.getGUI().requestFocus();
            helpContentWindow.activate();
            helpContentWindow.getHelpTopicEditor().displayTopic(theTopic);
          }
        };
      SwingUtilities.invokeLater(r);
    }
  }

  public Controller getController()
  {
    return this;
  }

  /**
   * Only command ids 23 and 16 are handled. 23 opens the content panel's find dialog and reports
   * handled, 16 returns whatever the editor's own controller decides, and any other id returns
   * false.
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    final int cmdId = action.getCommandId();
    // find command: opens the find dialog of the help content
    if (cmdId == 23)
    {
      _helpTopicEditor.getHelpContentPanel().runFindDialog();
      return true;
    }
    // handled by the help topic editor
    if (cmdId == 16)
    {
      return _helpTopicEditor.getController().handleEvent(action, context);
    }
    return false;
  }

  /**
   * Enables exactly the two ids that handleEvent acts on and claims them by returning true. A null
   * action or any other id returns false and leaves the action unchanged.
   */
  public boolean update(IdeAction action, Context context)
  {
    if (action == null) return false;
    final int cmdId = action.getCommandId();
    if (cmdId == 16)
    {
      action.setEnabled(true);
      return true;
    }
    if (cmdId == 23)
    {
      action.setEnabled(true);
      return true;
    }
    return false;
  }

  public void viewActivated(ViewEvent e)
  {
    _helpTopicEditor.activate();
  }

  public void viewDeactivated(ViewEvent e)
  {
  }

  /**
   * A closed view tears down the whole frame through close() and then dispose(), the same path as
   * the window close button.
   */
  public void viewClosed(ViewEvent e)
  {
    close();
  }

  public void windowLostFocus(WindowEvent e)
  {
  }

  /**
   * Refocusing the frame reactivates the editor, so the editor tracks whichever help window the
   * user last used.
   */
  public void windowGainedFocus(WindowEvent e)
  {
    activate();
  }

  private void initialize()
  {
    setTitle(HelpArb.getString(HelpArb.HELP_WINDOW_TAB));
    setIconImage(HelpArb.getImage(HelpArb.HELP_WINDOW_TAB_ICON));

    addWindowListener(getWindowListener());
    initGeometry();
    getContentPane().add(_helpTopicEditor.getGUI(), BorderLayout.CENTER);
    setVisible(true);
  }
}
