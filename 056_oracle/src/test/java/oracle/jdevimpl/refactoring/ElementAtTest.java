package oracle.jdevimpl.refactoring;

import java.io.File;
import java.io.FileWriter;

import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;
import oracle.jdeveloper.java.provider.SimpleFileProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The element a rename starts from when the caret is on a use of a field: the field the use
 * refers to, declared in another file.
 */
public class ElementAtTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  private static final String SHOP = "package p; class Shop { int total(Item i) { return i.cost * 2; } }";

  @Test
  public void useOfAFieldIsTheField() throws Exception
  {
    new File(_dir.getRoot(), "p").mkdirs();
    write("p/Item.java", "package p; public class Item { public int cost; }");
    write("p/Shop.java", SHOP);
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot())));
    SourceFile shop = provider.getSourceClass("p.Shop").getOwningSourceFile();

    ElementAt at = ElementAt.elementAt(shop, shop.getElementAt(SHOP.indexOf("cost") + 1));

    assertEquals(ElementAt.FIELD, at.getElementType());
    assertEquals(provider.getSourceClass("p.Item").getSourceFieldVariable("cost"),
                 at.getSourceElement());
  }

  private void write(String path, String text) throws Exception
  {
    FileWriter w = new FileWriter(new File(_dir.getRoot(), path));
    w.write(text);
    w.close();
  }
}
