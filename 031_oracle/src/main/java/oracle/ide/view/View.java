/*
 * Base class for IDE views. It holds an id, an owner, the current element selection and two
 * listener lists, and subclasses provide the GUI component through getGUI. activate, deactivate
 * and close notify the view listeners. Selection is re-read from getSelectionFromUI, and selection
 * listeners are told only when it differs element by element from the stored one. That happens
 * either at once (updateSelection) or after a 250 ms quiet period (scheduleUpdateSelection). Both
 * paths do their work on the AWT event thread and re-post themselves there when called from
 * another thread. Public final methods forward to package-private Impl methods, which
 * ViewDecorator overrides to forward to a wrapped view.
 */
package oracle.ide.view;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.Timer;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.ControllerProvider;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.ToolbarManager;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.Helpable;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.PropertyAccess;
import oracle.javatools.util.CopyOnWriteList;

public abstract class View implements Helpable, ControllerProvider {

    public static final String VISIBLE_PROP  = ".visible";
    public static final String PROJECT_PROP  = ".project";
    public static final String WORKSPACE_PROP = ".workspace";

    /**
     * setSelection compares array identity first, so a repeated empty selection using this
     * instance is recognised as unchanged at once.
     */
    public static final Element[] EMPTY_SELECTION = new Element[0];
    /**
     * This counter is shared by all View instances and numbers the generated ids UnknownView1,
     * UnknownView2, and so on.
     */
    private static int COUNTER = 0;

    private View owner;
    private String viewId;
    /**
     * Never null: it starts as EMPTY_SELECTION, and setSelection maps a null input to that array.
     */
    private Element[] selection;
    /**
     * Null until the first debounced change, and set back to null when the timer fires. A non-null
     * value means a timer that has been created but has not fired yet.
     */
    private Timer timer;

    private CopyOnWriteList viewListeners;
    private CopyOnWriteList viewSelectionListeners;

    private void initFields() {
        selection = EMPTY_SELECTION;
        // The fire methods cast getItems to arrays of these listener types, which must match the
        // class given here.
        viewListeners = new CopyOnWriteList(ViewListener.class);
        viewSelectionListeners = new CopyOnWriteList(ViewSelectionListener.class);
    }

    protected View() {
        this(null);
    }

    protected View(String viewId) {
        super();
        initFields();
        // The id may be null. getIdImpl then assigns a generated one on first use.
        this.viewId = viewId;
    }

    public View getViewWithoutDecoration() {
        return this;
    }

    public void saveLayout(PropertyAccess p) { }

    public void loadLayout(PropertyAccess p) { }

    public Controller getController() {
        return null;
    }

    public HelpInfo getHelpInfo() {
        return HelpInfo.getDefaultHelpInfo();
    }

      public final View owner() {
          // Routing through ownerImpl lets ViewDecorator report the wrapped view's owner instead
          // of its own field.
          return ownerImpl();
      }

      View ownerImpl() {
          return owner;
      }

    public void close() {
        fireViewClosed();
    }

    public void show() {
        // Unlike isVisible, show needs getGUI to be non-null. Afterwards the selection is
        // refreshed, and listeners are notified synchronously if it changed.
        getGUI().setVisible(true);
        updateSelection();
    }

    public boolean isVisible() {
        Component gui = getGUI();
        return (gui != null) ? gui.isVisible() : false;
    }

    public abstract Component getGUI();

    public final Context getContext() {
        return getContext(null);
    }

    public Context getContext(EventObject event) {
        // getContext() passes a null event, so the context is built from this view alone.
        return Context.newIdeContext(this, event);
    }

    public ContextMenu getContextMenu() {
        return null;
    }

    public void activate() {
        fireViewActivated();
    }

    public void deactivate() {
        fireViewDeactivated();
    }

      public final Element[] getSelection() {
          return getSelectionImpl();
      }

      Element[] getSelectionImpl() {
          return selection;
      }

      public final String getId() {
          return getIdImpl();
      }

      String getIdImpl() {
          // newId runs once, and its result is kept. For example, the first unnamed view gets
          // "UnknownView1" when no other id has been generated.
          if (viewId == null)
              viewId = newId();
          return viewId;
      }

    // override this to track back to associated model object
    public void updateTitle(Object model) { }

    // override this to update the visibility of any menu actions
    // visible to this view
    public void updateVisibleActions(UpdateMessage msg) {
        // By default only the toolbar's actions are refreshed, which does nothing when getToolbar
        // returns null.
        updateToolbarActions(getToolbar());
    }

    public Toolbar getToolbar() {
        return null;
    }

    public void setToolbarVisible(boolean visible) { }

    public void addViewListener(ViewListener l) {
        addViewListenerImpl(l);
    }

    void addViewListenerImpl(ViewListener l) {
        // A duplicate registration is ignored, so each listener receives one call per event.
        viewListeners.addIfAbsent(l);
    }

    public void removeViewListener(ViewListener l) {
        removeViewListenerImpl(l);
    }

    void removeViewListenerImpl(ViewListener l) {
        viewListeners.remove(l);
    }

    public void addViewSelectionListener(ViewSelectionListener l) {
        addViewSelectionListenerImpl(l);
    }

    void addViewSelectionListenerImpl(ViewSelectionListener l) {
        viewSelectionListeners.addIfAbsent(l);
    }

    public void removeViewSelectionListener(ViewSelectionListener l) {
        removeViewSelectionListenerImpl(l);
    }

    void removeViewSelectionListenerImpl(ViewSelectionListener l) {
        viewSelectionListeners.remove(l);
    }

    public final void updateSelection() {
        updateSelectionImpl(false);
    }

    public final void scheduleUpdateSelection() {
        scheduleUpdateSelectionImpl();
    }

    /**
     * This method will update the current
     * selection, and if the selection has
     * changed, (re)start a timer.
     * If the time-out occurs, and another selection
     * change has not occurred, listeners are then notified.
     * Do not update views/dialogs based on the results
     * of this call, it will be timed-out to reduce
     * unnecessary refreshes.
     */
    void scheduleUpdateSelectionImpl() {

        // The stored selection changes immediately, and only the notification is delayed. Each
        // further change within 250 ms restarts the timer, so changes at 0, 100 and 200 ms produce
        // a single notification at about 450 ms.
        if (EventQueue.isDispatchThread()) {
            // Perform the selection operation directly
            Element[] newSelection = getSelectionFromUI();
            if (setSelection(newSelection)) {
                if (timer == null) {
                    createTimer();
                }
                timer.restart();
            }
        } else {
            // Not on the event thread: retry there
            EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        scheduleUpdateSelection();
                    }
                });
        }

    }

    private void createTimer() {

        // The Swing timer fires on the event thread. Clearing the field there makes the next
        // change build a new timer.
        timer = new Timer(250, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    timer = null;
                    fireViewSelectionChanged(new ViewSelectionEvent(View.this));
                }
            }
        );
        // One-shot, so there is one notification per quiet period.
        timer.setRepeats(false);

    }

    public final void updateVisibleActions() {
        updateVisibleActionsImpl();
    }

    void updateVisibleActionsImpl() {
        updateVisibleActions(new UpdateMessage(Controller.UPDATE_FROM_USER_EXTENSION,
                                                                     null));
    }

    /**
     * Runs only while the toolbar is showing. Each IdeAction is asked to update itself, and other
     * Action types are skipped.
     */
    public static final void updateToolbarActions(Toolbar toolbar) {
        if ((toolbar != null) && toolbar.isShowing()) {
            Action actions[] = toolbar.getActions();
            if (actions == null)
                return;
            for (int i = 0; i < actions.length; i++)
                updateAction(actions[i]);
        }
    }

    private static void updateAction(Action action) {
        if (action instanceof IdeAction)
            ((IdeAction)action).updateAction();
    }

    public static final void loadManifestToolbar(String toolbarId, Toolbar toolbar, View view) {
        ToolbarManager.getToolbarManager().installToolbar(toolbarId, toolbar, view);
    }

    /**
     * The two-argument form installs the toolbar with no owning view.
     */
    public static final void loadManifestToolbar(String toolbarId, Toolbar toolbar) {
        loadManifestToolbar(toolbarId, toolbar, null);
    }


    // =========================================================================
    // ============ PROTECTED METHODS OF INTEREST TO SUBCLASSES ================
    // =========================================================================

    protected Element[] getSelectionFromUI() {
        // This default reports no selection. Subclasses read their UI here, and a null result is
        // treated as empty.
        return EMPTY_SELECTION;
    }

      protected final void updateSelectionImpl(boolean doNotifiyOnInvokeLater) {
          updateSelectionImpl0(doNotifiyOnInvokeLater);
      }

      void updateSelectionImpl0(final boolean doNotifiyOnInvokeLater) {
          // The selection is stored at once either way. With the flag set, notification is posted
          // to run after the current event, even when already on the event thread. Calls from
          // other threads are re-posted with the same flag.
          if (EventQueue.isDispatchThread()) {
              Element[] newSelection = getSelectionFromUI();
              if (setSelection(newSelection)) {
                  final ViewSelectionEvent event = new ViewSelectionEvent(this);
                  if (doNotifiyOnInvokeLater)
                          EventQueue.invokeLater(new Runnable() {
                                  public void run() {
                                      fireViewSelectionChanged(event);
                                  }
                              });
                  else
                      fireViewSelectionChanged(event);
              }
          } else
              EventQueue.invokeLater(new Runnable() {
                      public void run() {
                          updateSelectionImpl(doNotifiyOnInvokeLater);
                      }
                  });
      }

    protected final void setId(String id) {
        setIdImpl(id);
    }

      void setIdImpl(String id) {
          viewId = id;
      }

    protected String newId() {
        // The counter is pre-incremented, so the first generated id ends in 1, not 0.
        return "UnknownView" + ++COUNTER;
    }

    protected void setOwner(View owner) {
        this.owner = owner;
    }

      protected final void fireViewSelectionChanged(ViewSelectionEvent e) {
          fireViewSelectionChangedImpl(e);
      }

      void fireViewSelectionChangedImpl(ViewSelectionEvent e) {
          // Listeners are called in the order held by the list. Unlike the other fire methods,
          // this one has no early return when no listeners exist.
          ViewSelectionListener[] listeners =
              (ViewSelectionListener[])viewSelectionListeners.getItems();
          for (int i = 0; i < listeners.length; i++)
              listeners[i].viewSelectionChanged(e);
      }

    /**
     * Package-private so ViewDecorator can redirect it. No event object is created when there are
     * no listeners. MultiManager's listener drops the closed view from its list here.
     */
    void fireViewClosed() {
        ViewListener[] listeners = (ViewListener[])viewListeners.getItems();
        int n = listeners.length;
        if (n == 0)
            return;
        ViewEvent event = newViewEvent(ViewEvent.VIEW_CLOSED);
        for (int i = 0; i < n; i++)
            listeners[i].viewClosed(event);
    }


    // =======================================================================
    // ============================ PRIVATE METHODS ==========================
    // =======================================================================

    private ViewEvent newViewEvent(int type) {
        return new ViewEvent(this, type);
    }

    /**
     * MultiManager's listener reacts here by moving the view to the end of its list.
     */
    private void fireViewActivated() {

        ViewListener[] listeners = (ViewListener[])viewListeners.getItems();
        int n = listeners.length;
        if (n == 0)
            return;
        ViewEvent event = newViewEvent(ViewEvent.VIEW_ACTIVATED);
        for (int i = 0; i < n; i++)
            listeners[i].viewActivated(event);

    }

    private void fireViewDeactivated() {

        ViewListener[] listeners = (ViewListener[])viewListeners.getItems();
        int n = listeners.length;
        if (n == 0)
            return;
        ViewEvent event = newViewEvent(ViewEvent.VIEW_DEACTIVATED);
        for (int i = 0; i < n; i++)
            listeners[i].viewDeactivated(event);

    }

    /**
     * Returns true only when the selection changed. Null is treated as empty, the same array
     * instance counts as unchanged, and a length difference counts as changed; otherwise elements
     * are compared by identity, not by equals. For example, old [a,b] against new [a,c] returns
     * true. A new array holding the same [a,b] returns false and keeps the old array.
     */
    private boolean setSelection(Element[] newSelection) {

        if (newSelection == null) {
            newSelection = EMPTY_SELECTION;
        }
        if (newSelection == selection) {
            return false;
        }
        if (newSelection.length != selection.length) {
            selection = newSelection;
            return true;
        }
        for (int i = 0; i < newSelection.length; i++) {
            if (newSelection[i] != selection[i]) {
                selection = newSelection;
                return true;
            }
        }
        return false;
    }

}
