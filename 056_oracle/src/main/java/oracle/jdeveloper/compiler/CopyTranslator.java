/*
 * Copies project resource files into the project output directory as a build translator, passing
 * each .properties file through native2ascii when that tool can be loaded. The IDE registers the
 * translator through initialize, gives it the project's copy filter via setProject, and needs a
 * log set through setLog before translate runs. translate marks the start of a pass, initialises
 * the registered CopyListeners, and then works out a destination and source-relative name for each
 * storage. It copies only when the source is newer or a rebuild is asked for, terminates the
 * listeners, and returns the number of counted errors.
 */
package oracle.jdeveloper.compiler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;

import oracle.ide.Addin;
import oracle.ide.compiler.CopyListener;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ResourcePaths;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.IdeUtil;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.ojc.interfaces.Storage;

/**
 * Instance state lives across calls: the filter comes from setProject, the log from setLog, and
 * the reflective native2ascii handle is cached after its first successful load.
 */
public class CopyTranslator implements Addin, Translator
{
  private Translator.Log log;
  private String[] copyResSpec;
  private boolean reverseCopyRes;
  /**
   * Starts true and is cleared for good the first time loading or running native2ascii throws;
   * after that, .properties files are copied unchanged.
   */
  private boolean native2asciiAvailable;
  private Method native2asciiMainDotConvert;
  private Object native2asciiMainInstance;

  private void initFields()
  {
    log = null;
    copyResSpec = null;
    reverseCopyRes = false;
    native2asciiAvailable = true;
    native2asciiMainDotConvert = null;
    native2asciiMainInstance = null;
  }
  
  public CopyTranslator()
  {
    initFields();
  }
  
  public String getName()
  {
    return "CopyTranslator";
  }
  
  public ArrayList getInputTypes()
  {
    ArrayList types; 

    // With the reverse filter the spec lists types to exclude, so no input types are claimed and
    // an empty list is returned.
    if (copyResSpec != null && !reverseCopyRes)
    {
      types = new ArrayList(copyResSpec.length);
      for (int i = 0; i < copyResSpec.length; ++i)
      {
        types.add(copyResSpec[i]);
      }
    }
    else
    {
      types = new ArrayList(0);
    }

    return types;
  }
  
  public ArrayList getOutputTypes()
  {
    return new ArrayList(0);
  }
  
  public boolean canBuild(Storage store)
  {
    // The decision combines the storage name with both the spec and the reverse flag, so a
    // reversed spec accepts names that do not match.
    return JCompiler.isCopyable(store.getName(), copyResSpec, reverseCopyRes);
  }

  public boolean needToBuild(Storage store)
  {
    // Whether to copy is decided inside translate by comparing timestamps, not here.
    return false;
  }
  
  public void setLog(Translator.Log log)
  {
    this.log = log;
  }
  
  public void setParameter(String name, String value)
  {
    // Any parameter name is rejected with an Error.
    throw new Error();
  }

  public void setProject(Project project)
  {
    // A null project leaves the previous filter and reverse flag in place.
    if (project != null)
    {
      copyResSpec = JCompiler.getCopyRes(project);
      reverseCopyRes = JCompiler.getReverseCopyRes(project);
    }
  }
  
  public void updateProject(Project project)
  {
    setProject(project);
  }

  private void initializeListeners(Project prj)
  {
    ArrayList listeners = JCompiler.getInstance().copyListeners;
    
    // Listeners are initialised in list order, once per translate call, before any storage is
    // handled.
    for (int i = 0; i < listeners.size(); ++i) 
    {
      ((CopyListener)listeners.get(i)).initialize(prj);
    }
  }

  private boolean handledByListeners(URL url, URL[] outURLArray) 
  {
    ArrayList listeners = JCompiler.getInstance().copyListeners;
    
    for (int i = 0; i < listeners.size(); ++i) 
    {
      // The first listener that returns true claims the file and later ones are not asked. A
      // listener that returns false may still leave a destination in outURLArray[0], and translate
      // then uses it.
      if (((CopyListener)listeners.get(i)).handleCopy(url, outURLArray)) 
      {
        return true;
      }
    }

    return false;
  }
        
  private void terminateListeners() 
  {
    // Called after the loop even when it stopped early on a thread interrupt, pairing with
    // initializeListeners.
    ArrayList listeners = JCompiler.getInstance().copyListeners;
    
    for (int i = 0; i < listeners.size(); ++i) 
    {
      ((CopyListener)listeners.get(i)).terminate();
    }
  }

  private boolean native2ascii(Storage storage, URL srcUrl, URL destUrl)
  {
      String inPath  = new File(srcUrl.getPath()).getPath();
      File outFile = new File(destUrl.getPath());
      File outDir = outFile.getParentFile();
      String outPath = outFile.getPath();
      Throwable failure = null;
      
      try 
      {
        // The Main class is looked up by name and its convert method is invoked reflectively;
        // class, method and instance are cached, so the lookup runs only until it first succeeds.
        if (native2asciiMainInstance == null) 
        {
          Class mainClass = Class.forName("sun.tools.native2ascii.Main");
          native2asciiMainDotConvert = mainClass.getMethod("convert", new Class[] {String[].class});
          native2asciiMainInstance = mainClass.newInstance();
        }

        // The destination's parent folder is created first so the tool can write the converted
        // file there.
        if (!outDir.exists()) outDir.mkdirs();
        Object[] args = new Object[]{new String[]{"-encoding", IdeUtil.getIdeEncoding(), inPath, outPath}};
        // The tool is told to read input in the IDE encoding; only a Boolean true counts as
        // success. A false result falls through to the error below with an empty failure text and
        // leaves the tool marked available.
        if (((Boolean)native2asciiMainDotConvert.invoke(native2asciiMainInstance, args)).booleanValue()) return true;
      }
      catch(Throwable e) 
      {
        failure = e;
        native2asciiAvailable = false;
      }
      
      String failureText = failure != null ? failure.getMessage() : "";
      String msg = CompArb.format(CompArb.CONVERT_ERROR_CONVERTING, storage.getName(), failureText);
      // A failed conversion is logged but not counted by translate, and the caller then falls back
      // to a plain copy.
      log.error(storage, 0, 0, 0, msg);

      return false;
  }  
      
  private void performCopy(
    Storage storage,
    URL     url,
    String  srcName,
    Node    node,
    URL     outname)
  throws IOException
  {
    // The storage is marked translated before the copy starts, so it stays marked even if the copy
    // then throws.
    UnifiedBuildSystem.getInstance().markTranslated(this, storage);

    final boolean needsNative2ascii = 
      native2asciiAvailable && (srcName.endsWith(".properties"));

    if (UnifiedBuildSystem.showCompileProgress)
    {
      int msgId = (needsNative2ascii) 
        ? CompArb.CONVERT_SHOW_SOURCE_NAME : CompArb.COPY_SHOW_SOURCE_NAME;
      oracle.ide.compiler.Compiler.getCompiler().logOutMsg("  ");
      oracle.ide.compiler.Compiler.getCompiler().logOutMsg(CompArb.format(msgId, srcName));
      oracle.ide.compiler.Compiler.getCompiler().logOutMsg("\n");
    }

    URL n2aOutname = null;
    if (needsNative2ascii)
    {
      // For a .properties file the raw bytes go to a temporary file first and conversion writes
      // the real destination. For example, messages.properties is copied to a JDev temp file and
      // converted from there into the output folder.
      File tmpFile = File.createTempFile ("JDev", null);
      tmpFile.deleteOnExit();
      n2aOutname = outname;
      outname = URLFactory.newFileURL(tmpFile.toString());
    }

    if (node != null)
    {
      InputStream is;

      // Text nodes are read through their own stream; other nodes use the generic one, and either
      // stream is closed even when the copy fails.
      if (node instanceof TextNode) 
      {
        is = ((TextNode)node).getInputStream(false);
      }
      else
      {
        is = node.getInputStream();
      }
      
      try
      {
        URLFileSystem.copy(is, outname);
      }
      finally
      {
        is.close();
      }
    }
    else
    {
      // Without an IDE node the file is copied straight from its URL.
      URLFileSystem.copy(url, outname);
    }

    if (needsNative2ascii)
    {
      try
      {
        // If native2ascii was already disabled or the conversion failed, the unconverted temp copy
        // is copied to the real destination instead. The temp file is then deleted in either case.
        if (!native2asciiAvailable || !native2ascii(storage, outname, n2aOutname))
        {
          URLFileSystem.copy(outname, n2aOutname);
        }
      }
      finally
      {
        new File(outname.getPath()).delete();
      }

    }

  }
  
  public int translate(
    Project prj, 
    boolean rebuild,
    ArrayList sources, 
    ArrayList results)
  {
    // Opens a marking pass so performCopy and the listener branch can record each storage they
    // translate.
    UnifiedBuildSystem.getInstance().beginMarking(this);

    URL outpath = 
      JavaProject.getInstance(prj).getOutputDirectory();
    URLPath htmlpath = 
      new URLPath(J2eeSettings.getInstance(prj).getHtmlRootDirectory());

    initializeListeners(prj);

    URLPath sourceUrlPath = PathsConfiguration.getInstance(prj).getSourcePath();
    URLPath resourceUrlPath = ResourcePaths.getInstance(prj).getProjectResourcesPath();
    int errcnt = 0;

    // The loop checks the thread's interrupt flag before each storage, so a cancelled build stops
    // between files.
    for (int i = 0;
         i < sources.size() && !Thread.currentThread().isInterrupted();
         ++i)
    {
      Storage storage = (Storage)sources.get(i);


      try
      {
        Node node = (storage instanceof IdeStorage) 
          ? ((IdeStorage)storage).node : null;
        URL url = (node != null) 
          ? node.getURL() : URLFactory.newFileURL(storage.getPath());

        // Files already inside the output directory are skipped so generated output is never
        // copied onto itself.
        if (URLFileSystem.isBaseURLFor(outpath, url))
        {
          continue;
        }

        URL[] outURLArray = new URL[1];
        
        if (handledByListeners(url, outURLArray))
        {
          // no further information needed
          UnifiedBuildSystem.getInstance().markTranslated(this, storage);
          continue;
        }

        String msg;

        URL outname = outURLArray[0];
        String srcName = null;

        if (sourceUrlPath != null)
        {
          srcName = sourceUrlPath.toRelativePath(url);
        }

        // A file that no listener placed, that is outside the source path but under the HTML root,
        // is left where it is.
        if (outname == null && srcName == null && 
            htmlpath.toRelativePath(url) != null)
        {
          continue;
        }

        if (srcName == null && resourceUrlPath != null)
        {
          srcName = resourceUrlPath.toRelativePath(url);
        }

        if (outname == null)
        {
          // A file outside both the source and resource paths is only reported as ignored and is
          // not counted as an error.
          if (srcName == null)
          {
            if (UnifiedBuildSystem.showCompileProgress)
            {
              oracle.ide.compiler.Compiler.getCompiler().logOutMsg("  ");
              oracle.ide.compiler.Compiler.getCompiler().logOutMsg(CompArb.format(CompArb.COPY_IGNORE_SOURCE_NAME, storage.toString()));
              oracle.ide.compiler.Compiler.getCompiler().logOutMsg("\n");
            }
            continue;
          }

          // The destination mirrors the relative name under the output directory; for example,
          // com/a/x.gif under a source root becomes com/a/x.gif under the output path.
          outname = URLFactory.newURL(outpath, srcName);
        }
        else
        {
          if (srcName == null) 
          {
            // With a listener-supplied destination, the full URL path serves as the name shown in
            // progress messages.
            srcName = url.getPath();
          }
        }
        
        if (node != null || URLFileSystem.exists(url))
        {
          if (outpath == null)
          {
            // A missing output directory is logged but not added to errcnt.
            msg = CompArb.getString(CompArb.COPY_NO_OUTPUTDIR_ERROR);
            log.error(storage, 0, 0, 0, msg);
          }
          else
          {
            // The copy runs on rebuild or when the source is newer than the destination, and never
            // when the destination is the source URL itself.
            long srcTime = (node != null) ? node.getTimestamp() : URLFileSystem.lastModified(url);

            /* check if source and destination are identical */ 
            if ((rebuild || srcTime > URLFileSystem.lastModified(outname)) &&
                ((node == null || !node.getURL().equals(outname)) && (node != null || !url.equals(outname))))
            {
              if (!URLFileSystem.isReadOnly(outname))
              {
                performCopy(storage, url, srcName, node, outname);
              }
              else
              {
                msg = CompArb.getString(CompArb.COPY_READONLY_ERROR);
                log.error(storage, 0, 0, 0, msg);
                ++errcnt;
              }
            
            }
          }
        }
        else
        {
          // A missing source is logged without raising errcnt.
          int idx = CompArb.COPY_SOURCE_NOT_FOUND_ERROR;
          msg = CompArb.format(CompArb.COPY_SOURCE_NOT_FOUND_ERROR, storage.getName());
          log.error(storage, 0, 0, 0, msg);
        }
      }
      catch (IOException e)
      {
        // Any IOException from copying or converting is logged as a write failure and counted.
        log.error(storage, 0, 0, 0, CompArb.getString(CompArb.COPY_WRITE_ERROR));
        ++errcnt;
      }
      catch (Exception e)
      {
        // All other exceptions for this storage are reported as an invalid node name and counted,
        // and the loop carries on with the next storage.
        String msg = CompArb.format(CompArb.COPY_INVALID_NODE_NAME_ERROR, storage.toString());
        log.error(storage, 0, 0, 0, msg);
        ++errcnt;
      }
    }

    terminateListeners();
    
    // The count covers read-only destinations and caught exceptions only; the other logged errors
    // are not included.
    return errcnt;
  }

  public void initialize() 
  {
    // The Addin hook registers this translator with the JCompiler singleton.
    JCompiler.getInstance().registerTranslator(this);
  }    
}
