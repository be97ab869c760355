package oracle.jdevimpl.java;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;

/**
 * Helper abstract class giving access to a context and its underlying data,
 * such as the project, URL, source file and text buffer.
 */
public abstract class Context2ParserHelper {
  /**
   * Creates a helper for the given context.
   * @param context the context which is stored.
   * @return the helper class.
   */
  public static Context2ParserHelper createHelper(Context context){
    // A null context is rejected here, so a helper built by this method always has a context.
    if (context == null)
      throw new NullPointerException();
    
    return new HasContextHelper(context);
  }
  
  /**
   * Retrieves a context from the helper class.
   * @return context2 which was passed to the helper class.
   */
  abstract public Context getContext();
  
  /**
   * the text buffer which has been stored inside the helper class.
   * Null if no text buffer has been stored.
   */
  private TextBuffer textBuffer;
  
  /**
   * Creates a helper with no text buffer stored.
   */
  protected Context2ParserHelper(){
    textBuffer = null;
  }
  
  /**
   * Retrieve the text buffer stored inside the helper class.
   * @return the text buffer stored inside the helper class.
   */
  public TextBuffer getTextBuffer(){
    return textBuffer;
  }
  
  /**
   * Retrieve the project which can be used if the Context2 class provided does not support the
   * retrieval of the project. This method returns the project which the Ide specifies as the active project
   * if the context cannot specify a project, and the default project if there is no active project.
   * @return the context specified project, else the active project, else the default project.
   */
  public Project getProject(){
    // Fallback order: the context's project, then the IDE's active project, then the default
    // project.
    Project ret = null;
    Context context = getContext();
    if (context != null)
      ret = context.getProject();
    if (ret == null)
      ret = Ide.getActiveProject();
    if (ret == null)
      ret = Ide.getDefaultProject();
    return ret;
  }
  
  /**
   * Method which returns the active project if the context specifies a project, if a project is not specified, then the default project is returned.
   * @return the active project if the context specifies a project, else returns the default project.
   */
  public Project getProject2(){
    // When the context has a project, this returns the active project, not the context's own.
    // Otherwise it returns the default project.
    Context context = getContext();
    if (context != null){
      Project p = context.getProject();
      if (p != null)
        return Ide.getActiveProject();
    }
    return Ide.getDefaultProject();
  }
  
  /**
   * Method to get the URL from the context provided to the Helper class.
   * @return the url specified by the context2 provided, or null if there is no context.
   */
  public URL getURL(){
    Context context = getContext();
    if (context != null){
      return context.getNode().getURL();
    }
    return null;
  }
  
  /**
   * Method to return a java manager which can operate on a project object.
   * @return java manager which operates on the project returned by getProject()
   */
  public JavaManager getJavaManager(){
    return JavaManager.getJavaManager(getProject());
  }
  
  /**
   * Method to return a JavaProvider which provides access to the sourcefile being parsed and modified by the context.
   */
  public JavaProvider getJavaProvider() {
    // The JavaManager for getProject() serves as the provider.
    return getJavaManager();
  }
  
  /**
   * Method to return a SourceFile object which represents the source file after being parsed by JavaParser.
   * @return the source file which corresponds to the context argument.
   */
  public SourceFile getSourceFile() {
    // Returns null when there is no URL. The manager is still looked up first.
    JavaManager provider = getJavaManager();
    URL url = getURL();
    if (url != null){
      return provider.getSourceFile(url);
    }
    return null;
    
  }
  
  /**
   * Method to retrieve the TextNode from the context object provided in the Helper class.
   * @return the TextNode for the helper class, or null if the node is not a TextNode.
   */
  private TextNode getTextNode(){
    Context context = getContext();
    Node node = context.getNode();
    if (node instanceof TextNode){
      return (TextNode)node;
    }
    return null;
  }
  
  /**
   * Method used to acquire a read lock on the TextBuffer associated with a Context argument.
   * This method needs to be called before getting a TextBuffer.
   */
  public void acquireLock(){
    // At most one read lock is held per helper. A repeat call while a buffer is held returns at
    // once, so one releaseLock balances any number of acquires.
    synchronized(this){
      if (textBuffer != null){
        return;
      }
      
      TextNode textNode = getTextNode();
      if (textNode != null){
        // textBuffer stays null if the node is not a TextNode or no buffer comes back. In that
        // case no lock is taken and getTextBuffer returns null.
        textBuffer = textNode.acquireTextBuffer();
        if (textBuffer != null){
          textBuffer.readLock();
        }
      }
    }
  }
  
  /**
   * Method to release the acquired lock from the TextNode, this method should be called when
   * the text buffer is no longer required.
   */
  public void releaseLock(){
    synchronized(this){
      if (textBuffer != null){
        // The read lock is dropped before the buffer is handed back to its node.
        textBuffer.readUnlock();
        
        TextNode textNode = getTextNode();
        if (textNode != null){
          textNode.releaseTextBuffer();
          textBuffer = null;
        }
      }
    }
  }
  
  /**
   * Implementation of the Helper which is used when the context2 is provided.
   */
  private static class HasContextHelper extends Context2ParserHelper {
    /**
     * The context passed to this helper.
     */
    private final Context context;
    
    /**
     * Constructor method for the hascontexthelper.
     * @param context context which is stored in this helper.
     */
    private HasContextHelper(Context context){
      // The context is fixed for the life of the helper.
      this.context = context;
    }
    
    /**
     * Returns the context which was passed to this helper class.
     * @return context which was used to create this helper class.
     */
    public Context getContext(){
      return context;
    }
  }
}
