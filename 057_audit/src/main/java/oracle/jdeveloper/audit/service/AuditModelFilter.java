package oracle.jdeveloper.audit.service;

import javax.swing.event.ChangeListener;

/**
 * Decides which rows of an audit model are shown. Listeners are told when
 * that changes.
 */
public interface AuditModelFilter {
    public boolean isVisible(AuditModel model, Object row);

    public void addChangeListener(ChangeListener listener);

    public void removeChangeListener(ChangeListener listener);
}
