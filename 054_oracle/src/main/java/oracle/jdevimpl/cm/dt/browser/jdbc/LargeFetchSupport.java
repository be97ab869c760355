package oracle.jdevimpl.cm.dt.browser.jdbc;

/**
 * A navigator filter that shows only the first objects of a large folder
 * (with a "more" entry) until asked to show them all.
 */
interface LargeFetchSupport
{
  public boolean isShowAll();

  public void setShowAll(boolean showAll);
}
