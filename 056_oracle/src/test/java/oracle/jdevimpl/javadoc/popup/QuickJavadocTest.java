/*
 * Writes Item, with doc comments on the class and its varargs method, and Cart into a temporary
 * src/shop, and opens them as an application. It then asks JavadocPopupController for the
 * documentation at two offsets in Cart. The offset in the call must give the called method's text
 * with its varargs type and no word of the enclosing total method. The offset in the type name
 * must give the class's text.
 */
package oracle.jdevimpl.javadoc.popup;

import java.io.File;
import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;
import oracle.jdevimpl.audit.core.AuditTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Quick Javadoc in Cart: on a call, the called method of Item (a varargs one) is documented, not
 * the method around the call; on a type name, the class.
 */
public class QuickJavadocTest
{
  private static final String CART =
    "package shop; class Cart { int total(Item item) { return item.discount(10, 2); } }";

  @Test
  public void documentsTheMemberAtTheCaret() throws Exception
  {
    File dir = Files.createTempDirectory("javadoc").toFile();
    File shop = new File(dir, "src/shop");
    shop.mkdirs();
    Files.write(new File(shop, "Item.java").toPath(), ("package shop;\n/** A thing sold. */\npublic class Item {\n" +
      "  /** The price less the percent, not below the minimum. */\n" +
      "  public int discount(int percent, int... minimum) { return 0; }\n}\n").getBytes());
    File cart = new File(shop, "Cart.java");
    Files.write(cart.toPath(), CART.getBytes());
    Context context = AuditTest.application(dir);
    Node node = NodeFactory.findOrCreate(URLFactory.newFileURL(cart.getPath()));

    // CART is written as is, so an index into the string is also an offset into the file. Adding 2
    // puts the caret inside "discount".
    String call = JavadocPopupController.getJavadocAt(context.getProject(), node, CART.indexOf("discount") + 2);
    assertTrue(call, call.contains("discount") && call.contains("int...") && call.contains("not below the minimum"));
    assertFalse(call, call.contains("total"));
    // The first "Item" is the parameter type in total(Item item), not the lowercase variable.
    String type = JavadocPopupController.getJavadocAt(context.getProject(), node, CART.indexOf("Item") + 1);
    assertTrue(type, type.contains("Item") && type.contains("A thing sold."));
  }
}
