package oracle.jdeveloper.audit.service;

import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;

/**
 * Receives the progress and the results of an audit from an {@link Auditor}.
 */
public interface AuditListener {
    /** the audit started, reporting values of the given attributes */
    public void auditStarted(Auditor auditor, Attribute[] attributes);

    public void modelEntered(Auditor auditor, ModelAdapter model);

    public void modelExited(Auditor auditor, ModelAdapter model);

    /** a construct of the given presentation type is entered */
    public void locationEntered(Auditor auditor, Object construct, Location location, Class type);

    public void locationExited(Auditor auditor, Location location);

    public void violationReported(Auditor auditor, Violation violation, int managerIndex);

    public void valueReported(Auditor auditor, Location location, Attribute attribute, Object value);

    public void auditStopped(Auditor auditor, boolean cancelled);

    /** the auditor's results were cleared */
    public void auditorCleared(Auditor auditor);
}
