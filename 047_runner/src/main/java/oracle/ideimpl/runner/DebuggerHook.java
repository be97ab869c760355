/*
 * Collects debugger object expressions declared in extension XML. start() registers a visitor for
 * each "object-expression" child of a "debugger-hook" element. The visitor reads the class,
 * expression and selected attributes and appends an ObjectPreferencesExpression to a list.
 * getExpressions() returns that list. The constructor creates both the list and the visitor, so
 * they exist before start() runs.
 */
package oracle.ideimpl.runner;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;

import oracle.ide.IdeHook;

public final class DebuggerHook extends IdeHook
{
  public static final ElementName ELEMENT = element("debugger-hook");

  public DebuggerHook()
  {
    super();
    init();
  }
  
  @SuppressWarnings("unchecked")
  public List getExpressions()
  {
    return _expressions;
  }
  
  //---------------------------------------------------
  // Namespace implementation ----------------------------


  private static final ElementName OBJECT_EXPRESSION = element("object-expression");

  private final class ObjectExpressionVisitor extends ElementVisitor
  {
    public void start(ElementStartContext context)
    {
      // A missing or whitespace-only class attribute is logged as severe and the element is
      // skipped, so no entry is added for it.
      String className = context.getAttributeValue("class");
      if (className == null || className.trim().length() == 0)
      {
        log(context, Level.SEVERE, "Missing attribute 'class'");
        return;
      }
      
      String expression = context.getAttributeValue("expression");
      if (expression == null || expression.trim().length() == 0)
      {
        log(context, Level.SEVERE, "Missing attribute 'expression'");
      }
      
      // Boolean.valueOf(String) is true only for "true" in any case. An absent attribute (null) or
      // any other text gives false.
      Boolean selected = Boolean.valueOf(context.getAttributeValue("selected"));
      _expressions.add(new ObjectPreferencesExpression(className, expression, selected.booleanValue()));
    }
  }
  

  //---------------------------------------------------
  // Lifecycle & extension points ----------------------------

              
  public void dispose()
  {
    // After dispose, getExpressions returns null instead of a list.
    _expressions = null;
  }

  public void start(ElementStartContext context)
  {
    // Every object-expression child goes to the same visitor instance, so entries pile up in one
    // list in document order.
    context.registerChildVisitor(OBJECT_EXPRESSION, _objectExpressionVisitor);
  }

  
  //---------------------------------------------------
  // PRIVATE IMPLEMENTATION ----------------------------

  
  private void init()
  {
    _expressions = new ArrayList();
    _objectExpressionVisitor = new ObjectExpressionVisitor();
  }
  
  @SuppressWarnings("unchecked")
  private List _expressions;
  
  private ElementVisitor _objectExpressionVisitor;
  
  
  /**
   * Holds one expression entry whose fields cannot change. The constructor is private, so only
   * code inside DebuggerHook creates entries.
   */
  public static final class ObjectPreferencesExpression
  {
    private final String _className;
    private final String _expression;
    private final boolean _selected;

    private ObjectPreferencesExpression(String className, String expression, boolean selected)
    {
      _className = className;
      _expression = expression;
      _selected = selected;
    }

    public String getClassName()
    {
      return _className;
    }

    public String getExpression()
    {
      return _expression;
    }
    
    public boolean isSelected()
    {
      return _selected;
    }
  }
}
