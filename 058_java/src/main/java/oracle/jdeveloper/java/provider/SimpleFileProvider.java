package oracle.jdeveloper.java.provider;

import oracle.jdeveloper.java.JavaClassLocator;

/**
 * A cached provider whose classes are located through a fixed
 * JavaClassLocator given at construction.
 */
public class SimpleFileProvider extends CachedFileProvider
{
  public SimpleFileProvider( ProviderContext env, JavaClassLocator locator )
  {
    super( env );
    // Assigned after super(env), so getClassLocator returns null during the superclass
    // constructor.
    _locator = locator;
  }


  //-----------------------------
  // Provider interface
  //-----------------------------


  /**
   * Returns the JavaClassLocator that this provider services
   */
  @Override
  public JavaClassLocator getClassLocator()
  {
    return( _locator );
  }

  private JavaClassLocator _locator;
}
