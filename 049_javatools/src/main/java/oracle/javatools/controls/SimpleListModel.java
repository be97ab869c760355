/*
 * Adapts a List to a Swing list model: each mutator changes the backing list first and then fires
 * the matching interval event, so listeners see indices valid for the new contents. Iteration goes
 * through an unmodifiable view. The list given to the constructor is used directly, so changes
 * made to it elsewhere fire no events.
 */
package oracle.javatools.controls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A simple operational list model, where most operations are trivial.
 */
public class SimpleListModel<T> extends AbstractListModel
  implements Iterable<T>
{
  private final List<T> m_delegate;

  public SimpleListModel()
  { this(new ArrayList<T>()); }

  public SimpleListModel(List<T> list)
  { m_delegate = list;}

  public int getSize()
  { return m_delegate.size(); }

  public T getElementAt(int i)
  { return m_delegate.get(i); }

  public Iterator<T> iterator()
  { return Collections.unmodifiableList(m_delegate).iterator(); }

  public void addElements(Iterator<T> i)
  {
    int firstIndex = m_delegate.size();
    while (i.hasNext())
      m_delegate.add(i.next());
    // An empty iterator adds nothing, and then no event is fired.
    if (getSize()>firstIndex)
      super.fireIntervalAdded(this, firstIndex, getSize()-1);
  }

  public void addElement(T o)
  {
    m_delegate.add(o);
    super.fireIntervalAdded(this, getSize()-1, getSize()-1);
  }

  private void removeIndicesSlow(int[] indices)
  {
    for (int i=0; i<indices.length; i++)
    {
      int index = indices[i];
      // Each earlier removal shifts later elements left by one, so ascending index k is found at k
      // minus the removals so far.
      T element = getElementAt(index-i);
      this.removeElement(element);
    }
  }

  public void removeIndices(int[] indices)
  {
    this.removeIndicesFast(indices);
  }

  /**
   * Expects ascending, distinct indices. For {2,3,7}: 2 and 3 are both removed at position 2; the
   * gap before 7 fires [2,3], then 7 is removed at 5 and [5,5] is fired.
   */
  private void removeIndicesFast(int[] indices)
  {
    if (indices.length==0)
      return;

    // remove the given indices, but fire continuous notifications of interval removal
    // events!
    // sweep over the list from lowest index to highest index.
    int  startRangeIndex = -1;
    int  endRangeIndex = -1;
    // number of elements already removed before the current range starts
    int  removedBeforeRange = 0;

    for (int i=0; i<indices.length; i++)
    {
      int thisIndex = indices[i];
      if (i==0)
        startRangeIndex = thisIndex;

      // A gap closes the current run, which is reported in post-removal coordinates.
      if ((endRangeIndex!=-1) && (thisIndex-endRangeIndex>1))
      {
        // the last interval ened here. fire an event.
        this.fireIntervalRemoved(this, startRangeIndex-removedBeforeRange, endRangeIndex-removedBeforeRange);
        // i is the count of elements removed before this new run.
        removedBeforeRange = i;
        startRangeIndex = thisIndex;
      }

      m_delegate.remove(thisIndex-i);
      endRangeIndex = thisIndex;
    }

    fireIntervalRemoved(this, startRangeIndex-removedBeforeRange, endRangeIndex-removedBeforeRange);
  }

  public void removeElement(T o)
  {
    int idx = m_delegate.indexOf(o);
    m_delegate.remove(idx);
    super.fireIntervalRemoved(this, idx, idx);
  }

  public void removeAll()
  {
    int oldSize = getSize();
    if (oldSize==0)
      return;
    m_delegate.clear();
    super.fireIntervalRemoved(this, 0, oldSize-1);
  }

  public void changed(int index)
  { super.fireContentsChanged(this, index, index); }
  
  public void changed()
  { super.fireContentsChanged(this, 0, getSize()-1); }

  public void moveUp(int index)
  {
    // Index 0 cannot move up, so the call does nothing.
    if (index>0)
    {
      T o = m_delegate.remove(index);
      super.fireIntervalRemoved(this, index, index);
      m_delegate.add(index-1,o);
      super.fireIntervalAdded(this, index-1, index-1);
    }
  }

  public void moveDown(int index)
  {
    // The last element cannot move down, so the call does nothing.
    if (index<getSize()-1)
    {
      T o = m_delegate.remove(index);
      super.fireIntervalRemoved(this, index, index);
      m_delegate.add(index+1,o);
      super.fireIntervalAdded(this, index+1, index+1);
    }
  }

  public void insertAt(int index, T o)
  {
    m_delegate.add(index, o);
    super.fireIntervalAdded(this, index, index);
  }
}
