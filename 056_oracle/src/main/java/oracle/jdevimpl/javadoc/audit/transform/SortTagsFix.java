/*
 * Rewrites a doc comment's block tags in the order the "sort-order" parameter gives, replacing the
 * text from the first tag to the last with the sorted tags, one per comment line. DocText supplies
 * the comment's indentation and makes the replacement.
 */
package oracle.jdevimpl.javadoc.audit.transform;

import java.util.List;

import oracle.javatools.parser.java.v2.model.doc.SourceDocComment;
import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.javadoc.TagDescriptor;
import oracle.jdevimpl.javadoc.audit.DocAnalyzerUtils;

/**
 * Puts the block tags of a comment in the standard order (the "sort-order" parameter).
 */
public class SortTagsFix extends Transform
{
  public SortTagsFix(Localizer localizer)
  {
    super(new JavaTransformAdapter(), "sort-tags", localizer);
  }

  public void apply(JavaTransformContext context, SourceDocComment comment)
  {
    List blockTags = comment.getBlockTags();
    SourceDocTag[] tags = (SourceDocTag[]) blockTags.toArray(new SourceDocTag[blockTags.size()]);
    // With zero or one tag the order cannot change, so nothing is rewritten.
    if (tags.length < 2)
    {
      return;
    }
    TagDescriptor[] order = (TagDescriptor[]) context.getParameter("sort-order");
    SourceDocTag[] sorted = DocAnalyzerUtils.sortTags(tags, order);
    String indent = DocText.indentation(context, comment);
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < sorted.length; i++)
    {
      if (i > 0)
      {
        // Each tag after the first starts a new comment line at the comment's indentation.
        text.append('\n').append(indent).append(" * ");
      }
      // Trailing whitespace is cut from each tag's text, so no blank space is left before the
      // separator added for the next tag.
      text.append(sorted[i].getText().replaceAll("\\s+$", ""));
    }
    // The replaced range uses the tags in source order, from the first tag's start to the last
    // tag's end, so it covers every tag whatever the sorted order is.
    int start = tags[0].getStartOffset();
    int end = tags[tags.length - 1].getEndOffset();
    DocText.replace(context, start, end, text.toString());
  }
}
