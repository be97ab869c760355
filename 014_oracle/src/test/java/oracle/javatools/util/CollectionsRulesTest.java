/*
 * Tests three utilities: MultiMap's value counting and key removal for both set-backed and
 * list-backed values, TypeMap's lookup of a class through its supertypes, including its cache, and
 * Log.format with a registered formatter.
 */
package oracle.javatools.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;

import org.junit.Test;

public class CollectionsRulesTest
{
  @Test
  public void multiMapCountsValuesAndDropsEmptyKeys()
  {
    // Backed by HashSet, so a repeated value for the same key is refused and add returns false.
    MultiMap<String, String> setMap = new MultiMap<String, String>(HashSet.class);
    assertTrue(setMap.add("k", "a"));
    assertFalse("a set holds a value once", setMap.add("k", "a"));
    assertTrue(setMap.add("k", "b"));
    assertEquals(1, setMap.keysSize());
    assertEquals(2, setMap.valuesSize());

    // remove_2 returns the value it removed, or null when that key does not hold the value.
    assertEquals("a", setMap.remove_2("k", "a"));
    assertNull(setMap.remove_2("k", "a"));
    assertEquals("b", setMap.remove_2("k", "b"));
    assertFalse("last value gone, key gone", setMap.containsKey("k"));
    assertEquals(0, setMap.valuesSize());

    // The default map keeps values in ArrayLists, so the same value can be held twice under one
    // key.
    MultiMap<String, String> listMap = new MultiMap<String, String>();
    listMap.add("k", "a");
    listMap.add("k", "a");
    assertEquals(2, listMap.valuesSize());
    // put replaces the key's whole collection, so the two values held become three.
    listMap.put("k", new ArrayList<String>(Arrays.asList("x", "y", "z")));
    assertEquals(3, listMap.valuesSize());
    try
    {
      // The collection passed to put must be of the map's value class; a HashSet is refused by a
      // list-backed map.
      listMap.put("j", new HashSet<String>());
      fail("a HashSet is not an ArrayList");
    }
    catch (IllegalArgumentException expected)
    {
    }

    // The copy has separate value collections: adding w makes four values in the copy, while the
    // original keeps three.
    MultiMap<String, String> copy = new MultiMap<String, String>(listMap);
    copy.add("k", "w");
    assertEquals(3, listMap.valuesSize());
    assertEquals(4, copy.valuesSize());
  }

  interface Shape {}
  static class Base {}
  static class Square extends Base implements Shape {}

  @Test
  public void typeMapPrefersInterfacesOverSuperclassAndCaches()
  {
    TypeMap<Object, String> map = new TypeMap<Object, String>();
    map.put(Base.class, "base");
    map.put(Shape.class, "shape");
    // Square has both a superclass entry and an interface entry; the interface's value wins.
    assertEquals("shape", map.get(Square.class));
    map.put(Shape.class, "changed");
    // The answer for Square is cached under Square, so the new value stored for Shape is not seen.
    assertEquals("cached under the key", "shape", map.get(Square.class));
    assertNull(map.get(Serializable.class));
  }

  @Test
  public void logFormatsPlaceholdersWithFormatters()
  {
    Log.addFormatter(List.class, new Log.Formatter()
    {
      public void append(StringBuffer sb, Object o)
      {
        sb.append("list of ").append(((List) o).size());
      }
    });
    // The list goes through its formatter, the int array prints as [1, 2], and {5}, which has no
    // argument, is left as it is.
    assertEquals("a list of 2, b [1, 2], {5}",
                 Log.format("a {0}, b {1}, {5}", Arrays.asList("x", "y"), new int[] { 1, 2 }));
  }
}
