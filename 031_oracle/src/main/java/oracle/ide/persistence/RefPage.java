package oracle.ide.persistence;

/**
 * An entry of the page cache: a loaded B-tree page, its address and name space group, linked
 * in the cache's least-recently-used list.
 */
final class RefPage
{
  Page _ref;
  int _addr;
  int _group;
  RefPage _prev;
  RefPage _next;
}
