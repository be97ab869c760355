package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * The body of a class.
 */
public interface SourceClassBody extends SourceElement
{
  /** The member declarations (SourceElement), in order. */
  List getMemberDeclarations();
}
