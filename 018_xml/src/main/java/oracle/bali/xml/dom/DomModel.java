package oracle.bali.xml.dom;

import java.lang.ref.Reference;
import java.text.ParseException;

import javax.swing.event.UndoableEditListener;

import oracle.bali.xml.dom.position.DomPosition;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * A DOM document kept in step with the text it is read from. Readers hold the read lock; changes
 * are made in a transaction under the write lock, and written back into the text when the
 * transaction commits. Each such write is reported to the undoable edit listeners as an edit
 * that is a DomModelHolder of this model.
 */
public interface DomModel
{
  /** getLockStatus(): the current thread holds no lock. */
  int UNLOCKED = 0;
  /** getLockStatus(): the current thread holds the read lock. */
  int READ_LOCKED = 1;
  /** getLockStatus(): the current thread holds the write lock. */
  int WRITE_LOCKED = 2;

  DomModelContext getContext();

  /**
   * @return the document, read again from the text first when the text changed since and no
   * other thread holds the read lock
   */
  Document getDocument();

  /**
   * @return why the text could not be read into the document last time; null when it could
   */
  ParseException getParseError();

  /**
   * @return true when the text changed since the document was last read from it
   */
  boolean needsReparse();

  void acquireReadLock();

  void releaseReadLock();

  void acquireWriteLock();

  void releaseWriteLock();

  /**
   * @return UNLOCKED, READ_LOCKED or WRITE_LOCKED, for the current thread
   */
  int getLockStatus();

  /**
   * Starts a transaction, taking the write lock.
   */
  void startTransaction(String description);

  /**
   * Writes the changes made to the document into the text, tells the undoable edit listeners,
   * and releases the write lock the transaction took.
   */
  void commitTransaction();

  /**
   * Reads the document again from the text, dropping the transaction's changes, and releases
   * the write lock.
   */
  void rollbackTransaction();

  void addUndoableEditListener(UndoableEditListener listener);

  void removeUndoableEditListener(UndoableEditListener listener);

  /**
   * @return the position of the text offset in the document; when inside is true a position
   * inside the node the offset falls on, else the position before that node
   */
  DomPosition getDomPosition(int offset, boolean inside);

  /**
   * @return the position before the node the text offset falls on
   */
  default DomPosition getDomPosition(int offset)
  {
    return getDomPosition(offset, false);
  }

  /**
   * Fills startEnd with the node's first text offset and the offset just past it.
   *
   * @return false when the node has no place in the text
   */
  boolean getTextOffsets(Node node, int[] startEnd);

  /**
   * @return the text offset of the position; -1 when it has none
   */
  int getTextOffset(DomPosition position);

  /**
   * @return the innermost node whose text holds the offset, or null when no node of the document
   * does
   */
  default Node getNodeAtOffset(int offset)
  {
    Node found = null;
    int[] startEnd = new int[2];
    for (Node parent = getDocument(); parent != null; )
    {
      Node hit = null;
      for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
      {
        if (getTextOffsets(child, startEnd) && startEnd[0] <= offset && offset < startEnd[1])
        {
          hit = child;
          break;
        }
      }
      if (hit == null)
        break;
      found = hit;
      parent = hit;
    }
    return found;
  }

  /**
   * @return true when the attribute is in the document without being written in the text
   */
  boolean isUnspecifiedAttribute(Attr attr);

  /**
   * Writes the subtree's text again, indented by the rule, as one change named by the label.
   * A null node stands for the whole document.
   */
  void reformatSubtree(String label, Node node, String rule);

  /**
   * Writes the declaration at the start of the text, in place of the one there.
   */
  void setXmlDeclarationInfo(XmlDeclarationInfo info);

  /**
   * @return a weak reference to this model
   */
  Reference getDomModelReference();
}
