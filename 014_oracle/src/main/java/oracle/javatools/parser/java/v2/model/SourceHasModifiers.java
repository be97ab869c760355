package oracle.javatools.parser.java.v2.model;

import java.util.List;

/**
 * A source element with modifiers and annotations.
 */
public interface SourceHasModifiers extends SourceElement
{
  int getModifiers();

  void setModifiers(int modifiers);

  void addModifiers(int modifiers);

  void removeModifiers(int modifiers);

  /** The annotations (SourceAnnotation). */
  List getSourceAnnotations();
}
