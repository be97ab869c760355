/*
 * Replaces only the name inside a doc tag with the "Correction" parameter and leaves the rest of
 * the tag's text unchanged.
 */
package oracle.jdevimpl.javadoc.audit.transform;

import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * Replaces a misspelled tag name with the name it stands for (the "Correction" parameter).
 */
public class TagSpellingFix extends Transform
{
  public TagSpellingFix(Localizer localizer)
  {
    super(new JavaTransformAdapter(), "correct-tag", localizer);
  }

  public void apply(JavaTransformContext context, SourceDocTag tag)
  {
    String correction = (String) context.getParameter("Correction");
    // The name's offset is found by searching the tag's text. For a tag at offset 100 whose name
    // begins 1 character into its text, start is 101, and the range runs to 101 plus the name's
    // length.
    int start = tag.getStartOffset() + tag.getText().indexOf(tag.getName());
    DocText.replace(context, start, start + tag.getName().length(), correction);
  }
}
