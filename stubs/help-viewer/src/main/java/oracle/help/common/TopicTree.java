// Stand-in for the help viewer library (oracle.help.common): a tree of topics read from a book.
package oracle.help.common;

import oracle.help.library.Book;

/**
 * A tree of topics, read from a book, under a root node that holds no topic.
 */
public class TopicTree
{
  private final TopicTreeNode m_root = new TopicTreeNode(null, null);

  public TopicTree(Book book, String basePath)
  {
  }

  public TopicTreeNode getRoot()
  {
    return m_root;
  }
}
