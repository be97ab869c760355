/*
 * Accepts final variables of kind 5 that are static and final variables of kind 7, provided their
 * type is byte, char, int or short. The type is judged by the first character of its descriptor
 * when it resolves. Otherwise the test falls back to the boxed class of the constant value.
 */
package oracle.jdevimpl.java.insight;

import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;

class IntConstantFilter
  implements JavaConstants, JavaFilter
{
  public final boolean accepts(JavaElement element)
  {
    switch (element.getElementKind())
    {
      // After the static check, kind 5 falls through into kind 7's break and then on to the shared
      // checks below.
      case 5:
        {
          JavaField field = (JavaField) element;
          if (!field.isStatic())
            return false;
        }
      case 7:
        break;
      default:
        return false;
    } // switch

    if (!element.isFinal())
      return false;

    JavaVariable v = (JavaVariable) element;
    JavaType type = v.getResolvedType();
    if (type != null)
    {
      String descriptor = type.getDescriptor();
      // Standard descriptor letters: only 'B', 'C', 'I' and 'S' pass, so e.g. long ('J') or
      // boolean ('Z') is rejected.
      char ch = descriptor.charAt(0);
      switch(ch)
      {
        case 'B': // byte
        case 'C': // char
        case 'I': // int
        case 'S': // short
          return true;
        default:
          return false;
      }
    }
    else
    {
      // With an unresolved type a missing constant value is rejected; otherwise the value's class
      // decides.
      Object value = v.getConstantValue();
      if (value == null)
        return false;

      return (   value instanceof Integer
              || value instanceof Character
              || value instanceof Byte
              || value instanceof Short );
    }
  }

  public IntConstantFilter()
  {
  }
}
