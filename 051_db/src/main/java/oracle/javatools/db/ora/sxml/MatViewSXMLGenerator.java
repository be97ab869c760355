/*
 * Fills a materialized view's node: BUILD, a REFRESH element with method, mode, WITH key type,
 * START_WITH and NEXT, a QUERY_REWRITE marker and SUBQUERY with the query text. Enum values are
 * written by their name(). REFRESH is created first and removed again when nothing was put in it.
 */
package oracle.javatools.db.ora.sxml;

import oracle.javatools.db.ora.MaterializedView;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes what makes a table a materialized view: how it is built and
 * refreshed, whether it may be used for query rewrite, and its query.
 */
class MatViewSXMLGenerator extends SXMLFragmentGenerator
{
  void populateNode(Node parent, Document doc, Object obj)
  {
    MaterializedView mview = (MaterializedView)obj;
    if (mview.getBuildType() != null)
      addText(doc, parent, "BUILD", mview.getBuildType().name());
    // REFRESH is created before its children are known; removeFromParentIfEmpty below drops it
    // when no refresh field was set.
    Node refresh = findOrCreateNode(doc, parent, "REFRESH");
    if (mview.getRefreshMethod() != null)
      addText(doc, refresh, "METHOD", mview.getRefreshMethod().name());
    if (mview.getRefreshMode() != null)
      addText(doc, refresh, "MODE", mview.getRefreshMode().name());
    // An UNSPECIFIED key type is treated like null, so no WITH element is written.
    if (mview.getKeyType() != null && mview.getKeyType() != MaterializedView.RefreshWith.UNSPECIFIED)
      addText(doc, refresh, "WITH", mview.getKeyType().name());
    if (mview.getNextRefresh() != null)
      addText(doc, refresh, "START_WITH", mview.getNextRefresh());
    if (mview.getInterval() != null)
      addText(doc, refresh, "NEXT", mview.getInterval());
    removeFromParentIfEmpty(parent, "REFRESH");
    // QUERY_REWRITE is an empty element whose presence alone means rewrite is enabled.
    if (mview.isRewrite())
      findOrCreateNode(doc, parent, "QUERY_REWRITE");
    if (mview.getViewText() != null)
      addText(doc, parent, "SUBQUERY", mview.getViewText());
  }

  private void addText(Document doc, Node parent, String elem, String text)
  {
    findOrCreateNode(doc, parent, elem).appendChild(doc.createTextNode(text));
  }
}
