package oracle.jdeveloper.audit.service;

import java.util.Comparator;

import javax.swing.event.ChangeListener;

/**
 * Orders sibling rows of an audit model. Listeners are told when the order
 * changes.
 */
public interface AuditModelSorter extends Comparator {
    public void addChangeListener(ChangeListener listener);

    public void removeChangeListener(ChangeListener listener);
}
