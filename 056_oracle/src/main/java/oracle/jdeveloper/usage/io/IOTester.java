/*
 * Times three phases of reading source files, printing the elapsed milliseconds and a count after
 * each phase. First it lists every file under the test directory, then keeps the URLs that the
 * Recognizer maps to text node classes, and finally reads those through an IOQueue until the queue
 * reports empty. The static initializer runs before main. It sets the ENABLE_BFLIBRARIAN property,
 * creates the temporary directory, points BFLibrarian at it and maps ".java" to JavaSourceNode, so
 * the recognition phase classes Java files as source nodes.
 */
package oracle.jdeveloper.usage.io;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Recognizer;
import oracle.ide.model.TextNode;
import oracle.ide.model.UnrecognizedTextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.jdeveloper.model.JavaClassNode;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdeveloper.usage.file.FileList;
import oracle.jdeveloper.usage.file.FileManager;
import oracle.jdeveloper.usage.lib.BFLibrarian;

public class IOTester {

  // Directory to process
  private static final String TEST_DIR = "w:/jdev/src/java" ;

  private static final String TEMP_DIR = "c:/temp/iotester" ;

  static {
    // Enable the BFLibrarian feature
    System.getProperties().put("ENABLE_BFLIBRARIAN", "true");
    // Set up the persistence directory:
    URL persistenceURL = URLFactory.newDirURL(TEMP_DIR);
    URLFileSystem.mkdirs(persistenceURL);
    // Set the directory for BFLibrarian:
    BFLibrarian.setOverrideLocation(TEMP_DIR) ;
    // Recognize java files as Java source nodes
    Recognizer.mapExtensionToClass( ".java", JavaSourceNode.class ) ;
  }



  public static void main (String[] args) {
    long start ;
    long stop ;
    long elapsed ;

    int i ;

    int fileCount ;
    int processCount ;

    // Get list of files:
    System.out.println( "Fetching list of files for: " + TEST_DIR ) ;
    start = System.currentTimeMillis() ;
    URL dirURL = URLFactory.newDirURL( TEST_DIR ) ; 
    FileList fileList = FileManager.getFileList( dirURL ) ;
    stop = System.currentTimeMillis() ;
    elapsed = stop - start ;
    URL[] allURLs = fileList.getAllURLs() ;
    // getAllURLs may yield null; the count then falls to 0 and the recognition loop below does
    // nothing.
    fileCount = (allURLs != null) ? allURLs.length : 0 ;
    System.out.println( "  Elapsed time (ms): " + elapsed ) ;
    System.out.println( "  File count: " + fileCount ) ;




    // Now figure which of those files are text files:
    System.out.println( "Determining files that are text files..." ) ;
    start = System.currentTimeMillis() ;
    Class nodeClass ;
    Class textNodeClass = TextNode.class ;
    Class exclusionNodeClass = JavaClassNode.class ;
    Class unknownNodeClass = UnrecognizedTextNode.class ;
    URL url ;
    List recognizeList = new ArrayList( fileCount ) ;  // Allocate enough for every file, but likely excessive.
    for (i = 0; i < fileCount; i++) {
      url = allURLs[i] ;
      nodeClass = Recognizer.recognizeURL( url ) ;
      // A URL is kept only when its recognized class is a TextNode subtype and is neither a
      // JavaClassNode nor an UnrecognizedTextNode subtype; a null result means the URL was not
      // recognized and is skipped.
      if ((nodeClass != null) && textNodeClass.isAssignableFrom(nodeClass) &&
          !exclusionNodeClass.isAssignableFrom(nodeClass) &&
          !unknownNodeClass.isAssignableFrom(nodeClass)) {
        recognizeList.add( url ) ;
      }
    }
    processCount = recognizeList.size() ;
    // The typed array lets sendRequests receive a URL[] holding only the kept URLs.
    URL[] processURLs = (URL[])recognizeList.toArray( new URL[processCount] ) ;
    stop = System.currentTimeMillis() ;
    elapsed = stop - start ;
    System.out.println( "  Elapsed time (ms): " + elapsed ) ;
    System.out.println( "  Recognized text files: " + processCount ) ;



    //
    // Start the io queue and fire off all the requests:
    //
    System.out.println( "Starting IO read test using IOQueue..." ) ;
    IOQueue queue = new IOQueue("test queue");
    queue.sendRequests( processURLs ) ;

    long filesProcessed = 0 ;
    long charsRead = 0 ;
    IORequest request ;
    ReadTextBuffer textBuffer ;

    // The clock restarts only after every request has been sent, so this phase times the draining
    // of results.
    start = System.currentTimeMillis() ;
    while (true) {
      try {
        // Each call hands back one finished request; EmptyQueueException is the only way out of
        // this loop.
        request = queue.waitForRequest() ;
        // Failed requests are still taken from the queue but add nothing to the file or character
        // totals.
        if (request.isSuccessful()) {
          // Process the data:
          textBuffer = request.getTextData() ;
          filesProcessed++ ;
          charsRead += textBuffer.getLength() ;
        }
      }
      catch (EmptyQueueException e) {
        break ;
      }
    }
    stop = System.currentTimeMillis() ;
    elapsed = stop - start ;
    System.out.println( "  Elapsed time (ms): " + elapsed ) ;
    System.out.println( "  Chars read: " + charsRead ) ;
    System.out.println( "  Files processed: " + filesProcessed ) ;



    System.exit( 1 ) ;

  }

}
