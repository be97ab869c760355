/*
 * Every method is static and works only on its arguments and two constants, so calls may come in
 * any order. The field lookups feed makeCourtesyValue, which reads the value field of a boxed
 * object. The type, value and method-name helpers all reuse makeCourtesyClassName, so the package
 * is dropped the same way everywhere. The tracing check scores the include and exclude lists by
 * their longest covering entry and compares the two scores, while the signature helper walks a
 * descriptor string by hand and maps base-type letters through primitiveName.
 */
package oracle.jdevimpl.debugger.shared;

import java.util.List;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/*
 * Helpers shared by all debuggers: finding connect arguments and fields,
 * tracing include/exclude checks, and the "courtesy" texts that show classes,
 * methods, types and values the way a Java programmer writes them.
 */
public final class DebugShared
{
  /**
   * makeCourtesyName matches this prefix and cuts it off, but a field named only val$ keeps its
   * name.
   */
  private static final String SYNTHETIC_OUTER_VARIABLE_PREFIX = "val$";

  // Boxed primitive classes whose courtesy value is the value they hold.
  private static final String[] BOXED_CLASS_NAMES =
  {
    "java.lang.Boolean", "java.lang.Byte", "java.lang.Character",
    "java.lang.Short", "java.lang.Integer", "java.lang.Long",
    "java.lang.Float", "java.lang.Double"
  };

  /**
   * Private, so no instance can be made; the class only holds static helpers.
   */
  private DebugShared()
  {
  }

  /*
   * Connect arguments.
   */

  public static DebugConnectArg findConnectArg(
      DebugConnectArg[] connectArgs,
      String name)
  {
    // A null array finds nothing, and null entries inside it are skipped. The first entry with an
    // equal name wins, so a duplicate after it is never returned. A null name throws
    // NullPointerException once a non-null entry is reached.
    if (connectArgs == null)
    {
      return null;
    }
    for (int i = 0; i < connectArgs.length; i++)
    {
      if (connectArgs[i] != null && name.equals(connectArgs[i].getName()))
      {
        return connectArgs[i];
      }
    }
    return null;
  }

  /*
   * Fields.
   */

  public static DebugDataInfo findStaticFieldData(
      DebugClassInfo clazz,
      String fieldName)
  {
    if (clazz == null)
    {
      return null;
    }
    // Looks only among the class's static fields, matching the name exactly and case-sensitively
    // through String.equals.
    return findData(clazz.getStaticFields(-1, false), fieldName);
  }

  public static DebugDataInfo findFieldData(
      DebugDataObjectInfo object,
      String fieldName)
  {
    // A Java null reference (isNull) has no fields, so it gives null just as a missing field does.
    if (object == null || object.isNull())
    {
      return null;
    }
    return findData(object.getFields(-1, false, true), fieldName);
  }

  /**
   * A linear scan that returns the data of the first field whose name equals fieldName. Each entry
   * must be non-null, because getName is called on it.
   */
  private static DebugDataInfo findData(
      DebugFieldInfo[] fields,
      String fieldName)
  {
    if (fields == null)
    {
      return null;
    }
    for (int i = 0; i < fields.length; i++)
    {
      if (fieldName.equals(fields[i].getName()))
      {
        return fields[i].getDataInfo();
      }
    }
    return null;
  }

  /*
   * Tracing. An entry names a package or a class; it covers that name and
   * everything below it. The longest entry that covers the name decides; with
   * a non-empty include list, a name no include entry covers is not
   * debuggable.
   */

  public static boolean isClassOrPackageDebuggable(
      String classOrPackageName,
      List includeList,
      List excludeList)
  {
    int included = longestCoveringEntry(classOrPackageName, includeList);
    int excluded = longestCoveringEntry(classOrPackageName, excludeList);
    // Ties go to the include list, so the same entry in both lists leaves the name debuggable.
    // Example: with include com.acme and exclude com.acme.internal.*, the name
    // com.acme.internal.Foo scores 8 against 17 and gives false, while com.acme.Bar scores 8
    // against -1 and gives true.
    if (excluded > included)
    {
      return false;
    }
    // Reached only when no exclude entry is longer. With an empty or null include list, every name
    // that is not excluded is debuggable. Example: org.x against the include list [com.acme]
    // scores -1 and gives false.
    if (included < 0 && includeList != null && !includeList.isEmpty())
    {
      return false;
    }
    return true;
  }

  private static int longestCoveringEntry(
      String name,
      List entries)
  {
    // -1 means that no entry covers the name. An entry that strips down to the empty string, such
    // as * or ., still scores 0, which beats -1.
    int longest = -1;
    if (entries == null)
    {
      return longest;
    }
    for (int i = 0; i < entries.size(); i++)
    {
      // String.valueOf accepts entries of any type, and a null entry becomes the text null. The
      // trailing * and then the trailing . are stripped, so com.acme, com.acme. and com.acme.* all
      // mean the same entry.
      String entry = String.valueOf(entries.get(i)).trim();
      if (entry.endsWith("*"))
      {
        entry = entry.substring(0, entry.length() - 1);
      }
      if (entry.endsWith("."))
      {
        entry = entry.substring(0, entry.length() - 1);
      }
      // Requiring a . or $ right after the entry keeps com.ac from covering com.acme. It also lets
      // com.acme.Outer cover its nested class com.acme.Outer$Inner.
      boolean covers = entry.length() == 0 ||
                       name.equals(entry) ||
                       name.startsWith(entry + ".") ||
                       name.startsWith(entry + "$");
      if (covers && entry.length() > longest)
      {
        longest = entry.length();
      }
    }
    return longest;
  }

  /*
   * Courtesy texts.
   */

  public static String makeCourtesyClassName(
      DebugClassInfo clazz,
      boolean showPackage)
  {
    // Never returns null, so callers can append the result or test its length without a null
    // check.
    if (clazz == null)
    {
      return "";
    }
    String name = clazz.getName();
    if (name == null)
    {
      return "";
    }
    if (!showPackage)
    {
      String pkg = clazz.getPackage();
      // The package is stripped only when the name really starts with it plus a dot, and $ is
      // kept. Example: com.acme.Outer$Inner in package com.acme becomes Outer$Inner.
      if (pkg != null && pkg.length() > 0 && name.startsWith(pkg + "."))
      {
        name = name.substring(pkg.length() + 1);
      }
    }
    return name;
  }

  /*
   * Returns a shorter name for an item when it has one, otherwise null: a
   * field that a local class holds for a captured local variable is shown
   * under the variable's own name.
   */
  public static String makeCourtesyName(
      Object info)
  {
    if (info instanceof DebugFieldInfo)
    {
      String name = ((DebugFieldInfo) info).getName();
      // The length test stops a field named exactly val$ from becoming an empty name. Example:
      // val$count gives count; a non-field item gives null.
      if (name != null && name.startsWith(SYNTHETIC_OUTER_VARIABLE_PREFIX) &&
          name.length() > SYNTHETIC_OUTER_VARIABLE_PREFIX.length())
      {
        return name.substring(SYNTHETIC_OUTER_VARIABLE_PREFIX.length());
      }
    }
    return null;
  }

  public static String makeCourtesyType(
      DebugDataInfo data,
      DebugClassInfo clazz,
      boolean showPackage,
      Object fieldOrVariable,
      String typeParams)
  {
    // A null class gives null here, unlike the empty string that makeCourtesyClassName returns.
    if (clazz == null)
    {
      return null;
    }
    String type = makeCourtesyClassName(clazz, showPackage);
    // typeParams, such as <String>, is appended only when the name holds no '<' yet, so a name
    // that already carries its arguments is not given a second set.
    if (typeParams != null && typeParams.length() > 0 && type.indexOf('<') < 0)
    {
      type += typeParams;
    }
    return type;
  }

  /*
   * Returns the value a boxed primitive holds, or null when the object has no
   * courtesy value and its plain value is to be shown.
   */
  public static String makeCourtesyValue(
      DebugDataCompositeInfo data,
      boolean unboxPrimitives,
      boolean showClassName)
  {
    // Null, meaning show the plain value, comes back when unboxing is off, for a null reference,
    // and for a composite that is not a DebugDataObjectInfo, such as an array type that implements
    // only DebugDataArrayInfo.
    if (!unboxPrimitives || data == null || data.isNull() ||
        !(data instanceof DebugDataObjectInfo))
    {
      return null;
    }
    DebugClassInfo clazz = data.getClassInfo();
    if (clazz == null)
    {
      return null;
    }
    String className = clazz.getName();
    // Compares the exact, fully qualified name with each of the eight wrapper names.
    for (int i = 0; i < BOXED_CLASS_NAMES.length; i++)
    {
      if (BOXED_CLASS_NAMES[i].equals(className))
      {
        // Reads the wrapper's instance field named value. If that field or its text is missing,
        // null falls back to the plain value rather than showing an empty one.
        DebugDataInfo value = findFieldData((DebugDataObjectInfo) data, "value");
        if (value == null || value.getValue() == null)
        {
          return null;
        }
        String text = value.getValue();
        if (showClassName)
        {
          // The package is always dropped here. Example: a java.lang.Integer holding 42 shows as
          // Integer 42 when getPackage gives java.lang.
          text = makeCourtesyClassName(clazz, false) + " " + text;
        }
        return text;
      }
    }
    return null;
  }

  public static String makeCourtesyMethodName(
      DebugMethodInfo method,
      boolean showClass,
      boolean showPackage,
      DebugStackFrameInfo frame)
  {
    if (method == null)
    {
      return "";
    }
    String name = method.getNameWithoutClassOrSignature();
    if (name == null)
    {
      name = "";
    }
    if (showClass)
    {
      String className = makeCourtesyClassName(method.getClassInfo(), showPackage);
      // An empty class name leaves the bare method name instead of one with a leading dot.
      // Example: run in com.acme.Task with showPackage false gives Task.run.
      if (className.length() > 0)
      {
        name = className + "." + name;
      }
    }
    return name;
  }

  /*
   * Turns a parameter signature in descriptor form, such as
   * "(ILjava/lang/String;[J)", into "(int, String, long[])".
   */
  public static String makeCourtesyMethodSignature(
      DebugMethodInfo method,
      DebugVirtualMachine vm)
  {
    String signature = (method != null) ? method.getParameterSignature() : null;
    if (signature == null)
    {
      return "()";
    }
    StringBuffer result = new StringBuffer("(");
    // The opening parenthesis is optional. Parsing stops at ')' or at the end of the text, so a
    // return type after ')' is never read.
    int i = signature.startsWith("(") ? 1 : 0;
    boolean first = true;
    while (i < signature.length() && signature.charAt(i) != ')')
    {
      int dims = 0;
      // Each [ adds one dimension, printed after the element type. An element type must follow the
      // brackets, because charAt reads past them.
      while (signature.charAt(i) == '[')
      {
        dims++;
        i++;
      }
      String type;
      char c = signature.charAt(i);
      if (c == 'L')
      {
        // Only the simple name after the last dot is kept, so Ljava/util/Map$Entry; shows as
        // Map$Entry. With no ';', the rest of the text is taken as the class name.
        int end = signature.indexOf(';', i);
        if (end < 0)
        {
          end = signature.length();
        }
        type = signature.substring(i + 1, end).replace('/', '.');
        int lastDot = type.lastIndexOf('.');
        if (lastDot >= 0)
        {
          type = type.substring(lastDot + 1);
        }
        i = end + 1;
      }
      else
      {
        type = primitiveName(c);
        i++;
      }
      if (!first)
      {
        result.append(", ");
      }
      first = false;
      result.append(type);
      for (int d = 0; d < dims; d++)
      {
        result.append("[]");
      }
    }
    result.append(')');
    return result.toString();
  }

  /**
   * Maps the base-type letters of a descriptor, V included, to Java keywords; any other character
   * comes back as itself.
   */
  private static String primitiveName(char descriptor)
  {
    switch (descriptor)
    {
      case 'Z': return "boolean";
      case 'B': return "byte";
      case 'C': return "char";
      case 'S': return "short";
      case 'I': return "int";
      case 'J': return "long";
      case 'F': return "float";
      case 'D': return "double";
      case 'V': return "void";
      default:  return String.valueOf(descriptor);
    }
  }
}
