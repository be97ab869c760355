/*
 * Rewrites a wrapper constructor call such as new Integer(i), where i is already an int, into the
 * bare argument i, leaving the boxing to the language. The constructor fills the shared
 * wrapper-to-primitive name table. apply then asks the static isValid to check the expression
 * against that table, the argument's type, AssistAnalyzer.isJava5 and the parent element. Only
 * when all of these pass does it call transform to swap the expression for its argument.
 */
package oracle.jdevimpl.audit.java;

import java.util.HashMap;

import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Autobox transform.
 * 
 */
public class AutoboxTransform extends Transform
{
  /**
   * Maps each of the eight wrapper simple names to its primitive name. It runs on every
   * construction, and putting the same pairs again leaves the table unchanged.
   */
  private void initAutoboxedTypes()
  {
    AUTOBOXEDTYPES.put("Boolean", "boolean");
    AUTOBOXEDTYPES.put("Byte", "byte");
    AUTOBOXEDTYPES.put("Character", "char");
    AUTOBOXEDTYPES.put("Short", "short");
    AUTOBOXEDTYPES.put("Integer", "int");
    AUTOBOXEDTYPES.put("Long", "long");
    AUTOBOXEDTYPES.put("Float", "float");
    AUTOBOXEDTYPES.put("Double", "double");
  }
  
  /**
   * Shared by all instances and read by the static isValid. It stays empty until some
   * AutoboxTransform has been constructed, and while it is empty isValid returns false.
   */
  static final HashMap AUTOBOXEDTYPES = new HashMap();
  
  /**
   * Public constructor.
   */
  public AutoboxTransform()
  {
    super(new JavaTransformAdapter(), "autobox-ctor",
          Localizer.instance(AssistAnalyzerBundle.class));
    initAutoboxedTypes();
  }

  /**
   * Applies this transform to the argument if it is a valid wrapper
   * constructor call.
   */
  public void apply(JavaTransformContext pContext,
                    SourceNewClassExpression  sourceClassCreatorExpression)
  {
    if (isValid(sourceClassCreatorExpression))
    {
      transform(sourceClassCreatorExpression);
    }
  }

  // True for a wrapper constructor call whose single argument already has the
  // matching primitive type.
  static final boolean isValid(SourceNewClassExpression pExpression)
  {
    boolean ret = false;
    SourceTypeReference sourceType = pExpression.getSourceType();
    if (sourceType != null)
    {
      // The table is keyed by simple name, so new Integer(5) looks up Integer and finds int.
      String name = sourceType.getName();
      if (name != null)
      {
        String primTypeName = (String) AUTOBOXEDTYPES.get(name);
        if (primTypeName != null)
        {
          if (pExpression.getArgumentCount() == 1)
          {
            SourceExpression firstArg = pExpression.getArgumentAt(0);
            if (firstArg != null)
            {
              JavaType resolvedType = firstArg.getResolvedType();
              if (resolvedType != null)
              {
                // For new Integer(5) the argument resolves to int, which equals the table entry,
                // so the check passes; new Integer("5") resolves to a String type whose name is
                // not int, so it fails.
                String argTypeName = resolvedType.getName();
                // <from name> == <to name>
                if (primTypeName.equals(argTypeName))
                {
                  if (AssistAnalyzer.isJava5(pExpression))
                  {
                    SourceElement parent = pExpression.getParent();
                    switch (parent.getSymbolKind())
                    {
                      // method call expression
                      case 53:
                      {
                        SourceMethodCallExpression sourceMethodCallExpression =
                          (SourceMethodCallExpression) parent;
                        SourceExpression lhsOperand = sourceMethodCallExpression.getLhsOperand();
                        // A new expression used as the target of a call, as in new
                        // Integer(i).toString(), is kept, because the bare primitive i could not
                        // take the method call.
                        if (pExpression != lhsOperand)
                        {
                          ret = true;
                        }
                        else
                        {
                          ret = false;
                        }
                        break;
                      }
                      // This parent kind also rejects the rewrite.
                      case 36:
                      {
                        ret = false;
                        break;
                      }
                      default:
                      {
                        ret = true;
                        break;
                      }
                    }
                  }  
                }
              }
            }
          }
        }
      }
    }
    return ret;
  }

  private static void transform(SourceNewClassExpression sourceClassCreatorExpression)
  {
    // isValid demanded exactly one argument, so index 0 exists. The argument is detached from the
    // creator expression before it is put in the expression's place, so new Long(n) becomes n.
    SourceExpression firstArg = sourceClassCreatorExpression.getArgumentAt(0);
    firstArg.removeSelf();
    sourceClassCreatorExpression.replaceSelf(firstArg);
  }
}
