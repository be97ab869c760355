/*
 * Parses a display definition from a string, builds a DisplayModel from its root element and
 * clones it. It then checks that the clone's first query keeps the constrained flag and its
 * nodisplay column.
 */
package oracle.dbtools.raptor.controls.display;

import java.io.StringReader;

import oracle.dbtools.raptor.query.Query;
import oracle.xml.parser.v2.DOMParser;

import org.junit.Assert;
import org.junit.Test;

/**
 * A copy of a report keeps what its query says.
 */
public class DisplayModelTest {

  @Test
  public void copyKeepsQuery() throws Exception {
    DOMParser parser = new DOMParser();
    // Whitespace-only text nodes are dropped, so the children are just the elements.
    parser.setPreserveWhitespace(false);
    parser.parse(new StringReader("<display id=\"r1\" type=\"\" style=\"Table\" enable=\"true\"><name>R</name>"
        + "<query><sql constrained=\"true\"><![CDATA[select a, b from t]]></sql><nodisplay>B</nodisplay></query></display>"));
    DisplayModel copy = DisplayModel.getDisplayModel(parser.getDocument().getDocumentElement()).clone();
    Query q = copy.getQueries().get(0);
    Assert.assertTrue(q.isConstrained());
    Assert.assertEquals("[B]", q.getSkipCols().toString());
  }
}
