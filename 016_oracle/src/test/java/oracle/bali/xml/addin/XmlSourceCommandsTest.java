package oracle.bali.xml.addin;

import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Check XML Syntax and Reformat on the text of an XML document.
 */
public class XmlSourceCommandsTest
{
  @Test
  public void checkSyntaxReportsTheMismatchedEndTagOnceAndNothingForAGoodDocument()
  {
    List<SAXParseException> errors = CheckSyntaxController.checkSyntax(BROKEN);
    assertEquals(1, errors.size());
    assertEquals(4, errors.get(0).getLineNumber());
    assertTrue(errors.get(0).getMessage().contains("title"));

    assertTrue(CheckSyntaxController.checkSyntax(GOOD).isEmpty());
  }

  @Test
  public void reformatIndentsNestedElementsAndLeavesABrokenDocumentAlone()
  {
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                 "<library>\n" +
                 "  <book id=\"b1\">\n" +
                 "    <title>Dune</title>\n" +
                 "  </book>\n" +
                 "</library>\n",
                 PrettyPrintController.prettyPrint(GOOD));
    assertNull(PrettyPrintController.prettyPrint(BROKEN));
  }

  private static final String GOOD =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<library><book id=\"b1\"><title>Dune</title></book></library>\n";

  private static final String BROKEN =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<library>\n" +
    "  <book id=\"b1\">\n" +
    "    <title>Dune</titel>\n" +
    "  </book>\n" +
    "</library>\n";
}
