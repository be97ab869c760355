package oracle.javatools.buffer;

import javax.swing.text.Segment;

/**
 * Read access to a text: its length, single characters and ranges.
 * Offsets count chars from 0.
 */
public interface ReadTextBuffer
{
  int getLength();

  char getChar(int offset);

  String getString(int offset, int count);

  /**
   * The characters from the offset on, <code>count</code> of them.
   */
  default char[] getChars(int offset, int count)
  {
    return getString(offset, count).toCharArray();
  }

  /** Points the segment at <code>count</code> chars from <code>offset</code>. */
  void getText(int offset, int count, Segment segment);

  /** Takes the read lock: the text does not change until readUnlock. */
  void readLock();

  /** Takes the read lock if it is free now; returns whether it was taken. */
  boolean tryReadLock();

  void readUnlock();
}
