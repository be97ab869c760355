package oracle.jdevimpl.audit.java;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.common.PrimitiveType;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameter;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceLocalVariable;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCatchClause;
import oracle.javatools.parser.java.v2.model.statement.SourceExpressionStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceTryStatement;

/**
 * The Java language rules the audit analyzers and transforms share: conversions between types,
 * member access, the exceptions handled at a place, the type a place expects, and the making of
 * the small pieces of code the transforms insert.
 * <p>
 * Conversion analyses answer one of these codes:
 * <ul>
 * <li>1: incompatible, no cast helps</li>
 * <li>2: castable: a narrowing cast converts</li>
 * <li>3: castable through an intermediate cast to the unboxed type</li>
 * <li>4: identity or widening conversion</li>
 * <li>10: a constant that does not fit the narrower type</li>
 * <li>12: boxing or unboxing conversion (then widening)</li>
 * <li>18: castable with a narrowing cast before boxing</li>
 * <li>20: unchecked conversion of a raw type</li>
 * </ul>
 * Member access analyses answer bits: 1 accessible from the place; 2 the place is in the
 * member's top-level class (private would do); 4 the place is in the member's package (package
 * access would do); 8 the place is in a subclass of the member's class (protected would do).
 */
final class JavaHelper
{
  static final int INCOMPATIBLE = 1;
  static final int CASTABLE = 2;
  static final int CASTABLE_UNBOXED = 3;
  static final int ASSIGNABLE = 4;
  static final int CONSTANT_UNASSIGNABLE = 10;
  static final int BOXING = 12;
  static final int CASTABLE_BOXED = 18;
  static final int UNCHECKED = 20;

  /**
   * What a declaration is, for highlighting.
   */
  enum Classification
  {
    ANNOTATION, CLASS, METHOD, FIELD, PARAMETER, VARIABLE, OTHER
  }

  private JavaHelper()
  {
  }

  //--------------------------------------------------------------------------- conversions

  /**
   * Assignment conversion (JLS 5.2) of a value of type from, the value of expression, to type
   * to. Unlike method invocation conversion, a constant int narrows to byte, short or char when
   * its value fits.
   */
  static int analyzeAssignmentConversion(JavaType to, JavaType from, SourceExpression expression,
                                         JavaProvider provider)
  {
    int result = analyzeMethodInvocationConversion(to, from, provider);
    if ((result == CASTABLE || result == CASTABLE_BOXED) && expression != null)
    {
      PrimitiveType target = primitive(to);
      if (target == null)
      {
        target = PrimitiveType.applyUnboxingConversion(to);
        if (target != null && !isWrapperOfSmallInt(to))
        {
          return result;
        }
      }
      PrimitiveType source = primitive(from);
      if (target != null && source != null && isSmallInt(target) &&
          isIntConstantType(source))
      {
        Object value = ConstantExpressionEvaluator.evaluate(expression);
        if (value instanceof Number || value instanceof Character)
        {
          long v = (value instanceof Character) ? ((Character) value).charValue()
                                                : ((Number) value).longValue();
          return fits(v, target) ? (primitive(to) != null ? ASSIGNABLE : BOXING)
                                 : CONSTANT_UNASSIGNABLE;
        }
      }
    }
    return result;
  }

  /**
   * Method invocation conversion (JLS 5.3) of a value of type from to type to.
   */
  static int analyzeMethodInvocationConversion(JavaType to, JavaType from, JavaProvider provider)
  {
    if (to == null || from == null)
    {
      return INCOMPATIBLE;
    }
    PrimitiveType toPrim = primitive(to);
    PrimitiveType fromPrim = primitive(from);
    if (isNullType(from))
    {
      return toPrim == null ? ASSIGNABLE : INCOMPATIBLE;
    }
    if (toPrim != null && fromPrim != null)
    {
      if (PrimitiveType.applyWideningConversion(fromPrim, toPrim))
      {
        return ASSIGNABLE;
      }
      return PrimitiveType.applyNarrowingConversion(fromPrim, toPrim) ? CASTABLE : INCOMPATIBLE;
    }
    if (toPrim != null)
    {
      // unboxing, then widening
      PrimitiveType unboxed = PrimitiveType.applyUnboxingConversion(from);
      if (unboxed != null)
      {
        if (PrimitiveType.applyWideningConversion(unboxed, toPrim))
        {
          return BOXING;
        }
        return PrimitiveType.applyNarrowingConversion(unboxed, toPrim) ? CASTABLE_UNBOXED
                                                                        : INCOMPATIBLE;
      }
      // Object, Number, Comparable... hold boxed values a cast can unbox
      JavaType boxed = box(toPrim, provider);
      return (boxed != null && isReferenceAssignable(from, boxed)) ? CASTABLE : INCOMPATIBLE;
    }
    if (fromPrim != null)
    {
      // boxing, then widening reference conversion
      JavaType boxed = box(fromPrim, provider);
      if (boxed != null && isReferenceAssignable(to, boxed))
      {
        return BOXING;
      }
      PrimitiveType unboxedTo = PrimitiveType.applyUnboxingConversion(to);
      if (unboxedTo != null && PrimitiveType.applyNarrowingConversion(fromPrim, unboxedTo))
      {
        return CASTABLE_BOXED;
      }
      return INCOMPATIBLE;
    }
    if (isReferenceAssignable(to, from))
    {
      // a raw type given where a parameterized one is expected
      if (!to.getActualTypeArguments().isEmpty() && from.getActualTypeArguments().isEmpty())
      {
        return UNCHECKED;
      }
      return ASSIGNABLE;
    }
    return isReferenceCastable(to, from) ? CASTABLE : INCOMPATIBLE;
  }

  private static boolean isReferenceAssignable(JavaType to, JavaType from)
  {
    if (to.isAssignableFrom(from))
    {
      return true;
    }
    JavaType toErasure = to.getTypeErasure();
    JavaType fromErasure = from.getTypeErasure();
    if (toErasure != null && fromErasure != null && toErasure.isAssignableFrom(fromErasure))
    {
      return true;
    }
    if (to.isArray() && from.isArray())
    {
      JavaType toComponent = to.getComponentType();
      JavaType fromComponent = from.getComponentType();
      if (toComponent.isPrimitive() || fromComponent.isPrimitive())
      {
        return toComponent.getVMName().equals(fromComponent.getVMName());
      }
      return isReferenceAssignable(toComponent, fromComponent);
    }
    // every array is an Object, Cloneable and Serializable
    if (from.isArray())
    {
      String name = to.getQualifiedName();
      return name.equals("java.lang.Object") || name.equals("java.lang.Cloneable") ||
             name.equals("java.io.Serializable");
    }
    return false;
  }

  /**
   * Narrowing reference conversion (JLS 5.5): down the hierarchy, or between an interface and
   * a class that is not final.
   */
  private static boolean isReferenceCastable(JavaType to, JavaType from)
  {
    if (isReferenceAssignable(from, to))
    {
      return true;
    }
    if (to.isArray() || from.isArray())
    {
      if (to.isArray() && from.isArray())
      {
        JavaType toComponent = to.getComponentType();
        JavaType fromComponent = from.getComponentType();
        return !toComponent.isPrimitive() && !fromComponent.isPrimitive() &&
               isReferenceCastable(toComponent, fromComponent);
      }
      return false;
    }
    if (to.isInterface() && from.isInterface())
    {
      return true;
    }
    if (to.isInterface())
    {
      return !from.isFinal();
    }
    if (from.isInterface())
    {
      return !to.isFinal();
    }
    return false;
  }

  static JavaType unbox(JavaType type)
  {
    if (type == null || type.isPrimitive())
    {
      return type;
    }
    PrimitiveType unboxed = PrimitiveType.applyUnboxingConversion(type);
    return unboxed != null ? unboxed : type;
  }

  private static JavaType box(PrimitiveType type, JavaProvider provider)
  {
    if (provider == null)
    {
      return null;
    }
    String vmName = oracle.javatools.parser.java.v2.JavaConstants.PRIMITIVE_autoboxes[type.primCode];
    return vmName != null ? provider.getClassByVMName(vmName) : null;
  }

  private static PrimitiveType primitive(JavaType type)
  {
    if (type instanceof PrimitiveType)
    {
      return (PrimitiveType) type;
    }
    return (type != null && type.isPrimitive())
      ? PrimitiveType.lookupPrimitive(type.getQualifiedName()) : null;
  }

  private static boolean isNullType(JavaType type)
  {
    PrimitiveType prim = primitive(type);
    return prim != null && prim.primCode == 9;
  }

  // byte, short, char
  private static boolean isSmallInt(PrimitiveType type)
  {
    return type.primCode == 1 || type.primCode == 2 || type.primCode == 3;
  }

  // byte, short, char, int
  private static boolean isIntConstantType(PrimitiveType type)
  {
    return isSmallInt(type) || type.primCode == 4;
  }

  private static boolean isWrapperOfSmallInt(JavaType type)
  {
    PrimitiveType unboxed = PrimitiveType.applyUnboxingConversion(type);
    return unboxed != null && isSmallInt(unboxed);
  }

  private static boolean fits(long value, PrimitiveType type)
  {
    switch (type.primCode)
    {
      case 1:
        return value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE;
      case 2:
        return value >= Character.MIN_VALUE && value <= Character.MAX_VALUE;
      case 3:
        return value >= Short.MIN_VALUE && value <= Short.MAX_VALUE;
      default:
        return true;
    }
  }

  //--------------------------------------------------------------------------- members

  /**
   * The abstract methods a class inherits and implements nowhere in its hierarchy.
   */
  static Collection getUnimplementedMethods(JavaClass type)
  {
    List result = new ArrayList();
    List seen = new ArrayList();
    for (Iterator i = type.getMethods().iterator(); i.hasNext(); )
    {
      JavaMethod method = (JavaMethod) i.next();
      if (!method.isAbstract() || method.isStatic())
      {
        continue;
      }
      String key = method.getName() + erasedDescriptor(method);
      if (seen.contains(key))
      {
        continue;
      }
      seen.add(key);
      boolean implemented = false;
      for (Iterator j = type.getMethods(method.getName()).iterator(); j.hasNext(); )
      {
        JavaMethod other = (JavaMethod) j.next();
        if (!other.isAbstract() && !other.isStatic() &&
            erasedDescriptor(other).equals(erasedDescriptor(method)))
        {
          implemented = true;
          break;
        }
      }
      if (!implemented)
      {
        result.add(method);
      }
    }
    return result;
  }

  private static String erasedDescriptor(JavaMethod method)
  {
    StringBuffer buf = new StringBuffer("(");
    JavaType[] types = getNonsyntheticParameterTypes(method);
    for (int i = 0; i < types.length; i++)
    {
      JavaType erasure = types[i] != null ? types[i].getTypeErasure() : null;
      buf.append(erasure != null ? erasure.getQualifiedName()
                                 : String.valueOf(types[i] != null ? types[i].getQualifiedName()
                                                                   : null));
      buf.append(';');
    }
    return buf.append(')').toString();
  }

  /**
   * The parameter types of the method as written in source: without the parameters the
   * compiler adds (outer instance, enum name and ordinal).
   */
  static JavaType[] getNonsyntheticParameterTypes(JavaMethod method)
  {
    Collection parameters = method.getParameters();
    if (parameters == null)
    {
      return method.getParameterTypes();
    }
    List types = new ArrayList(parameters.size());
    for (Iterator i = parameters.iterator(); i.hasNext(); )
    {
      JavaVariable parameter = (JavaVariable) i.next();
      if (!parameter.isSynthetic())
      {
        types.add(parameter.getResolvedType());
      }
    }
    return (JavaType[]) types.toArray(new JavaType[types.size()]);
  }

  /**
   * The access from place to member (a method, field or class; a class stands for a member to
   * be created in it). See the class comment for the bits.
   */
  static int analyzeMemberAccess(JavaElement member, SourceElement place)
  {
    JavaClass owner;
    if (member instanceof JavaClass)
    {
      owner = (JavaClass) member;
    }
    else if (member instanceof JavaMember)
    {
      owner = ((JavaMember) member).getOwningClass();
    }
    else
    {
      return 1;
    }
    if (owner == null)
    {
      return 1;
    }
    SourceClass placeClass = getEnclosingClass(place);
    int result = 0;
    if (placeClass != null)
    {
      if (topLevel(placeClass).getQualifiedName().equals(topLevel(owner).getQualifiedName()))
      {
        result |= 2 | 4;
      }
      String placePackage = place.getOwningSourceFile() != null
        ? place.getOwningSourceFile().getPackageName() : "";
      if (String.valueOf(owner.getPackageName()).equals(String.valueOf(placePackage)))
      {
        result |= 4;
      }
      for (JavaClass c = placeClass; c != null; c = outer(c))
      {
        if (owner.isAssignableFrom(c))
        {
          result |= 8;
          break;
        }
      }
    }
    boolean accessible;
    if (member instanceof JavaClass || member.isPublic())
    {
      accessible = true;
    }
    else if (member.isPrivate())
    {
      accessible = (result & 2) != 0;
    }
    else if (member.isProtected())
    {
      accessible = (result & (4 | 8)) != 0;
    }
    else
    {
      accessible = (result & 4) != 0;
    }
    return accessible ? (result | 1) : result;
  }

  private static JavaClass topLevel(JavaClass type)
  {
    JavaClass result = type;
    while (outer(result) != null)
    {
      result = outer(result);
    }
    return result;
  }

  private static JavaClass outer(JavaClass type)
  {
    if (type instanceof SourceClass)
    {
      return ((SourceClass) type).getEnclosingClass();
    }
    JavaElement owner = type.getOwner();
    return owner instanceof JavaClass ? (JavaClass) owner : null;
  }

  private static SourceClass getEnclosingClass(SourceElement element)
  {
    for (SourceElement e = element; e != null; e = e.getParent())
    {
      if (e instanceof SourceClass)
      {
        return (SourceClass) e;
      }
    }
    return null;
  }

  /**
   * The method, field, initializer or class the element is part of.
   */
  static SourceMember getEnclosingMember(SourceElement element)
  {
    for (SourceElement e = element.getParent(); e != null; e = e.getParent())
    {
      if (e instanceof SourceMember)
      {
        return (SourceMember) e;
      }
    }
    return null;
  }

  /**
   * Whether the call is made without an instance: on a type name, or unqualified in a static
   * member.
   */
  static boolean isStatic(SourceMethodCallExpression methodCall, SourceMember enclosingMember)
  {
    SourceExpression lhs = methodCall.getLhsOperand();
    if (lhs != null)
    {
      // 58: type expression
      return lhs.getSymbolKind() == 58;
    }
    return enclosingMember != null && enclosingMember.isStatic();
  }

  /**
   * The type whose methods a call searches: that of its qualifier, else the enclosing class.
   */
  static JavaType getSearchType(SourceMethodCallExpression methodCall)
  {
    SourceExpression lhs = methodCall.getLhsOperand();
    if (lhs != null)
    {
      return lhs.getResolvedType();
    }
    return getEnclosingClass(methodCall);
  }

  static JavaType[] getArgumentTypes(SourceInvokeExpression invocation)
  {
    JavaType[] types = new JavaType[invocation.getArgumentCount()];
    for (int i = 0; i < types.length; i++)
    {
      types[i] = invocation.getArgumentAt(i).getResolvedType();
    }
    return types;
  }

  /**
   * The exceptions handled where construct stands: those the enclosing try statements catch and
   * those the enclosing method throws. An anonymous class body also sees those handled around it.
   */
  static Set getHandledExceptions(SourceElement construct)
  {
    Set result = new JavaHasNameSet();
    SourceElement child = construct;
    for (SourceElement e = construct.getParent(); e != null; child = e, e = e.getParent())
    {
      if (e instanceof SourceTryStatement && child == ((SourceTryStatement) e).getPrimaryClause())
      {
        for (Iterator i = ((SourceTryStatement) e).getCatchClauses().iterator(); i.hasNext(); )
        {
          SourceFormalParameter parameter = ((SourceCatchClause) i.next()).getCatchVariable();
          if (parameter != null && parameter.getResolvedType() != null)
          {
            result.add(parameter.getResolvedType());
          }
        }
      }
      else if (e instanceof SourceMethod)
      {
        result.addAll(((SourceMethod) e).getExceptions());
        if (!isInAnonymousClass(e))
        {
          break;
        }
      }
      else if (e instanceof SourceClass && !((SourceClass) e).isAnonymous())
      {
        break;
      }
    }
    return result;
  }

  private static boolean isInAnonymousClass(SourceElement member)
  {
    SourceClass owner = getEnclosingClass(member.getParent());
    return owner != null && owner.isAnonymous();
  }

  /**
   * The types the place of construct expects of its value: the variable or left side assigned,
   * the return type of the method returned from, the parameter type of the method called, or
   * for a thrown value the exceptions handled there. Empty when the place expects none.
   */
  static Collection<JavaType> getExpectedType(SourceElement construct, Set handledExceptions)
  {
    SourceElement parent = construct.getParent();
    if (parent == null)
    {
      return Collections.emptyList();
    }
    JavaType type = null;
    if (parent instanceof SourceVariable && ((SourceVariable) parent).getInitializer() == construct)
    {
      type = ((SourceVariable) parent).getResolvedType();
    }
    else
    {
      switch (parent.getSymbolKind())
      {
        case 48: // assignment
          SourceExpression assignment = (SourceExpression) parent;
          if (assignment.getSecondOperand() == construct)
          {
            type = assignment.getFirstOperand().getResolvedType();
          }
          break;
        case 40: // return
          for (SourceElement e = parent; e != null; e = e.getParent())
          {
            if (e instanceof SourceMethod)
            {
              type = ((SourceMethod) e).getReturnType();
              break;
            }
          }
          break;
        case 43: // throw
          List thrown = new ArrayList();
          if (handledExceptions != null)
          {
            thrown.addAll(handledExceptions);
          }
          return thrown;
        case 51: // argument list
          SourceElement call = parent.getParent();
          if (call instanceof SourceInvokeExpression)
          {
            JavaMethod method = ((SourceExpression) call).getResolvedMethod();
            int index = ((SourceExpression) parent).getOperands().indexOf(construct);
            if (method != null && index >= 0)
            {
              JavaType[] parameters = getNonsyntheticParameterTypes(method);
              if (index < parameters.length)
              {
                type = parameters[index];
              }
              else if (method.isVarargs() && parameters.length > 0)
              {
                type = parameters[parameters.length - 1].getComponentType();
              }
            }
          }
          break;
        default:
          break;
      }
    }
    if (type == null)
    {
      return Collections.emptyList();
    }
    return Collections.singletonList(type);
  }

  //--------------------------------------------------------------------------- names

  static String getQualifiedName(JavaType type)
  {
    return type != null ? type.getQualifiedName() : null;
  }

  static String[] getQualifiedNames(JavaType[] types)
  {
    String[] names = new String[types.length];
    for (int i = 0; i < types.length; i++)
    {
      names[i] = getQualifiedName(types[i]);
    }
    return names;
  }

  static String[] getQualifiedNames(Collection types)
  {
    return getQualifiedNames((JavaType[]) types.toArray(new JavaType[types.size()]));
  }

  static String[] getNames(JavaType[] types)
  {
    String[] names = new String[types.length];
    for (int i = 0; i < types.length; i++)
    {
      names[i] = types[i] != null ? getSimplifiedName(types[i]) : null;
    }
    return names;
  }

  /**
   * The type's name with every class named by its simple name: "java.util.List&lt;java.lang.
   * String&gt;" gives "List&lt;String&gt;".
   */
  static String getSimplifiedName(JavaType type)
  {
    if (type == null)
    {
      return null;
    }
    return type.getQualifiedName().replaceAll("\\b(?:[\\w$]+\\.)+(?=[\\w$])", "");
  }

  static Classification getClassification(JavaHasType declaration)
  {
    if (declaration instanceof JavaType)
    {
      return ((JavaType) declaration).isAnnotation() ? Classification.ANNOTATION
                                                     : Classification.CLASS;
    }
    if (declaration instanceof JavaMethod)
    {
      return Classification.METHOD;
    }
    if (declaration instanceof JavaField)
    {
      return Classification.FIELD;
    }
    if (declaration instanceof JavaVariable)
    {
      SourceElement source = ((JavaVariable) declaration).getSourceElement();
      if (source instanceof SourceFormalParameter ||
          (source != null && source.getParent() instanceof SourceFormalParameterList))
      {
        return Classification.PARAMETER;
      }
      return Classification.VARIABLE;
    }
    return Classification.OTHER;
  }

  /**
   * A parameter name not in used: the argument's name when it has one, else one made from the
   * type ("java.lang.String" gives "string", "int[]" gives "i"), numbered when taken. The name
   * chosen is added to used.
   */
  static String getParameterName(String argumentName, String typeName, Set used)
  {
    String base = argumentName;
    if (base == null || base.length() == 0)
    {
      String simple = typeName.replaceAll("<.*>", "").replace("[]", "");
      simple = simple.substring(simple.lastIndexOf('.') + 1);
      if (PrimitiveType.lookupPrimitive(simple) != null)
      {
        base = simple.substring(0, 1);
      }
      else
      {
        base = Character.toLowerCase(simple.charAt(0)) + simple.substring(1);
      }
    }
    String name = base;
    for (int n = 1; used.contains(name); n++)
    {
      name = base + n;
    }
    used.add(name);
    return name;
  }

  //--------------------------------------------------------------------------- code

  private static SourceFactory factory(SourceElement element)
  {
    SourceFile file = element.getOwningSourceFile();
    if (file == null)
    {
      throw new IllegalArgumentException(element + " is not in a source file");
    }
    return file.getFactory();
  }

  /**
   * The initializer of the variable, taken out of it.
   */
  static SourceExpression extractInitializer(SourceVariable variable)
  {
    SourceFactory factory = factory(variable);
    SourceExpression initializer = variable.getInitializer();
    SourceExpression copy = factory.createExpressionFromText(initializer.getText());
    variable.setInitializer(null);
    return copy;
  }

  /**
   * "name = value;"
   */
  static SourceExpressionStatement createAssignmentStatement(String name, SourceExpression value)
  {
    SourceFactory factory = factory(value);
    return factory.createExpressionStatement(
      factory.createAssignment(0, factory.createSimpleNameExpression(name), value));
  }

  /**
   * "{ statement }"
   */
  static SourceBlockStatement createBlockStatement(SourceStatement statement)
  {
    SourceFactory factory = factory(statement);
    SourceBlockStatement block = (SourceBlockStatement) factory.createStatementFromText("{}");
    block.getBlock().getChildren().add(statement);
    return block;
  }

  /**
   * The negation of a boolean expression: "!(expression)", or the operand of a negation.
   */
  static SourceExpression createComplementExpression(SourceExpression expression)
  {
    SourceFactory factory = factory(expression);
    String text = expression.getText().trim();
    if (text.startsWith("!") && expression.getOperandCount() == 1)
    {
      return factory.createExpressionFromText(expression.getFirstOperand().getText());
    }
    return factory.createExpressionFromText("!(" + text + ")");
  }

  /**
   * Adds to the class an empty constructor taking parameters of the types.
   */
  static SourceMethod createConstructor(SourceClass type, String[] parameterTypes)
  {
    SourceFactory factory = factory(type);
    SourceFormalParameterList parameters = factory.createFormalParameterList();
    java.util.HashSet used = new java.util.HashSet();
    for (int i = 0; i < parameterTypes.length; i++)
    {
      String name = getParameterName(null, parameterTypes[i], used);
      parameters.getChildren().add(
        factory.createLocalVariable(factory.createType(parameterTypes[i]), name));
    }
    SourceMethod constructor =
      factory.createConstructor(parameters, new SourceTypeReference[0], factory.createBlock());
    constructor.setName(type.getName());
    type.getSourceBody().getChildren().add(constructor);
    return constructor;
  }

  /**
   * Adds to the class an empty method; its body returns the default value of its return type.
   */
  static SourceMethod createMethod(SourceClass type, String name, String returnType,
                                   String[] parameterTypes, String[] parameterNames)
  {
    SourceFactory factory = factory(type);
    SourceFormalParameterList parameters = factory.createFormalParameterList();
    for (int i = 0; i < parameterTypes.length; i++)
    {
      parameters.getChildren().add(
        factory.createLocalVariable(factory.createType(parameterTypes[i]), parameterNames[i]));
    }
    SourceElement[] body;
    if ("void".equals(returnType))
    {
      body = new SourceElement[0];
    }
    else
    {
      PrimitiveType primitive = PrimitiveType.lookupPrimitive(returnType);
      String value = primitive == null ? "null"
                   : primitive.primCode == 0 ? "false" : "0";
      body = new SourceElement[] { factory.createStatementFromText("return " + value + ";") };
    }
    SourceMethod method = factory.createConstructor(parameters, new SourceTypeReference[0],
                                                    factory.createBlock(body));
    method.setName(name);
    method.setSourceReturnType(factory.createType(returnType));
    type.getSourceBody().getChildren().add(method);
    return method;
  }
}
