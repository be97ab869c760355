/*
 * Builds one printable HTML page from help topics and hands it to the print manager. create takes
 * the topics set through HelpContext or, failing that, the single topic of the context's view. It
 * reads each topic's page with _readBody and joins the body contents into a single html document
 * shown in a JEditorPane. A topic that fails to read is logged and left out, so the rest still
 * print.
 */
package oracle.jdevimpl.help;

import java.net.URL;

import javax.swing.JEditorPane;

import oracle.help.common.Topic;
import oracle.ide.Context;
import oracle.ide.print.DocumentPrintFactory;
import oracle.ide.print.PrintManager;
import oracle.ide.util.Assert;
import oracle.ide.view.View;

/**
 * Prints help topics: the topics the context carries (a table of contents subtree), else the
 * topic of the help view the context names. The pages are printed one after the other.
 */
public class HelpTopicDocumentPrintFactory extends DocumentPrintFactory
{
  public void create(Context context)
  {
    // Topics placed on the context take precedence over the view; when neither gives a topic, an
    // empty page is printed.
    Topic[] topics = HelpContext.getTopics(context);
    if (topics == null)
    {
      Topic topic = _getViewTopic(context.getView());
      topics = (topic == null) ? new Topic[0] : new Topic[] { topic };
    }

    StringBuilder html = new StringBuilder("<html><body>");
    for (int i = 0; i < topics.length; i++)
    {
      try
      {
        // A topic with no target, or whose target has no url, adds nothing.
        if (topics[i].hasTarget() && topics[i].getTarget().getURL() != null)
          html.append(_readBody(topics[i].getTarget().getURL()));
      }
      catch (Exception e)
      {
        Assert.println("Cannot print help topic " + topics[i].getLabel() + ": " + e);
      }
    }
    html.append("</body></html>");

    JEditorPane printable = new JEditorPane("text/html", html.toString());
    // Neither field is declared in this class, so both are inherited from DocumentPrintFactory;
    // the new pageable is also set on the shared print manager.
    _pageable = _printManager.createPageableForObject(printable);
    PrintManager.getPrintManager().setPageable(_pageable);
  }

  /**
   * Only a HelpTopicEditor, or a HelpWindow with a table of contents navigator, gives a topic; any
   * other view, including null, gives null.
   */
  private static Topic _getViewTopic(View view)
  {
    if (view instanceof HelpTopicEditor)
      return ((HelpTopicEditor)view).getHelpTopicDocument().getTopic();
    if (view instanceof HelpWindow)
      return ((HelpWindow)view).getTOCNavigator() == null ? null :
        ((HelpWindow)view).getTOCNavigator().getCurrentSelection();
    return null;
  }

  /**
   * The page's content between its body tags, or the whole page when it has none.
   */
  private static String _readBody(URL url) throws java.io.IOException
  {
    StringBuilder sb = new StringBuilder();
    // Pages are decoded as UTF-8 whatever charset they declare, and every line break becomes \n.
    java.io.BufferedReader r =
      new java.io.BufferedReader(new java.io.InputStreamReader(url.openStream(), "UTF-8"));
    try
    {
      for (String line = r.readLine(); line != null; line = r.readLine())
        sb.append(line).append('\n');
    }
    finally
    {
      r.close();
    }
    String page = sb.toString();
    // The tags are searched in a lower-cased copy so that <BODY> matches too; the content is then
    // cut from the original page at the same indexes.
    String lower = page.toLowerCase();
    int start = lower.indexOf("<body");
    int end = lower.lastIndexOf("</body>");
    // For example, with <html><body class=x>Hi</body></html>, start points at <body, the next >
    // closes that tag and Hi is returned. Without a closing body tag after it, the whole page is
    // returned.
    if (start >= 0 && end > start)
      return page.substring(lower.indexOf('>', start) + 1, end);
    return page;
  }
}
