/*
 * Translates a batch of SQLJ sources with the sqlj framework Translator, adapting host storages,
 * logs and the project class path to the translator's interfaces. translate pairs each input
 * Storage with the output Storage at the same index and builds one translation unit for each pair.
 * It adds read-only units for any dependent Java files, runs the translator once, and returns one
 * Boolean per input. Each unit's translationComplete callback flushes its writer on success or
 * closes it on failure. Cancellation from the IDE environment raises an unchecked exception that
 * translate swallows, and the per-run resolver and dependent files are cleared after every call.
 */
package oracle.jdevimpl.sqlj.compiler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaProject;
import oracle.ojc.compiler.Scanner;
import oracle.ojc.compiler.SystemLog;
import oracle.ojc.interfaces.ErrorInfo;
import oracle.ojc.interfaces.IdeEnv;
import oracle.ojc.interfaces.Log;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.FileStorage;

import sqlj.framework.ClassResolver;
import sqlj.framework.ide.DefaultClassResolver;
import sqlj.framework.ide.TranslationCharInput;
import sqlj.framework.ide.TranslationInput;
import sqlj.framework.ide.TranslationLog;
import sqlj.framework.ide.TranslationOptionsQuery;
import sqlj.framework.ide.TranslationOutput;
import sqlj.framework.ide.TranslationUnit;
import sqlj.framework.ide.Translator;
import sqlj.util.Disposable;
import sqlj.util.io.OracleOutputStreamWriter;

/**
 * Passed to every Translator as its options query, so the translator asks this object for
 * passwords and URLs while translation runs.
 */
class SqljInternal implements TranslationOptionsQuery {

  /**
   * File extensions; createOutputStream compares serExt against the requested name, ignoring case,
   * to route serialized output to the project output directory.
   */
  final static String sqljExt = ".sqlj";
  final static String javaExt = ".java";
  final static String serExt  = ".ser";

  /**
   * May be null, as in main; checkCancel and getPassword then never consult the IDE.
   */
  private IdeEnv ide;
  private TranslatorClassResolver resolver;
  private URL projectURL;
  /**
   * Extra storages translated only for reference: their units write to a discarding writer and get
   * no result entry. Null entries are skipped.
   */
  private Storage[] dependentJavaFiles;

  SqljInternal(IdeEnv ide) {
    dependentJavaFiles = null;
    this.ide = ide;
  }

  /**
   * Disposes everything registered with the shared Disposable disposer, then drops the dependent
   * file list.
   */
  void cleanup() {
    // Dispose of any Disposables.
    Disposable.disposer.dispose();
    dependentJavaFiles = null;
  }
  
  /**
   * Replaces any earlier array. Call it before translate, which clears the list when it finishes.
   */
  void addDependentJavaFiles(Storage[] dependentJavaFiles) {
    this.dependentJavaFiles = dependentJavaFiles;
  }
  
  /**
   * Returns a list of Boolean.TRUE or FALSE matching inputs by index, e.g. [TRUE, FALSE] when only
   * the second file fails. Returns null when translation is cancelled or an exception escapes.
   * outputs must hold at least as many Storages as inputs.
   */
  ArrayList translate(ArrayList inputs, ArrayList outputs, Log log, Properties props) {
    TranslationLogInternal jl  = new TranslationLogInternal(log);
    // Baseline so the error handler can tell whether this run already logged errors.
    int                   initialErrorCount = log.nerrors();
    ArrayList ret = null;
    TranslationUnitInternal[] jus = null;
    
    try {
      // A fresh resolver for each run, bound to whatever URL setProjectURL last stored.
      resolver = new TranslatorClassResolver();
      resolver.setProjectURL( projectURL );
      
      // General messages are attributed to the first input. An empty inputs list makes get(0)
      // throw, and the generic handler below reports that.
      jl.setStore((Storage)inputs.get(0));
      Translator                    jt  = new Translator(props, asTranslationOptionsQuery(), jl);
      jus = new TranslationUnitInternal[inputs.size()];
      for (int i=0; i<inputs.size(); ++i) {    // For each file ..
        
        // Each unit gets its own log bound to its input, so translator errors point at the right
        // file.
        TranslationLogInternal tli = new TranslationLogInternal(log, (Storage)inputs.get(i));

        // Building the TranslatorWriter opens and truncates the output file now. A failure throws
        // out of the loop, and the earlier units are then aborted below.
        jus[i] = new TranslationUnitInternal(this,
                                             new TranslatorInputStream((Storage)inputs.get(i),
                                                                       props,
                                                                       tli),
                                             new TranslatorWriter((Storage)outputs.get(i),
                                                                  (String)props.get("encoding"),
                                                                  tli),
                                             tli);
        jt.addUnit(jus[i]);
      }

      // Dependent units share the general log and get a writer with a null store, so whatever they
      // write is discarded.
      if( dependentJavaFiles != null ) {
        for(int i=0; i<dependentJavaFiles.length; ++i) {
          if( dependentJavaFiles[i] != null ) {
            jt.addUnit( new TranslationUnitInternal(this,
                                                    new TranslatorInputStream(dependentJavaFiles[i],
                                                                              props,
                                                                              jl),
                                                    new TranslatorWriter(null,
                                                                         (String)props.get("encoding"),
                                                                         jl),
                                                    jl ) );
          }
        }
      }
      
      // Runs every unit added above. Each unit reports its own success through
      // translationComplete.
      jt.translate();

      // Only reached when translate returns normally, so a cancelled or failed run leaves ret
      // null.
      ret = new ArrayList();
      for (int i=0; i<inputs.size(); ++i)      // For each file ..
        ret.add(jus[i].succeeded() ? Boolean.TRUE : Boolean.FALSE);

    } catch (TranslationCancelledException ex) {
      // Swallow exception - it just means translation was cancelled.

    } catch (Exception ex) {

      // translationComplete nulls jo, so only units that never completed are aborted here, closing
      // their open writers.
      if (jus != null) {
        for (int i=0; i<jus.length; ++i) {
          if (jus[i] != null && jus[i].jo != null)
            jus[i].jo.abort();
        }
      }

      // Only report the exception if no errors have been recorded yet.
      // Do not attempt to report exceptions generated by the middle of an error report sequence.
      if( log.nerrors() - initialErrorCount <= 0 ) {
        // Logs the generic message from resource 1 first, then the exception text, without source
        // positions.
        String msg = ex.toString();
        jl.logError(Res.getString(1), -1, -1, -1, -1);
        
        if (msg != null) {
          jl.logError(msg, -1, -1, -1, -1);
        }
        
        Assert.printStackTrace();
      }
    }
    
    // Reached after success, cancellation and handled exceptions alike, so the next call starts
    // without a stale resolver or dependent files.
    resolver = null;
    addDependentJavaFiles( null );

    return ret;
  }

  /**
   * Read by the next translate to bind the class resolver, and by createOutputStream to find the
   * project output directory.
   */
  void setProjectURL( URL projectURL ) {
    this.projectURL = projectURL;
  }
  
  protected URL getProjectURL() {
    return this.projectURL;
  }
  
  // This method returns "this" as an instance of TranslationOptionsQuery.

  private TranslationOptionsQuery asTranslationOptionsQuery() {
    return this;
  }

  // Check whether the IDE refuses to continue (the translation was
  // cancelled). If so, throw the internal runtime exception
  // TranslationCancelledException so that the compiler stops.

  private void checkCancel() {
    // With no IDE environment (command-line use) translation is never cancelled.
    if (ide == null)
      return;

    boolean cancelled = false;

    try {
      // A false answer means cancel. An exception from the IDE is only printed and counts as not
      // cancelled.
      if (!ide.authorizeParsing(null, null))
        cancelled = true;

    } catch (Exception ex) {
      Assert.printStackTrace(ex);
    }

    if (cancelled)
      throw new TranslationCancelledException();
  }

  /**
   * Command-line entry: each argument is a source path whose last five characters are replaced,
   * e.g. "Foo.sqlj" becomes "Foo~generated.java". Each file runs as its own batch with empty
   * Properties, so the platform default encoding applies. An argument shorter than five characters
   * makes substring throw.
   */
  public static void main(String [] argv) {
    SqljInternal translator = new SqljInternal(null);
    Log     log = new SystemLog();

    for (int i=0; i<argv.length; ++i) {
      final String s    = argv[i];

      if (s == null)
	continue;

      final String outName = s.substring(0,s.length()-5)+"~generated.java";


      ArrayList in;
      in = new ArrayList();
      in.add(new FileStorage(new File(s)));

      ArrayList out;
      out = new ArrayList();
      out.add(new FileStorage(new File(outName)));

      // The Boolean results are ignored; messages go to the SystemLog.
      translator.translate(in, out, log, new Properties());
    }
  }


  //---------------------------------------------------------------------------

  // Handle translation options.
  // For all of these, return null unless a concrete answer is known.

  public String getPassword(String user, String url ) {

    // May throw TranslationCancelledException, aborting the query when the IDE has cancelled.
    checkCancel();

    String password = null;

    if (ide != null) try {

      System.out.println("need to get the password");
      
      if (password != null && password.length() == 0)   // treat an empty answer as none
	password = null;

    } catch (Exception ex) {
      Assert.printStackTrace(ex);
    }

    return password;
  }

  /**
   * No database URL is supplied, so the caller's own setting stands.
   */
  public String getURL( String db ) {
    return null;
  }

  //---------------------------------------------------------------------------

  private class TranslatorInputStream extends InputStream implements TranslationCharInput {

    /**
     * buf holds the whole source read at construction and becomes null after a failed read or
     * close; offset is the index of the next byte to return.
     */
    private Storage                store;
    private byte[]                 buf;
    private int                    offset;
    private String                 encoding;
    private TranslationLogInternal log;

    /**
     * Reads the whole storage eagerly. On an IOException buf stays null, so every stream method
     * then throws through verifyOpen.
     */
    TranslatorInputStream(Storage store, Properties props, TranslationLogInternal log) {
      this.store = store;
      this.log   = log;

      // Encoding affects only getReader; the InputStream methods return raw bytes.
      encoding = (String)props.get("encoding");

      try {
	store.open();
	buf = store.read();
      } catch (IOException ex) {
        buf = null;
	Assert.printStackTrace(ex);
      }

      offset = 0;
    }

    // TranslationInput implementation: return this stream as InputStream.
    public InputStream getInStream() {
      // Returns this same object, so byte reads share offset with read, skip and available.
      return asInputStream();
    }

    public String      getName() {
      return store.getName();
    }

    public String      getPath() {
      return store.getPath();
    }

    // TranslationCharInput implementation: return as Reader.
    public Reader getReader() {

      try {
	// Decodes the whole buffer on each call, so the Reader always starts at the beginning
	// regardless of offset. A null encoding uses the platform default charset.
	String s = (encoding != null ? new String(buf, encoding) : new String(buf));
	return new StringReader(s);
      } catch (UnsupportedEncodingException x) {
	// An unknown encoding name is reported against this unit's file, and the caller receives null.
	log.logError("unsupported encoding: " + encoding, -1, -1, -1, -1);
	return null;
      }
    }

    // InputStream implementation (returned by a call to getInStream).

    public int read() throws IOException { 
      verifyOpen();

      // Masking maps a signed byte into 0..255 (byte -1 becomes 255), keeping -1 free to mean end
      // of data.
      if (offset >= buf.length)
        return -1;
      else
	return buf[offset++] & 0xFF;
    }

    public int read(byte[] b, int off, int len) throws IOException { 
      verifyOpen();

      // Clamps to the bytes left: with 10 buffered, offset 8 and len 5, two bytes are copied,
      // offset becomes 10, and the next call returns -1. A null b advances without copying.
      if (offset + len > buf.length)
        len = buf.length - offset;
	
      if (offset >= buf.length)
        return -1;
      else {
        if (b != null)
          System.arraycopy(buf, offset, b, off, len);

        offset += len;
      }

      return len;
    }

    /**
     * Drops the buffer, so every later call, including a second close, throws.
     */
    public void close() throws IOException { 
      verifyOpen();

      buf    = null;
      offset = 0;
    }

    /**
     * Clamps like read: with 3 bytes left, skip(10) moves to the end and returns 3.
     */
    public long skip(long n) throws IOException { 
      verifyOpen();

      if (offset + n > buf.length)
        n = buf.length - offset;
	
      offset += n;
      return n;
    }

    public int available() throws IOException {
      verifyOpen();

      return buf.length - offset;
    }

    //- private ------------------------------------------------------------------------

    private InputStream asInputStream() {
      return (InputStream)this;
    }

    
    /**
     * The message comes from resource 2, formatted with the storage's string form.
     */
    private void verifyOpen() throws IOException {
      if (buf == null)
        throw new IOException(Res.format(2, store.toString()));
    }
  }

  //---------------------------------------------------------------------------

  private class TranslatorWriter implements TranslationOutput {

    /**
     * fos and osw are null for storeless, dependent units. pkg holds the package as a relative
     * directory path for serialized output.
     */
    private Storage                store;
    private final FileOutputStream       fos;
    private final OracleOutputStreamWriter              osw;
    private String                       pkg;

    /**
     * Creates or truncates the file at store's path immediately. A null encoding lets the writer
     * use the platform default.
     */
    TranslatorWriter(Storage store, String encoding, TranslationLogInternal log)
      throws FileNotFoundException, UnsupportedEncodingException {

      if( store != null )
        {
          fos = new FileOutputStream(store.getPath());
          osw = encoding != null ? new OracleOutputStreamWriter(fos, encoding) : new OracleOutputStreamWriter(fos);
        }
      else
        {
          fos = null;
          osw = null;
        }

      this.store = store;
    }

    /**
     * Write failures are logged through the log passed in. Clearing store afterwards makes
     * getParentDir return "" for any later file requests.
     */
    void done(TranslationLogInternal log) {
      try {
	// The output is flushed and closed here on success; abort closes it otherwise.
	if (osw != null) {
          osw.flush();
          osw.close();
        }
      } catch (IOException e) {
	log.logError("can't write " + store.getPath(), -1, -1, -1, -1);
      }

      pkg   = null;
      store = null;
    }

    /**
     * Close failures are ignored, since the unit has already failed.
     */
    void abort() {
      try {
        if (osw != null)
          osw.close();
      } catch (IOException e) {
      }

      pkg   = null;
      store = null;
    }

    /**
     * Turns "com.acme.db" into "com/acme/db" on a '/' separator system. A null package keeps the
     * previous value.
     */
    void setPackage(String pkg) {
      if (pkg != null)
	this.pkg = pkg.replace('.', File.separatorChar);
    }

    /**
     * Storeless units get a writer whose output is discarded.
     */
    public java.io.Writer getWriter() {
      if (osw != null)
        return osw;
      else
        // for the case of no output
        return new java.io.Writer() {
              public void write(char [] cbuf, int off, int len) throws IOException { }
              public void flush() throws IOException { }
              public void close() throws IOException { } };
    }

    public java.io.Writer createWriter(String Filename) throws IOException {
      // Places the file beside the output storage, or relative to the working directory when there
      // is no store.
      return new FileWriter(getParentDir()+Filename);
    }

    public java.io.OutputStream createOutputStream(String Filename) throws IOException {

      // Serialized customization output file?
      // If so, put it into the project's output directory (under the package dir if known).

      if( Filename.toLowerCase().endsWith(serExt) ) {
        // Only a .ser name (any case, e.g. "X.SER") goes here. If the URL is not a Project or the
        // directory cannot be created, control falls through to the same-directory path below.
        Node node = NodeFactory.find( projectURL );

        if( node instanceof Project ) {
          URL outDir = JavaProject.getInstance((Project)node).getOutputDirectory();

          // Adds the package directory under the output directory, e.g. out/com/acme/db.
          if( pkg != null )         // set if serialized custom file needs go into the package dir, not "out"
            outDir = URLFactory.newDirURL(outDir, pkg);

          if( URLFileSystem.exists(outDir) || URLFileSystem.mkdirs(outDir) ) {
            URL file = URLFactory.newURL(outDir, Filename);
          
            // The URL's path component is used directly as the file system path.
            return new FileOutputStream(file.getPath());
          }
        }
      }

      // Java stuff, etc: use same directory as inputs.

      String outDir = getParentDir();
      File   dir    = new File(outDir);

      // Creates missing parent directories for the output; an empty outDir names the working
      // directory.
      if (!dir.exists())
        dir.mkdirs();

      String name = outDir + Filename;

      return new FileOutputStream(name);
    }

    //- private ------------------------------------------------------------------------

    private String getParentDir() {

      String d;

      // Returns the parent directory with a trailing separator, e.g. "/src/a/Foo.java" gives
      // "/src/a/". Returns "" when there is no store or no parent, so names resolve relative to
      // the working directory.
      if (store == null || (d = (new File(store.getPath())).getParent()) == null)
        return "";

      if (!d.endsWith(File.separator))
        d += File.separator;

      return d;
    }
  }

  //---------------------------------------------------------------------------

  private class TranslationLogInternal implements TranslationLog {
    /**
     * Adapts translator callbacks to the host Log, attributing errors and warnings to store. The
     * single-argument constructor leaves store unset until setStore is called.
     */
    private Log     log;
    private Storage store;

    TranslationLogInternal(Log log) {
      this.log = log;
    }

    TranslationLogInternal(Log log, Storage store) {
      this.log   = log;
      this.store = store;
    }

    void setStore(Storage store) {
      this.store = store;
    }

    /**
     * Only the start position is kept; end positions are dropped, and every message gets error
     * code 0.
     */
    public void logError(String message, int beginLine, int beginCol, int endLine, int endCol) {
      log.printError(store,
		     mapPos(beginLine, beginCol), new ErrorInfo(0,message,""));
    }

    public void logWarning(String message, int beginLine, int beginCol, int endLine, int endCol) {
      log.printWarning(store,
		       mapPos(beginLine, beginCol), new ErrorInfo(0,message,""));
    }
    
    public void logInfo(String message, int beginLine, int beginCol, int endLine, int endCol) {
      // Info messages are printed plainly, with no file or position.
      log.println(message);
    }

    private int mapPos(int line, int column) {
      // A -1 line or column means unknown and maps to position 0. Otherwise the Scanner converts
      // the pair into one position value.
      return (line == -1 || column == -1 ? 0 : Scanner.lineColumnToPosition(line, column));
    }
  }

  //---------------------------------------------------------------------------

  private class TranslationUnitInternal implements TranslationUnit {

    /**
     * The references are dropped in translationComplete. A null jo afterwards marks the unit as
     * finished for translate's error path.
     */
    private TranslatorInputStream  ji;
    private TranslatorWriter       jo;
    private TranslationLogInternal jl;
    private boolean                success;

    TranslationUnitInternal(SqljInternal jt, TranslatorInputStream ji, TranslatorWriter jo, TranslationLogInternal jl) {
      this.ji      = ji;
      this.jo      = jo;
      this.jl      = jl;
      this.success = false;
    }

    /**
     * False until translationComplete(true) runs, so units the translator never completed report
     * failure.
     */
    boolean succeeded() {
      return success;
    }

    public TranslationInput getInput() {
      return (TranslationInput)ji;
    }

    public TranslationOutput getOutput() {
      return (TranslationOutput)jo;
    }

    public TranslationLog    getErrorLog() {
      return (TranslationLog)jl;
    }

    public ClassResolver     getClassResolver() {
      // Every unit shares the resolver created for the current translate call.
      return resolver;
    }

    public void              setPackageName(String pkg) {
      jo.setPackage(pkg);
    }

    /**
     * Flushes and closes output on success; otherwise closes without flushing, then releases the
     * stream, writer and log.
     */
    public void translationComplete(boolean result) throws IOException {
      success  = result;

      if (success)
        jo.done(jl);
      else
        jo.abort();

      // Null out references to large resources
      ji = null;
      jo = null;
      jl = null;
    }
  }

  //---------------------------------------------------------------------------

  private class TranslatorClassResolver extends DefaultClassResolver {

    /**
     * Null when the project URL resolves to no Project, in which case every lookup fails.
     */
    private JavaManager mgr;

    void setProjectURL( URL projectURL ) {
      Node node = NodeFactory.find( projectURL );

      if( node instanceof Project ) {
        mgr = JavaManager.getJavaManager((Project)node);
      } else {
        mgr = null;
      }
    }

    /**
     * Loads classes through the project's class loader, so the translator sees the project's
     * classes.
     */
    protected Class loadClass(String name) throws ClassNotFoundException {
      if( mgr == null ) {
        throw new ClassNotFoundException(name);
      } else {
        return mgr.getClassLoader().loadClass(name);
      }
    }
  }

  //---------------------------------------------------------------------------

  // Unchecked exception used to abort translation when it is cancelled.

  private class TranslationCancelledException extends RuntimeException {
  }

}
