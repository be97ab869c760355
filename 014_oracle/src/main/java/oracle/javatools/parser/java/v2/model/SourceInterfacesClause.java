package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * The "implements" (or interface "extends") clause of a class.
 */
public interface SourceInterfacesClause extends SourceElement
{
  /** The interfaces (SourceTypeReference). */
  List getSourceInterfaces();
}
