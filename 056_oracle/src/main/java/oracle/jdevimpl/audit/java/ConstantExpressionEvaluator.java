/*
 * Folds a source expression into a boxed value by recursive descent. evaluate dispatches on the
 * symbol kind, resolves names to variables and their compiled constants or final initializers, and
 * parses literal text. It hands operand values to unary and binary, which follow Java's promotion
 * rules: chars widen to Integer before arithmetic, and int results wrap as in Java. An unsupported
 * operator, a non-constant operand or a parse failure yields null, and that null passes up through
 * every enclosing operator.
 */
package oracle.jdevimpl.audit.java;

import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

/**
 * Works out the value of a constant expression (JLS 15.28) of the source: literals, constant
 * variables, and unary, binary and conditional operators over them. Answers null when the
 * expression is not constant or its value cannot be worked out.
 */
final class ConstantExpressionEvaluator
{
  private ConstantExpressionEvaluator()
  {
  }

  /**
   * The value of a constant variable: its compiled constant, else that of its initializer when
   * the variable is final.
   */
  static Object evaluate(JavaVariable variable)
  {
    Object value = null;
    try
    {
      value = variable.getConstantValue();
    }
    catch (UnsupportedOperationException e)
    {
      // a source variable without compiled information
    }
    // The initializer is used only when no compiled constant was found, and only for a final
    // source variable, so a non-final variable gets nothing from its initializer.
    if (value == null && variable instanceof SourceVariable && variable.isFinal())
    {
      SourceExpression initializer = ((SourceVariable) variable).getInitializer();
      if (initializer != null)
      {
        value = evaluate(initializer);
      }
    }
    return value;
  }

  static Object evaluate(SourceExpression expression)
  {
    if (expression == null)
    {
      return null;
    }
    switch (expression.getSymbolKind())
    {
      case 52: // literal
        return literal(expression.getText().trim());
      case 56: // conditional
        Object condition = evaluate(expression.getOperandAt(0));
        // A non-boolean or unknown condition yields null. Only the chosen branch is evaluated, so
        // the other branch may be non-constant: true ? 1 : x gives 1.
        if (condition instanceof Boolean && expression.getOperandCount() == 3)
        {
          return evaluate(expression.getOperandAt(((Boolean) condition).booleanValue() ? 1 : 2));
        }
        return null;
      case 57: // simple name
      case 49: // dotted name
        Object resolved = expression.getResolvedObject();
        // A name resolving to anything other than a variable, such as a type, has no constant
        // value.
        return resolved instanceof JavaVariable ? evaluate((JavaVariable) resolved) : null;
      default:
        break;
    }
    String text = expression.getText().trim();
    if (expression.getOperandCount() == 1)
    {
      Object operand = evaluate(expression.getFirstOperand());
      // With one operand, text that starts with a parenthesis is taken as grouping and passes the
      // value through; otherwise its first character is taken as the prefix operator.
      if (text.startsWith("("))
      {
        return operand; // parenthesized
      }
      return unary(text.charAt(0), operand);
    }
    if (expression.getOperandCount() == 2)
    {
      SourceExpression left = expression.getFirstOperand();
      SourceExpression right = expression.getSecondOperand();
      // The operator is the text between the two operands, found from their offsets relative to
      // the expression start. For a + b starting at offset 10, with a ending at 11 and b starting
      // at 14, the slice from 1 to 4 trims to +.
      String operator = text.substring(left.getEndOffset() - expression.getStartOffset(),
                                       right.getStartOffset() - expression.getStartOffset()).trim();
      return binary(operator, evaluate(left), evaluate(right));
    }
    // Expressions with three or more operands, other than the conditional, are not folded.
    return null;
  }

  private static Object literal(String text)
  {
    try
    {
      if (text.equals("true") || text.equals("false"))
      {
        return Boolean.valueOf(text);
      }
      // A string needs both quotes. A char needs at least one character between its quotes and
      // must unescape to exactly one char, else the result is null.
      if (text.startsWith("\"") && text.endsWith("\"") && text.length() >= 2)
      {
        return unescape(text.substring(1, text.length() - 1));
      }
      if (text.startsWith("'") && text.endsWith("'") && text.length() >= 3)
      {
        String c = unescape(text.substring(1, text.length() - 1));
        return c.length() == 1 ? Character.valueOf(c.charAt(0)) : null;
      }
      // Underscores are dropped first, so 1_000 parses as 1000. An empty text makes charAt throw,
      // and the catch turns that into null.
      String digits = text.replace("_", "");
      char last = Character.toLowerCase(digits.charAt(digits.length() - 1));
      boolean hex = digits.startsWith("0x") || digits.startsWith("0X");
      if (last == 'l')
      {
        return Long.valueOf(integer(digits.substring(0, digits.length() - 1)));
      }
      // Hex digits may end in f or d or contain e, so the float and double checks skip hex
      // literals: 0x1e stays the int 30.
      if (!hex && (last == 'f'))
      {
        return Float.valueOf(digits);
      }
      if (!hex && (last == 'd' || digits.indexOf('.') >= 0 ||
                   digits.indexOf('e') >= 0 || digits.indexOf('E') >= 0))
      {
        return Double.valueOf(digits);
      }
      // Narrowing the long to int matches Java for hex, octal and binary literals that fill 32
      // bits: 0xFFFFFFFF parses as 4294967295 and narrows to -1.
      return Integer.valueOf((int) integer(digits));
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  private static long integer(String digits)
  {
    // The prefix selects the radix, and unsigned parsing lets a 64-bit pattern such as
    // 0xFFFFFFFFFFFFFFFF give -1.
    if (digits.startsWith("0x") || digits.startsWith("0X"))
    {
      return Long.parseUnsignedLong(digits.substring(2), 16);
    }
    if (digits.startsWith("0b") || digits.startsWith("0B"))
    {
      return Long.parseUnsignedLong(digits.substring(2), 2);
    }
    // A leading 0 on more than one digit means octal, so 017 is 15 while a lone 0 stays decimal;
    // an 8 or 9 here throws, and the literal becomes null.
    if (digits.length() > 1 && digits.startsWith("0"))
    {
      return Long.parseUnsignedLong(digits.substring(1), 8);
    }
    return Long.parseLong(digits);
  }

  private static String unescape(String s)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // A backslash as the very last character has nothing to escape, so it is kept as is.
      if (c != '\\' || i + 1 == s.length())
      {
        buf.append(c);
        continue;
      }
      char e = s.charAt(++i);
      switch (e)
      {
        case 'n': buf.append('\n'); break;
        case 't': buf.append('\t'); break;
        case 'r': buf.append('\r'); break;
        case 'b': buf.append('\b'); break;
        case 'f': buf.append('\f'); break;
        case 'u':
          // Reads the four hex digits after u, then skips past them.
          buf.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
          i += 4;
          break;
        default:
          if (e >= '0' && e <= '7')
          {
            int end = i;
            // An octal escape takes up to three digits when its first digit is 0 to 3, else up to
            // two, so the value stays within 255. Backslash 101 gives 65, while backslash 477
            // reads only 47, which is 39, and leaves 7 as a plain character.
            while (end < s.length() && end < i + (e <= '3' ? 3 : 2) && s.charAt(end) >= '0' && s.charAt(end) <= '7')
            {
              end++;
            }
            buf.append((char) Integer.parseInt(s.substring(i, end), 8));
            // Leaves i on the last digit read, because the loop increments it next.
            i = end - 1;
          }
          else
          {
            // Any other escaped character, such as a quote or a backslash, stands for itself.
            buf.append(e);
          }
      }
    }
    return buf.toString();
  }

  private static Object unary(char operator, Object value)
  {
    // Chars promote to int as in Java, so -'a' gives Integer -97.
    if (value instanceof Character)
    {
      value = Integer.valueOf(((Character) value).charValue());
    }
    switch (operator)
    {
      case '!':
        return value instanceof Boolean ? Boolean.valueOf(!((Boolean) value).booleanValue()) : null;
      case '-':
        if (value instanceof Integer) return Integer.valueOf(-((Integer) value).intValue());
        if (value instanceof Long) return Long.valueOf(-((Long) value).longValue());
        if (value instanceof Float) return Float.valueOf(-((Float) value).floatValue());
        if (value instanceof Double) return Double.valueOf(-((Double) value).doubleValue());
        return null;
      case '+':
        return value instanceof Number ? value : null;
      case '~':
        if (value instanceof Integer) return Integer.valueOf(~((Integer) value).intValue());
        if (value instanceof Long) return Long.valueOf(~((Long) value).longValue());
        return null;
      default:
        return null;
    }
  }

  private static Object binary(String op, Object a, Object b)
  {
    if (a == null || b == null)
    {
      return null;
    }
    // Concatenation is checked before char promotion, so a char joins as its character: 'a' + "b"
    // gives ab, not 97b.
    if (op.equals("+") && (a instanceof String || b instanceof String))
    {
      return String.valueOf(a) + String.valueOf(b);
    }
    if (a instanceof Boolean && b instanceof Boolean)
    {
      boolean x = ((Boolean) a).booleanValue();
      boolean y = ((Boolean) b).booleanValue();
      if (op.equals("&&") || op.equals("&")) return Boolean.valueOf(x && y);
      if (op.equals("||") || op.equals("|")) return Boolean.valueOf(x || y);
      if (op.equals("^") || op.equals("!=")) return Boolean.valueOf(x != y);
      if (op.equals("==")) return Boolean.valueOf(x == y);
      return null;
    }
    // From here on chars count as ints, so 'a' + 1 gives Integer 98.
    if (a instanceof Character) a = Integer.valueOf(((Character) a).charValue());
    if (b instanceof Character) b = Integer.valueOf(((Character) b).charValue());
    if (!(a instanceof Number) || !(b instanceof Number))
    {
      return null;
    }
    Number x = (Number) a;
    Number y = (Number) b;
    if (op.equals("<<") || op.equals(">>") || op.equals(">>>"))
    {
      // Only the left operand decides a shift's result type, as in Java. The count is narrowed to
      // int and Java's operators mask it, so 1 << 33 on an int gives 2.
      int n = y.intValue();
      if (x instanceof Long)
      {
        long v = x.longValue();
        return Long.valueOf(op.equals("<<") ? v << n : op.equals(">>") ? v >> n : v >>> n);
      }
      int v = x.intValue();
      return Integer.valueOf(op.equals("<<") ? v << n : op.equals(">>") ? v >> n : v >>> n);
    }
    if (x instanceof Double || y instanceof Double || x instanceof Float || y instanceof Float)
    {
      double u = x.doubleValue();
      double v = y.doubleValue();
      // Ordering comparisons with NaN are false. The u == v test below then makes == false and !=
      // true.
      if ((Double.isNaN(u) || Double.isNaN(v)) && (op.startsWith("<") || op.startsWith(">"))) return Boolean.FALSE;
      Object r = compare(op, u < v ? -1 : u > v ? 1 : 0, u == v);
      if (r != null) return r;
      double d;
      if (op.equals("+")) d = u + v;
      else if (op.equals("-")) d = u - v;
      else if (op.equals("*")) d = u * v;
      else if (op.equals("/")) d = u / v;
      else if (op.equals("%")) d = u % v;
      else return null;
      // A float result is kept only when neither side is a double; it is the double computation
      // rounded to float.
      return (x instanceof Double || y instanceof Double) ? (Object) Double.valueOf(d)
                                                          : (Object) Float.valueOf((float) d);
    }
    // Everything left is integral and computed in long; wide records whether Java itself would
    // compute in long.
    boolean wide = x instanceof Long || y instanceof Long;
    long u = x.longValue();
    long v = y.longValue();
    Object r = compare(op, Long.compare(u, v), u == v);
    if (r != null) return r;
    long l;
    // Division or remainder by zero is not folded. Without wide, division and remainder use int
    // casts so that Integer.MIN_VALUE / -1 stays Integer.MIN_VALUE, as in Java.
    if (op.equals("+")) l = u + v;
    else if (op.equals("-")) l = u - v;
    else if (op.equals("*")) l = u * v;
    else if (op.equals("/")) { if (v == 0) return null; l = wide ? u / v : (int) u / (int) v; }
    else if (op.equals("%")) { if (v == 0) return null; l = wide ? u % v : (int) u % (int) v; }
    else if (op.equals("&")) l = u & v;
    else if (op.equals("|")) l = u | v;
    else if (op.equals("^")) l = u ^ v;
    else return null;
    // Narrowing wraps int overflow as Java does: 2147483647 + 1 computes 2147483648 in long, which
    // narrows to -2147483648.
    return wide ? (Object) Long.valueOf(l) : (Object) Integer.valueOf((int) l);
  }

  /**
   * Returns null for any operator that is not a comparison, so the caller falls through to
   * arithmetic.
   */
  private static Object compare(String op, int comparison, boolean equal)
  {
    if (op.equals("==")) return Boolean.valueOf(equal);
    if (op.equals("!=")) return Boolean.valueOf(!equal);
    if (op.equals("<")) return Boolean.valueOf(comparison < 0);
    if (op.equals("<=")) return Boolean.valueOf(comparison <= 0);
    if (op.equals(">")) return Boolean.valueOf(comparison > 0);
    if (op.equals(">=")) return Boolean.valueOf(comparison >= 0);
    return null;
  }
}
