/*
 * Tests that a BufferDomModel does not rebuild its document while another thread holds a read
 * lock. A reader thread takes the lock and waits on a latch while the test edits the buffer. The
 * tree and offsets must stay unchanged until that reader lets go.
 */
package oracle.bali.xml.dom.buffer;

import java.util.concurrent.CountDownLatch;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.xml.parser.v2.XMLDOMImplementation;

import org.junit.Test;
import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The document a DomModel reads from a text buffer.
 */
public class BufferDomModelTest
{
  @Test
  public void changedTextIsNotReadAgainUnderAnotherThreadsReadLock() throws Exception
  {
    TextBuffer buffer = TextBufferFactory.createTextBuffer();
    buffer.insert(0, "<a><b/></a>".toCharArray());
    final BufferDomModel model = new BufferDomModel(null, buffer, new XMLDOMImplementation(),
                                                    new DefaultParserConfiguration());
    Element a = model.getDocument().getDocumentElement();
    final CountDownLatch reading = new CountDownLatch(1);
    final CountDownLatch done = new CountDownLatch(1);
    Thread reader = new Thread(() -> {
      model.acquireReadLock();
      reading.countDown();
      try { done.await(); } catch (InterruptedException e) { }
      model.releaseReadLock();
    });
    reader.start();
    // Waiting here makes sure the other thread holds its read lock before the buffer changes.
    reading.await();
    buffer.insert(0, "<!--c-->".toCharArray());
    model.acquireReadLock();
    // the other reader's tree and offsets stay as it reads them
    assertSame(a, model.getDocument().getDocumentElement());
    int[] span = new int[2];
    model.getTextOffsets(a, span);
    // The inserted comment is eight characters long, so offsets taken from the new text would put
    // a at 8 rather than 0.
    assertEquals(0, span[0]);
    model.releaseReadLock();
    done.countDown();
    // Joining makes sure the reader's lock is released before the document is read again.
    reader.join();
    // read again once no other thread reads
    assertEquals("c", model.getDocument().getFirstChild().getNodeValue());
  }
}
