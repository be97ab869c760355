package oracle.jdevimpl.runner.debug;

import java.io.Serializable;

/**
 * A debugger expression built from a data item's path, with the name shown
 * for it. The name stays null until a part sets it; the expression text is
 * what gets evaluated. Dragged between debugger windows under
 * DataPanel.getExpressionFlavor().
 */
final class Expression implements Serializable
{
  private String expression;
  private String name;

  Expression(String expression)
  {
    this.expression = expression;
  }

  String getExpression()
  {
    return expression;
  }

  void setExpression(String expression)
  {
    this.expression = expression;
  }

  String getName()
  {
    return name;
  }

  void setName(String name)
  {
    this.name = name;
  }
}
