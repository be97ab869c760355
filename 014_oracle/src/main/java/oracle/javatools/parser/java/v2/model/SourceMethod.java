package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A method or constructor declared in source.
 */
public interface SourceMethod extends SourceMember, JavaMethod
{
  SourceTypeReference getSourceReturnType();

  void setSourceReturnType(SourceTypeReference type);

  SourceFormalParameterList getFormalParameterList();

  /** The thrown types as written (SourceTypeReference). */
  List getSourceExceptions();
}
