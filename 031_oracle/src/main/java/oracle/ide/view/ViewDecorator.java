package oracle.ide.view;

import java.awt.Component;
import java.util.EventObject;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Element;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.PropertyAccess;

/**
 * Allows a View to be decorated by adding functionality
 * without requiring that the original View is altered.
 */
public class ViewDecorator extends View {

    /**
     * Every override forwards to this view when it is non-null. With null, each method falls back
     * to plain View behaviour, except getGUI, which returns null.
     */
    private final View _decorated;

    /**
     * Constructs ViewDecorator decorates <CODE>decorated</CODE>.
     * @param decorated the view being decorated.
     */
    protected ViewDecorator(View decorated) {
        _decorated = decorated;
    }

    /**
     * Returns the view being decorated, or if the decorated
     * view is in fact a decorator then the view being decorated
     * by that decorator etc etc...
     * @return the undecorated view.
     * @see View#getViewWithoutDecoration()
     */
    public View getViewWithoutDecoration() {
        // Recurses through nested decorators down to the innermost view that is not a decorator.
        return _decorated != null ? _decorated.getViewWithoutDecoration() : super.getViewWithoutDecoration();
    }

    /**
     * Delegates to the decorated view.
     * @see View#activate()
     */
    public void activate() {
        if (_decorated != null) {
            _decorated.activate();
        } else {
            super.activate();
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#deactivate()
     */
    public void deactivate() {
        if (_decorated != null) {
            _decorated.deactivate();
        } else {
            super.deactivate();
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#close()
     */
    public void close() {
        if (_decorated != null) {
            _decorated.close();
        } else {
            super.close();
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#fireViewSelectionChangedImpl(ViewSelectionEvent)
     */
    void fireViewSelectionChangedImpl(ViewSelectionEvent e) {
        if (_decorated != null) {
            // Goes through the public final entry point, so the event moves inward through any
            // chain of decorators and is delivered to the innermost view's selection listeners.
            _decorated.fireViewSelectionChanged(e);
        } else {
            super.fireViewSelectionChangedImpl(e);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#getContext(EventObject)
     */
    public Context getContext(EventObject event) {
        return _decorated != null ? _decorated.getContext(event) : super.getContext(event);
    }

    /**
     * Delegates to the decorated view.
     * @see View#getContextMenu()
     */
    public ContextMenu getContextMenu() {
        return _decorated != null ? _decorated.getContextMenu() : super.getContextMenu();
    }

    /**
     * Delegates to the decorated view.
     * @see View#getController()
     */
    public Controller getController() {
        return _decorated != null ? _decorated.getController() : super.getController();
    }

    /**
     * Delegates to the decorated view.
     * @see View#getGUI()
     */
    public Component getGUI() {
        // With no decorated view there is no component at all.
        return _decorated != null ? _decorated.getGUI() : null;
    }

    /**
     * Delegates to the decorated view.
     * @see View#getHelpInfo()
     */
    public HelpInfo getHelpInfo() {
        return _decorated != null ? _decorated.getHelpInfo() : super.getHelpInfo();
    }

    /**
     * Delegates to the decorated view.
     * @see View#getSelectionFromUI()
     */
    protected Element[] getSelectionFromUI() {
        return _decorated != null ? _decorated.getSelectionFromUI() : super.getSelectionFromUI();
    }

    /**
     * Delegates to the decorated view.
     * @see View#getToolbar()
     */
    public Toolbar getToolbar() {
        return _decorated != null ? _decorated.getToolbar() : super.getToolbar();
    }

    /**
     * Delegates to the decorated view.
     * @see View#isVisible()
     */
    public boolean isVisible() {
        return _decorated != null ? _decorated.isVisible() : super.isVisible();
    }

    /**
     * Delegates to the decorated view.
     * @see View#loadLayout(PropertyAccess)
     */
    public void loadLayout(PropertyAccess p) {
        if (_decorated != null) {
            _decorated.loadLayout(p);
        } else {
            super.loadLayout(p);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#newId()
     */
    protected String newId() {
        // Ids are read through getIdImpl from the decorated view, so this only affects ids made by
        // the decorated view itself.
        return _decorated != null ? _decorated.newId() : super.newId();
    }

    /**
     * Delegates to the decorated view.
     * @see View#saveLayout(PropertyAccess)
     */
    public void saveLayout(PropertyAccess p) {
        if (_decorated != null) {
            _decorated.saveLayout(p);
        } else {
            super.saveLayout(p);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#setOwner(View)
     */
    protected void setOwner(View owner) {
        // The owner is stored on the decorated view, and ownerImpl reads it back from there, so
        // the decorator's own owner field stays unused.
        if (_decorated != null) {
            _decorated.setOwner(owner);
        } else {
            super.setOwner(owner);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#setToolbarVisible(boolean)
     */
    public void setToolbarVisible(boolean visible) {
        if (_decorated != null) {
            _decorated.setToolbarVisible(visible);
        } else {
            super.setToolbarVisible(visible);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#show()
     */
    public void show() {
        if (_decorated != null) {
            _decorated.show();
        } else {
            super.show();
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#updateTitle(Object)
     */
    public void updateTitle(Object object) {
        if (_decorated != null) {
            _decorated.updateTitle(object);
        } else {
            super.updateTitle(object);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#updateVisibleActions(oracle.ide.model.UpdateMessage)
     */
    public void updateVisibleActions(UpdateMessage updateMessage) {
        if (_decorated != null) {
            _decorated.updateVisibleActions(updateMessage);
        } else {
            super.updateVisibleActions(updateMessage);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#ownerImpl()
     */
    View ownerImpl() {
        // Forwarding through the public accessor resolves a chain of decorators to the innermost
        // view's owner.
        return _decorated != null ? _decorated.owner() : super.ownerImpl();
    }

    /**
     * Delegates to the decorated view.
     * @see View#getSelectionImpl()
     */
    Element[] getSelectionImpl() {
        // Selection comes from the decorated view's UI, so it is current whichever view last
        // updated its selection; this decorator's own selection field is not read here.
        return _decorated != null ? _decorated.getSelectionFromUI() : super.getSelectionImpl();
    }

    /**
     * Delegates to the decorated view.
     * @see View#getIdImpl()
     */
    String getIdImpl() {
        // The decorator and the view it wraps report the same id.
        return _decorated != null ? _decorated.getId() : super.getIdImpl();
    }

    /**
     * Delegates to the decorated view.
     * @see View#addViewListenerImpl(ViewListener)
     */
    void addViewListenerImpl(ViewListener l) {
        // Listeners attach to the decorated view, so they hear the activation and close events
        // that view fires. activate and close above forward to it as well.
        if (_decorated != null) {
            _decorated.addViewListener(l);
        } else {
            super.addViewListenerImpl(l);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#removeViewListenerImpl(ViewListener)
     */
    void removeViewListenerImpl(ViewListener l) {
        if (_decorated != null) {
            _decorated.removeViewListener(l);
        } else {
            super.removeViewListenerImpl(l);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#addViewSelectionListenerImpl(ViewSelectionListener)
     */
    void addViewSelectionListenerImpl(ViewSelectionListener l) {
        if (_decorated != null) {
            _decorated.addViewSelectionListener(l);
        } else {
            super.addViewSelectionListenerImpl(l);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#removeViewSelectionListenerImpl(ViewSelectionListener)
     */
    void removeViewSelectionListenerImpl(ViewSelectionListener l) {
        if (_decorated != null) {
            _decorated.removeViewSelectionListener(l);
        } else {
            super.removeViewSelectionListenerImpl(l);
        }
    }

    /**
     * Delegates to the decorated view.
     * @see View#fireViewClosed()
     */
    void fireViewClosed() {
        if (_decorated != null) {
            // Calls the package-level method directly, skipping the decorated view's close(), so
            // only the event is fired.
            _decorated.fireViewClosed();
        } else {
            super.fireViewClosed();
        }
    }
}
