package oracle.javatools.parser.java.v2.model;

/**
 * A local variable declared in source.
 */
public interface SourceLocalVariable extends SourceVariable, JavaLocalVariable
{
  SourceBlock getOwningBlock();
}
