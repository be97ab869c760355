package oracle.javatools.parser.java.v2.model;

/**
 * Data an analysis attaches to source elements (SourceElement.setBinding).
 */
public interface NodeBinding
{
  /** The type under which the data is attached, from BindingRegistry.register. */
  int getBindingType();
}
