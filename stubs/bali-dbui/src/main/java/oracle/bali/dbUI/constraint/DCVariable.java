// Stand-in for the database UI library (oracle.bali.dbUI.constraint): a leaf naming a column or other data descriptor.
package oracle.bali.dbUI.constraint;

public class DCVariable implements DataConstraint
{
  private final Object _variable;

  public DCVariable(Object variable)
  {
    _variable = variable;
  }

  public Object getVariable()
  {
    return _variable;
  }
}
