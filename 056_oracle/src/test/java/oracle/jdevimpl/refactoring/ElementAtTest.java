/*
 * Checks that ElementAt.elementAt turns the parse element under a caret into the element a rename
 * starts from. Each test writes sources of package p into a fresh folder and builds a
 * SimpleFileProvider with that folder as its source root. It then takes the element at an offset
 * inside a name and compares the resulting type and source element with the declarations the same
 * provider returns. Classes are found by qualified name, so a use in one file resolves to a
 * declaration in another.
 */
package oracle.jdevimpl.refactoring;

import java.io.File;
import java.io.FileWriter;

import oracle.ide.net.URLFactory;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.locator.ClassLocatorFactory;
import oracle.jdeveloper.java.provider.ProviderContext;
import oracle.jdeveloper.java.provider.SimpleFileProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The element a rename starts from when the caret is on a use of a field: the field the use
 * refers to, declared in another file; on a call: the method called; on a type name in a method:
 * the type.
 */
public class ElementAtTest
{
  /**
   * JUnit creates an empty folder before each test and deletes it afterwards, so files written by
   * one test never reach another.
   */
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /**
   * The caret offset is computed from this same string, so it must match the file's text exactly;
   * the first "cost" is the use in "i.cost".
   */
  private static final String SHOP = "package p; class Shop { int total(Item i) { return i.cost * 2; } }";

  @Test
  public void useOfAFieldIsTheField() throws Exception
  {
    // FileWriter does not create parent folders, so p must exist before write; the folder matches
    // the package so the locator finds the classes.
    new File(_dir.getRoot(), "p").mkdirs();
    write("p/Item.java", "package p; public class Item { public int cost; }");
    write("p/Shop.java", SHOP);
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot())));
    SourceFile shop = provider.getSourceClass("p.Shop").getOwningSourceFile();

    // Adding 1 puts the offset inside the identifier rather than on its first character.
    ElementAt at = ElementAt.elementAt(shop, shop.getElementAt(SHOP.indexOf("cost") + 1));

    assertEquals(ElementAt.FIELD, at.getElementType());
    // The expected field is looked up through Item's own class, so this proves the use resolved
    // across files.
    assertEquals(provider.getSourceClass("p.Item").getSourceFieldVariable("cost"),
                 at.getSourceElement());
  }

  /**
   * "add();" matches only the call in twice, since the declaration reads "add() {"; searching for
   * "add" alone would land on the declaration.
   */
  private static final String CART =
    "package p; class Cart { int count; void add() { System.out.println(count); } void twice() { add(); } }";

  @Test
  public void callIsTheCalledMethod() throws Exception
  {
    new File(_dir.getRoot(), "p").mkdirs();
    write("p/Cart.java", CART);
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot())));
    SourceFile cart = provider.getSourceClass("p.Cart").getOwningSourceFile();

    // a JDK method: no source, so Rename stays disabled; what its usage search reads of a call
    ElementAt println = ElementAt.elementAt(cart, cart.getElementAt(CART.indexOf("println") + 2));
    JavaMethod called = (JavaMethod) println.getJavaElement();
    assertEquals(ElementAt.METHOD, println.getElementType());
    assertEquals("println", called.getName());
    // println has no source under the temporary root, so only the Java element is available.
    assertNull(println.getSourceElement());
    assertEquals(1, called.getParameters().size());
    assertSame(called, called.getMethodErasure());
    assertTrue(called.getOverriddenMethods().isEmpty());

    // the file's method: its class counts among those declaring it (RenameMethodURLHandler)
    SourceMethod add = (SourceMethod) ElementAt.elementAt(cart, cart.getElementAt(CART.indexOf("add();") + 1)).getSourceElement();
    assertEquals("add", add.getName());
    // A class counts as a subtype of itself here, because the enclosing and owning class are both
    // Cart.
    assertTrue(add.getEnclosingClass().isSubtypeOf(add.getOwningClass()));
    assertSame(add, add.getMethodErasure());

    // a call in another file: the declaration, which the rename's usage search matches
    write("p/Box.java", "package p; class Box { void fill(Cart c) { c.add(); } }");
    SourceFile box = provider.getSourceClass("p.Box").getOwningSourceFile();
    // The first "add" in Box's text is the one in "c.add()"; assertSame requires the very instance
    // found from Cart's own call.
    assertSame(add, ElementAt.elementAt(box, box.getElementAt(box.getText().indexOf("add") + 1)).getSourceElement());
  }

  /**
   * The first "Animal" is the declared type of a, not the one after new.
   */
  private static final String ZOO = "package p; class Zoo { void feed() { Animal a = new Animal(); } }";

  @Test
  public void typeNameInAMethodIsTheType() throws Exception
  {
    new File(_dir.getRoot(), "p").mkdirs();
    write("p/Animal.java", "package p; public class Animal { }");
    write("p/Zoo.java", ZOO);
    SimpleFileProvider provider = new SimpleFileProvider(new ProviderContext(),
      ClassLocatorFactory.getInstance().getSourceLocator(URLFactory.newDirURL(_dir.getRoot())));
    SourceFile zoo = provider.getSourceClass("p.Zoo").getOwningSourceFile();

    ElementAt at = ElementAt.elementAt(zoo, zoo.getElementAt(ZOO.indexOf("Animal") + 1));

    assertEquals(ElementAt.CLASS, at.getElementType());
    // The type name resolves to the class declared in Animal.java.
    assertEquals(provider.getSourceClass("p.Animal"), at.getSourceElement());
  }

  /**
   * The path is relative to the temporary root, and its folders must already exist.
   */
  private void write(String path, String text) throws Exception
  {
    FileWriter w = new FileWriter(new File(_dir.getRoot(), path));
    w.write(text);
    w.close();
  }
}
