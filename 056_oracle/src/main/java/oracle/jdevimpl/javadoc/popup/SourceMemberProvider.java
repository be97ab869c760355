package oracle.jdevimpl.javadoc.popup;

import oracle.ide.Context;
import oracle.ide.ceditor.htmlpopup.ContentProvider;
import oracle.javatools.parser.java.v2.model.SourceMember;

/**
 * Gives the documentation popup of the code editor the HTML documentation of a class, method or
 * field declared in source, for example of a completion insight entry.
 */
public final class SourceMemberProvider implements ContentProvider
{
  private final SourceMember _member;

  /**
   * @param context the context of the editor the popup is shown for
   * @param member the member whose documentation is shown
   */
  public SourceMemberProvider(Context context, SourceMember member)
  {
    _member = member;
  }

  /**
   * The member's documentation as HTML, or null when it has none.
   */
  public String getContent()
  {
    String html = JavadocFormater.getInstance().getJavadoc(_member);
    return html == null || html.length() == 0 ? null : html;
  }
}
