/*
 * Checks the veto path. When an observer throws on CHILD_WILL_BE_REMOVED, fireCanRemoveChild must
 * raise ChangeVetoException carrying the observer's message, and the observer must have been asked
 * exactly once.
 */
package oracle.ide.model;

import oracle.ide.exception.ChangeVetoException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * An observer of a vetoable subject stops a change by throwing while it is asked.
 */
public class VetoableSubjectTest
{
  @Test
  public void observerVetoesRemovalOfAChild()
  {
    IdeVetoableSubject owner = new IdeVetoableSubject();
    // A one-element array lets the anonymous observer count its calls.
    final int[] asked = new int[1];
    owner.attach(new Observer()
    {
      public void update(Object observed, UpdateMessage change)
      {
        asked[0]++;
        if (change.getMessageID() == UpdateMessage.CHILD_WILL_BE_REMOVED)
        {
          throw new IllegalStateException("keep it");
        }
      }
    });

    try
    {
      UpdateMessage.fireCanRemoveChild(owner, new DefaultElement());
      fail("the observer's veto must reach the caller");
    }
    catch (ChangeVetoException e)
    {
      assertEquals("keep it", e.getMessage());
    }
    // The count of 1 shows the observer was notified once for the single vetoed removal.
    assertEquals(1, asked[0]);
  }
}
