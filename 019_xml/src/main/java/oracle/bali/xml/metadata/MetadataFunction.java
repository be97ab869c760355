package oracle.bali.xml.metadata;

import java.util.Map;

/**
 * A function metadata expressions can call.
 */
public interface MetadataFunction
{
  /**
   * @param implicitObjects the objects of the call's context by name, such as "evaluator",
   * "key", "node" and "locale"
   * @param args the call's arguments, of the types getArgumentTypes gives
   */
  public Object evaluate(Map implicitObjects, Object[] args)
    throws MetadataException;

  public Class[] getArgumentTypes();

  public Class getReturnType();

  /**
   * @return true when the function receives the implicit objects of its call
   */
  public boolean isMacro();
}
