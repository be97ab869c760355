package oracle.jdevimpl.refactoring.oprs.extractinterface;

import oracle.jdeveloper.refactoring.criteria.UseSupertypeCriteria;
import oracle.jdeveloper.refactoring.model.ClassDescription;

/**
 * The criteria of replacing the usages of a class by the interface
 * extracted from it.
 */
class ExtractInterfaceCriteria extends UseSupertypeCriteria
{
  ExtractInterfaceCriteria(ClassDescription classDescription,
                           ClassDescription interfaceDescription)
  {
    super(classDescription, interfaceDescription);
  }
}
