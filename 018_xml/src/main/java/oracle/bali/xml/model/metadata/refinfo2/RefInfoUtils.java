/*
 * Builds RefInfoFactory instances that create one reference by reflection and stretch it over the
 * whole value. The constructor is looked up once, when the factory is made, so a missing public
 * constructor fails early with IllegalArgumentException. Each getRefInfos call then invokes that
 * constructor with the same arguments, initializes the result over the full text and returns it as
 * the only item of a list.
 */
package oracle.bali.xml.model.metadata.refinfo2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;

import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * Factories of reference infos.
 */
public class RefInfoUtils
{
  /**
   * @return a factory making, for each value, one reference spanning the whole value, created
   * with the constructor of those parameter types from those arguments
   */
  public static RefInfoFactory createWholeValueRefInfoFactory(
    final Class<? extends RefInfo2> refInfoClass, final Class[] parameterTypes,
    final Object[] arguments)
  {
    final Constructor<? extends RefInfo2> constructor;
    try
    {
      constructor = refInfoClass.getConstructor(parameterTypes);
    }
    catch (NoSuchMethodException e)
    {
      throw new IllegalArgumentException(refInfoClass.getName() +
                                         " has no such public constructor", e);
    }
    return new RefInfoFactory()
    {
      public Collection<? extends RefInfo2> getRefInfos(XmlContext context, Node node,
                                                        String value)
      {
        RefInfo2 info;
        try
        {
          // Creation failures become IllegalStateException. When the constructor itself throws,
          // the cause passed on is its own exception rather than the reflection wrapper.
          info = constructor.newInstance(arguments);
        }
        catch (InstantiationException | IllegalAccessException e)
        {
          throw new IllegalStateException("Cannot create " + refInfoClass.getName(), e);
        }
        catch (InvocationTargetException e)
        {
          throw new IllegalStateException("Cannot create " + refInfoClass.getName(),
                                          e.getCause());
        }
        // For the value "abc", the reference is initialized to span 0 to 3.
        info.__init(value, 0, value.length());
        return Collections.singletonList(info);
      }
    };
  }

  private RefInfoUtils()
  {
  }
}
