/*
 * Presents a Workspace as a Folder and a Dirtyable subject. Labels, icon, dirty state, attributes
 * and the child add, remove and query calls all pass straight to the wrapped workspace, and
 * getData returns that workspace itself. Notifications the workspace sends reach this wrapper's
 * forwarding observer, which republishes them to the wrapper's own observers. A second observer,
 * attached to the wrapper itself, calls ensureOpen on the workspace whenever the wrapper announces
 * a structure change. setApplication swaps the wrapped workspace and moves the forwarding observer
 * from the old one to the new one.
 */
package oracle.ide.navigator;

import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.javatools.data.Dirtyable;

/**
 * A wrapper around a Workspace that delegates labels, state and children
 * to the wrapped instance and forwards its notifications.
 */
final class ApplicationWrapper extends IdeSubject implements Dirtyable, Folder {
    /**
     * The wrapped workspace. Every delegating method reads it at call time, so after
     * setApplication they all act on the new workspace.
     */
    private Workspace _workspace;
    /**
     * Shared forwarding observer, kept as a field so the same instance can be detached from one
     * workspace and attached to the next.
     */
    private Observer _observer;

    private void initFields() {
        _workspace = new Workspace();
        // Forward notifications from wrapped instance.
        _observer = new Observer() {
            public void update(Object observed, UpdateMessage change) {
                // Ignores updates whose source is this wrapper, so only messages from other
                // subjects are forwarded.
                if (observed != ApplicationWrapper.this) {
                    // The message is republished with the workspace, not the wrapper, as the
                    // observed object, so listeners of the wrapper see the same source as
                    // listeners of the workspace.
                    notifyObservers(_workspace, change);
                }
            }
        };
    }

    ApplicationWrapper() {
        initFields();
        // Keep the wrapped workspace open whenever this wrapper's structure changes.
        Observer keepOpenObserver = new Observer() {
            public void update(Object observed, UpdateMessage change) {
                // Reacts only to structure changes announced by the wrapper itself; other message
                // IDs and other sources are ignored.
                if (observed == ApplicationWrapper.this &&
                    change.getMessageID() == UpdateMessage.STRUCTURE_CHANGED) {
                    _workspace.ensureOpen();
                }
            }
        };

        attach(keepOpenObserver);
    }

    public String getShortLabel() {
        return _workspace.getShortLabel();
    }

    public String getLongLabel() {
        return _workspace.getLongLabel();
    }

    public Icon getIcon() {
        return _workspace.getIcon();
    }

    public String getToolTipText() {
        return _workspace.getToolTipText();
    }

    public boolean isDirty() {
        return _workspace.isDirty();
    }

    public void markDirty(boolean flag) {
        _workspace.markDirty(flag);
    }

    public boolean mayHaveChildren() {
        return _workspace.mayHaveChildren();
    }

    public java.util.Iterator getChildren() {
        return _workspace.getChildren();
    }

    public Attributes getAttributes() {
        return _workspace.getAttributes();
    }

    /**
     * Returns the workspace itself rather than delegating, so callers that unwrap the data get the
     * real Workspace.
     */
    public Object getData() {
        return _workspace;
    }

    /**
     * Returns the wrapped Workspace instance
     * @return the wrapped Workspace instance
     */
    Workspace getApplication() {
        return _workspace;
    }

    /**
     * Sets the Workspace we will wrapper
     * @param application the workspace we will wrapper
     */
    void setApplication(Workspace application) {
        // Unhooks the forwarding observer from the old workspace so that workspace's messages stop
        // being forwarded.
        if (_workspace != null) {
            _workspace.detach(_observer);
        }

        _workspace = application;
        // application must not be null: it is dereferenced here, and the null check above only
        // guards the old value.
        _workspace.attach(_observer);
    }


    public boolean canAdd(Element element) {
        return _workspace.canAdd(element);
    }

    public boolean add(Element child) {
        return _workspace.add(child);
    }

    public boolean canRemove(Element element) {
        return _workspace.canRemove(element);
    }

    public boolean remove(Element child) {
        return _workspace.remove(child);
    }

    public boolean containsChild(Element child) {
        return _workspace.containsChild(child);
    }

    public int size() {
        return _workspace.size();
    }

    public void removeAll() {
        _workspace.removeAll();
    }
}
