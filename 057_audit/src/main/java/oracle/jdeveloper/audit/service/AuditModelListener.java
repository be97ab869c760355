/*
 * Declares the callbacks through which an AuditModel reports its changes: clearing, the start and
 * stop of an audit, added and removed columns, reordered rows, inserted and removed children,
 * changed cell values and changed applied transforms. Every callback takes the model as its first
 * argument, so one listener can follow several models at once.
 */
package oracle.jdeveloper.audit.service;

import java.util.List;

import oracle.jdeveloper.audit.analyzer.Attribute;

/**
 * Receives the changes of an {@link AuditModel}.
 */
public interface AuditModelListener {
    public void modelCleared(AuditModel model);

    public void auditStarted(AuditModel model);

    public void auditStopped(AuditModel model, boolean cancelled);

    public void columnAdded(AuditModel model, Attribute column, int index);

    public void columnRemoved(AuditModel model, Attribute column, int index);

    /** the rows were reordered */
    public void modelChanged(AuditModel model);

    public void childInserted(AuditModel model, Object parent, int childIndex, Object child, boolean modelChanging);

    public void childRemoved(AuditModel model, Object parent, int childIndex, Object child, boolean modelChanging);

    public void valueChanged(AuditModel model, Object row, int columnIndex, Object newValue, boolean modelChanging);

    public void appliedTransformsChanged(AuditModel model, Object row, List transforms);
}
