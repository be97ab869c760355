/*
 * Gives the application server browser one set of calls for JSR 77 objects, whatever route reaches
 * them. The methods from queryNames on take the same parameters and throw the same exceptions as
 * the like-named methods of javax.management.MBeanServerConnection. An implementation over such a
 * connection can therefore pass each call straight through.
 */
package oracle.jdeveloper.cm.dt.browser.j2ee;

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

/**
 * The management objects of an application server connection, reached
 * through an MBean server connection or the J2EE Management EJB, with the
 * server's deployment manager.
 */
public interface ManagementAccess
{
  /**
   * The deployment manager of the server, or null.
   */
  public DeploymentManager getDeploymentManager();

  /**
   * Finds the names of the objects that match both the name pattern and the query.
   */
  public Set queryNames(ObjectName name, QueryExp query) throws IOException;

  public boolean isRegistered(ObjectName name) throws IOException;

  public Integer getMBeanCount() throws IOException;

  public Object getAttribute(ObjectName name, String attribute)
    throws MBeanException, AttributeNotFoundException, InstanceNotFoundException,
           ReflectionException, IOException;

  public AttributeList getAttributes(ObjectName name, String[] attributes)
    throws InstanceNotFoundException, ReflectionException, IOException;

  public void setAttribute(ObjectName name, Attribute attribute)
    throws InstanceNotFoundException, AttributeNotFoundException,
           InvalidAttributeValueException, MBeanException, ReflectionException, IOException;

  public AttributeList setAttributes(ObjectName name, AttributeList attributes)
    throws InstanceNotFoundException, ReflectionException, IOException;

  /**
   * signature gives one parameter type class name per element of params, which picks among
   * overloaded operations.
   */
  public Object invoke(ObjectName name, String operationName, Object[] params,
                       String[] signature)
    throws InstanceNotFoundException, MBeanException, ReflectionException, IOException;

  public String getDefaultDomain() throws IOException;

  public MBeanInfo getMBeanInfo(ObjectName name)
    throws InstanceNotFoundException, IntrospectionException, ReflectionException, IOException;

  /**
   * handback is given back to the listener with each notification.
   */
  public void addNotificationListener(ObjectName name, NotificationListener listener,
                                      NotificationFilter filter, Object handback)
    throws InstanceNotFoundException, IOException;

  public void removeNotificationListener(ObjectName name, NotificationListener listener)
    throws InstanceNotFoundException, ListenerNotFoundException, IOException;
}
