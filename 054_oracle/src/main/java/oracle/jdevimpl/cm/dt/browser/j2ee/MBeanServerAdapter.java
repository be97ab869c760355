/*
 * Exposes an MBeanServerConnection through the ManagementAccess interface and also carries a
 * DeploymentManager for callers that need one. Each query, attribute, invoke and notification
 * method passes its arguments straight to the connection and returns its result unchanged.
 * Exceptions from the connection, including IOException on communication failure, reach the caller
 * as thrown. The adapter keeps no state beyond the two references.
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
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import oracle.jdeveloper.cm.dt.browser.j2ee.ManagementAccess;

/**
 * A wrapper for the mbeans used as proxies
 * for this operation. The mbeans
 * are exposed through the MBeanServerConnection
 * interface.
 */
public class MBeanServerAdapter implements ManagementAccess {
    /**
     * Set once in the constructor and used by every forwarding method; if it is null, each of
     * those methods throws NullPointerException.
     */
    private MBeanServerConnection _server;
    /**
     * Only returned by getDeploymentManager; no other method uses it.
     */
    private DeploymentManager _mgr;

    public MBeanServerAdapter(MBeanServerConnection server,  DeploymentManager mgr) {
        _server = server;
        _mgr = mgr;
    }

    /**
     * Returns whatever was passed to the constructor, including null.
     */
    public DeploymentManager getDeploymentManager() {
        return _mgr;
    }

    /**
     * Under the JMX contract, passing null for both arguments asks the connection for all
     * registered names.
     */
    public Set queryNames(ObjectName name, QueryExp query) throws IOException {
        return _server.queryNames(name, query);
    }

    public boolean isRegistered(ObjectName name) throws IOException {
        return _server.isRegistered(name);
    }

    public Integer getMBeanCount() throws IOException {
        return _server.getMBeanCount();
    }

    public Object getAttribute(ObjectName name, String attribute) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException, IOException {
        return _server.getAttribute(name, attribute);
    }

    /**
     * Under the JMX contract, attributes that cannot be read are left out of the returned list
     * rather than reported by an exception.
     */
    public AttributeList getAttributes(ObjectName name, String[] attributes) throws InstanceNotFoundException, ReflectionException, IOException {
        return _server.getAttributes(name, attributes);
    }

    public void setAttribute(ObjectName name, Attribute attribute) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException, IOException {
        _server.setAttribute(name, attribute);
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attributes) throws InstanceNotFoundException, ReflectionException, IOException {
        return _server.setAttributes(name, attributes);
    }

    /**
     * signature holds the class names of the params in order, so both arrays must line up for the
     * connection to select the right operation.
     */
    public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws InstanceNotFoundException, MBeanException, ReflectionException, IOException {
        return _server.invoke(name, operationName, params, signature);
    }

    public String getDefaultDomain() throws IOException {
        return _server.getDefaultDomain();
    }

    public MBeanInfo getMBeanInfo(ObjectName name) throws InstanceNotFoundException, IntrospectionException, ReflectionException, IOException {
        return _server.getMBeanInfo(name);
    }

    public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback) throws InstanceNotFoundException, IOException {
        _server.addNotificationListener(name, listener, filter, handback);
    }

    /**
     * This two-argument form removes every registration of the listener on that MBean, not just
     * one.
     */
    public void removeNotificationListener(ObjectName name, NotificationListener listener) throws InstanceNotFoundException, ListenerNotFoundException, IOException {
        _server.removeNotificationListener(name, listener);
    }
}
