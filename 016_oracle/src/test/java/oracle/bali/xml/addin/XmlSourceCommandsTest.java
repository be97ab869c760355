/*
 * Tests the syntax check and the reformat of XML text through CheckSyntaxController and
 * PrettyPrintController. It uses a well-formed library document and a copy whose title end tag is
 * misspelled. The tests check error counts, line numbers and message content, that schema
 * validation applies only to the root's namespace, the exact reformat output, and that a broken
 * document gives null.
 */
package oracle.bali.xml.addin;

import java.net.URL;
import java.util.List;

import oracle.bali.xml.samples.helptoc.HelpTocConstants;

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
  public void checkSyntaxValidatesAgainstTheRegisteredSchemaOfTheRootNamespaceOnly()
  {
    java.net.URL toc = HelpTocConstants.getSchemaLocation();
    List<URL> schemas = java.util.Collections.singletonList(toc);
    String item = "<toc xmlns=\"http://xmlns.oracle.com/help/toc/v2\" version=\"2.0\">" +
                  "<tocitem text=\"Start\" target=\"start_html\"/>";
    assertTrue(CheckSyntaxController.checkSyntax(item + "</toc>", schemas).isEmpty());

    List<SAXParseException> errors =
      CheckSyntaxController.checkSyntax(item + "<tocitem target=\"t\"/></toc>", schemas);
    assertEquals(1, errors.size());
    assertTrue(errors.get(0).getMessage().contains("text"));

    // a document of another namespace is not checked against the TOC schema
    assertTrue(CheckSyntaxController.checkSyntax(GOOD, schemas).isEmpty());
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
    // For text that does not parse, prettyPrint returns null rather than the input.
    assertNull(PrettyPrintController.prettyPrint(BROKEN));
  }

  @Test
  public void reformatKeepsAStylesheetInstructionOnce()
  {
    // The stylesheet instruction appears once in the output, with no XML declaration added in
    // front, and a newline ends the text.
    assertEquals("<?xml-stylesheet href=\"a.xsl\"?><a/>\n",
                 PrettyPrintController.prettyPrint("<?xml-stylesheet href=\"a.xsl\"?><a/>"));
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
