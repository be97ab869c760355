/*
 * Sorting rule that places the DummyEntry placeholder after other elements; two elements that are
 * not placeholders compare as equal at this level.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.util.Comparator;

import oracle.ide.model.Element;

public class LargeFetchComparator extends BaseComparator
{
  LargeFetchComparator(Comparator base)
  {
    super(base);
  }

  protected int compareElementsImpl(Element e1, Element e2)
  {
    if (e1 instanceof DummyEntry)
    {
      return 1;
    }
    else if (e2 instanceof DummyEntry)
    {
      return -1;
    }
    else
    {
      return 0;
    }
  }  
}
