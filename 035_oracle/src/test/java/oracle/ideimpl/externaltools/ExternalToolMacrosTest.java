/*
 * Exercises the external tools addin end to end: expansion of file and system-property macros,
 * running a shell program tool whose arguments and run directory are macros, parameterized macros,
 * and saving and reloading tool definitions. Each test builds its files under a JUnit temporary
 * folder. The first test needs /bin/sh and sets a system property that stays set for the rest of
 * the JVM.
 */
package oracle.ideimpl.externaltools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.externaltools.macro.ParameterizedMacro;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.externaltools.program.ExternalProgramTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ExternalToolMacrosTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Makes the file the context's node, which is what the file macros expand against.
   */
  private Context fileContext(File file)
  {
    Context context = new Context();
    context.setNode(new TextNode(URLFactory.newFileURL(file)));
    return context;
  }

  /** The job: a program tool's arguments and run directory expand in the selected file's context. */
  @Test
  public void programToolRunsWithExpandedMacros() throws Exception
  {
    File dir = tmp.newFolder("src");
    File file = new File(dir, "Hello.java");
    Files.write(file.toPath(), "class Hello {}".getBytes("UTF-8"));
    ExternalToolAddin addin = new ExternalToolAddin();
    addin.initialize();
    // The tools' actions find the manager the addin registered by name.
    ExternalToolManager manager = ExternalToolManager.getExternalToolManager();
    assertSame(addin, manager);
    Context context = fileContext(file);

    MacroRegistry registry = manager.getMacroRegistry();
    System.setProperty("ext.tool.test", "42");
    // For src/Hello.java the known macros give the folder, Hello.java, Hello, java and the
    // property value 42, while the unknown ${nosuch} is left exactly as written.
    String expanded = registry.expand(
      "${file.dir}|${file.name}|${file.name.noext}|${file.ext}|${sys.prop:name=ext.tool.test}|${nosuch}",
      context);
    System.out.println(expanded);
    assertEquals(dir.getPath() + "|Hello.java|Hello|java|42|${nosuch}", expanded);

    // The manager's registered type is looked up with a prototype instance, and that type makes
    // the tool.
    ExternalProgramTool tool = (ExternalProgramTool) manager.getType(
      new ExternalProgramTool()).createExternalTool();
    tool.setCaption("Show name");
    tool.setExecutable("/bin/sh");
    // The shell's redirect writes out.txt relative to the run directory, so with ${file.dir} the
    // file lands next to Hello.java.
    tool.setArguments("-c \"printf '%s %s' ${file.name.noext} ${sys.prop:name=ext.tool.test} > out.txt\"");
    tool.setRunDirectory("${file.dir}");
    System.out.println(Arrays.asList(tool.getCommand(registry, context, false)));
    tool.run(manager, context);

    File out = new File(dir, "out.txt");
    // Polls at most 100 times at 50 ms, about five seconds, until the output exists and is not
    // empty, because the file is read only after run has returned.
    for (int i = 0; i < 100 && (!out.exists() || out.length() == 0); i++)
      Thread.sleep(50);
    assertEquals("Hello 42", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
  }

  /** Parameters: set by name, written back as a macro string, unknown ones leave the text as is. */
  @Test
  public void parameterizedMacros()
  {
    MacroRegistry registry = new ExternalToolAddin().getMacroRegistry();
    ParameterizedMacro env = null;
    // If no macro named env.var is registered, env stays null and the test fails at setValue.
    for (MacroExpander m : registry.getMacros())
      if (m.getMacro().equals("env.var"))
        env = (ParameterizedMacro) m;
    env.setValue(env.findParameter("var"), "PATH");
    assertEquals("${env.var:var=PATH}", env.toMacroString());
    assertEquals(System.getenv("PATH"), registry.expand(env.toMacroString(), null));
    // An unknown parameter name leaves the whole macro text unexpanded; the next two lines show
    // that ${file.path} in an empty context expands to nothing and that an unclosed macro is kept
    // as is.
    assertEquals("a ${env.var:nosuch=x} b", registry.expand("a ${env.var:nosuch=x} b", null));
    assertEquals("[]", registry.expand("[${file.path}]", new Context()));
    assertEquals("${unclosed", registry.expand("${unclosed", null));
  }

  /**
   * Tool definitions are written to tools.xml in the addin's folder of a fresh system folder and
   * read back with the program's settings.
   */
  @Test
  public void toolDefinitionsPersist() throws Exception
  {
    // Set before the registry is asked for the system directory, so the definition file is written
    // inside the temporary folder.
    System.setProperty("ide.system.dir", new File(tmp.getRoot(), "system").getPath());
    ExternalProgramTool tool = new ExternalProgramTool();
    tool.setCaption("&Grep");
    tool.setExecutable("grep");
    tool.setArguments("-n ${promptl:label=Pattern} ${file.path}");
    tool.setRunDirectory("${file.dir}");
    tool.setAvailability(ExternalProgramTool.AVAIL_SELECTION);
    File f = new File(ExtensionRegistry.getOracleRegistry().getSystemDirectory(
      "oracle.ide.externaltools").getPath() + ToolPersistence.TOOL_DEFINITION_FILENAME);
    ArrayList list = new ArrayList();
    list.add(tool);
    ToolPersistence.saveDefinitions(f, list);

    ArrayList back = ToolPersistence.loadDefinitions(f);
    assertEquals(1, back.size());
    ExternalProgramTool read = (ExternalProgramTool) back.get(0);
    assertEquals("&Grep", read.getCaption());
    assertEquals("grep", read.getExecutable());
    assertEquals(tool.getArguments(), read.getArguments());
    assertEquals("${file.dir}", read.getRunDirectory());
    assertEquals(ExternalProgramTool.AVAIL_SELECTION, read.getAvailability());
    // The reloaded file must also report the revision constant VERSION_905.
    assertTrue(ToolPersistence.getDefinitionRevision(f) == ToolPersistence.VERSION_905);
  }
}
