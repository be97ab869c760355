/*
 * Tests that load search plugins from folders of .src files through
 * SearchPluginLoader.loadPlugins. They check the SearchListItem made for each plugin: its name,
 * description, element file name, icon and the search URL built from typed words. The last test
 * calls SearchPluginParser.parse directly to pin down how tags, attributes and numbers are read.
 * Each test writes its files into its own temporary folder.
 */
package oracle.searchbar.addin;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Vector;

import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchPluginLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    /** The job: plugins are read from a directory and a search URL is built from the typed words. */
    @Test
    public void loadsPluginsAndBuildsSearchURL() throws Exception {
        File dir = tmp.newFolder("searchengines");
        // The input marked user receives the typed words. The ie input adds a fixed value after
        // it.
        write(new File(dir, "web.src"),
              "# a search plugin\n" +
              "<search name=\"Web\" description=\"Web search\" action=\"http://localhost/search\" method=GET>\n" +
              "<input name=\"q\" user>\n" +
              "<input name=\"ie\" value=\"UTF-8\">\n" +
              "</search>\n");
        // Only .src files are read, so this file leaves the count at 1.
        write(new File(dir, "notes.txt"), "not a plugin");

        Vector items = SearchPluginLoader.loadPlugins(URLFactory.newDirURL(dir.getAbsolutePath()));

        assertEquals(1, items.size());
        SearchListItem item = (SearchListItem)items.get(0);
        System.out.println(item.getName() + " -> " + item.getURL("a b&c"));
        assertEquals("Web", item.getName());
        assertEquals("Web search", item.getDescription());
        // The element's file name is the plugin file's name without ".src".
        assertEquals("web", item.getElement().getFileName());
        // The typed "a b&c" is encoded as a form value, with the space as "+" and "&" as "%26".
        // The fixed ie input follows in file order.
        assertEquals("http://localhost/search?q=a+b%26c&ie=UTF-8", item.getURL("a b&c"));
        // The folder holds no image file, yet the item still has an icon 16 pixels wide.
        assertEquals(16, item.getIcon().getIconWidth());
    }

    /** A .src file without a tag is left out; the other plugins still load. */
    @Test
    public void srcFileWithoutTagIsSkipped() throws Exception {
        File dir = tmp.newFolder("engines");
        // This file has only a comment line and no tag, so it gives no item.
        write(new File(dir, "empty.src"), "# no engine yet\n");
        // A search tag without a closing tag is enough to make a plugin.
        write(new File(dir, "web.src"), "<search name=\"Web\" action=\"http://localhost/search\">\n");

        Vector items = SearchPluginLoader.loadPlugins(URLFactory.newDirURL(dir.getAbsolutePath()));

        assertEquals(1, items.size());
        assertEquals("Web", ((SearchListItem)items.get(0)).getName());
    }

    /** The search engines shipped in the searchengines folder of the program load as items. */
    @Test
    public void shippedSearchEnginesLoad() {
        // The path is relative to the working directory, so this test only finds the shipped
        // engines when run from the module's folder.
        Vector items = SearchPluginLoader.loadPlugins(
            URLFactory.newDirURL(new File("../searchengines").getAbsolutePath()));

        assertEquals(2, items.size());
        SearchListItem wiki = (SearchListItem)items.get(0);
        // The order of the two items is not fixed, so the other one is taken when the first does
        // not match.
        if (!"Wikipedia".equals(wiki.getName()))
            wiki = (SearchListItem)items.get(1);
        assertEquals("Wikipedia", wiki.getName());
        assertEquals("https://en.wikipedia.org/w/index.php?search=sql+joins&fulltext=1",
                     wiki.getURL("sql joins"));
    }

    /** Tag and attribute names are lowercased, numbers kept as text, "user" may close a tag. */
    @Test
    public void parserRules() {
        // The uppercase tags, quoted and unquoted values, and "user" placed right before the next
        // tag test the parser's leniency.
        SearchPluginElement root = SearchPluginParser.parse(new StringReader(
            "<SEARCH Name='N' Version=2 action=x>\n<INPUT name=q user<input name=n value=10>"));
        assertEquals("search", root.getName());
        assertEquals("N", root.getAttributes().get("name"));
        // The unquoted number 2 is kept as the text "2.0". In the same way, value=10 ends up as
        // "10.0" in the URL below.
        assertEquals("2.0", root.getAttributes().get("version"));
        assertEquals(2, root.getChildren().size());
        SearchPluginElement first = (SearchPluginElement)root.getChildren().get(0);
        assertEquals("input", first.getName());
        assertTrue(first.getAttributes().containsKey("user"));
        assertEquals("x?q=z&n=10.0", new SearchListItem(root).getURL("z"));
    }
}
