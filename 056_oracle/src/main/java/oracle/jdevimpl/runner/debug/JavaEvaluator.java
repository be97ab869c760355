/*
 * Evaluates an expression string against a debuggee by parsing it by recursive descent and
 * computing each value as it is parsed, so there is no syntax tree. The precedence ladder runs
 * parseOr, parseAnd, parseEquality, parseRelational, parseAdditive, parseMultiplicative,
 * parseUnary, parsePostfix and parsePrimary, from loosest to tightest, and all of them share the
 * cursor fields text and pos and the skip flag. evaluate resets that state on each call, so one
 * instance must not parse two strings at once. Names resolve against either a stack frame from
 * setFrame or an object from setThisObject, through lookupName, select and index, which isValid
 * replaces with stubs. Values travel as EvaluationInfo wrappers or debugger data infos, and toJava
 * turns them into plain Java values.
 */
package oracle.jdevimpl.runner.debug;

import oracle.jdevimpl.debugger.support.DebugArrayElementInfo;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugDataCompositeInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;

/**
 * Evaluates Java expressions in a stack frame (or on an object): literals,
 * local variables, arguments and fields (of "this", of objects, static
 * fields by class name), array elements and length, the unary operators
 * - ! ~, the arithmetic, comparison and logical operators, and parentheses.
 * Method calls are not evaluated.
 */
class JavaEvaluator extends BaseEvaluator
{
  /** Whether a failing sub-expression yields null (quiet) or stops. */
  private final boolean quiet;

  /**
   * Context for name lookup: setFrame and setThisObject each clear what the other sets, so only
   * one of the two contexts is in use at a time.
   */
  private DebugThreadInfo thread;
  private DebugStackFrameInfo frame;
  private DebugDataObjectInfo thisObject;

  /**
   * The trimmed input and the index of the next unread character, which every parse method
   * advances.
   */
  private String text;
  private int pos;
  /** Whether values are only parsed, not checked: in isValid, and the side of && or || that is not evaluated. */
  private boolean skip;

  /**
   * debugContext may be null, as isValid passes; with quiet set, a member or element that can't be
   * found gives null instead of stopping the parse.
   */
  JavaEvaluator(DebugContext debugContext, boolean quiet)
  {
    super(debugContext);
    this.quiet = quiet;
  }

  void setFrame(DebugThreadInfo thread, DebugStackFrameInfo frame)
  {
    this.thread = thread;
    this.frame = frame;
    // Dropping the object makes lookupName resolve names in the frame rather than as fields of an
    // object.
    this.thisObject = null;
  }

  /**
   * Names are looked up as fields of the object.
   */
  void setThisObject(DebugDataObjectInfo thisObject)
  {
    this.thisObject = thisObject;
    // With thread and frame cleared, getStackFrame returns null, so no frame is consulted while an
    // object is the context.
    this.thread = null;
    this.frame = null;
  }

  DebugStackFrameInfo getStackFrame()
  {
    // An explicit frame wins; in object mode there is none; otherwise the base class supplies its
    // frame.
    return frame != null ? frame : (thisObject != null ? null : super.getStackFrame());
  }

  /**
   * The value of the expression, or null when it can't be evaluated.
   */
  public Object evaluate(String expression)
  {
    if (expression == null)
      return null;
    try
    {
      text = expression.trim();
      pos = 0;
      skip = false;
      // The whole expression is a single parseOr, since that is the loosest level.
      Object value = parseOr();
      skipSpace();
      // Leftover input makes the result null: for "a b", parsing stops after "a", and the value of
      // a is not returned.
      if (pos != text.length())
        return null;
      return value;
    }
    catch (EvaluationException e)
    {
      return null;
    }
  }

  /**
   * Whether the expression parses; names are not looked up.
   */
  static boolean isValid(String expression)
  {
    // The stubs make every name, member and element the int 0, and skip stays true throughout, so
    // no operand is checked and only the syntax can fail.
    JavaEvaluator parser = new JavaEvaluator(null, true)
    {
      Object lookupName(String name)
      {
        return new EvaluationInfo(Integer.valueOf(0));
      }

      Object select(Object target, String name)
      {
        return new EvaluationInfo(Integer.valueOf(0));
      }

      Object index(Object target, Object index)
      {
        return new EvaluationInfo(Integer.valueOf(0));
      }
    };
    parser.text = expression.trim();
    parser.pos = 0;
    parser.skip = true;
    try
    {
      parser.parseOr();
      parser.skipSpace();
      // Valid only if something was parsed and all of it was used.
      return parser.text.length() > 0 && parser.pos == parser.text.length();
    }
    catch (EvaluationException e)
    {
      return false;
    }
  }

  /**
   * Maps a condition's value to 1 for true and 0 for false; null or any value that is not a
   * Boolean gives -1.
   */
  public int evaluateConditionResult(Object value)
  {
    Object v = toJava(value);
    if (v instanceof Boolean)
      return ((Boolean) v).booleanValue() ? 1 : 0;
    return -1;
  }

  /*
   * Parser.
   */

  private static final class EvaluationException extends Exception
  {
  }

  /**
   * Every syntax or type error ends here, and the exception carries no detail; evaluate and
   * isValid catch it and return null or false.
   */
  private void fail() throws EvaluationException
  {
    throw new EvaluationException();
  }

  private void skipSpace()
  {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
      pos++;
  }

  /**
   * Skips whitespace, then consumes op only when it is not the start of a longer operator: on
   * "a<=b", accept("<") sees the following '=' and returns false, leaving "<=" for its own test.
   */
  private boolean accept(String op)
  {
    skipSpace();
    if (text.startsWith(op, pos))
    {
      // "&" must not match "&&", "<" not "<=", and so on.
      int end = pos + op.length();
      if (end < text.length())
      {
        char next = text.charAt(end);
        if ((op.equals("&") || op.equals("|")) && next == op.charAt(0))
          return false;
        if ((op.equals("<") || op.equals(">") || op.equals("!") || op.equals("="))
            && next == '=')
          return false;
      }
      pos = end;
      return true;
    }
    return false;
  }

  private Object parseOr() throws EvaluationException
  {
    Object left = parseAnd();
    while (accept("||"))
    {
      // skip is saved and restored, so nested operators each switch skipping only for their own
      // right operand.
      boolean skipping = skip;
      // Short-circuit: when the left side is true, the right side is only parsed, so "x == null ||
      // x.f > 0" does not fail when x is null.
      skip |= asBoolean(left);
      Object right = parseAnd();
      skip = skipping;
      // When the right side was skipped, asBoolean(left) is true and Java's own || never reads the
      // right operand.
      left = bool(asBoolean(left) || asBoolean(right));
    }
    return left;
  }

  private Object parseAnd() throws EvaluationException
  {
    Object left = parseEquality();
    while (accept("&&"))
    {
      boolean skipping = skip;
      // The mirror of ||: a false left side turns on skipping, so in "x != null && x.f > 0" with x
      // null, the missing field and the comparison are not checked, and the result is false.
      skip |= !asBoolean(left);
      Object right = parseEquality();
      skip = skipping;
      left = bool(asBoolean(left) && asBoolean(right));
    }
    return left;
  }

  private Object parseEquality() throws EvaluationException
  {
    Object left = parseRelational();
    while (true)
    {
      // The loop makes the operators left-associative, so "a == b == c" compares the Boolean from
      // a == b with c.
      if (accept("=="))
        left = bool(equal(left, parseRelational()));
      else if (accept("!="))
        left = bool(!equal(left, parseRelational()));
      else
        return left;
    }
  }

  private Object parseRelational() throws EvaluationException
  {
    Object left = parseAdditive();
    while (true)
    {
      if (accept("<="))
        left = bool(compare(left, parseAdditive()) <= 0);
      else if (accept(">="))
        left = bool(compare(left, parseAdditive()) >= 0);
      else if (accept("<"))
        left = bool(compare(left, parseAdditive()) < 0);
      else if (accept(">"))
        left = bool(compare(left, parseAdditive()) > 0);
      else
        return left;
    }
  }

  /**
   * Left-associative: "8 - 3 - 2" is (8 - 3) - 2 = 3.
   */
  private Object parseAdditive() throws EvaluationException
  {
    Object left = parseMultiplicative();
    while (true)
    {
      if (accept("+"))
        left = arithmetic('+', left, parseMultiplicative());
      else if (accept("-"))
        left = arithmetic('-', left, parseMultiplicative());
      else
        return left;
    }
  }

  private Object parseMultiplicative() throws EvaluationException
  {
    Object left = parseUnary();
    while (true)
    {
      if (accept("*"))
        left = arithmetic('*', left, parseUnary());
      else if (accept("/"))
        left = arithmetic('/', left, parseUnary());
      else if (accept("%"))
        left = arithmetic('%', left, parseUnary());
      else
        return left;
    }
  }

  private Object parseUnary() throws EvaluationException
  {
    // Unary operators recurse into themselves, so "!!b" and "- -5" nest.
    if (accept("!"))
      return bool(!asBoolean(parseUnary()));
    // Negation is computed as 0 - x: "-5" gives Integer -5, and "-2.5" gives Double -2.5.
    if (accept("-"))
      return arithmetic('-', new EvaluationInfo(Integer.valueOf(0)), parseUnary());
    if (accept("+"))
      return parseUnary();
    if (accept("~"))
    {
      Object v = toJava(parseUnary());
      // A long operand keeps a long result; every other number or char is complemented as an int:
      // ~5 gives -6, and ~'A' gives -66.
      if (v instanceof Long)
        return new EvaluationInfo(Long.valueOf(~((Long) v).longValue()));
      if (v instanceof Number || v instanceof Character)
        return new EvaluationInfo(Integer.valueOf(~asNumber(v).intValue()));
      // When skipping, a non-numeric operand gives null instead of failing.
      if (skip)
        return null;
      fail();
    }
    return parsePostfix();
  }

  /**
   * Applies ".name" and "[index]" suffixes from left to right, as in "a.b[2].c".
   */
  private Object parsePostfix() throws EvaluationException
  {
    Object value = parsePrimary();
    while (true)
    {
      if (accept("."))
      {
        String name = parseIdentifier();
        if (name == null)
          fail();
        value = select(value, name);
      }
      else if (accept("["))
      {
        // The index is a full expression, so "a[i + 1]" works.
        Object index = parseOr();
        if (!accept("]"))
          fail();
        value = index(value, index);
      }
      else
        return value;
      // In quiet mode a member or element that was not found is carried on as null to the next
      // step instead of failing.
      if (value == null && !quiet && !skip)
        fail();
    }
  }

  /**
   * Returns null without moving pos when the next character can't start an identifier; whitespace
   * before it is still skipped.
   */
  private String parseIdentifier()
  {
    skipSpace();
    int start = pos;
    if (pos < text.length() && Character.isJavaIdentifierStart(text.charAt(pos)))
    {
      pos++;
      while (pos < text.length() && Character.isJavaIdentifierPart(text.charAt(pos)))
        pos++;
      return text.substring(start, pos);
    }
    return null;
  }

  /**
   * Chooses the kind of operand from its first character: parenthesis, quote, digit, or the start
   * of an identifier.
   */
  private Object parsePrimary() throws EvaluationException
  {
    skipSpace();
    if (pos >= text.length())
      fail();
    char c = text.charAt(pos);
    if (c == '(')
    {
      pos++;
      Object value = parseOr();
      if (!accept(")"))
        fail();
      return value;
    }
    if (c == '"')
      return new EvaluationInfo(parseQuoted('"'));
    if (c == '\'')
    {
      String s = parseQuoted('\'');
      // After escapes are applied, a char literal must hold exactly one character: '\n' is
      // accepted, 'ab' fails.
      if (s.length() != 1)
        fail();
      return new EvaluationInfo(Character.valueOf(s.charAt(0)));
    }
    // A leading dot followed by a digit, as in ".5", is a number, not a member selection.
    if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length()
                                 && Character.isDigit(text.charAt(pos + 1))))
      return new EvaluationInfo(parseNumber());
    String name = parseIdentifier();
    if (name == null)
      fail();
    // The literals true, false and null are tested before lookupName, so they never reach name
    // lookup.
    if (name.equals("true"))
      return bool(true);
    if (name.equals("false"))
      return bool(false);
    if (name.equals("null"))
      return new EvaluationInfo(null);
    Object value = lookupName(name);
    // An unknown name is read as the start of a qualified class name. For
    // "java.lang.Integer.MAX_VALUE", each longer prefix is looked up as a class, and once
    // "java.lang.Integer" is found, MAX_VALUE is taken from its static fields. A class name alone
    // is never a value.
    if (value == null)
    {
      // A qualified class name: a.b.C.FIELD
      StringBuffer qualified = new StringBuffer(name);
      int save = pos;
      while (accept("."))
      {
        String part = parseIdentifier();
        if (part == null)
          break;
        DebugClassInfo clazz = findClass(qualified.toString());
        if (clazz != null)
        {
          Object field = staticField(clazz, part);
          if (field != null)
            return field;
        }
        qualified.append('.').append(part);
        save = pos;
      }
      pos = save;
      fail();
    }
    return value;
  }

  /**
   * Called with pos on the opening quote. The escapes n, t, r, b, f and 0 are translated; any
   * other escaped character stands for itself, so \" gives " and \\ gives \. A literal with no
   * closing quote fails.
   */
  private String parseQuoted(char quote) throws EvaluationException
  {
    StringBuffer sb = new StringBuffer();
    pos++;
    while (pos < text.length() && text.charAt(pos) != quote)
    {
      char c = text.charAt(pos++);
      if (c == '\\' && pos < text.length())
      {
        char e = text.charAt(pos++);
        switch (e)
        {
          case 'n': c = '\n'; break;
          case 't': c = '\t'; break;
          case 'r': c = '\r'; break;
          case 'b': c = '\b'; break;
          case 'f': c = '\f'; break;
          case '0': c = '\0'; break;
          default: c = e;
        }
      }
      sb.append(c);
    }
    if (pos >= text.length())
      fail();
    pos++;
    return sb.toString();
  }

  private Object parseNumber() throws EvaluationException
  {
    int start = pos;
    // Hex literals: "0x1F" gives 31. Without a suffix, values up to 0xFFFFFFFF are accepted and
    // narrowed as Java does, so "0xFFFFFFFF" gives -1. With L the digits are read as unsigned, so
    // sixteen F digits give -1L. "0x" with no digits fails.
    if (text.startsWith("0x", pos) || text.startsWith("0X", pos))
    {
      pos += 2;
      while (pos < text.length() && Character.digit(text.charAt(pos), 16) >= 0)
        pos++;
      String digits = text.substring(start + 2, pos);
      try
      {
        if (pos < text.length() && (text.charAt(pos) == 'L' || text.charAt(pos) == 'l'))
        {
          pos++;
          return Long.valueOf(Long.parseUnsignedLong(digits, 16));
        }
        long value = Long.parseLong(digits, 16);
        if (value > 0xFFFFFFFFL)
          fail();
        return Integer.valueOf((int) value);
      }
      catch (NumberFormatException e)
      {
        fail();
        return null;
      }
    }
    // Decimal scanning takes digits, '.', and 'e' or 'E' with an optional sign after it; any of
    // those marks the value as floating, so "1e5" becomes Double 100000.0.
    boolean decimal = false;
    while (pos < text.length())
    {
      char c = text.charAt(pos);
      if (Character.isDigit(c))
        pos++;
      else if (c == '.' || c == 'e' || c == 'E')
      {
        decimal = true;
        pos++;
        if ((c == 'e' || c == 'E') && pos < text.length()
            && (text.charAt(pos) == '-' || text.charAt(pos) == '+'))
          pos++;
      }
      else
        break;
    }
    String digits = text.substring(start, pos);
    try
    {
      // An L, F or D suffix chooses the type and is consumed; text that does not parse for that
      // type, such as "1.5L", fails.
      if (pos < text.length())
      {
        char suffix = text.charAt(pos);
        if (suffix == 'L' || suffix == 'l')
        {
          pos++;
          return Long.valueOf(digits);
        }
        if (suffix == 'F' || suffix == 'f')
        {
          pos++;
          return Float.valueOf(digits);
        }
        if (suffix == 'D' || suffix == 'd')
        {
          pos++;
          return Double.valueOf(digits);
        }
      }
      if (decimal)
        return Double.valueOf(digits);
      long value = Long.parseLong(digits);
      // Unsuffixed integers must fit an int: "2147483648" fails, while "2147483648L" is accepted.
      if (value > Integer.MAX_VALUE)
        fail();
      return Integer.valueOf((int) value);
    }
    catch (NumberFormatException e)
    {
      fail();
      return null;
    }
  }

  /*
   * Names.
   */

  /**
   * A local variable, argument, field of this, or one of the special names;
   * null when there is none.
   */
  Object lookupName(String name)
  {
    // In object mode only "this" and the object's fields are names.
    if (thisObject != null)
    {
      if (name.equals("this"))
        return thisObject;
      return field(thisObject, name);
    }
    DebugStackFrameInfo f = getStackFrame();
    if (f == null)
      return null;
    // The special names defined by the base class come before variables; the thread is the one
    // given to setFrame, or else the VM's current thread.
    if (name.equals(getThrowExpressionPart()) && debugContext != null && debugContext.vm != null)
      return debugContext.vm.getCurrentThrow();
    DebugThreadInfo t = thread != null ? thread
      : (debugContext != null && debugContext.vm != null ? debugContext.vm.getCurrentThread() : null);
    if (name.equals(getReturnExpressionPart()))
      return t != null ? t.getReturnValue() : null;
    if (name.equals(getReturnedExpressionPart()))
      return t != null ? t.getReturnedValue() : null;
    if (name.startsWith(getSlotExpressionPartPrefix()))
    {
      try
      {
        // A slot name is the prefix followed by an index into the frame's slots; a suffix that is
        // not a number, or an index out of range, gives null.
        int slot = Integer.parseInt(name.substring(getSlotExpressionPartPrefix().length()));
        DebugStackSlotInfo[] slots = f.listSlots();
        return (slots != null && slot >= 0 && slot < slots.length) ? slots[slot] : null;
      }
      catch (NumberFormatException e)
      {
        return null;
      }
    }
    // Locals are searched before arguments, which come before fields of this and then static
    // fields of the frame's class, so a local hides a field of the same name.
    DebugVariableInfo var = find(f.listLocals(), name);
    if (var == null)
      var = find(f.listArguments(), name);
    if (var != null)
      return var;
    DebugVariableInfo argThis = findThis(f.listArguments());
    if (argThis != null)
    {
      DebugDataInfo data = argThis.getDataInfo();
      if (data instanceof DebugDataObjectInfo)
      {
        Object field = field((DebugDataObjectInfo) data, name);
        if (field != null)
          return field;
      }
    }
    if (f.getLocation() != null && f.getLocation().getClassInfo() != null)
      return staticField(f.getLocation().getClassInfo(), name);
    return null;
  }

  /**
   * The first variable whose name matches; null entries and a null array are skipped.
   */
  private static DebugVariableInfo find(DebugVariableInfo[] vars, String name)
  {
    if (vars == null)
      return null;
    for (int i = 0; i < vars.length; i++)
    {
      if (vars[i] != null && name.equals(vars[i].getName()))
        return vars[i];
    }
    return null;
  }

  /**
   * Searches the object's fields level by level, from level 0 upward, and returns the first match
   * by name; the cap of 64 bounds the walk. A null object has no fields.
   */
  private static DebugFieldInfo field(DebugDataObjectInfo object, String name)
  {
    if (object.isNull())
      return null;
    for (int level = 0; level < 64; level++)
    {
      DebugFieldInfo[] fields = object.getFields(level, false, false);
      if (fields == null || fields.length == 0)
      {
        // a class with no fields, or past the top: go on while a class is above
        if (level > 0 && object.getClassInfo().getSuperClass(level) == null)
          break;
        continue;
      }
      for (int i = 0; i < fields.length; i++)
      {
        if (name.equals(fields[i].getName()))
          return fields[i];
      }
    }
    return null;
  }

  /**
   * Searches static fields level by level until a level returns null or 64 levels have been
   * searched; an empty level does not stop the search.
   */
  private static DebugFieldInfo staticField(DebugClassInfo clazz, String name)
  {
    for (int level = 0; clazz != null && level < 64; level++)
    {
      DebugFieldInfo[] fields = clazz.getStaticFields(level, false);
      if (fields == null)
        break;
      for (int i = 0; i < fields.length; i++)
      {
        if (name.equals(fields[i].getName()))
          return fields[i];
      }
    }
    return null;
  }

  /**
   * A linear scan of every class loaded in the VM for an exact name match; with no VM it finds
   * nothing.
   */
  private DebugClassInfo findClass(String name)
  {
    if (debugContext == null || debugContext.vm == null)
      return null;
    DebugClassInfo[] classes = debugContext.vm.listClasses();
    if (classes == null)
      return null;
    for (int i = 0; i < classes.length; i++)
    {
      if (name.equals(classes[i].getName()))
        return classes[i];
    }
    return null;
  }

  Object select(Object target, String name) throws EvaluationException
  {
    DebugDataInfo data = Evaluator.getDataInfo(target);
    // Arrays answer "length" with their element count; objects answer with a field; anything else
    // gives null.
    if (data instanceof DebugDataArrayInfo && name.equals("length"))
      return new EvaluationInfo(Integer.valueOf(((DebugDataArrayInfo) data).getArrayCount()));
    if (data instanceof DebugDataObjectInfo)
      return field((DebugDataObjectInfo) data, name);
    return null;
  }

  Object index(Object target, Object index) throws EvaluationException
  {
    DebugDataInfo data = Evaluator.getDataInfo(target);
    Object i = toJava(index);
    // The index must be a number or a char, and a char counts by its code, so a['A'] reads element
    // 65.
    if (!(data instanceof DebugDataArrayInfo) || !(i instanceof Number || i instanceof Character))
      return null;
    DebugDataArrayInfo array = (DebugDataArrayInfo) data;
    int n = asNumber(i).intValue();
    // A null array or an index out of bounds gives null rather than failing; only the one element
    // asked for is fetched.
    if (array.isNull() || n < 0 || n >= array.getArrayCount())
      return null;
    DebugArrayElementInfo[] elements = array.getArrayElements(n, 1, false);
    return (elements != null && elements.length > 0) ? elements[0].getDataInfo() : null;
  }

  /*
   * Values.
   */

  /**
   * The value as a Java object (Boolean, Character, Number, String, null),
   * or the DebugDataCompositeInfo itself for objects.
   */
  static Object toJava(Object value)
  {
    // Values the parser made are simply unwrapped.
    if (value instanceof EvaluationInfo)
      return ((EvaluationInfo) value).getWrappedValue();
    DebugDataInfo data = Evaluator.getDataInfo(value);
    if (data == null)
      return null;
    if (data instanceof DebugDataCompositeInfo)
    {
      if (((DebugDataCompositeInfo) data).isNull())
        return null;
      DebugClassInfo clazz = data.getClassInfo();
      // A String object becomes its text, with the surrounding quotes removed from its displayed
      // value, so the text can be compared and concatenated.
      if (clazz != null && "java.lang.String".equals(clazz.getName()))
      {
        String s = data.getValue();
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
          return s.substring(1, s.length() - 1);
        return s;
      }
      return data;
    }
    // Primitive values arrive as display text and are parsed by type name: byte, short and int all
    // become Integer, and a char shown as "'a'" becomes 'a'. Text that fails to parse, and any
    // unknown type, is returned as it is.
    String s = data.getValue();
    String type = data.getClassInfo() != null ? data.getClassInfo().getName() : "";
    try
    {
      if (type.equals("boolean"))
        return Boolean.valueOf(s);
      if (type.equals("char"))
        return Character.valueOf(s.length() >= 3 && s.startsWith("'") ? s.charAt(1) : s.charAt(0));
      if (type.equals("long"))
        return Long.valueOf(s);
      if (type.equals("float"))
        return Float.valueOf(s);
      if (type.equals("double"))
        return Double.valueOf(s);
      if (type.equals("byte") || type.equals("short") || type.equals("int"))
        return Integer.valueOf(s);
    }
    catch (RuntimeException e)
    {
      return s;
    }
    return s;
  }

  private static EvaluationInfo bool(boolean b)
  {
    return new EvaluationInfo(Boolean.valueOf(b));
  }

  /**
   * While skipping, every value counts as false without being inspected; otherwise a non-Boolean
   * value, null included, fails.
   */
  private boolean asBoolean(Object value) throws EvaluationException
  {
    if (skip)
      return false;
    Object v = toJava(value);
    if (!(v instanceof Boolean))
      fail();
    return ((Boolean) v).booleanValue();
  }

  private static Number asNumber(Object v)
  {
    // Callers check isNumeric first; a char becomes its code, so 'a' gives 97.
    if (v instanceof Character)
      return Integer.valueOf(((Character) v).charValue());
    return (Number) v;
  }

  private boolean equal(Object left, Object right) throws EvaluationException
  {
    Object l = toJava(left);
    Object r = toJava(right);
    // Numbers compare by value across types, so 1 == 1.0 and 'a' == 97 are both true. Objects
    // compare by the debugger's unique ID. Anything else uses equals, so two strings with the same
    // text are equal.
    if (isNumeric(l) && isNumeric(r))
      return compare(left, right) == 0;
    if (l instanceof DebugDataCompositeInfo && r instanceof DebugDataCompositeInfo)
      return ((DebugDataCompositeInfo) l).getUniqueID() == ((DebugDataCompositeInfo) r).getUniqueID();
    return l == null ? r == null : l.equals(r);
  }

  private static boolean isNumeric(Object v)
  {
    return v instanceof Number || v instanceof Character;
  }

  /**
   * Returns the sign of left minus right. A Float or Double on either side compares as double;
   * otherwise both sides compare as long. A non-numeric operand fails unless skipping.
   */
  private int compare(Object left, Object right) throws EvaluationException
  {
    if (skip)
      return 0;
    Object l = toJava(left);
    Object r = toJava(right);
    if (!isNumeric(l) || !isNumeric(r))
      fail();
    Number a = asNumber(l);
    Number b = asNumber(r);
    if (isFloating(a) || isFloating(b))
      return Double.compare(a.doubleValue(), b.doubleValue());
    return Long.compare(a.longValue(), b.longValue());
  }

  private static boolean isFloating(Number n)
  {
    return n instanceof Double || n instanceof Float;
  }

  private Object arithmetic(char op, Object left, Object right) throws EvaluationException
  {
    // While skipping, the left operand is returned unchanged and nothing is checked.
    if (skip)
      return left;
    Object l = toJava(left);
    Object r = toJava(right);
    // '+' with a string on either side concatenates, with null written as "null": "n=" + 3 gives
    // "n=3".
    if (op == '+' && (l instanceof String || r instanceof String))
      return new EvaluationInfo(String.valueOf(l) + String.valueOf(r));
    if (!isNumeric(l) || !isNumeric(r))
      fail();
    Number a = asNumber(l);
    Number b = asNumber(r);
    // Floating results are always Double, even when both operands are Float: 1.5f + 1 gives 2.5 as
    // a Double.
    if (isFloating(a) || isFloating(b))
    {
      double x = a.doubleValue(), y = b.doubleValue();
      double v;
      switch (op)
      {
        case '+': v = x + y; break;
        case '-': v = x - y; break;
        case '*': v = x * y; break;
        case '/': v = x / y; break;
        default: v = x % y;
      }
      return new EvaluationInfo(Double.valueOf(v));
    }
    // Integer math is done in long and then narrowed to int unless an operand is Long, so
    // 2147483647 + 1 wraps to -2147483648 as in Java. Division truncates, so 7 / 2 is 3 and -7 % 2
    // is -1. An integer division or remainder by zero fails, while the floating path yields
    // Infinity or NaN.
    boolean isLong = a instanceof Long || b instanceof Long;
    long x = a.longValue(), y = b.longValue();
    if ((op == '/' || op == '%') && y == 0)
      fail();
    long v;
    switch (op)
    {
      case '+': v = x + y; break;
      case '-': v = x - y; break;
      case '*': v = x * y; break;
      case '/': v = x / y; break;
      default: v = x % y;
    }
    return new EvaluationInfo(isLong ? (Object) Long.valueOf(v) : (Object) Integer.valueOf((int) v));
  }
}
