package oracle.jdeveloper.cm.dt;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.DefaultFolder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

/**
 * Represents a folder that contains other connection objects.
 */
public abstract class BaseConnections extends DefaultFolder implements Subject {

    private Subject _ideSubject;

    // -- initialize fields function

    private void initFields()
    {
        _ideSubject = new IdeSubject();
    }

    /**
     * Returns the short label (pluralized) for this object.
     */
    public abstract String getShortLabel();

    /**
     * Returns the class name for this type of connections.
     */
    public abstract String getConnectionClassName();

    /**
     * Creates and returns a ConnectionNode
     */
    public abstract ConnectionNode create(URL url);
    
    /**
     * Returns the same the ShortLabel, doesn't extend it.
     */
    public String getLongLabel() {
        return getShortLabel();
    }

    /**
     * Returns the icon for this folder.
     */
    public Icon getIcon() {
        return ConnectionArb.getIcon(ConnectionArb.CONNECTIONS_ICON);
    }

    /**
     * Returns the short label of this node.
     */
    public String getToolTipText() {
        return getShortLabel();
    }

    public Iterator getChildren() {
        // Connections are loaded before the children are read, so even the first request sees the
        // provider's connections.
        ConnectionsProvider.getInstance().loadConnections();
        // avoid synchronization problems by copying the list of children
        // before returning an iterator.
        ArrayList children = null;
        // The copy is taken while holding the lock on _children, so the returned iterator is a
        // snapshot. Later changes to the folder don't disturb it, and removing through it leaves
        // the folder unchanged.
        synchronized (_children) {
            children = new ArrayList(_children);
        }
        return children.iterator();
    }

    /********** Observable Related ***************************************/

    /**
     * IdeObservable implementation.
     */
    public synchronized void attach(Observer observer) {
        // All three observer methods are synchronized on this folder and forward to a private
        // IdeSubject, so they never run at the same time.
        _ideSubject.attach(observer);
    }

    /**
     * IdeObservable implementation.
     */
    public synchronized void detach(Observer observer) {
        _ideSubject.detach(observer);
    }

    /**
     * IdeObservable implementation.
     */
    public synchronized void notifyObservers(Object observed, UpdateMessage change) {
        _ideSubject.notifyObservers(observed, change);
    }

    /**
     * Returns the Empty Attributes
     */
    public Attributes getAttributes() {
        // The folder never carries attributes of its own.
        return DefaultAttributes.EMPTY_ATTRIBUTES;
    }


    // -- ctor

    public BaseConnections() {
        super();
        initFields();
    }

}
