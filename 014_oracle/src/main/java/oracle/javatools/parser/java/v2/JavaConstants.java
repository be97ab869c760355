package oracle.javatools.parser.java.v2;

import java.util.Collection;
import java.util.Collections;

/**
 * Constants of the Java source model: primitive type codes and their
 * tokens, descriptors and wrapper classes, element kinds and modifiers.
 */
public interface JavaConstants
{
  // Primitive type codes index the PRIMITIVE_ arrays: 0 boolean, 1 byte,
  // 2 char, 3 short, 4 int, 5 long, 6 float, 7 double, 8 void, 9 the null type.

  /** The keyword token of each primitive type; the null type's is the null literal's. */
  public static final short[] PRIMITIVE_tokens = {
    JavaTokens.KW_BOOLEAN, JavaTokens.KW_BYTE, JavaTokens.KW_CHAR,
    JavaTokens.KW_SHORT, JavaTokens.KW_INT, JavaTokens.KW_LONG,
    JavaTokens.KW_FLOAT, JavaTokens.KW_DOUBLE, JavaTokens.KW_VOID,
    JavaTokens.TK_NULL_LITERAL
  };

  /** The VM descriptor of each primitive type; the null type has none of its own. */
  public static final String[] PRIMITIVE_descriptors = {
    "Z", "B", "C", "S", "I", "J", "F", "D", "V", "null"
  };

  /** The VM name of each primitive type's wrapper class, or null. */
  public static final String[] PRIMITIVE_autoboxes = {
    "java/lang/Boolean", "java/lang/Byte", "java/lang/Character",
    "java/lang/Short", "java/lang/Integer", "java/lang/Long",
    "java/lang/Float", "java/lang/Double", null, null
  };

  public static final Collection kEmptyCollection = Collections.EMPTY_LIST;

  // element kinds (JavaElement.getElementKind)
  public static final int ELEM_CLASS          = 3;
  public static final int ELEM_FIELD          = 5;
  public static final int ELEM_LOCAL_VARIABLE = 7;
  public static final int ELEM_METHOD         = 8;
}
