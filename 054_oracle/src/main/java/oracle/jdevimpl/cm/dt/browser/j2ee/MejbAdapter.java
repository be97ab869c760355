/*
 * Adapts the J2EE Management interface to ManagementAccess so callers can use it like a JMX
 * connection. Query, attribute, invoke and metadata calls forward directly. Management declares
 * RemoteException, a subclass of IOException, which is why the throws clauses can match
 * ManagementAccess. Notification listeners go through the listener registry the management object
 * supplies, not the interface itself, and no DeploymentManager is available.
 */
package oracle.jdevimpl.cm.dt.browser.j2ee;

import java.io.IOException;
import java.util.Set;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.j2ee.ListenerRegistration;
import javax.management.j2ee.Management;

import oracle.jdeveloper.cm.dt.browser.j2ee.ManagementAccess;

class MejbAdapter implements ManagementAccess {
    /**
     * The single delegate, set by the package-private constructor; every method except
     * getDeploymentManager uses it.
     */
    private Management _mgmt;

    MejbAdapter(Management mgmt) {
        _mgmt = mgmt;
    }

    /**
     * Always null, so callers must handle a missing DeploymentManager when access comes through
     * this adapter.
     */
    public DeploymentManager getDeploymentManager() {
        return null;
    }

    public Set queryNames(ObjectName name, QueryExp query) throws IOException {
        return _mgmt.queryNames(name, query);
    }

    public boolean isRegistered(ObjectName name) throws IOException {
        return _mgmt.isRegistered(name);
    }

    public Integer getMBeanCount() throws IOException {
        return _mgmt.getMBeanCount();
    }

    public Object getAttribute(ObjectName name, String attribute) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException, IOException {
        return _mgmt.getAttribute(name, attribute);
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes) throws InstanceNotFoundException, ReflectionException, IOException {
        return _mgmt.getAttributes(name, attributes);
    }

    public void setAttribute(ObjectName name, Attribute attribute) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException, IOException {
        _mgmt.setAttribute(name, attribute);
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attributes) throws InstanceNotFoundException, ReflectionException, IOException {
        return _mgmt.setAttributes(name, attributes);
    }

    public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws InstanceNotFoundException, MBeanException, ReflectionException, IOException {
        return _mgmt.invoke(name, operationName, params, signature);
    }

    public String getDefaultDomain() throws IOException {
        return _mgmt.getDefaultDomain();
    }

    public MBeanInfo getMBeanInfo(ObjectName name) throws InstanceNotFoundException, IntrospectionException, ReflectionException, IOException {
        return _mgmt.getMBeanInfo(name);
    }

    public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback) throws InstanceNotFoundException, IOException {
        // The registry is fetched on every call; when it is null, the listener is quietly not
        // registered and no exception is raised.
        ListenerRegistration l = _mgmt.getListenerRegistry();
        if (l != null) {
            l.addNotificationListener(name, listener, filter, handback);
        }
    }

    public void removeNotificationListener(ObjectName name, NotificationListener listener) throws InstanceNotFoundException, ListenerNotFoundException, IOException {
        // Uses the same null check as adding: with no registry, removal does nothing, so a
        // ListenerNotFoundException can only come from the registry itself.
        ListenerRegistration l = _mgmt.getListenerRegistry();
        if (l != null) {
            l.removeNotificationListener(name, listener);
        }
    }
}
