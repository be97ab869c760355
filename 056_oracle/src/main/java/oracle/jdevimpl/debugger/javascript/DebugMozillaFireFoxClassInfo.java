/*
 * Describes a JavaScript type to the generic debugger as a class with no package, superclass,
 * interfaces, methods or fields. One constructor takes a script or object name and an instance
 * count. The other derives the name from a numeric value type code and borrows the class loader
 * and file name of another class info. Most queries return fixed empty answers. The live work is
 * in getSourceNameUrl, which turns the name into a URL, directly for file URLs and otherwise
 * through MozillaFireFoxJavaScriptFileSystemHelper; getSourceFilename and getPrimarySourceFilename
 * build on it.
 */
package oracle.jdevimpl.debugger.javascript;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;

/**
 * @see oracle.jdevimpl.debugger.support.DebugClassInfo
 * 
 */
public class DebugMozillaFireFoxClassInfo implements DebugClassInfo
{
  /**
   * Name of type
   */
  private String name;

  /**
   * Instance count
   */
  private int count;

  /**
   * Class loader
   */
  private DebugMozillaFireFoxClassLoaderInfo classLoaderInfo;

  /**
   * Filename
   */
  private String fileName;

// ---------------------------------------------------

  /**
   * Is it an object
   */
  private boolean isObject;

  /**
   * Owning debugger
   */
  private DebugMozillaFireFoxJavaScript debugger;
  
  /**
   * Constructor initialization
   */
  private void initializeFields()
  {
    // Both constructors start with isObject false, and only setNameFromType changes it, so every
    // info built from a name reports isPrimitive true.
    isObject = false;
  }
  
  /**
   * Constructor
   * 
   * @param name Name
   * @param count Count
   * @param classloader Classloader
   * @param debugger Debugger
   */
  public DebugMozillaFireFoxClassInfo( String name, int count,
      DebugMozillaFireFoxClassLoaderInfo classloader, DebugMozillaFireFoxJavaScript debugger )
  {
    super();
    initializeFields();
    this.name = name;
    // Returned as is by countObjectsOfClass; nothing here checks that it is non-negative.
    this.count = count;
    this.classLoaderInfo = classloader;
    // The file name starts equal to the name, so getFileName returns the same string that
    // getSourceNameUrl parses.
    this.fileName = name;
    this.debugger = debugger;
  }

  /**
   * Constructor. When the type of the FireFox object is != object then we use
   * this constructor to represent the type.
   * 
   * @param type The type.
   */
  public DebugMozillaFireFoxClassInfo( int type, DebugMozillaFireFoxClassInfo classInfo, DebugMozillaFireFoxJavaScript debugger )
  {
    super();
    initializeFields();
    // Sets both name and isObject from the code before any other field is filled.
    setNameFromType( type );
    // Fixed at -1 for type-derived infos, and countObjectsOfClass reports exactly that.
    this.count = -1;
    // With a null classInfo the class loader and file name stay null, so getClassLoader and
    // getFileName return null for such infos.
    if ( classInfo != null )
    {
      // The cast holds only when the other info's loader is a DebugMozillaFireFoxClassLoaderInfo;
      // any other loader type throws ClassCastException here.
      this.classLoaderInfo = (DebugMozillaFireFoxClassLoaderInfo) classInfo.getClassLoader();
      this.fileName = classInfo.getFileName();
    }
    this.debugger = debugger;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugWrapper#hasExpired()
   */
  public boolean hasExpired()
  {
    // Never expires, unlike DebugMozillaFireFoxDataInfo, which keeps an expired flag.
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getName()
   */
  public String getName()
  {
    return name;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getPackage()
   */
  public String getPackage()
  {
    // No package is ever reported, so getPackage and getPackagePath give empty strings and
    // getNameWithoutPackage equals getName.
    return "";
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getPackagePath()
   */
  public String getPackagePath()
  {
    return "";
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getNameWithoutPackage()
   */
  public String getNameWithoutPackage()
  {
    return name;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getGenericSignature()
   */
  public String getGenericSignature()
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getAccess()
   */
  public int getAccess()
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isInterface()
   */
  public boolean isInterface()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isPrimitive()
   */
  public boolean isPrimitive()
  {
    // The negation of isObject. For example, type 5 ("object") and type 3 ("function") are not
    // primitive, while type 6 ("string"), type 4 ("null") and unknown codes are.
    return ! isObject;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isObject()
   */
  public boolean isObject()
  {
    // FireFox tells us it is an object.
    return isObject;
  }
  
  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isArray()
   */
  public boolean isArray()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getSizeOfObject()
   */
  public int getSizeOfObject()
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#countObjectsOfClass()
   */
  public long countObjectsOfClass()
  {
    // Widened from int. This is -1 for infos built from a type code, otherwise the count passed to
    // the first constructor.
    return count;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#countMemoryOfClass()
   */
  public int countMemoryOfClass()
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getClassObject()
   */
  public DebugDataObjectInfo getClassObject()
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getClassLoaderObject()
   */
  public DebugDataObjectInfo getClassLoaderObject()
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getClassLoader()
   */
  public DebugClassLoaderInfo getClassLoader()
  {
    return this.classLoaderInfo;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getPrimarySourceFilename()
   */
  public String getPrimarySourceFilename()
  {
    return getSourceFilename();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getSourceFilename()
   */
  public String getSourceFilename()
  {
    // Calls getSourceNameUrl twice, so a non-file name goes through the helper on each call. The
    // result is the URL's path and query part, or "" when no URL comes back; for file:/tmp/a.js it
    // is /tmp/a.js.
    return getSourceNameUrl() == null ? "" : getSourceNameUrl().getFile();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getSuperClass(int)
   */
  public DebugClassInfo getSuperClass( int classLevel )
  {
    // No superclass at any level, so a hierarchy walk stops at this info.
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getMethodCount()
   */
  public int getMethodCount()
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getMethods()
   */
  public DebugMethodInfo[] getMethods()
  {
    // Returns empty arrays rather than null, so callers can iterate without a null check; the
    // single-field lookups below return null instead.
    return new DebugMethodInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticFieldCount()
   */
  public int getStaticFieldCount()
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticFields()
   */
  public DebugFieldInfo[] getStaticFields()
  {
    return new DebugFieldInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticField(int)
   */
  public DebugFieldInfo getStaticField( int index )
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticFieldCount(int)
   */
  public int getStaticFieldCount( int classLevel )
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticFields(int)
   */
  public DebugFieldInfo[] getStaticFields( int classLevel )
  {
    return new DebugFieldInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticField(int, int)
   */
  public DebugFieldInfo getStaticField( int classLevel, int index )
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticFieldCount(int,
   *      boolean)
   */
  public int getStaticFieldCount( int classLevel, boolean noFinal )
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticFields(int,
   *      boolean)
   */
  public DebugFieldInfo[] getStaticFields( int classLevel, boolean noFinal )
  {
    return new DebugFieldInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticField(int,
   *      boolean, int)
   */
  public DebugFieldInfo getStaticField( int classLevel, boolean noFinal,
      int index )
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getStaticField(java.lang.String)
   */
  public DebugFieldInfo getStaticField( String name )
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getFieldCount(int)
   */
  public int getFieldCount( int classLevel )
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getFields(int)
   */
  public DebugFieldInfo[] getFields( int classLevel )
  {
    return new DebugFieldInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getField(int, int)
   */
  public DebugFieldInfo getField( int classLevel, int index )
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getFieldCount(int,
   *      boolean)
   */
  public int getFieldCount( int classLevel, boolean noFinal )
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getFields(int,
   *      boolean)
   */
  public DebugFieldInfo[] getFields( int classLevel, boolean noFinal )
  {
    return new DebugFieldInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getField(int,
   *      boolean, int)
   */
  public DebugFieldInfo getField( int classLevel, boolean noFinal, int index )
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getFieldCount(int,
   *      boolean, boolean)
   */
  public int getFieldCount( int classLevel, boolean noFinal, boolean noStatic )
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getFields(int,
   *      boolean, boolean)
   */
  public DebugFieldInfo[] getFields( int classLevel, boolean noFinal,
      boolean noStatic )
  {
    return new DebugFieldInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getField(int,
   *      boolean, boolean, int)
   */
  public DebugFieldInfo getField( int classLevel, boolean noFinal,
      boolean noStatic, int index )
  {
    return null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isDebuggable()
   */
  public boolean isDebuggable()
  {
    // Every type reports itself debuggable, and setDebuggable ignores its argument, so the flag
    // cannot be turned off.
    return true;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#setDebuggable(boolean)
   */
  public void setDebuggable( boolean value )
  {
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isObfuscated()
   */
  public boolean isObfuscated()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isCodeCoverage()
   */
  public boolean isCodeCoverage()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#setCodeCoverage(boolean)
   */
  public void setCodeCoverage( boolean value )
  {
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#discardCodeCoverage()
   */
  public void discardCodeCoverage()
  {
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getCodeCoverageRatio()
   */
  public double getCodeCoverageRatio()
  {
    return 0;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getInterfaces()
   */
  public DebugClassInfo[] getInterfaces()
  {
    return new DebugClassInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getInterfaces(int)
   */
  public DebugClassInfo[] getInterfaces( int classLevel )
  {
    return new DebugClassInfo[0];
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugShortlivedInfo#getLanguage()
   */
  public int getLanguage()
  {
    return 16;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#isEnum()
   */
  public boolean isEnum()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getSourceNameUrl()
   */
  public URL getSourceNameUrl()
  {
    // Resolves the name in two ways. A name that parses as a URL with the file protocol is
    // returned unchanged; anything else, including a name that is not a URL at all, is resolved by
    // the file-system helper.
    URL url = null;
    try
    {
      // A name that cannot be parsed, such as a bare identifier, throws MalformedURLException,
      // which is swallowed and leaves url null for the fallback below.
      url = new URL(name);
    }
    catch ( MalformedURLException mue )
    {
    }
    // An http URL, for example, parses but fails the protocol test, so it also goes to the helper.
    if ( url != null && url.getProtocol().equals( "file" ) )
    {
      return url;
    }
    else
    {
      // The helper gets this info's debugger, the raw name and 0, and whatever URL it returns
      // becomes the result.
      url = MozillaFireFoxJavaScriptFileSystemHelper.getInstance( true ).addSourceName( debugger, name, 0 );
    }
    
    try
    {
      // The assert runs only when assertions are enabled. Its AssertionError is caught as a
      // Throwable and printed, so the method still returns, possibly null, instead of failing.
      assert ( url != null ) : "URL for getSourceName in DebugMozillaFireFoxClassInfo = null.";
    }
    catch ( Throwable th )
    {
      th.printStackTrace();
    }
    
    return url;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugClassInfo#getFileName()
   */
  public String getFileName()
  {
    return this.fileName;
  }

  /**
   * Maps the value type codes 0 to 7 to type names; for example, 2 becomes "int" and 7 becomes
   * "void". Any other code becomes "unknown".
   */
  private void setNameFromType( int type )
  {
    switch ( type )
    {
    case 0:
      name = "boolean";
      break;
    case 1:
      name = "double";
      break;
    case 2:
      name = "int";
      break;
    case 3:
      name = "function";
      break;
    case 4:
      name = "null";
      break;
    case 5:
      name = "object";
      break;
    case 6:
      name = "string";
      break;
    case 7:
      name = "void";
      break;
    default:
      name = "unknown";
    }
    // Uses the same codes as DebugMozillaFireFoxDataInfo.isObject, so name and flag agree: only
    // codes 3 and 5 set isObject true.
    isObject = DebugMozillaFireFoxDataInfo.isObject( type );
  }
}
