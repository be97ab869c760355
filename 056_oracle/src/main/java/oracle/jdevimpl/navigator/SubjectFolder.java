/*
 * An abstract navigator folder that is also an observable subject. Attach, detach and
 * notifyObservers pass straight to an IdeSubject, and attributes are held in an ElementAttributes;
 * the constructor builds both. Subclasses supply the short label and getChildrenList, and
 * getChildren and size each ask that list afresh on every call. The folder returns itself as its
 * data, and its labels chain: the tooltip comes from the long label, which comes from the short
 * label.
 */
package oracle.jdevimpl.navigator;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Folder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;

abstract class SubjectFolder implements Subject, Folder
{

    /**
     * Creates both fields; the constructor calls it, so observer and attribute calls find them
     * set.
     */
    private void init()
    {
        _subject = new IdeSubject();
        _attributes = new ElementAttributes();
    }

    SubjectFolder()
    {
        init();
    }

    public void attach(Observer obs)
    {
        _subject.attach(obs);
    }

    public void detach(Observer obs)
    {
        _subject.detach(obs);
    }

    public void notifyObservers(Object notifier, UpdateMessage updateMsg)
    {
        _subject.notifyObservers(notifier, updateMsg);
    }

    public Object getData()
    {
        return this;
    }

    public String getLongLabel()
    {
        return getShortLabel();
    }

    public String getToolTipText()
    {
        return getLongLabel();
    }

    public boolean mayHaveChildren()
    {
        return true;
    }

    abstract ArrayList getChildrenList();

    public Attributes getAttributes()
    {
        return _attributes;
    }

    /**
     * A null list from getChildrenList makes this call throw NullPointerException.
     */
    public Iterator getChildren()
    {
        ArrayList children = getChildrenList();
        return children.iterator();
    }

    public boolean canAdd(Element child)
    {
        return false;
    }

    public boolean add(Element child)
    {
        return false;
    }

    public boolean canRemove(Element child)
    {
        return true;
    }

    public boolean remove(Element child)
    {
        return true;
    }

    public boolean containsChild(Element element)
    {
        return false;
    }

    /**
     * Counts the same list that getChildren iterates, fetched again from the subclass.
     */
    public int size()
    {
        ArrayList children = getChildrenList();
        return children.size();
    }

    public void removeAll()
    {
    }

    private IdeSubject _subject;
    private Attributes _attributes;
}
