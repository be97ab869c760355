/*
 * Puts a period right after the last non-blank character of a comment's description.
 */
package oracle.jdevimpl.javadoc.audit.transform;

import oracle.javatools.parser.java.v2.model.doc.SourceDocDescription;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Ends the description of a comment with a period.
 */
public class AddTerminatorFix extends Transform
{
  public AddTerminatorFix(Localizer localizer)
  {
    super(new JavaTransformAdapter(), "add-terminator", localizer);
  }

  public void apply(JavaTransformContext context, SourceDocDescription description)
  {
    String text = description.getText();
    // Trailing white space is left out of the length so the period follows the text: "Returns the
    // size" followed by a space and a line break counts 16 characters, and the period goes at the
    // start offset plus 16.
    int end = description.getStartOffset() + text.replaceAll("\\s+$", "").length();
    DocText.insert(context, end, ".");
  }
}
