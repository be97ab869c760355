/*
 * Checks NamingUtil's rules with short examples: the form of an identifier, reserved words, and
 * dotted package names.
 */
package oracle.jdeveloper.java.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NamingUtilTest
{
  @Test
  public void identifiersAndReservedWords()
  {
    assertTrue(NamingUtil.isJavaIdentifier("_a$1"));
    assertFalse(NamingUtil.isJavaIdentifier("1a"));
    assertFalse(NamingUtil.isJavaIdentifier("a-b"));
    assertFalse(NamingUtil.isJavaIdentifier(""));
    // A keyword has the form of an identifier; only isJavaReservedWord tells them apart.
    assertTrue(NamingUtil.isJavaIdentifier("class"));

    assertTrue(NamingUtil.isJavaReservedWord("class"));
    assertTrue(NamingUtil.isJavaReservedWord("enum"));
    assertTrue(NamingUtil.isJavaReservedWord("null"));
    // The lookup is case sensitive, so Class is not reserved.
    assertFalse(NamingUtil.isJavaReservedWord("Class"));
  }

  @Test
  public void packageIdentifiers()
  {
    assertTrue(NamingUtil.isPackageIdentifier("com.acme.util"));
    assertTrue(NamingUtil.isPackageIdentifier("util"));
    // split with limit -1 keeps empty parts, so a doubled or trailing dot leaves an empty part
    // that fails.
    assertFalse(NamingUtil.isPackageIdentifier("com..acme"));
    assertFalse(NamingUtil.isPackageIdentifier("com.acme."));
    // int is reserved, and 9lives starts with a digit.
    assertFalse(NamingUtil.isPackageIdentifier("com.int.x"));
    assertFalse(NamingUtil.isPackageIdentifier("com.9lives"));
    assertFalse(NamingUtil.isPackageIdentifier(""));
  }
}
