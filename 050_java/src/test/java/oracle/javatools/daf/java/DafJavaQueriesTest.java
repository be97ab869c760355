/*
 * Checks DafJavaQueries against a fresh DafManager in each test. A class criteria gives back the
 * class name it was built from. A reference edge's line and column attribute, stored as the
 * decimal text of Scanner.lineColumnToPosition, decodes to a line and a column. When that
 * attribute is not a number, the decoding gives null.
 */
package oracle.javatools.daf.java;

import oracle.javatools.daf.DafManager;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeType;
import oracle.javatools.daf.query.NodeCriteria;
import oracle.ojc.compiler.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Java queries over DAF criteria and reference edges.
 */
public class DafJavaQueriesTest
{
  @Before
  public void setUp()
  {
    // Each test gets its own manager with the reference edge type registered, so newDafEdge can
    // make edges of that type; tearDown closes it.
    _manager = DafManager.newInstance(null);
    _manager.register(DafEdgeType.createType(DafJavaConstants.REFERENCE_EDGE_TYPE, null));
  }

  @After
  public void tearDown()
  {
    _manager.close();
  }

  @Test
  public void classCriteriaGiveBackTheClassName()
  {
    NodeCriteria criteria = DafJavaQueries.getClass("org.example.Library");
    assertEquals("org.example.Library", DafJavaQueries.getClassName(criteria));
  }

  @Test
  public void referenceLineAndColumnAreDecodedFromTheScannerPosition()
  {
    DafEdge reference = _manager.newDafEdge(DafJavaConstants.REFERENCE_EDGE_TYPE);
    reference.put(DafJavaConstants.EDGE_LINE_COLUMN_ATTRIBUTE,
                  String.valueOf(Scanner.lineColumnToPosition(12, 4)));
    // the column comes back counted from one
    assertArrayEquals(new int[] { 12, 5 }, DafJavaQueries.getReferenceLineColumn(reference));

    DafEdge garbled = _manager.newDafEdge(DafJavaConstants.REFERENCE_EDGE_TYPE);
    // "twelve" is not a number, so the decoding is expected to give null rather than throw.
    garbled.put(DafJavaConstants.EDGE_LINE_COLUMN_ATTRIBUTE, "twelve");
    assertNull(DafJavaQueries.getReferenceLineColumn(garbled));
  }

  private DafManager _manager;
}
