/*
 * Wraps a public static Java method as a metadata function. The constructor only records the class
 * name and signature text. _getMethod parses the signature, loads the parameter types and class,
 * checks that the method is static and has the macro shape, and caches it on its first success, so
 * a bad signature shows up on first use rather than at construction. For macros, evaluate puts the
 * implicit objects first and getArgumentTypes hides that parameter.
 */
package oracle.bali.xml.metadata.functions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.metadata.MetadataException;
import oracle.bali.xml.metadata.MetadataFunction;

/**
 * Metadata function that calls a public static Java method, named with its parameter types as
 * in "name(java.lang.String, int)". A macro's method takes the Map of implicit objects as its
 * first parameter, before the call's arguments. The method is looked up on first use.
 */
public class MethodFunction implements MetadataFunction
{
  public MethodFunction(String className, String nameAndSig, boolean isMacro)
  {
    if (className == null || nameAndSig == null)
      throw new IllegalArgumentException("Class name and method signature required");
    _className = className;
    _nameAndSig = nameAndSig.trim();
    _isMacro = isMacro;
  }

  public Object evaluate(Map implicitObjects, Object[] args)
    throws MetadataException
  {
    Method method = _getMethod();
    // A null argument array is treated as a call with no arguments.
    Object[] callArgs = args == null ? new Object[0] : args;
    if (_isMacro)
    {
      // For a macro, arguments ["a"] become [implicitObjects, "a"], matching a method such as
      // f(Map, String).
      Object[] withImplicit = new Object[callArgs.length + 1];
      withImplicit[0] = implicitObjects;
      System.arraycopy(callArgs, 0, withImplicit, 1, callArgs.length);
      callArgs = withImplicit;
    }
    try
    {
      return method.invoke(null, callArgs);
    }
    catch (InvocationTargetException e)
    {
      // Unwraps the reflection wrapper so the cause is the method's own exception.
      throw new MetadataException("Metadata function " + _nameAndSig + " failed",
                                  e.getCause());
    }
    catch (IllegalAccessException | IllegalArgumentException e)
    {
      throw new MetadataException("Metadata function " + _nameAndSig +
                                  " cannot be called with these arguments", e);
    }
  }

  public Class[] getArgumentTypes()
  {
    try
    {
      Class[] types = _getMethod().getParameterTypes();
      if (!_isMacro)
        return types;
      // Drops the leading Map parameter. The macro check in _getMethod ensures at least one
      // parameter, so the length is never negative.
      Class[] argTypes = new Class[types.length - 1];
      System.arraycopy(types, 1, argTypes, 0, argTypes.length);
      return argTypes;
    }
    catch (MetadataException e)
    {
      // These methods cannot declare MetadataException, so a failed lookup becomes unchecked here.
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  public Class getReturnType()
  {
    try
    {
      return _getMethod().getReturnType();
    }
    catch (MetadataException e)
    {
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  public boolean isMacro()
  {
    return _isMacro;
  }

  /**
   * Synchronized so concurrent first calls resolve the method once. Failures are not cached, so
   * each later call tries the lookup again.
   */
  private synchronized Method _getMethod()
    throws MetadataException
  {
    if (_method != null)
      return _method;
    int open = _nameAndSig.indexOf('(');
    int close = _nameAndSig.lastIndexOf(')');
    // open of -1 (no '(') or 0 (empty name) is rejected, as is a ')' missing or before '('. For
    // "f(int)", open is 1 and close is 5.
    if (open <= 0 || close < open)
      throw new MetadataException("Bad method signature: " + _nameAndSig);
    String name = _nameAndSig.substring(0, open).trim();
    // For "f()" this is empty, giving a method with no parameters.
    String params = _nameAndSig.substring(open + 1, close).trim();
    try
    {
      List<Class> types = new ArrayList<Class>();
      if (params.length() != 0)
      {
        for (String param : params.split(","))
          types.add(_classForName(param.trim()));
      }
      Class clazz = ClassLoaderUtils.loadClass(_className);
      // getMethod finds only public methods, including inherited ones.
      Method method = clazz.getMethod(name, types.toArray(new Class[types.size()]));
      if (!Modifier.isStatic(method.getModifiers()))
        throw new MetadataException("Metadata function method is not static: " + _nameAndSig);
      if (_isMacro && (types.isEmpty() || !Map.class.isAssignableFrom(types.get(0))))
        throw new MetadataException("Macro method must take the implicit objects Map first: " +
                                    _nameAndSig);
      _method = method;
      return method;
    }
    catch (ClassNotFoundException | NoSuchMethodException e)
    {
      throw new MetadataException("Metadata function not found: " + _className + "." +
                                  _nameAndSig, e);
    }
  }

  private static Class _classForName(String name)
    throws ClassNotFoundException
  {
    switch (name)
    {
      case "boolean": return boolean.class;
      case "byte": return byte.class;
      case "char": return char.class;
      case "short": return short.class;
      case "int": return int.class;
      case "long": return long.class;
      case "float": return float.class;
      case "double": return double.class;
      default:
        // For "int[][]", the code strips to "int[]" and then to "int". It builds each array class
        // as the class of a zero-length array of the inner type.
        if (name.endsWith("[]"))
          return java.lang.reflect.Array.newInstance(
                   _classForName(name.substring(0, name.length() - 2).trim()), 0).getClass();
        // Unqualified names such as "String" resolve to java.lang.String.
        if (name.indexOf('.') < 0)
          name = "java.lang." + name;
        return ClassLoaderUtils.loadClass(name);
    }
  }

  private final String _className;
  private final String _nameAndSig;
  private final boolean _isMacro;
  /**
   * Null until the first successful lookup, and guarded by _getMethod's lock.
   */
  private Method _method;
}
