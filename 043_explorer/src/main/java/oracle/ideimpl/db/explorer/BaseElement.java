/*
 * Holds an explorer entry with a label, a tooltip, an icon, an IDE context and a source offset
 * range, and navigates to that range on double-click. It also carries an integer mark used for
 * ordering, and tells its owning MarkAndSweeper about every mark change. It keeps its own observer
 * list, which it notifies with PROPERTY_SET when the label changes. Constructors run initFields
 * first, so every field has a default before the arguments overwrite it.
 */
package oracle.ideimpl.db.explorer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigation.NavigationManager;

public class BaseElement implements Markable, Subject, Element {

    private MarkAndSweeper markOwner;
    private int mark;
    private ArrayList observers;

    protected String label;
    protected String tooltip;
    protected Context context;
    protected Icon icon;
    protected int startOffset;
    protected int endOffset;

    /**
     * Navigation length is end minus start when a start offset is set: start 10 and end 25 give
     * length 15, while start -1 gives length 0. The navigation manager is used when present,
     * otherwise the point navigates itself; failures are printed, and the method returns true
     * either way.
     */
    public final boolean handleDoubleClick() {
        NavigationManager mgr = NavigationManager.getNavigationManager();
        OffsetNavigationPoint point =
            new OffsetNavigationPoint(context, startOffset,
                                      (startOffset != -1) ?
                                      (endOffset - startOffset) : 0);
        point.setPreferredEditorType(null);

        try {
            if (mgr != null) {
                mgr.navigateTo(point);
            } else {
                point.navigate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public final Context getContext() {
        return context;
    }

    public final int getStartOffset() {
        return startOffset;
    }

    public final void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public final int getEndOffset() {
        return endOffset;
    }

    public final void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public final void setLabel(String label) {
        this.label = label;
        // Only label changes notify observers; tooltip and offset setters do not.
        fireChangeUpdate(this);
    }

    public final void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public final void fireChangeUpdate(Object origin) {
        UpdateMessage updateMessage =
            new UpdateMessage(UpdateMessage.PROPERTY_SET, origin);
        // The origin travels in the message so notifyObservers can skip the observer that made the
        // change.
        notifyObservers(this, updateMessage);
    }

    private void initFields() {
        markOwner = null;
        mark = -1;
        observers = new ArrayList();
        label = "N/A";
        tooltip = "N/A";
        context = null;
        icon = null;
        startOffset = -1;
        endOffset = -1;
    }

    public BaseElement(String label, String tooltipPrefix, Icon icon,
                       Context context, int startOffset, int endOffset) {
        initFields();
        // The update fired here reaches no one, because initFields has just created an empty
        // observer list. The tooltip is the prefix followed by the label, so the five-argument
        // constructor's empty prefix makes tooltip equal label.
        setLabel(label);
        this.tooltip = tooltipPrefix + label;
        this.icon = icon;
        this.context = context;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public BaseElement(String label, Icon icon, Context context,
                       int startOffset, int endOffset) {
        this(label, "", icon, context, startOffset, endOffset);
    }


    public final int compareTo(Object o) {
        if (o instanceof BaseElement) {
            // Elements order by ascending mark, and any other object is ranked after this element
            // with -1.
            return mark - ((BaseElement)o).mark;
        } else {
            return -1;
        }
    }

    public final void setOwner(MarkAndSweeper markAndSweeper) {
        markOwner = markAndSweeper;
    }

    public final void unsetOwner() {
        markOwner = null;
    }

    public final void clearMark() {
        mark(-1);
    }

    /**
     * The owner is told on every call, even when the mark is unchanged, and clearMark goes through
     * here too.
     */
    public final void mark(int mark) {
        this.mark = mark;

        // notify the owner of the mark change, if any
        if (markOwner != null) {
            markOwner.markChanged();
        }
    }

    public final int getMark() {
        return mark;
    }

    /**
     * The label is the key, so elements with the same label share a key.
     */
    public final Object getKey() {
        return label;
    }

    public Object getData() {
        return this;
    }

    public final String getShortLabel() {
        return label;
    }

    public final String getLongLabel() {
        return label;
    }

    public final Icon getIcon() {
        return icon;
    }

    public final String getToolTipText() {
        return tooltip;
    }

    public boolean mayHaveChildren() {
        return false;
    }

    public Iterator getChildren() {
        return null;
    }

    public final Attributes getAttributes() {
        return DefaultAttributes.EMPTY_ATTRIBUTES;
    }

    public final void attach(Observer observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    /**
     * attach allows the same observer twice, and detach removes only its first entry.
     */
    public final void detach(Observer observer) {
        synchronized (observers) {
            int indexOf = observers.indexOf(observer);

            if (indexOf != -1) {
                observers.remove(indexOf);
            }
        }
    }

    /**
     * A copy is iterated so observers can attach or detach during update, and each exception is
     * swallowed so one failing observer does not stop the rest. The list lock is held for the
     * whole loop.
     */
    public final void notifyObservers(Object subject, UpdateMessage change) {
        synchronized (observers) {
            Object origin = (change != null) ? change.getOrigin() : null;
            ArrayList obs = (ArrayList)observers.clone();
            Iterator iterator = obs.iterator();

            while (iterator.hasNext()) {
                Observer observer = (Observer)(iterator.next());

                if (observer != origin) {
                    try {
                        observer.update(subject, change);
                    } catch (Exception ex) {}
                }
            }
        }
    }

    public String toString() {
        return getShortLabel();
    }
}
