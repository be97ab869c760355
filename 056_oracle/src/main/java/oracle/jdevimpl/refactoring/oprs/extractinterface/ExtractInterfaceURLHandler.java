package oracle.jdevimpl.refactoring.oprs.extractinterface;

import oracle.jdeveloper.refactoring.criteria.UseSupertypeCriteria;
import oracle.jdevimpl.refactoring.oprs.usersupertype.UseSupertypeURLHandler;

/**
 * The last step of Extract Interface: declarations with the class get the
 * extracted interface where their files use nothing else of the class.
 */
public class ExtractInterfaceURLHandler extends UseSupertypeURLHandler
{
  protected boolean accepts(UseSupertypeCriteria criteria)
  {
    return criteria instanceof ExtractInterfaceCriteria;
  }
}
