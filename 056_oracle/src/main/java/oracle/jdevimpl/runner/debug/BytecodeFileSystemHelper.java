package oracle.jdevimpl.runner.debug;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.spi.ToolProvider;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;

/**
 * The bytecode views of methods: a file per method with the method's
 * bytecode as the JDK's javap disassembles it from the project's classes,
 * one instruction a line. The file's name tells the method, so a breakpoint
 * set in it is a bytecode breakpoint at the line's offset.
 */
public final class BytecodeFileSystemHelper
{
  private static final String SUFFIX = ".bytecode"; // NOI18N
  private static final Pattern INSTRUCTION = Pattern.compile("^\\s*(\\d+):\\s"); // NOI18N

  private static BytecodeFileSystemHelper s_instance;

  private final File directory;
  /** The views made: their URL (as a string) to what they show. */
  private final Map views = new HashMap();
  /** The index the next view's file is named with. */
  private int nextIndex;

  private static final class View
  {
    final DebuggingProcess debuggingProcess;
    final DebugMethodInfo method;
    final URL url;
    /** The bytecode offset of each line (index 0 is line 1), -1 for other lines. */
    int[] offsets = new int[0];

    View(DebuggingProcess debuggingProcess, DebugMethodInfo method, URL url)
    {
      this.debuggingProcess = debuggingProcess;
      this.method = method;
      this.url = url;
    }
  }

  private BytecodeFileSystemHelper(File directory)
  {
    this.directory = directory;
  }

  /**
   * The helper; with create it is made when there is none yet.
   */
  public static synchronized BytecodeFileSystemHelper getInstance(boolean create)
  {
    if (s_instance == null && create)
    {
      try
      {
        File dir = Files.createTempDirectory("bytecode").toFile(); // NOI18N
        dir.deleteOnExit();
        s_instance = new BytecodeFileSystemHelper(dir);
      }
      catch (IOException e)
      {
        return null;
      }
    }
    return s_instance;
  }

  private static String qualifiedName(DebugMethodInfo method)
  {
    DebugClassInfo clazz = method.getClassInfo();
    return (clazz != null ? clazz.getName() + "." : "") + method.getNameWithoutClassOrSignature();
  }

  /**
   * The method a bytecode view shows (class and method name), or null when
   * the URL is no bytecode view.
   */
  static String getMethodName(URL url)
  {
    BytecodeFileSystemHelper helper = getInstance(false);
    if (helper == null || url == null)
      return null;
    synchronized (helper)
    {
      View view = (View) helper.views.get(url.toString());
      return view != null ? qualifiedName(view.method) : null;
    }
  }

  synchronized URL getURL(DebuggingProcess dp, DebugMethodInfo method)
  {
    for (Iterator i = views.values().iterator(); i.hasNext(); )
    {
      View view = (View) i.next();
      if (view.debuggingProcess == dp && view.method.equals(method))
        return view.url;
    }
    return null;
  }

  /**
   * The view of the method, made when there is none.
   */
  synchronized URL addMethod(DebuggingProcess dp, DebugMethodInfo method)
  {
    URL url = getURL(dp, method);
    if (url != null)
      return url;
    String name = (qualifiedName(method) + method.getParameterSignature())
      .replaceAll("[^A-Za-z0-9_.$]", "_"); // NOI18N
    File file = new File(directory, name + "_" + nextIndex++ + SUFFIX);
    file.deleteOnExit();
    url = URLFactory.newFileURL(file);
    View view = new View(dp, method, url);
    views.put(url.toString(), view);
    write(view);
    return url;
  }

  /**
   * The process stopped again: its views are disassembled anew (classes
   * may have been redefined).
   */
  synchronized void updateMethods(DebuggingProcess dp)
  {
    for (Iterator i = views.values().iterator(); i.hasNext(); )
    {
      View view = (View) i.next();
      if (view.debuggingProcess == dp)
        write(view);
    }
  }

  /**
   * Forgets the views of processes that ended.
   */
  synchronized void removeStaleMethods()
  {
    for (Iterator i = views.values().iterator(); i.hasNext(); )
    {
      View view = (View) i.next();
      if (view.debuggingProcess.getVM() == null)
        i.remove();
    }
  }

  /**
   * The line of the instruction at the offset (1 for the first line), or 0.
   */
  synchronized int getLineFromBytecodeOffset(URL url, int offset)
  {
    View view = url != null ? (View) views.get(url.toString()) : null;
    if (view == null)
      return 0;
    for (int i = 0; i < view.offsets.length; i++)
    {
      if (view.offsets[i] == offset)
        return i + 1;
    }
    return 0;
  }

  /**
   * The offset of the instruction at the line (1 for the first line), or -1.
   */
  synchronized int getBytecodeOffsetFromLine(URL url, int line)
  {
    View view = url != null ? (View) views.get(url.toString()) : null;
    if (view == null || line < 1 || line > view.offsets.length)
      return -1;
    return view.offsets[line - 1];
  }

  /*
   * Disassembly.
   */

  private void write(View view)
  {
    List lines = disassemble(view.debuggingProcess, view.method);
    int[] offsets = new int[lines.size()];
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < offsets.length; i++)
    {
      String line = (String) lines.get(i);
      Matcher m = INSTRUCTION.matcher(line);
      offsets[i] = m.find() ? Integer.parseInt(m.group(1)) : -1;
      text.append(line).append('\n');
    }
    view.offsets = offsets;
    try
    {
      Files.write(new File(URLFileSystem.getPlatformPathName(view.url)).toPath(),
                  text.toString().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The lines javap gives for the method's code: its header, then one line
   * an instruction.
   */
  private static List disassemble(DebuggingProcess dp, DebugMethodInfo method)
  {
    List result = new ArrayList();
    DebugClassInfo clazz = method.getClassInfo();
    Optional javap = ToolProvider.findFirst("javap"); // NOI18N
    if (clazz == null || !javap.isPresent())
      return result;
    List args = new ArrayList();
    Project project = dp.getJProject();
    if (project != null)
    {
      URLPath classPath = PathsConfiguration.getInstance(project).getRunClassPath();
      if (classPath != null && classPath.size() > 0)
      {
        args.add("-classpath"); // NOI18N
        args.add(classPath.toString());
      }
    }
    args.add("-c"); // NOI18N
    args.add("-p"); // NOI18N
    args.add("-s"); // NOI18N
    args.add(clazz.getName());
    StringWriter out = new StringWriter();
    Writer err = new StringWriter();
    ((ToolProvider) javap.get()).run(new PrintWriter(out), new PrintWriter(err),
                                     (String[]) args.toArray(new String[args.size()]));
    String name = method.getNameWithoutClassOrSignature();
    String descriptor = method.getParameterSignature();
    String[] lines = out.toString().split("\n");
    for (int i = 0; i < lines.length; i++)
    {
      String header = lines[i];
      if (!header.contains(" " + name + "(") && !header.trim().startsWith(name + "("))
        continue;
      // With -s, the descriptor follows the header.
      if (descriptor != null && i + 1 < lines.length && lines[i + 1].contains("descriptor:")
          && !lines[i + 1].trim().endsWith(descriptor)
          && !lines[i + 1].contains("descriptor: " + descriptor))
        continue;
      result.add(header.trim());
      for (int j = i + 1; j < lines.length; j++)
      {
        String line = lines[j];
        // javap puts a blank line between members.
        if (line.trim().length() == 0)
          break;
        if (INSTRUCTION.matcher(line).find())
          result.add(line);
      }
      break;
    }
    return result;
  }
}
