/*
 * Checks the matching rules of the name filters: the four modes of SimpleNameFilter, its failure
 * on an unknown mode, and how PatternMatchNameFilter treats wildcards, camel-case abbreviations
 * and dotted names.
 */
package oracle.jdeveloper.java.filter;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The matching rules of the class and package name filters.
 */
public class NameFilterTest
{
  @Test
  public void simpleFilterModes()
  {
    // With true, "list" fails against "List"; the prefix filter below passes false and "arr"
    // matches "ArrayList", so the flag decides whether case counts.
    SimpleNameFilter whole = new SimpleNameFilter("List", true, SimpleNameFilter.MATCH_WHOLE);
    assertTrue(whole.acceptClassName("List", "java.util"));
    assertFalse(whole.acceptClassName("ListX", "java.util"));
    assertFalse(whole.acceptClassName("list", "java.util"));

    SimpleNameFilter prefix = new SimpleNameFilter("arr", false, SimpleNameFilter.MATCH_PREFIX);
    assertTrue(prefix.acceptClassName("ArrayList", ""));
    assertFalse(prefix.acceptClassName("LinkedList", ""));
    // A name shorter than the text fails: "Ar" does not begin with "arr".
    assertFalse(prefix.acceptClassName("Ar", ""));

    SimpleNameFilter substring = new SimpleNameFilter("List", true, SimpleNameFilter.MATCH_SUBSTRING);
    assertTrue(substring.acceptName("ArrayList"));
    assertTrue(substring.acceptName("Listener"));
    // Substring mode needs the whole text inside the name, so "Lis" fails although it is part of
    // "List".
    assertFalse(substring.acceptName("Lis"));

    SimpleNameFilter suffix = new SimpleNameFilter("util", true, SimpleNameFilter.MATCH_SUFFIX);
    assertTrue(suffix.acceptPackageName("java.util"));
    // Suffix mode is checked on the package name: "java.util.jar" ends in "jar", not in "util".
    assertFalse(suffix.acceptPackageName("java.util.jar"));
  }

  @Test(expected = IllegalStateException.class)
  public void simpleFilterRejectsAnUnknownMode()
  {
    // 99 is none of the MATCH constants, and an IllegalStateException is expected from this
    // statement.
    new SimpleNameFilter("a", true, 99).acceptName("abc");
  }

  @Test(expected = IllegalArgumentException.class)
  public void matchNameCannotBeNull()
  {
    new PatternMatchNameFilter().setMatchName(null);
  }

  @Test
  public void wildcardsMatchTheWholeNameIgnoringCase()
  {
    PatternMatchNameFilter filter = new PatternMatchNameFilter();
    // The match is anchored at the start of the name: "a?ray" accepts ArrayList, with ? taking the
    // r, but refuses MyArrayList; the spaces around the pattern are expected to be dropped.
    filter.setMatchName(" a?ray ");
    assertTrue(filter.acceptClassName("ArrayList", "java.util"));
    assertFalse(filter.acceptClassName("MyArrayList", "java.util"));

    // in substring mode a leading wildcard is added
    PatternMatchNameFilter containing = new PatternMatchNameFilter(true);
    // With the substring flag the same pattern accepts MyArrayList, since the added leading
    // wildcard lets the match begin anywhere.
    containing.setMatchName("a?ray");
    assertTrue(containing.acceptClassName("MyArrayList", "java.util"));

    // A dotted pattern is matched part by part: java, then any part, then a part starting with L;
    // javax fails on the first part.
    filter.setMatchName("java.*.L*");
    assertTrue(filter.acceptPackageName("java.util.Lists"));
    assertFalse(filter.acceptPackageName("javax.util.Lists"));
  }

  @Test
  public void camelCaseMatchesWordStartsWithCase()
  {
    PatternMatchNameFilter filter = new PatternMatchNameFilter();
    // StBu is read as the capitalised pairs St and Bu, each of which must begin a word of the name
    // with that case, so StackBuilder passes and the lowercase name fails.
    filter.setMatchName("StBu");
    assertTrue(filter.acceptClassName("StringBuffer", "java.lang"));
    assertTrue(filter.acceptClassName("StackBuilder", "x"));
    assertFalse(filter.acceptClassName("stringbuffer", "java.lang"));

    // not camel case (odd length): a plain case-insensitive prefix
    filter.setMatchName("StB");
    assertFalse(filter.acceptClassName("StringBuffer", "java.lang"));
    assertTrue(filter.acceptClassName("stbx", "java.lang"));
  }

  @Test
  public void aDottedNameMatchesTheQualifiedName()
  {
    PatternMatchNameFilter filter = new PatternMatchNameFilter();
    // The text up to the last dot is matched against the package and the rest against the class
    // name, so List in java.awt fails.
    filter.setMatchName("java.util.L");
    assertTrue(filter.acceptClassName("List", "java.util"));
    assertFalse(filter.acceptClassName("List", "java.awt"));
  }
}
