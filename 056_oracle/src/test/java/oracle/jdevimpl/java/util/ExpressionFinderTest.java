package oracle.jdevimpl.java.util;

import oracle.javatools.buffer.TextBufferFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the finder reads before the caret for parameter insight: the call and argument being
 * typed, and the annotation element whose value is being typed.
 */
public class ExpressionFinderTest
{
  @Test
  public void argumentAfterAnArrayInitializer()
  {
    String text = "class A { void m() { foo(new int[] {1, 2}, x";
    int[] argumentIndex = new int[1];
    FoundSymbol call = finder(text).determineArgumentInvocation(text.length(), argumentIndex);
    assertNotNull(call);
    assertEquals("foo", call.string);
    assertEquals(1, argumentIndex[0]);
  }

  @Test
  public void annotationElementOfAnArrayValue()
  {
    String text = "@Roles(value = {Admin, Us";
    assertEquals("value", finder(text).getAnnotationElementNameAtCursor(0, text.length()));
  }

  /** After a comma in an array value the caret is at a value, which starts where its name does. */
  @Test
  public void valueInAnArrayIsNoElementName()
  {
    String text = "@Roles(value = {Admin, Us";
    assertEquals(text.indexOf("Us"), finder(text).isCursorPartOfCodeUsage(text.length()));
  }

  private static ExpressionFinder finder(String text)
  {
    return new ExpressionFinder(TextBufferFactory.createReadTextBuffer(text));
  }
}
