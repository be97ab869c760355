package oracle.jdevimpl.audit.util;

import java.util.Iterator;

/**
 * An iterator over another iterator which does not support {@link #remove}.
 */
public class UnmodifiableIterator implements Iterator {
  private final Iterator iterator;

  public UnmodifiableIterator(Iterator iterator) {
    this.iterator = iterator;
  }

  public boolean hasNext() {
    return iterator.hasNext();
  }

  public Object next() {
    return iterator.next();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
