package oracle.jdevimpl.javadoc.audit;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.parser.java.v2.model.doc.SourceDocTag;
import oracle.jdeveloper.javadoc.TagDescriptor;

/**
 * Text checks of documentation comments that the Javadoc rules and fixes share.
 */
public final class DocAnalyzerUtils
{
  private DocAnalyzerUtils()
  {
  }

  /**
   * True when the text ends a sentence: its last character, after trailing white space and
   * closing HTML tags, is a period, question mark or exclamation mark.
   */
  public static boolean hasEndSentenceChar(String docText)
  {
    if (docText == null)
    {
      return false;
    }
    String text = docText.trim();
    while (text.endsWith(">") && text.lastIndexOf("</") >= 0 &&
           text.lastIndexOf("</") > text.lastIndexOf('>', text.length() - 2))
    {
      text = text.substring(0, text.lastIndexOf("</")).trim();
    }
    if (text.length() == 0)
    {
      return false;
    }
    char last = text.charAt(text.length() - 1);
    return last == '.' || last == '?' || last == '!';
  }

  /**
   * The name or reference the tag is about ("x" of "@param x"), or "" when it has none.
   */
  public static String getReference(SourceDocTag tag)
  {
    String reference = tag.getReferenceText();
    if (reference == null || reference.length() == 0)
    {
      reference = tag.getArgumentText();
    }
    return reference != null ? reference.trim() : "";
  }

  /**
   * The tags in the order of the descriptors; tags no descriptor names keep their order after
   * the others.
   */
  public static SourceDocTag[] sortTags(SourceDocTag[] tags, TagDescriptor[] order)
  {
    List sorted = new ArrayList(tags.length);
    boolean[] taken = new boolean[tags.length];
    for (int d = 0; order != null && d < order.length; d++)
    {
      for (int t = 0; t < tags.length; t++)
      {
        if (!taken[t] && tags[t].getName().equals(order[d].getName()))
        {
          sorted.add(tags[t]);
          taken[t] = true;
        }
      }
    }
    for (int t = 0; t < tags.length; t++)
    {
      if (!taken[t])
      {
        sorted.add(tags[t]);
      }
    }
    return (SourceDocTag[]) sorted.toArray(new SourceDocTag[sorted.size()]);
  }

  /**
   * True when both arrays hold the same elements in the same order.
   */
  public static boolean arraysAreEqual(Object[] a, Object[] b)
  {
    if (a.length != b.length)
    {
      return false;
    }
    for (int i = 0; i < a.length; i++)
    {
      if (a[i] != b[i])
      {
        return false;
      }
    }
    return true;
  }
}
