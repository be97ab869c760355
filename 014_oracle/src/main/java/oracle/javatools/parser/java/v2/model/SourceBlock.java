package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A block of statements.
 */
public interface SourceBlock extends SourceElement
{
  /** The statements and declarations (SourceElement), in order. */
  List getCodeElements();

  /** The local variables declared directly in the block (SourceLocalVariable). */
  List getLocalVariables();
}
