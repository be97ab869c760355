package oracle.jdeveloper.audit.bean;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Dynamic bean introspector.
 */
public class DynamicBeanIntrospector
{


  /**
   * Returns the JavaBeans view of a bean by introspection, taking into account
   * the bean as a DynamicBean if it implements that interface.
   *
   * @param bean The JavaBean.
   * @return The properties view.
   * @exception IntrospectionException If bean properties cannot be introspected.
   */
  public static Collection getProperties(Object bean)
    throws IntrospectionException
  {
    // Stopping at Object leaves out the properties Object itself contributes, such as "class".
    return getProperties(bean, Object.class);
  }


  /**
   * Returns the JavaBeans view of a bean by introspection, taking into account
   * the bean as a DynamicBean if it implements that interface.
   *
   * @param bean The JavaBean.
   * @param stop The class at which to stop the introspection.
   * @return The properties view.
   * @exception IntrospectionException If bean properties cannot be introspected.
   */
  public static Collection getProperties(Object bean, Class stop)
    throws IntrospectionException
  {
    DynamicBean dynamic = null;
    if (bean instanceof DynamicBean)
    {
      dynamic = (DynamicBean)bean;
    }

    // bean must not be null.
    return getProperties(bean.getClass(), stop, dynamic);
  }


  /**
   * Returns the JavaBeans view of a bean by introspection and as a DynamicBean.
   *
   * @param clazz The JavaBean class.
   * @param stop The class at which to stop the introspection.
   * @param dynamicBean The bean as a DynamicBean if it is one.
   * @return The properties view.
   * @exception IntrospectionException If bean properties cannot be introspected.
   */
  public static Collection getProperties(Class clazz, Class stop, DynamicBean dynamicBean)
    throws IntrospectionException
  {
    List properties = new ArrayList();
    // A dynamic property hides any introspected property of the same name, so each name appears at
    // most once.
    Set dynamicNames;

    if (dynamicBean != null)
    {
      dynamicNames = dynamicBean.propertyNames();
      for (Iterator i = dynamicNames.iterator(); i.hasNext(); )
      {
        String name = (String)i.next();
        PropertyAdapter property = new DynamicPropertyAdapter(name, dynamicBean.getPropertyType(name));
        properties.add(property);
      }
    }
    else
    {
      // An empty set means the static loop filters nothing.
      dynamicNames = Collections.EMPTY_SET;
    }

    // stop must be a superclass of clazz; otherwise IntrospectionException is thrown.
    BeanInfo beanInfo = Introspector.getBeanInfo(clazz, stop);
    PropertyDescriptor[] descriptors =
      beanInfo.getPropertyDescriptors();
    for (int i = 0; i < descriptors.length; i++)
    {
      PropertyDescriptor descriptor = descriptors[i];

      String name = descriptor.getName();
      if (!dynamicNames.contains(name))
      {

        // introspect only fully accessible properties
        Method getter = descriptor.getReadMethod();
        // Only properties with both a getter and a setter are kept; read-only and write-only
        // properties are skipped.
        if (getter != null)
        {
          Method setter = descriptor.getWriteMethod();
          if (setter != null)
          {
            PropertyAdapter property = new StaticPropertyAdapter
              (name, descriptor.getPropertyType(), getter, setter);
            properties.add(property);
          }
        }
      }
    }

    // Dynamic and static adapters share one list, so each kind must be able to compare itself with
    // the other. DynamicPropertyAdapter compares by name.
    Collections.sort(properties);
    return properties;
  }


}
