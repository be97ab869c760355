/*
 * Checks that element handlers registered by namespace and local name run only for matching
 * children of an element that has its own handler, and that a value put in the parser's root
 * context reaches nested handlers. The list handler registers an item handler. That handler reads
 * the id attribute and registers a name handler, which appends "id=text" to the shared list when
 * its element ends. The item inside "other" is never reported, because nothing is registered for
 * "other".
 */
package oracle.javatools.xml.esax;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.xml.esax.spi.ExtensibleSAXParser;

import org.junit.Test;
import org.xml.sax.InputSource;

public class ExtensibleSAXParserTest {
    private static final String NS = "urn:test";
    /**
     * The key under which the result list travels through the contexts.
     */
    private static final Key NAMES = new Key("names");

    @Test
    public void handlersSeeTheirElementsAttributesTextAndSharedValues() throws Exception {
        final String xml = "<list xmlns='urn:test'><item id='a'><name> First </name></item>" +
            "<other><item id='x'><name>skipped</name></item></other>" +
            "<item id='b'><name>Second</name></item></list>";
        final List<String> names = new ArrayList<String>();
        ExtensibleSAXParser parser = new ExtensibleSAXParser();
        // The list is stored in the root context and read back in the innermost handler through
        // getValue.
        parser.getContext().putValue(NAMES, names);
        parser.getContext().registerChildHandler(NS, "list", new ElementHandler() {
            public void handleStart(ElementStartContext context) {
                context.registerChildHandler(NS, "item", new ElementHandler() {
                    public void handleStart(final ElementStartContext item) {
                        // The id is read when the item starts and captured by the final local, so
                        // the name handler, which runs later, can pair it with the text.
                        final String id = item.getAttributeValue("id");
                        item.registerChildHandler(NS, "name", new ElementHandler() {
                            // The text is taken at the element's end; " First " is trimmed to
                            // "First".
                            public void handleEnd(ElementEndContext name) {
                                ((List<String>)name.getValue(NAMES)).add(id + "=" + name.getText().trim());
                            }
                        });
                    }
                });
            }
        });
        parser.parse(new XMLLocator(null) {
            public InputSource createInputSource() throws IOException {
                // The source is read from the in-memory string through a StringReader.
                return new InputSource(new StringReader(xml));
            }
        });
        // the item inside the unregistered "other" element is skipped
        assertEquals("[a=First, b=Second]", names.toString());
    }
}
