/*
 * Tests chained HashStructures. Both chain kinds read a key from the first hash that holds it. A
 * status-quo chain writes where the key already lives, or to the last hash, while an overriding
 * chain writes to the first. Further tests check a chain's listeners and its content equality, and
 * that a ChangeBuffer's changes replay on another hash.
 */
package oracle.javatools.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HashStructureTest
{
  @Test
  public void chainsReadFirstHolderAndWriteByPolicy()
  {
    final HashStructure user = HashStructure.newInstance();
    final HashStructure shared = HashStructure.newInstance();
    shared.putString("jdk", "17");
    shared.putString("output", "classes");
    user.putString("output", "build");

    // user comes first, so its output value hides the shared one, while jdk, held only by shared,
    // reads through.
    final HashStructure statusQuo = HashStructure.newChainForStatusQuo(new HashStructure[] { user, shared });
    assertEquals("build", statusQuo.getString("output"));
    assertEquals("17", statusQuo.getString("jdk"));
    // The key lives in the shared hash, so a status-quo write stays there.
    statusQuo.putString("jdk", "21");
    assertEquals("21", shared.getString("jdk"));
    assertNull(user.getString("jdk"));
    // A key no hash holds yet goes to the last (shared) hash.
    statusQuo.putString("vm", "server");
    assertEquals("server", shared.getString("vm"));
    assertNull(user.getString("vm"));

    // Writing jdk through an overriding chain puts it in user and leaves shared at the 21 written
    // above.
    final HashStructure overriding = HashStructure.newChainForOverriding(new HashStructure[] { user, shared });
    overriding.putString("jdk", "11");
    assertEquals("11", user.getString("jdk"));
    assertEquals("21", shared.getString("jdk"));
  }

  @Test
  public void chainTellsItsListenersAndComparesByContent()
  {
    final HashStructure user = HashStructure.newInstance();
    final HashStructure shared = HashStructure.newInstance();
    final HashStructure chain = HashStructure.newChainForStatusQuo(new HashStructure[] { user, shared });
    final ChangeBuffer buffer = new ChangeBuffer();
    chain.addStructureChangeListener(buffer);
    chain.putString("jdk", "17");
    // The chain tells its own listeners of a write made through it, and a single put gives one
    // change.
    assertEquals(1, buffer.getChanges().length);

    final HashStructure other = HashStructure.newChainForStatusQuo(
      new HashStructure[] { HashStructure.newInstance(), HashStructure.newInstance() });
    // The two chains are unequal, since one holds jdk and the other holds nothing.
    assertFalse(chain.equals(other));
  }

  @Test
  public void changeBufferReplaysNestedChangesOnAnotherHash()
  {
    final HashStructure original = HashStructure.newInstance();
    original.getOrCreateHashStructure("paths").putString("src", "src");
    final HashStructure copy = (HashStructure) original.copyTo(null);

    final ChangeBuffer buffer = new ChangeBuffer();
    copy.addStructureChangeListener(buffer);
    copy.getHashStructure("paths").putString("test", "test");
    copy.getOrCreateListStructure("libs").add("junit");
    copy.remove("missing");
    // The buffer is removed before this put, so ignored is never recorded and must not reach
    // original.
    copy.removeStructureChangeListener(buffer);
    copy.putString("ignored", "x");

    original.applyChanges(buffer.getChanges());
    assertEquals("test", original.getHashStructure("paths").getString("test"));
    assertEquals("junit", original.getListStructure("libs").get(0));
    assertFalse(original.containsKey("ignored"));
  }
}
