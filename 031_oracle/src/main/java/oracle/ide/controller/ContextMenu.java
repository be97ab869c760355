package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.model.Element;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.util.Assert;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.util.MnemonicSolver;

/**
 * Implements the Context Menu behaviour, maintaining a reference
 * to the current context.
 *
 * The context menu also maintains a list of listeners, which implement
 * the {@link ContextMenuListener} interface. Clients should add themselves
 * as listeners, instead of using the default <TT>MenuListener</TT> methods.
 *
 * To show a context menu, the {@link #show(Context)} method should
 * be used.
 */
public final class ContextMenu
  extends MenuManager
{
  /**
   * Client property key under which the shown context is stored on the popup, read back by
   * getContext(JMenuItem, EventObject) and cleared by clearContext.
   */
  private static final String CONTEXTMENU_CONTEXT = "ContextMenuContext";

  /**
   * Creates a context menu. The default section is used.
   */
  public ContextMenu()
  {
    $init$();
  }

  /**
   * Creates a context menu with the specified mnemonic manager.The
   * default section is used.
   * @param solver mnemonic manager, which manages the mnemonics for
   *               the label of added menu components.
   */
  public ContextMenu(MnemonicSolver solver)
  {
    $init$();
    _mnemonicSolver = solver;
  }

  // ==================== beginning of MenuManager methods =====================
  @Override
  public void add(Component child)
  {
    // Without a section, the item goes under Float.MAX_VALUE, the largest possible section id.
    add(child, Float.MAX_VALUE);
  }

  @Override
  public void add(Component child, float sectionID)
  {
    add(child, sectionID, false);
  }

  /**
   * Adds the specified popup menu component under the specified section ID. The
   * added component is assumed to be a menu component. Its label is added to
   * the private mnemonic manager. A program element adding several menu
   * components under the same section ID may choose not to give mnemonics to
   * the labels of all components. The components having mnemonics are called
   * fixed (see {@link MnemonicSolver#addMenuLabel(Component, boolean)}).
   *
   * @param child menu component
   * @param sectionID section where the component will be added to
   * @param fixed whether the added component has or will have a mnemonic.
   *              It is assumed to be fixed if it has one.
   */
  public void add(Component child, float sectionID, boolean fixed)
  {
    // skip all entries in context menu if not approved by global filter
    MenuFilter globalFilter = Ide.getMenubar().getGlobalFilter();
    // A child rejected by the global menubar filter is dropped completely and never reaches the
    // mnemonic solver.
    if ((globalFilter != null) && !globalFilter.accept(child))
    {
      return;
    }
    super.add(child, sectionID);
    addToSolver(child, fixed);
  }

  public void addContextMenuListener(ContextMenuListener l)
  {
    addContextMenuListener(l, null);
  }

  /**
   * listeners holds flat pairs of listener then class. A null class means every context; otherwise
   * the class is matched against the element data's class. Adding the same listener twice stores
   * two pairs.
   */
  public void addContextMenuListener(ContextMenuListener l, Class cls)
  {
    if (l != null)
    {
      synchronized (listeners)
      {
        listeners.add(l);
        listeners.add(cls);
      }
    }
  }

  public void removeContextMenuListener(ContextMenuListener l)
  {
    if (l != null)
    {
      synchronized (listeners)
      {
        // Only the first pair for l is removed. The class at i+1 goes first, because removing i
        // first would shift it down to i.
        int i = listeners.indexOf(l);
        if (i < 0)
          return;

        listeners.remove(i+1);
        listeners.remove(i);
      }
    }
  }

  /**
   * Returns the context menu container component.
   *
   * @param create if true the context menu will be created if necessary.
   */
  @Override
  public synchronized Container getGUI(final boolean create)
  {
    // The popup is created once, lazily; synchronized so concurrent callers share one popup.
    if (menu == null && create)
    {
      menu = new JPopupMenu();
      // mark the popup menu as a dynamic target
      menu.putClientProperty("menu-addin-section-id", new Float(MenuConstants.SECTION_ADDITIONAL_CTXT_MENU));
      menu.addContainerListener(_containerListener);
      menu.addPopupMenuListener(new PopupMenuListener()
      {
        public final void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
          callMenuWillHide();
          // The context is cleared only after the hide listeners ran, so they can still read
          // getContext.
          currentContext = null;
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) { }
        public final void popupMenuCanceled(PopupMenuEvent e) { }
      });
    }
    return menu;
  }

  /**
   * Returns the number of components inside contextual menu component.
   *
   * @see #removeAll()
   */
  public int getMenuCount()
  {
    // Creates the popup if it does not exist yet.
    return getGUI(true).getComponentCount();
  }

  public void removeAll()
  {
    if (menu != null)
    {
      menu.removeAll();
    }
  }
  // ==================== end of MenuManager methods =====================

  /**
   * Shows a Context Menu with the current context.
   * Fires {@link ContextMenuListener#menuWillShow(ContextMenu)}.
   *
   * @param context
   */
  public final void show(Context context)
  {
    Assert.precondition(context != null);
    final EventObject eventObject = context.getEvent();
    // The event's source becomes the popup parent, and the event picks the show point.
    Assert.precondition(context.getEvent() instanceof MouseEvent);
    MouseEvent event = (MouseEvent) eventObject;

    // The menu is emptied and refilled by listeners, then pruned by the filters.
    prepareShow(context);

    applyFilters(menu);

    // An empty menu is not shown, but currentContext stays set.
    if (menu.getComponentCount() == 0)
    {
      return;
    }

    MenuManager.updatePopupMenuItems(menu, currentContext);

    // store the context on the menu, so that we can see it again in a bit
    menu.putClientProperty(CONTEXTMENU_CONTEXT, currentContext);

    final Component popupParent = (Component) event.getSource();
    final Point showPoint = GraphicsUtils.getPopupMenuShowPoint(menu, event);
    menu.show(popupParent, showPoint.x, showPoint.y);
  }


  public final void prepareShow(Context context)
  {
    // Set before the listeners are called, so getContext works inside menuWillShow.
    currentContext = new Context(context);

    // assert that gui exists
    getGUI(true);

    // clear out menu before show
    menu.removeAll();

    callMenuWillShow();
  }

  private void applyFilters(final JPopupMenu popup)
  {
    if (!_filters.isEmpty())
    {
      try
      {
        PerformanceLogger.get().startTiming("cmFilters");
        applyFiltersImpl(popup);
      }
      finally
      {
        PerformanceLogger.get().stopTiming("cmFilters", "Applied context menu filters");
      }
    }
  }

  /**
   * Removals are collected and done after the loop, because removing while indexing would shift
   * later components and skip one. Only accepted, non-empty containers are filtered recursively.
   */
  private void applyFiltersImpl(final Container container)
  {
    final List<Component> componentsToRemove = new ArrayList<Component>();
    for (int i = 0; i < container.getComponentCount(); i++)
    {
      Component c = container.getComponent(i);
      if (isMenuComponentAccepted(c, _filters))
      {
        if (c instanceof Container && ((Container) c).getComponentCount() > 0)
        {
          applyFiltersImpl((Container)c);
        }
      }
      else
      {
        componentsToRemove.add(c);
      }
    }
    for (Component comp : componentsToRemove)
    {
      container.remove(comp);
    }
  }

  /**
   * Returns the context for this context menu.
   *
   * Note that this may be null, if the context menu has just been dismissed.
   *
   * The only time that you should access this method is from
   * {@link ContextMenuListener#menuWillShow(ContextMenu)}
   */
  public final Context getContext() { return currentContext; }

  /**
   * Returns the context that is associated with a context menu, by searching
   * the parent chain.
   */
  static final Context getContext(JMenuItem menuItem, EventObject e)
  {
    // Stops at the nearest popup or menu bar and returns its stored context, or null if that one
    // has none. The event is written into the stored context.
    for (Container item = menuItem; item != null; item = item.getParent())
    {
      if (item instanceof JPopupMenu || item instanceof JMenuBar)
      {
        JComponent menu = (JComponent) item;
        Context ctx = (Context) menu.getClientProperty(CONTEXTMENU_CONTEXT);
        if (ctx != null)
           ctx.setEvent(e);
        return ctx;
      }
    }

    return null;
  }

  /**
   * Clears the context that is associated with a context menu, by finding
   * the top-level menu and clearing the data attached to it.
   */
  static final void clearContext(JMenuItem menuItem)
  {
    for (Container item = menuItem; item != null; item = item.getParent())
    {
      if (item instanceof JPopupMenu || item instanceof JMenuBar)
      {
        JComponent menu = (JComponent) item;
        menu.putClientProperty(CONTEXTMENU_CONTEXT, null);
        break;
      }
    }
  }

  public void addSeparator()
  {
    // The menu must already exist. Only a trailing separator blocks a new one; an empty menu still
    // gets one.
    int cnt = menu.getComponentCount();
    if (cnt > 0 && ( menu.getComponent(cnt-1) instanceof JPopupMenu.Separator) )
      return;
    menu.add(new JPopupMenu.Separator());
  }

  public boolean fireDefaultAction(Context context)
  {
    // Notify the listeners
    Element ctxElem = null;
    Class   ctxClass = null;
    // A null context, element or data leaves the class null, and then only listeners registered
    // without a class qualify.
    try
    {
      ctxElem = context.getElement();
      ctxClass = ctxElem.getData().getClass();
    }
    catch (NullPointerException npe)
    {
    }

    synchronized (listeners)
    {
      ArrayList copy = new ArrayList(listeners);
      // Pairs are walked from the last added to the first, so the newest listener gets the first
      // chance, and the first to return true stops the loop. The class must match exactly, unlike
      // in menuWillShow.
      for (int i=copy.size()-2; i >= 0; i-=2)
      {
        ContextMenuListener listener = (ContextMenuListener)copy.get(i);
        Class cls = (Class)copy.get(i+1);
        if (cls == null || (context != null && ctxElem != null && cls == ctxClass))
        {
          if (listener.handleDefaultAction(context))
          {
            Assert.println("Listener handled default action:" + listener);
            IdeMainWindow.updateVisibleActions(Controller.UPDATE_FROM_ACTION_PERFORMED);
            return true;
          }
        }
      } // for
    }

    return false;
  }

  /**
   * Gets the mnemonic manager that assigns mnemonics to top-level menu components.
   */
  public MnemonicSolver getMnemonicSolver()
  {
    return _mnemonicSolver;
  }

  // ======================================================================
  //
  // PRIVATE METHODS AND INNER CLASSES
  //
  // ======================================================================

  private void callMenuWillShow()
  {
    Class ctxClass = null;
    try
    {
      ctxClass = currentContext.getElement().getData().getClass();
    }
    catch (NullPointerException npe)
    {
    }

    Assert.printHeader("Popping up context menu");
    // Notify the listeners
    synchronized (listeners)
    {
      // Reset the mnemonic labels
      if (_mnemonicSolver != null)
      {
        // Cleared before listeners add items, so labels from the previous show do not linger.
        _mnemonicSolver.clear();
      }
      final String keyMenuWillShow = "oracle.ide.ContextMenu.callMenuWillShow";
      Assert.startTracking(keyMenuWillShow);
      ArrayList copy = new ArrayList(listeners);
      int size = copy.size();
      try
      {
        // Pairs run in the order added. isAssignableFrom lets a listener registered for a
        // supertype fire too.
        for (int i=0; i < size; i+=2)
        {
          Assert.markTracking(keyMenuWillShow);
          Class cls = (Class)copy.get(i+1);
          ContextMenuListener listener = null;
          if (cls != null)
          {
            if (ctxClass != null && cls.isAssignableFrom(ctxClass))
            {
              listener = (ContextMenuListener)copy.get(i);
            }
          }
          else
          {
            listener = (ContextMenuListener)copy.get(i);
          }

          // Fire the event
          if (listener != null)
          {
            try
            {
              listener.menuWillShow(this);
            }
            catch (ThreadDeath td)
            {
              // ThreadDeath is rethrown; any other failure is printed so the remaining listeners
              // still run.
              throw td;
            }
            catch (Throwable t)
            {
              t.printStackTrace();
            }
            Assert.checkTracking(keyMenuWillShow, listener);
          }
        }
      }
      finally
      {
        Assert.endTracking(keyMenuWillShow, "Popped up context menu");
      }

      // Mnemonics are solved only when some listener is registered.
      if (size > 0 && _mnemonicSolver != null)
      {
        _mnemonicSolver.solve();
      }

      // Sorting runs after every listener has added its items.
      sortContainer(menu);
    }
  }

  private void callMenuWillHide()
  {
    Class ctxClass = null;
    try
    {
      ctxClass = currentContext.getElement().getData().getClass();
    }
    catch (NullPointerException npe)
    {
    }

    // Notify the listeners
    synchronized (listeners)
    {
      ArrayList copy = new ArrayList(listeners);
      int size = copy.size();
      for (int i=0; i < size; i+=2)
      {
        Class cls = (Class)copy.get(i+1);
        try
        {
          if (cls != null)
          {
            if (ctxClass != null && cls.isAssignableFrom(ctxClass))
            {
              ((ContextMenuListener)copy.get(i)).menuWillHide(this);
            }
          }
          else
          {
            ((ContextMenuListener)copy.get(i)).menuWillHide(this);
          }
        }
        catch (ThreadDeath td)
        {
          throw td;
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
      }
    }

  }

  private void addToSolver(Component component, boolean fixed)
  {
    if (_mnemonicSolver != null)
    {
      _mnemonicSolver.addMenuLabel(component, fixed);
    }
  }

  private void $init$()
  {
    listeners    = new ArrayList(10);
    // A copy-on-write list can be read while filters are added or removed, without a lock.
    _filters = new CopyOnWriteArrayList<MenuFilter>();
  }

  @Override
  public final void addMenuFilter(MenuFilter menuFilter)
  {
    if (menuFilter == null)
      throw new NullPointerException("menuFilter is null");
    // Filters already present by equals are not added twice.
    if (!_filters.contains(menuFilter))
    {
      _filters.add(menuFilter);
    }
  }

  @Override
  public final void removeMenuFilter(MenuFilter menuFilter)
  {
    _filters.remove(menuFilter);
  }

  // ============================== members ===============================
  private JPopupMenu menu;
  /**
   * Raw list of alternating listener and class entries; see addContextMenuListener.
   */
  private ArrayList  listeners;

  /** The context that was used to show the context menu */
  private Context    currentContext;
  private MnemonicSolver  _mnemonicSolver;
  
  /** Menu filters. */
  private List<MenuFilter> _filters;
}
