package oracle.jdeveloper.refactoring.util;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.refactoring.model.UsageEntry;

/**
 * A usage entry that keeps the source element it was found at, so the
 * refactoring can change that element.
 */
public class SourceElementEntry extends UsageEntry
{
  private SourceElement _sourceElement;

  public SourceElementEntry(Project project, SourceElement sourceElement, int usageType)
  {
    super(project, sourceElement, usageType, VALIDITY_RANGE);
    _sourceElement = sourceElement;
  }

  /**
   * The element, as long as the text it was found at is unchanged.
   *
   * @throws IllegalStateException if the text was edited since the search
   */
  public SourceElement getSourceElementOrThrow()
  {
    if (!isValid())
    {
      throw new IllegalStateException("Source changed since the search: " + getURL());
    }
    return _sourceElement;
  }
}
