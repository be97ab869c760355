package oracle.jdevimpl.java.explorer;

import oracle.javatools.parser.java.v2.model.SourceError;
import oracle.jdevimpl.java.JavaArb;

/**
 * Explorer folder holding the parse errors of a file, one node per error
 * spanning the erroneous text. It starts expanded
 * when the options' expanded-group bit 1 is set.
 */
public final class ErrorFolder extends FolderElement
{
  ErrorFolder(SourceError[] errors, JavaExplorerOptions options)
  {
    super(JavaArb.getString(JavaArb.EXPLORER_ERROR_FOLDER), JavaArb.getString(JavaArb.EXPLORER_ERROR_FOLDER), JavaArb.getIcon(JavaArb.ERROR_ICON));

    LeafElement[] elements = new LeafElement[errors.length];
    for(int i = 0; i < errors.length; i++)
      elements[i] = new ErrorElement(errors[i]);

    setChildren(elements);
    setExpandedDefault(JavaCodeElement.isBitSet(options.getExpandedGroups(), 1));
  }

  private static final class ErrorElement extends CodeElement
  {
    ErrorElement(SourceError error)
    {
      // Label is the message; the tooltip is "Error: {0}".
      super(error.getErrorMessage(),
            JavaArb.format(JavaArb.EXPLORER_ERROR_PREFIX, error.getErrorMessage()),
            JavaArb.getIcon(JavaArb.ERROR_ICON),
            error.getStartOffset(), error.getEndOffset());
    }
  }
}
