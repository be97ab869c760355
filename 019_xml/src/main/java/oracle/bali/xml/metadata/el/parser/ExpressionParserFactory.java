package oracle.bali.xml.metadata.el.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Expression parser instantiation class.
 */
public 
abstract
class ExpressionParserFactory
{
  /**
   * Obtains a new instance of an ExpressionParserFactory.
   * This static method creates a new factory instance
   * as follows:
   * <ul>
   * <li/>If the <code>oracle.bali.xml.metadata.el.parser.ExpressionParserFactory</code>
   * system property is specified, then its value will be the classname of the implementation.
   * <li/>If the <code>META-INF/services/oracle.bali.xml.metadata.el.parser.ExpressionParserFactory</code>
	 * JAR file resource exists, then the value of the first line of that resource
	 * will be the classname of the implementation.
	 * <li/>If neither of the above is configured, then the default implementation
	 * is <code>oracle.bali.xml.metadata.el.impl.ExpressionParserFactoryImpl</code>.
   * </ul>
   * @return An instance of a ExpressionParserFactoryImpl
   * @throws FactoryConfigurationError if the implementation is not available
   * or cannot be instantiated.
   */
  public static
  final
  ExpressionParserFactory newInstance() {
	  // The same loader both finds the services resource and loads the named class, so the
	  // implementation must be visible to that loader.
	  ClassLoader l = _getClassLoader();

  	String className;
  	String ExpressionParserFactoryName = ExpressionParserFactory.class.getName();
    
  	// Check System Property
  	className = System.getProperty(ExpressionParserFactoryName);
  		
  	// Read META-INF/services file.
  	if (className == null) {
  		// A read failure is ignored. Whatever name was already read, or else the default, is still
  		// used.
  		try {
  			InputStream is = l.getResourceAsStream("META-INF/services/"+ExpressionParserFactoryName);
  			// The lower-case resource path is tried only when the standard upper-case one is
  			// absent.
  			if( is == null)
  				is = l.getResourceAsStream("meta-inf/services/"+ExpressionParserFactoryName);
  			if (is != null) {
  				BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
  				// Only the first line is read, and it is used exactly as read, without trimming. A
  				// resource with no lines leaves the name null, so the default applies.
  				try {
  					className = br.readLine();
  				} finally {
  					br.close();
  				}
  			}
  		} catch(IOException e) {
  			//ignore and continue;
  		}
  	}
  	
  	// Use default.
  	if (className == null)
  		className = "oracle.bali.xml.metadata.el.impl.ExpressionParserFactoryImpl";

    // We've done all the searching so we assume that the
    // className is correct now
    try
    {
      // Attempt to instantiate the factory
      Class c = l.loadClass(className);
      
      // A failed cast, a missing accessible no-argument constructor and a constructor exception
      // all end in the generic catch below.
      return (ExpressionParserFactory)c.newInstance();
    }
    catch (ClassNotFoundException cnfe)
    {
      // our services configuration file must be wrong
      throw new FactoryConfigurationError(cnfe,
                                          "Factory "+className+" not found");
    }
    catch (Exception e)
    {
      // ok, no other way to deal with that
      throw new FactoryConfigurationError(e,
                                          "Factory "+className+" could not be instantiated");
    }
    
  }

  /**
   * Creates a new expression parser.
   */
  public
  abstract
  ExpressionParser newExpressionParser();
  
  /**
   * Does internal setup.
   */
  protected 
  ExpressionParserFactory()
  {
  }

  /**
   * Gets an appropriate class loader.
   * The context class loader is returned unless it is <code>null</code>;
   * otherwise, the loader that loaded this class is returned.
   * @return a class loader
   */
  private static
  final
  ClassLoader _getClassLoader() 
  {
    // The context loader is preferred, so implementations visible only to the calling context can
    // still be found.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
      loader = ExpressionParserFactory.class.getClassLoader();
    return loader;
  }


}
