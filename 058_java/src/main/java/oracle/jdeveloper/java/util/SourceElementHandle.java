package oracle.jdeveloper.java.util;

import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Holds on to a source element across changes of its file: the element is
 * found again from its path (child index, offset, kind and name at each
 * level) under the owning source file.
 */
public class SourceElementHandle
{
  private SourceFile _sourceFile;
  private SourceElementPath _path;

  public SourceElementHandle(SourceElement element)
  {
    _sourceFile = element.getOwningSourceFile();
    // null when the element is the source file itself
    _path = SourceElementPath.createElement(element);
  }

  /**
   * The element as it now stands in the file, or null if it is gone.
   */
  public SourceElement getElement()
  {
    if (_path == null)
    {
      return _sourceFile;
    }
    return _path.find(_sourceFile);
  }
}
