// Stand-in for the database UI library (oracle.bali.dbUI.constraint): a leaf holding a value (null for SQL NULL).
package oracle.bali.dbUI.constraint;

public class DCConstant implements DataConstraint
{
  private final Object _value;

  public DCConstant(Object value)
  {
    _value = value;
  }

  public Object getValue()
  {
    return _value;
  }
}
