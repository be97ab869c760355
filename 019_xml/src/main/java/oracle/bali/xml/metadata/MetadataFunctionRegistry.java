/*
 * Maps qualified names, written as namespace:localname strings, to MetadataFunction objects. These
 * are either method-backed functions built from a class name and signature, or instances created
 * by reflection. Registering the same name again replaces the earlier function.
 */
package oracle.bali.xml.metadata;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.metadata.functions.MethodFunction;

public class MetadataFunctionRegistry
{
  public MetadataFunctionRegistry()
  {
     init();
  }
     
  public void registerMethod(String qname, String className, 
                             String nameAndSig, boolean isMacro)
  {
    _functionMap.put(qname, new MethodFunction(className, nameAndSig, isMacro));
  }
  
  /**
   * The class needs an accessible no-argument constructor. An object that is not a
   * MetadataFunction is dropped without a log entry. Any loading or construction failure is logged
   * at WARNING, with the name and class name filling {0} and {1}.
   */
  public void registerInstanceFunction(String qname, String className)
  {
    try
    {
      Class clazz = ClassLoaderUtils.loadClass(className);
      Object instance = clazz.newInstance();
      if (instance instanceof MetadataFunction)
      {
        MetadataFunction f = (MetadataFunction) instance;
        _functionMap.put(qname, f);
      }
    }
    catch (Exception e)
    {
      final LogRecord lr = 
        new LogRecord(Level.WARNING,
                      "Exception creating object for instance metadata function; " + 
                "name={0} classname={1}");
      lr.setThrown(e);
      lr.setParameters(new Object[] {qname, className});
      _LOGGER.log(lr);
    }
  }

  public void unregisterFunction(String qname)
  {
    _functionMap.remove(qname);
  }

  public MetadataFunction getFunction(String namespace, String localname)
  {
    assert(namespace != null);
    assert(localname != null);
    // The lookup key is namespace, colon, local name, so ns and f give ns:f, and registrations
    // must use that exact form.
    return _functionMap.get(namespace + ":" + localname);
  }

  private void init()
  {
      _functionMap = new HashMap<String, MetadataFunction>();
  }

  private static final Logger _LOGGER = 
    Logger.getLogger(MetadataFunctionRegistry.class.getName());


  private Map<String, MetadataFunction> _functionMap;
}
