/*
 * Adapts a BaseFileProvider to the locator interfaces by forwarding each query unchanged to
 * whatever class locator the provider reports at the moment of the call. Apart from the provider
 * reference, the wrapper keeps no state, so every result reflects the provider's current locator
 * rather than a snapshot taken at construction.
 */
package oracle.jdeveloper.java.provider;

import java.net.URL;
import java.util.Collection;

import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaResourceLocator;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 * A simple wrapper for using a FileProvider as a JavaResourceLocator and 
 * JavaClassLocator. Implementation simply defers to the class locator
 * of the accompanied provider.
 * 
 * Resource lookups are answered only when the provider's class locator
 * is also a JavaResourceLocator.
 */
public class LocatorWrapper 
  implements JavaResourceLocator, JavaClassLocator
{
  public LocatorWrapper( BaseFileProvider provider )
  {
    // The provider is stored as given. A null provider is accepted here, but every later query
    // then throws NullPointerException when it asks for the locator.
    _fileProvider = provider;
  }


  //
  // ClassLocator extended (it is a JavaClassLocator)
  //
  
  public Collection getPackages( String packagePrefix )
  {
    // The locator is fetched again on every call rather than kept in a field. If the provider
    // starts returning a different locator, the next query uses the new one.
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getPackages( packagePrefix ) );
  }

  public Collection getClassesInPackage( String fqPackageName )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getClassesInPackage( fqPackageName ) );
  }

  public Collection getAllClasses()
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getAllClasses() );
  }

  public Collection getAllClasses( ClassNameFilter filter )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getAllClasses( filter ) );
  }

  public Collection getAllPackages()
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getAllPackages() );
  }

  public Collection getAllPackages( PackageNameFilter filter )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getAllPackages( filter ) );
  }

  public Collection getClassesByName( String className, boolean matchCase )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getClassesByName( className, matchCase ) );
  }

  public Collection getClassesByPrefix( String classNamePrefix, boolean matchCase )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getClassesByPrefix( classNamePrefix, matchCase ) );
  }

  public URL getURL( String fqTypeName )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getURL( fqTypeName ) );
  }

  public URL getSourceURL( String fqTypeName )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getSourceURL( fqTypeName ) );
  }

  public URL getClassURL( String fqTypeName )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    return( jcl.getClassURL( fqTypeName ) );
  }


  //
  // ResourceLocator extended
  //

  public URL getResourceURL( String path )
  {
    JavaClassLocator jcl = _fileProvider.getClassLocator();
    // For a locator that only knows classes, this returns null instead of throwing. Callers cannot
    // tell that case apart from a resource that simply was not found.
    if ( jcl instanceof JavaResourceLocator )
    {
      return( ((JavaResourceLocator)jcl).getResourceURL( path ) );
    }
    else
    {
      return( null );
    }
  }

  /**
   * This is the only state, and in this class it is assigned only by the constructor.
   */
  private BaseFileProvider      _fileProvider;
}
