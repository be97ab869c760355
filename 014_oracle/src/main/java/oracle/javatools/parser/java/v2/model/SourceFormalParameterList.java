package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * The parameter list of a method.
 */
public interface SourceFormalParameterList extends SourceElement
{
  /** The parameters (SourceFormalParameter). */
  List getSourceParameters();
}
