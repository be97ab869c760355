package oracle.jdeveloper.usage.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.util.AsyncTask;
import oracle.jdeveloper.model.JavaClassNode;
import oracle.jdeveloper.usage.util.FileUtilities;

//
// Helper class.  It retrieves the file data and posts the request to the
// IOCoordinator
// 
final class IOWorker
     extends AsyncTask
{

  // Receiver of the finished requests, may be null
  private IOCoordinator _coordinator ;
  // Url of the file being loaded
  private URL _url ;


  /**
   * The coordinator may be null; deliverRequest then skips delivery.
   */
  IOWorker (IOCoordinator coordinator, URL url) {
    super() ;
    _coordinator = coordinator ;
    _url = url ;
  }

  /**
   * Without a coordinator the request is only available as runImpl's return value.
   */
  IOWorker (URL url) {
    this( null, url ) ;
  }


  // Process:
  protected
  Object runImpl() throws AsyncTask.CancelledException {
    try {
      // Resolve the file's node.
      Node node = NodeFactory.findOrCreate( _url ) ;
      // A missing node is reported as a failure with no node, and the URL goes into the exception
      // message.
      if (node == null) {
        Throwable e = new IllegalStateException( "Cannot create node: " + _url ) ;
        return deliverFailure( null, e ) ; 
      }
      try {
        // Get the data:
        if ((node instanceof TextNode) && !(node instanceof JavaClassNode)) {
          TextNode textNode = (TextNode)node ;
          ReadTextBuffer buffer = loadTextData( textNode );
          return deliverData( textNode, buffer ) ;
        }
        else {
          byte[] data = loadBinaryData() ;
          return deliverData( node, data ) ;
        }
      }
      catch (IOException e) {
        // The node is known by this point, so the failure request carries it.
        return deliverFailure( node, e ) ;
      }
    }
    catch (InstantiationException e) {
      return deliverFailure( null, e ) ;
    }
    catch (IllegalAccessException e) {
      return deliverFailure( null, e ) ;
    }
    catch (RuntimeException e) {
      // Report unexpected runtime failures as failed requests.
      Assert.println( "Warning, IOWorker runtime exception: " + e ) ;
      Assert.printStackTrace( e ) ;
      // Runtime exceptions are logged with a stack trace before becoming a failure with no node.
      return deliverFailure( null, e ) ;
    }
  }



  protected
  void requestCancelImpl() {
    // No state to set
  }

  protected
  boolean isCancelledImpl() {
    // The task never reports itself cancelled, and requestCancelImpl sets nothing.
    return false ;
  }



  // Helper methods

  protected
  ReadTextBuffer loadTextData (TextNode node) throws IOException {
    // An open node hands back its own in-memory buffer instead of a fresh read from the URL.
    if (node.isOpen()) {
      return node.acquireTextBuffer() ;
    }
    // The bytes are decoded with the node's load encoding.
    String encoding = node.getLoadEncoding() ;
    InputStream is = null ;
    InputStreamReader isr = null ;
    try {
      is = URLFileSystem.openInputStream( _url ) ;
      isr = new InputStreamReader( is, encoding ) ;
      // Store the text in an array-based buffer:
      TextBuffer textBuffer = TextBufferFactory.createArrayTextBuffer() ;
      textBuffer.read( isr ) ;
      return textBuffer ;
    }
    finally {
      // The stream is closed in the finally block whether the read succeeded or threw.
      if (is != null) {
        is.close() ;
      }
    }
  }

  protected
  byte[] loadBinaryData() throws IOException {
    return FileUtilities.readFile( _url ) ;
  }



  private
  IORequest deliverFailure (Node node, Throwable e) {
    IORequest request = new IORequest( _url, node, e ) ;
    deliverRequest( request ) ;
    return request ;
  }

  private
  IORequest deliverData (TextNode node, ReadTextBuffer textData) {
    IORequest request = new IORequest( _url, node, textData ) ;
    deliverRequest( request ) ;
    return request ;
  }

  private
  IORequest deliverData (Node node, byte[] binaryData) {
    IORequest request = new IORequest( _url, node, binaryData ) ;
    deliverRequest( request ) ;
    return request ;
  }

  private
  void deliverRequest (IORequest request) {
    if (_coordinator != null) {
      _coordinator.deliverProduct( request ) ;
    }
  }



}
