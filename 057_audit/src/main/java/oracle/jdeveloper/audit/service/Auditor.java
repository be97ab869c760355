package oracle.jdeveloper.audit.service;

import java.net.URL;
import java.util.List;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Audits the elements added to it with the analyzers of a profile, and
 * reports the progress and the results to its listeners.
 *
 * @see oracle.jdeveloper.audit.AuditManager#createAuditor
 */
public abstract class Auditor {
    public abstract void addAuditListener(AuditListener listener);

    public abstract void removeAuditListener(AuditListener listener);

    /** return true if some model type can audit the element */
    public abstract boolean isAuditable(Element element, Node node, Project project, Workspace workspace);

    /** add the element to the audit, return true if it is auditable */
    public abstract boolean addElement(Element element, Node node, Project project, Workspace workspace);

    public abstract boolean addElements(Element[] elements, Node node, Project project, Workspace workspace);

    /** add the document at the URL to the audit, return true if it is auditable */
    public abstract boolean addUrl(URL document, Project project, Workspace workspace);

    /** return the locations added to the audit */
    public abstract List getLocations();

    public abstract void setProfile(Profile profile);

    /** set an attribute passed to the analyzers through their contexts */
    public abstract void setAttribute(Object key, Object value);

    public abstract void setWorkingSetFilteringEnabled(boolean enabled);

    public abstract void setAllowTextBufferChanges(boolean allow);

    public abstract boolean isAuditing();

    /** run the audit in this thread */
    public abstract void run();

    /** run the audit in another thread */
    public abstract void runAsynchronously();

    public abstract void cancel();

    /** drop the added locations and the results */
    public abstract void clear();
}
