package oracle.ide.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Include and exclude patterns over relative paths: "**" spans directories, a pattern
 * without "/" matches the last name, and the first rule that matches decides (a new rule goes
 * first).
 */
public class PatternFiltersTest
{
  @Test
  public void excludeWinsAndDoubleStarSpansDirectories()
  {
    PatternFilters filters = new PatternFilters();
    filters.addInclude("src/**");
    filters.addExclude("*.bak");

    assertTrue(filters.accept("src/a/b/C.java"));
    assertFalse(filters.accept("src/a/C.java.bak"));
    assertFalse(filters.accept("doc/readme.txt"));

    IntersectedFilters both = new IntersectedFilters(filters).intersectWith(onlyJava());
    assertTrue(both.isIncluded("src/a/C.java"));
    assertFalse(both.isIncluded("src/a/C.txt"));
    assertEquals(TriStateBoolean.FALSE, both.inferFromFilters("src/x.bak"));
  }

  @Test
  public void doubleStarSlashMatchesWholeNames()
  {
    PatternFilter filter = PatternFilter.newExclude("src/**/Test.java");

    assertTrue(filter.matches("src/Test.java"));
    assertTrue(filter.matches("src/a/Test.java"));
    assertFalse(filter.matches("src/a/MyTest.java"));
  }

  private static PatternFilters onlyJava()
  {
    PatternFilters f = new PatternFilters();
    f.addInclude("*.java");
    return f;
  }
}
