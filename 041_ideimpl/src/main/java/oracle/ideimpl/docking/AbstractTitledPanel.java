package oracle.ideimpl.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Ide;
import oracle.ide.IdeConstants;
import oracle.ide.controls.DoubleClickTrigger;
import oracle.ide.controls.SmallSquareButton;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableContainer;
import oracle.ide.docking.DockableHolder;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.KeyUtil;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.view.TitledContainer;
import oracle.ideimpl.controls.OneLineBorder;
import oracle.ideimpl.docking.controls.Handlebar;
import oracle.ideimpl.resource.IdeImplArb;

/**
 * Panel with a title, handlebar, system menu and system buttons
 */
public abstract class AbstractTitledPanel extends JPanel
  implements TitledContainer, MouseInputListener, ActionListener,
             DockableContainer {
  // The button positions are the component indexes into the handlebar
  // (0 = button pad, 1 = close button, 2 = minimize/restore)
  private static final int BUTTON_POS_PAD = 0;
  /**
   * The position constants are component indexes in the handlebar, and
   * removeButton(BUTTON_POS_MINIMIZE_RESTORE) depends on them, so they must match the order in
   * which adjustButtons adds the components.
   */
  private static final int BUTTON_POS_CLOSE = 1;
  private static final int BUTTON_POS_MINIMIZE_RESTORE = 2;

  // the small area above the close button
  private static final Dimension BUTTON_PAD_SIZE = new Dimension(3, 3);

  /**
   * Null until createTitle runs; setTitle, setIcon, isActive, containerActivated and getTitle all
   * dereference it without a check.
   */
  protected Handlebar _handlebar;

  protected Component _buttonPad;
  protected AbstractButton _buttonClose; // closes the window
  /**
   * Created with the icon and tooltip for the state at that moment; adjustButtons replaces it on
   * each call so they follow the current state.
   */
  protected AbstractButton _buttonPin; // unpins when docked

  // a special trigger for our double clicks
  private DoubleClickTrigger _titleTrigger;

  // Use this to initialize trigger
  private void initTitleTrigger() {
    _titleTrigger = new DoubleClickTrigger();
  }

  protected abstract JPopupMenu getTitleContextMenu();

  protected abstract void whenSystemMenuClose(TitledPanelHolder selectedHolder);

  protected void systemMenuMoveFloating() {

  }

  protected void systemMenuSizeFloating() {

  }

  abstract protected void whenMinimize(int eventCode);

  abstract protected void whenMaximize(int eventCode);

  abstract protected void whenRestore(int eventCode,
                                      DockableHolder selectedHolder);

  abstract protected void whenClose(int eventCode);

  abstract protected void systemMenuSizeDocked();


  protected void systemMenuMoveDocked() {
    // no default implementation

  }

  abstract protected void whenSystemMenuFloat(DockableHolder selectedHolder);

  protected void whenSystemMenuDock() {
    // no default implementation
  }

  abstract protected boolean isMinimized();

  abstract protected boolean isMinimizable();

  abstract protected boolean isMaximized();

  abstract protected boolean isMaximizable();

  abstract protected boolean isFloating();

  abstract protected boolean canMove();

  abstract protected boolean canSize();

  abstract protected TitledPanelHolder getSelectedHolder();

  /**
   * Dragging is initiated when the squared distance the mouse moves with the
   * button held down exceeds DRAGSTART.
   */
  protected static boolean _bDraging;
  protected static Point _ptStart = new Point();
  /**
   * This is a squared distance, so callers can compare it with Point.distanceSq directly. The
   * default "20" gives 400.
   */
  protected static final int DRAGSTART = getDragStart();

  private static int getDragStart() {
    final String DEF = "20";
    String prop = Ide.getProperty("docking.dragThreshold", DEF);
    // Used only when the property cannot be parsed; a missing property falls back to "20". An
    // unparsable value gives the same 20 * 20 = 400.
    int val = 20;
    try {
      val = Integer.parseInt(prop);
    } catch (NumberFormatException e) {
    }
    return val * val;
  }

  /**
   * Construct a new AbstractTitledPanel.
   */
  protected AbstractTitledPanel() {
    super(new BorderLayout());
    // The trigger must exist before any mouseClicked call, which dereferences it.
    initTitleTrigger();
  }

  Handlebar getHandlebar() {
    return _handlebar;
  }

  /**
   * Creates an empty, transparent title panel, which can host labels and buttons.
   * 
   * The title is not visible, nor set, until adjustTitle is called.
   */
  protected void createTitle() {

    // create the titled bar
    _handlebar = new Handlebar();
    // The panel listens to its own handlebar, and these events reach the titleMouse* hooks.
    _handlebar.addMouseListener(this);
    _handlebar.addMouseMotionListener(this);

    OneLineBorder onelb =
      new OneLineBorder(2, IdeConstants.COLOR_IDE_LINES);
    _handlebar.setBorder(onelb);
  }

  protected final void createUIMap() {
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while focus is in any descendant, not
    // only the panel itself.
    InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap am = getActionMap();
    // escape for activating editors
    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    Action a =
      new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_ACTIVATE_EDITOR);
    im.put(ks, a);
    // The action object is its own ActionMap key, so the InputMap entry and the ActionMap entry
    // meet through the same instance.
    am.put(a, a);
    // alt -, opens system menu
    ks = KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.ALT_MASK);
    a =
      new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SHOW_SYS_MENU);
    im.put(ks, a);
    am.put(a, a);
    // Shift+Escape closes the panel; it differs from the plain Escape binding above only by the
    // modifier.
    ks = getClosePanelKeyStroke();
    a = new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MENU_CLOSE);
    im.put(ks, a);
    am.put(a, a);
  }

  /** Shift+Escape closes the panel */
  protected static KeyStroke getClosePanelKeyStroke() {
    return KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK);
  }

  /** Hooked-in Mouse Handling of title bar */
  protected void titleMousePressed(MouseEvent e) {
    // Popup triggers are checked on both press and release, because platforms differ on which
    // event carries the trigger.
    if (e.isPopupTrigger()) {
      showTitleContextMenu(e);
    }
  }


  protected void titleMouseDragged(MouseEvent e) {

  }

  protected void titleMouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      showTitleContextMenu(e);
    }
  }

  protected void showTitleContextMenu(MouseEvent e) {
    JPopupMenu popup = getTitleContextMenu();
    // A subclass may return null to have no title context menu.
    if (popup != null) {
      Point showPoint = GraphicsUtils.getPopupMenuShowPoint(popup, e);
      popup.show(e.getComponent(), showPoint.x, showPoint.y);
    }
  }

  private AbstractButton addButton(int pos, ArrayResourceBundle bundle,
                                   int bid, String tooltip) {
    SmallSquareButton button = new SmallSquareButton(bundle, bid, tooltip);
    // Not opaque, so the handlebar background shows through the button.
    button.setOpaque(false);

    // Clicks reach this panel's actionPerformed, which tells the buttons apart by event source.
    button.addActionListener(this);

    getHandlebar().addButton(button, pos);
    return button;
  }

  private void removeButton(int pos) {
    getHandlebar().removeButton(pos);
  }

  /**
   * Reconfigure buttons and system menu after a docked panel becomes selected.
   */
  protected void adjustButtons(Dockable selectedDockable) {

    // add the button pad
    if (_buttonPad == null) {
      // The null check makes adjustButtons safe to call again on every selection change.
      _buttonPad = Box.createRigidArea(BUTTON_PAD_SIZE);
      getHandlebar().add(_buttonPad, new Integer(BUTTON_POS_PAD));
    }

    // add the close button
    if (_buttonClose == null) {
      String tooltip = IdeArb.getString(IdeArb.SMALL_CLOSE_BUTTON_TOOLTIP);
      // This is the same keystroke as getClosePanelKeyStroke; the tooltip gets its text appended
      // in parentheses.
      KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.SHIFT_MASK);
      String keyStrokeText = KeyUtil.toString(keyStroke);
      tooltip = tooltip + " (" + keyStrokeText + ")";
      _buttonClose =
          addButton(BUTTON_POS_CLOSE, IdeArb.getInstance(),
                    461, tooltip);
    }

    // add/configure the minimize/restore button
    if (isMinimizable() || isMaximizable()) {
      if (_buttonPin != null) {
        removeButton(BUTTON_POS_MINIMIZE_RESTORE);
      }
      if (!isMinimized() && !isMaximized()) {
        String tooltip = "";
        tooltip = IdeImplArb.getString(IdeImplArb.OID_MINIMIZE_DOCKABLE_BUTTON_TOOLTIP);
        _buttonPin =
            addButton(BUTTON_POS_MINIMIZE_RESTORE, IdeImplArb.getInstance(),
                      55, tooltip);
      } else {
        String tooltip = "";
        tooltip = IdeImplArb.getString(IdeImplArb.OID_RESTORE_DOCKABLE_BUTTON_TOOLTIP);
        _buttonPin =
            addButton(BUTTON_POS_MINIMIZE_RESTORE, IdeImplArb.getInstance(),
                      57, tooltip);
      }
    } else {
      // The field is reset to null so that a later call can add the button again if the panel
      // becomes minimizable or maximizable.
      if (_buttonPin != null) {
        removeButton(BUTTON_POS_MINIMIZE_RESTORE);
        _buttonPin = null;
      }
    }
  }

  /**
   * Set the title with information from the Dockable
   */
  protected void adjustTitle(Dockable dockable) {
    // createTitle must have run first, because setTitle and setIcon use _handlebar.
    String sTitle = dockable.getTitleName();
    setTitle(sTitle);
    Icon icon = dockable.getTabIcon();
    setIcon(icon);
  }

  private void setTitle(String title) {
    _handlebar.setTitle(title);
  }

  private void setIcon(Icon icon) {
    _handlebar.setIcon(icon);
  }

  boolean isActive() {
    return _handlebar.isActive();
  }

  /**
   * Creates a popup menu containing the basic window system actions.
   * 
   * @param selectedHolder the holder the menu items act on, or null
   */
  protected JPopupMenu createSystemMenu(DockableHolder selectedHolder) {
    JPopupMenu popup = new JPopupMenu();
    // Read once so that every item in this menu uses the same floating state.
    boolean isFloating = isFloating();
    String s;
    AbstractAction a;

    if (isMaximizable() || isMinimizable()) {
      // Restore (only active for miniaturisable or maximizable windows when
      // they are in miniaturised or maximized mode)
      s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_RESTORE);

      a =
          new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MENU_RESTORE,
                                        StringUtils.stripMnemonic(s));
      a.putValue(Action.MNEMONIC_KEY,
                 new Integer(StringUtils.getMnemonicKeyCode(s)));
      a.putValue(AbstractTitledPanelAction.SELECTED_HOLDER_KEY, selectedHolder);
      // Restore is enabled only while the panel is currently maximized or minimized.
      a.setEnabled(isMaximized() || isMinimized());
      popup.add(a);
    }

    if (isFloating) {
      s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_DOCK);
      a =
          new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MENU_DOCK,
                                        StringUtils.stripMnemonic(s));
      a.putValue(Action.MNEMONIC_KEY,
                 new Integer(StringUtils.getMnemonicKeyCode(s)));
      popup.add(a);
    }

    // Move (only active on windows which can be moved: ignored in all other States)
    s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_MOVE);
    if (isFloating) {
      a =
          new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MOVE_FLOAT,
                                        StringUtils.stripMnemonic(s));
    } else {
      a =
          new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MOVE_DOCKED,
                                        StringUtils.stripMnemonic(s));
    }
    a.putValue(Action.NAME, StringUtils.stripMnemonic(s));
    a.putValue(Action.MNEMONIC_KEY,
               new Integer(StringUtils.getMnemonicKeyCode(s)));
    a.setEnabled(canMove());
    popup.add(a);

    // Size (only active on windows which can be resized: ignored in all other States)
    s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_SIZE);
    if (isFloating) {
      a =
          new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_SIZE_FLOAT,
                                        StringUtils.stripMnemonic(s));
    } else {
      a =
          new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_SIZE_DOCKED,
                                        StringUtils.stripMnemonic(s));
    }
    a.putValue(Action.NAME, StringUtils.stripMnemonic(s));
    a.putValue(Action.MNEMONIC_KEY,
               new Integer(StringUtils.getMnemonicKeyCode(s)));
    a.setEnabled(canSize());
    popup.add(a);

    if (!isFloating) {
      // Float
      s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_FLOAT);
      a =
          new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MENU_FLOAT,
                                        StringUtils.stripMnemonic(s));
      a.putValue(Action.MNEMONIC_KEY,
                 new Integer(StringUtils.getMnemonicKeyCode(s)));
      a.putValue(AbstractTitledPanelAction.SELECTED_HOLDER_KEY, selectedHolder);
      popup.add(a);
    }

    // Minimize (only active on minimizable windows: ignored in all other States)
    s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_MINIMIZE);
    a =
        new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MENU_MINIMIZE,
                                      StringUtils.stripMnemonic(s));
    a.putValue(Action.MNEMONIC_KEY,
               new Integer(StringUtils.getMnemonicKeyCode(s)));
    a.setEnabled(isMinimizable() && !isMinimized());
    popup.add(a);

    // Maximize (only active on maximizable windows: ignored in all other States)
    s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_MAXIMIZE);
    a =
        new AbstractTitledPanelAction(AbstractTitledPanelAction.CMD_SYS_MENU_MAXIMIZE,
                                      StringUtils.stripMnemonic(s));
    a.putValue(Action.MNEMONIC_KEY,
               new Integer(StringUtils.getMnemonicKeyCode(s)));
    a.setEnabled(isMaximizable() && !isMaximized());
    popup.add(a);

    popup.add(new JSeparator());

    // Close
    String cmd;
    KeyStroke key;
    // With a holder, Close acts on that holder and shows Shift+Escape as its accelerator. Without
    // one, it closes the panel through whenClose and has no accelerator.
    if (selectedHolder != null) {
      cmd = AbstractTitledPanelAction.CMD_SYS_MENU_CLOSE;
      s = IdeImplArb.getString(IdeImplArb.OID_SYSMENU_CLOSE);
      key = getClosePanelKeyStroke();
    } else {
      cmd = AbstractTitledPanelAction.CMD_CLOSE;
      s = IdeImplArb.getString(IdeImplArb.OID_MENU_CLOSE);
      key = null;
    }
    a = new AbstractTitledPanelAction(cmd, StringUtils.stripMnemonic(s));
    a.putValue(Action.MNEMONIC_KEY,
               new Integer(StringUtils.getMnemonicKeyCode(s)));
    a.putValue(Action.ACCELERATOR_KEY, key);
    a.putValue(AbstractTitledPanelAction.SELECTED_HOLDER_KEY, selectedHolder);
    popup.add(a);

    return popup;
  }

  protected void whenShowSystemMenu() {
    DockableHolder holder = getSelectedHolder();
    JPopupMenu popup = createSystemMenu(holder);
    // IMPORTANT we need to use the window ancester to get the focus which was
    // lost by the activated Dockable. otherwise we cannot interact with the
    // menu items
    Component src = this;
    // The focus owner becomes the popup invoker, so the menu items can take input; the code falls
    // back to this panel when there is no window or no focus owner.
    Window w = SwingUtilities.getWindowAncestor(this);
    if (w != null) {
      Component f = w.getFocusOwner();
      if (f != null) {
        src = f;
      }
    }

    // take handlebar off the location else the sysmenu covers the handlebar icon
    Point pt = this.getLocationOnScreen();
    Insets insets = this.getInsets();
    pt.x += insets.left;
    if (_handlebar != null) {
      pt.y += _handlebar.getHeight();
    }
    pt = GraphicsUtils.getPopupMenuShowPoint(popup, pt.x, pt.y);
    // popup.show takes coordinates relative to the invoker, so the screen point must be converted
    // to src's space.
    SwingUtilities.convertPointFromScreen(pt, src);
    popup.show(src, pt.x, pt.y);

  }

  private static void whenActivateEditors() {
    EditorManager em = EditorManager.getEditorManager();
    em.activateCurrentEditorFrame();
    // The main window is brought to the front after the editor frame is activated.
    Ide.getMainWindow().toFront();

  }

  /**
   * An instances of this class is used for system menu items and key bindings
   */
  protected class AbstractTitledPanelAction extends AbstractAction {

    /** Processes the close command */
    public static final String CMD_CLOSE = "close";

    /** Shows the system menu */
    public static final String CMD_SHOW_SYS_MENU = "showSysMenu";

    /** Activates the editors and the main window */
    public static final String CMD_ACTIVATE_EDITOR = "aEditor";

    /** system menu item action command */
    public static final String CMD_SYS_MENU_CLOSE = "sysClose";

    /** system menu item action command */
    public static final String CMD_SYS_MENU_MINIMIZE = "minimize";

    /** system menu item action command */
    public static final String CMD_SYS_MENU_MAXIMIZE = "maximize";

    /** system menu item action command  */
    public static final String CMD_SYS_MENU_RESTORE = "restore";

    /** system menu item action command  */
    public static final String CMD_SYS_MENU_DOCK = "dock";

    /** system menu item action command  */
    public static final String CMD_SYS_MENU_FLOAT = "float";

    /** System menu action command  */
    public static final String CMD_SYS_MOVE_DOCKED = "moveDocked";

    /** System menu action command  */
    public static final String CMD_SYS_SIZE_DOCKED = "sizeDocked";

    /** System menu action command */
    public static final String CMD_SYS_MOVE_FLOAT = "moveFloat";

    /** system menu action command  */
    public static final String CMD_SYS_SIZE_FLOAT = "sizeFloat";


    /** used as a key to look up a TitledPanelHolder in an action value */
    public static final String SELECTED_HOLDER_KEY = "selectedHolder";

    /**
     * Constructs a command with a single action command bound to the instance
     */
    AbstractTitledPanelAction(String sCmd) {
      init(sCmd);
    }

    AbstractTitledPanelAction(String sCmd, String sName) {
      super(sName);
      init(sCmd);
    }

    AbstractTitledPanelAction(String sCmd, String sName, Icon icon) {
      super(sName, icon);
      init(sCmd);
    }

    private void init(String sCmd) {
      putValue(Action.ACTION_COMMAND_KEY, sCmd);
    }

    public void actionPerformed(ActionEvent e) {
      DockStationImpl dockStation = DockStationImpl.getInstance();
      // The context is pushed for the length of the command; finally removes it even when a
      // handler throws.
      dockStation.addDockableEventContext(4);
      try {
        // The holder comes from the action value when set by a menu,
        // otherwise from the holder currently selected in this container.
        TitledPanelHolder selectedHolder =
            (TitledPanelHolder)getValue(SELECTED_HOLDER_KEY);
        // Key-binding actions never set SELECTED_HOLDER_KEY, so they always use the currently
        // selected holder.
        if (selectedHolder == null) {
          selectedHolder = getSelectedHolder();
        }
        // the action command is always one of the constants above
        String sActionCommand = (String)getValue(Action.ACTION_COMMAND_KEY);
        // Comparison is by reference, which matches because init stores exactly these constant
        // instances. A command matching none of them does nothing.
        if (sActionCommand == CMD_CLOSE) {
          whenClose(20);
        } else if (sActionCommand == CMD_SHOW_SYS_MENU) {
          whenShowSystemMenu();
        } else if (sActionCommand == CMD_ACTIVATE_EDITOR) {
          whenActivateEditors();
        } else if (sActionCommand == CMD_SYS_MENU_CLOSE) {
          whenSystemMenuClose(selectedHolder);
        } else if (sActionCommand == CMD_SYS_MENU_MINIMIZE) {
          whenMinimize(4);
        } else if (sActionCommand == CMD_SYS_MENU_MAXIMIZE) {
          whenMaximize(4);
        } else if (sActionCommand == CMD_SYS_MENU_RESTORE) {
          whenRestore(4, selectedHolder);
        } else if (sActionCommand == CMD_SYS_MENU_DOCK) {
          whenSystemMenuDock();
        } else if (sActionCommand == CMD_SYS_MENU_FLOAT) {
          whenSystemMenuFloat(selectedHolder);

        } else if (sActionCommand == CMD_SYS_MOVE_DOCKED) {
          systemMenuMoveDocked();
        } else if (sActionCommand == CMD_SYS_SIZE_DOCKED) {
          systemMenuSizeDocked();
        } else if (sActionCommand == CMD_SYS_MOVE_FLOAT) {
          systemMenuMoveFloating();
        } else if (sActionCommand == CMD_SYS_SIZE_FLOAT) {
          systemMenuSizeFloating();
        }
      } finally {
        dockStation.removeDockableEventContext(4);
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == _buttonClose) {
      whenClose(20);
    } else if (source == _buttonPin) {
      // The pin button minimizes in the normal state and restores from either minimized or
      // maximized.
      if (!isMinimized() && !isMaximized()) {
        whenMinimize(4);
      } else {
        whenRestore(4, getSelectedHolder());
      }
    }
  }

  public void mouseClicked(MouseEvent e) {
    // A double-click toggles between maximized and restored, and only for maximizable panels.
    if (_titleTrigger.isDoubleClick(e)) {
      if (isMaximizable()) {
        if (isMaximized()) {
          whenRestore(4, getSelectedHolder());
        } else {
          whenMaximize(4);
        }
      }
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    titleMousePressed(e);
  }

  public void mouseReleased(MouseEvent e) {
    titleMouseReleased(e);
  }

  public void mouseDragged(MouseEvent e) {
    titleMouseDragged(e);
  }

  public void containerActivated(boolean isActive) {
    _handlebar.setActive(isActive);
  }

  // used by MyAccessibleContext to get the title
  private String getTitle() {
    return _handlebar.getTitle();
  }

  /**
   * Implement AccessibleContext for this widget
   */
  protected class MyAccessibleContext extends JPanel.AccessibleJPanel {

    /**
     * Gets the name of this object.
     * 
     * Overrides getAccessibleName in class JComponent.AccessibleJComponent
     * @return the name is a specified one, or the title string
     */
    @Override
    public String getAccessibleName() {
      // An explicitly set accessible name takes precedence over the handlebar title.
      if (accessibleName != null) {
        return accessibleName;
      } else
        return getTitle();
    }

    /**
     * Returns the role of this window.
     * 
     * Overrides getAccessibleRole in class JComponent.AccessibleJComponent
     */
    @Override
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.INTERNAL_FRAME;
    }
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    // Created lazily once and reused on later calls.
    if (accessibleContext == null) {
      accessibleContext = new MyAccessibleContext();
    }
    return accessibleContext;
  }

  @Override
  public String getName() {
    // The component name is always the current handlebar title.
    return getTitle();
  }


}
