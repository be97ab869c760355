/*
 * Answers whether classes, methods, bean properties and files exist by loading classes through
 * ClassLoaderUtils and inspecting them with reflection. Property checks build getter and setter
 * names and hand them to the method lookup, and the method lookup resolves each type name through
 * the class lookup, so all three share one class cache. Class and method lookups that fail are
 * cached as well, using a sentinel object. Property answers are cached as Booleans. dispose
 * empties all three caches, and later queries refill them.
 */
package oracle.bali.xml.model.metadata.refinfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

//=========================================================================
//  IntrospectionRefInfoResolver
/**
 * A RefInfoResolver that does most of its work via introspection,
 * caching the classes, methods and properties it has looked up.
 */
//=========================================================================
public class IntrospectionRefInfoResolver extends RefInfoResolver {

  public IntrospectionRefInfoResolver() {
    // The caches must exist before any query runs. dispose clears them but does not drop them, so
    // the instance can still be used after dispose.
    initFields();
  }


  public void goToDeclaration(XmlContext context,
                              Node location,
                              RefInfo refInfo) {
  }


  public void dispose(XmlContext context) {
    _classNameToClass.clear();
    _methods.clear();
    _properties.clear();
  }


  public boolean classExists(XmlContext context,
                             String className) {
    // A class that failed to load once keeps failing from the cache until dispose.
    return _getClass(className) != null;
  }


  public boolean classMatchesType(XmlContext context,
                                  String className,
                                  String classType) {
    Class toCheck = _getClass(className);
    if (toCheck == null)
      return false;

    // A blank or whitespace-only type puts no constraint on the class, so any class that loads
    // matches. With "java.util.ArrayList" and "java.util.List", the check ends at isAssignableFrom
    // and returns true.
    if (_isEmpty(classType))
      return true;
    
    Class type = _getClass(classType);
    if (type == null)
      return false;
    
    return type.isAssignableFrom(toCheck);
  }
  

  public boolean methodExists(XmlContext context,
                              String className,
                              String methodName,
                              String returnType,
                              String[] parameterTypes) {
    Class toCheck = _getClass(className);
    if (toCheck == null)
      return false;

    // Both the owning class and the method signature must resolve, and either failure gives false.
    return _getMethod(toCheck, methodName, returnType, parameterTypes) != null;
  }


  public boolean propertyExists(XmlContext context,
                               String className,
                               String propertyName,
                               String propertyType,
                               int access) {
    Class toCheck = _getClass(className);
    if (toCheck == null)
      return false;

    // The access argument is a bit mask read by _propertyExists.
    return _propertyExists(toCheck, propertyName, propertyType, access);
  }  


  public boolean uriExists(XmlContext context,
                           String baseType,
                           String uri) {
    try {    
      // baseType is used as a file-system path, and uri is resolved as a child of it. If baseType
      // does not exist, or any exception is thrown, the result is false.
      File f = new File(baseType);

      if (f.exists()) {
        File file = new File(f, uri);
        return file.exists();
      }
    }
    catch (Exception e) {
    }

    return false;
  }


  private boolean _isEmpty(String name) {
    // Trims before comparing, unlike the check in _getClass.
    return name == null || "".equals(name.trim());
  }
  
  
  private Class _getClass(String name) {
    // Only null or exactly "" skip the lookup. A name like " " is passed to the loader, and when
    // loading fails it is cached as the sentinel.
    if ((name == null) || "".equals(name))
      return null;
    
    Object o = _classNameToClass.get(name);
    if (o == null) {
      try {
        // Any exception from loading is caught and stored as _DUMMY, so the same name is not
        // retried before dispose.
        o = ClassLoaderUtils.loadClass(name);
      }
      catch (Exception e) {
        o = _DUMMY;
      }

      _classNameToClass.put(name, o);
    }

    // The sentinel is turned back into null, so callers only ever see a Class or null.
    return (o == _DUMMY) ? null : (Class) o;
  }
 
  
  private Method _getMethod(Class c,
                            String name,
                            String returnType,
                            String params[]) {
    // The key holds the class name, not the Class, together with the method name, return type and
    // parameter type names.
    MethodKey key = new MethodKey(c.getName(),
                                  name,
                                  returnType,
                                  params);
    
    Object o = _methods.get(key);
    if (o == null) {
      try {
        // no parameter types means a method without parameters
        int paramCount = (params == null) ? 0 : params.length;
        Class[] paramClasses = new Class[paramCount];
        for (int i = 0; i < paramCount; i++) {
          // Each parameter type goes through the shared class cache. An unresolved name throws so
          // that the outer catch records the whole lookup as failed.
          Class param = _getClass(params[i]);
          if (param == null)
            throw new ClassNotFoundException(params[i]);

          paramClasses[i] = param;
        }

        // no return type means a void method
        Class returnTypeClass = (returnType == null) ? Void.TYPE : _getClass(returnType);
        // getMethod only finds public methods, including inherited ones. If no method matches, it
        // throws and the lookup is recorded as _DUMMY.
        Method m = c.getMethod(name, paramClasses);

        // Return types are compared by identity, so the declared type must match exactly. A
        // subtype does not count. If the types differ, o stays null and null is returned.
        if (m.getReturnType() == returnTypeClass)
          o = m;
      }
      catch (Exception e) {
        o = _DUMMY;
      }

      _methods.put(key, o);
    }

    // Yields the reflected Method, or null when the lookup failed.
    return (o == _DUMMY) ? null : (Method) o;
  }


  private boolean _propertyExists(Class c,
                                  String propertyName,
                                  String propertyType,
                                  int type) {

    // The access bits are part of the key, since the answer depends on them.
    PropertyKey key = new PropertyKey(c.getName(), propertyName + ":" + type, propertyType);

    // A cached answer is returned before any reflection is done.
    Boolean b = (Boolean) _properties.get(key);
    if (b != null)
      return b.booleanValue();

    b = Boolean.FALSE;

    // bit 1: the property must be readable
    boolean getOK = true;
    // Bit 1 requires a no-argument getter that returns propertyType. With access 0 neither check
    // runs, so the property counts as existing whenever the class loads.
    if ((type & 1) != 0) {
      // For a boolean property "visible" this looks up "isVisible", and for other types
      // "getVisible".
      String getMethodPrefix = _isBoolean(propertyType) ? "is" : "get";
      String get = _getMethodName(getMethodPrefix, propertyName);
      Method m = _getMethod(c, get, propertyType, null);
      getOK = m != null;
    }

    // bit 2: the property must be writable
    boolean setOK = true;
    if ((type & 2) != 0) {
      String set = _getMethodName("set", propertyName);
      // The setter must take exactly one argument of propertyType. Its return type is given as
      // null, which _getMethod reads as void, so a setter that returns a value does not match.
      Method m = _getMethod(c, set, null, new String[] {propertyType});
      setOK = m != null;
    }

    // With access 3, both the getter and the setter must be present for the result to be true.
    b = getOK && setOK;
    _properties.put(key, b);
    
    return b.booleanValue();
  }


  private static boolean _isBoolean(String propertyType) {
    // Only these three spellings select the "is" prefix.
    return "boolean".equals(propertyType) ||
           "Boolean".equals(propertyType) || 
           "java.lang.Boolean".equals(propertyType);
  }


  private static String _getMethodName(String prefix,
                                             String name) {
    // name must be non-empty, because its first character is read unconditionally. For example,
    // ("set", "width") gives "setWidth".
    StringBuffer b = new StringBuffer(prefix.length() + name.length());
    b.append(prefix);
    b.append(Character.toUpperCase(name.charAt(0)));
    b.append(name.substring(1));

    return b.toString();
  }


  private static boolean _equals(String s1,
                                 String s2) {
    // Covers the case where both strings are the same reference, including when both are null.
    if (s1 == s2)
      return true;

    // Once s1 is known to be non-null, equals handles a null s2. If s1 is null and s2 is not, the
    // method falls through to false.
    if (s1 != null)
      return s1.equals(s2);

    return false;
  }
  
  
  private static boolean _equals(String[] s1,
                                 String[] s2) {
    // Arrays.equals compares the arrays element by element and counts two null arrays as equal.
    return Arrays.equals(s1, s2);
  }
  

  private static int _hashCode(String className,
                               String methodName,
                               String returnType,
                               String[] parms) {
    // The sizes only pre-size the buffer, adding room for the three separators.
    int size = _size(className) +
               _size(methodName) +
               _size(returnType) +
               _size(parms);

    // we allocate enough space for all the characters in the strings
    // plus 3 colons
    StringBuffer b = new StringBuffer(size + 3);

    // append stuff to buffer with colon between them
    if (className != null) {
      b.append(className);
    }

    b.append(':');

    if (methodName != null) {
      b.append(methodName);
    }

    b.append(':');

    if (returnType != null) {
      b.append(returnType);
    }

    b.append(':');

    if (parms != null) {
      for (int i = 0; i < parms.length; i++) {
        b.append(parms[i]);
      }
    }

    return b.hashCode();
  }


  private static int _size(String s) {
    return (s == null) ? 0 : s.length();
  }


  private static int _size(String s[]) {
    // A null or empty array adds nothing to the buffer size.
    if (s == null || s.length == 0)
      return 0;

    int size = 0;
    for (int i = 0; i < s.length; i++) {
      size += s[i].length();
    }

    return size;
  }


  private void initFields() {
    _classNameToClass = new HashMap(10);
    _methods = new HashMap(10);
    _properties = new HashMap(10);
  }
  
  
  // A unique object stored for failed lookups so they are cached too
  private static final Object _DUMMY = new Object();

  // maps class name (String) to a Class object
  private HashMap _classNameToClass;

  // maps MethodKey objects to Method objects
  private HashMap _methods;    

  // maps PropertyKey objects to Boolean objects
  // Boolean is true if the property is valid
  private HashMap _properties;


  //=======================================================================
  //  IntrospectionRefInfoResolver.MethodKey
  /**
   * An inner class used as a key for a HashMap that maps class names, 
   * method names, return types, and parameter types to Method objects or 
   * a placeholder for non-existent methods.
   */
  //=======================================================================
  private static class MethodKey {

    public MethodKey(String className, 
                     String name,
                     String returnType,
                     String[] parameters) {
      _className = className;
      _name = name;
      _returnType = returnType;
      _parameters = parameters;

      // The hash is computed once, when the key is built, and stored for hashCode to return.
      _hashCode = IntrospectionRefInfoResolver._hashCode(className,
                                                         name,
                                                         returnType,
                                                         parameters);
    }


    public int hashCode() {
      return _hashCode;
    }


    public boolean equals(Object o) {
      if (o == this)
        return true;

      if (!(o instanceof MethodKey))
        return false;
      
      MethodKey key = (MethodKey) o;

      // Each field is compared with the null-tolerant helpers, so a null return type or a null
      // parameter array only matches another null.
      return _equals(key._className, _className) &&
             _equals(key._name, _name) &&
             _equals(key._returnType, _returnType) &&
             _equals(key._parameters, _parameters);
    }
    
    private String _className;
    private String _name;
    private String _returnType;
    private String[] _parameters;
    private int _hashCode;
  }
  

  //=======================================================================
  //  IntrospectionRefInfoResolver.PropertyKey
  /**
   * An inner class used as a key for a HashMap that maps class names, 
   * property names, and property types to Boolean objects telling
   * whether the property exists.
   */
  //=======================================================================
  private static class PropertyKey {

    public PropertyKey(String className, 
                       String name,
                       String type) {
      _className = className;
      _name = name;
      _type = type;

      // Property keys have no parameter list, so null is passed in that position. The access bits
      // are carried in the name.
      _hashCode = IntrospectionRefInfoResolver._hashCode(className,
                                                         name,
                                                         type,
                                                         null);
    }


    public int hashCode() {
      return _hashCode;
    }


    public boolean equals(Object o) {
      if (o == this)
        return true;

      if (!(o instanceof PropertyKey))
        return false;
      
      PropertyKey key = (PropertyKey) o;

      // Two keys are equal when the class, the name with its access suffix and the type all match.
      return _equals(key._className, _className) &&
             _equals(key._name, _name) &&
             _equals(key._type, _type);
    }
    
    private String _className;
    private String _name;
    private String _type;
    private int _hashCode;
  }  

}
