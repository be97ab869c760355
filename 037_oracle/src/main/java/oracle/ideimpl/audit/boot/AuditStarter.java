/*
 * Parses the audit command line in startIde. A parse error stops the process with status 1, and
 * -help prints the usage and stops it with status 0; otherwise the IDE starts with no user
 * interface. The parsed command is kept in m_command, so getCommand returns null until startIde
 * has parsed it. parseCommand sets up the parser in this order before parsing: the severity
 * converter, the file parameter, the options, the requirements and the short synonyms.
 */
package oracle.ideimpl.audit.boot;

import java.net.URL;
import java.util.Locale;

import oracle.ide.Ide;
import oracle.ide.IdeCore;
import oracle.ide.IdeStarter;
import oracle.javatools.util.CommandException;
import oracle.javatools.util.CommandModel;
import oracle.javatools.util.CommandParser;
import oracle.javatools.util.FormatBundle;

/**
 * Starts the IDE without a user interface for a command-line audit and parses
 * the audit command line. The runner named by <code>ide.runner.class</code>
 * (the audit runner) then reads the parsed command through
 * {@link #getCommand()}.
 */
public class AuditStarter extends IdeStarter
{
  /**
   * The least severity that makes the run exit with status 1 (the
   * <code>-fail</code> option).
   */
  public enum FailSeverity
  {
    ADVISORY, INCOMPLETE, WARNING, ERROR
  }

  private static final FormatBundle bundle = new FormatBundle(AuditStarterBundle.class);

  private CommandModel m_command;

  public void startIde(String appName, String[] args, IdeCore ideCore)
  {
    try
    {
      m_command = parseCommand(args);
    }
    catch (CommandException e)
    {
      // The message is prefixed with the tool name and followed by a blank line before the process
      // exits with status 1.
      System.err.println("ojaudit: " + e.getMessage());
      System.err.println();
      System.exit(1);
    }
    // Help is checked after parsing, so -help given alone passes the requirement that files or
    // help be present.
    if (m_command.isPresent("help"))
    {
      System.out.println(bundle.get("usage"));
      System.exit(0);
    }
    // The flag is cleared before Ide.startup, so the IDE starts without a user interface.
    ideCore.getIdeArgs().setCreateUI(false);
    Ide.startup(ideCore);
  }

  /**
   * The parsed audit command line.
   */
  public CommandModel getCommand()
  {
    return m_command;
  }

  CommandModel parseCommand(String[] args) throws CommandException
  {
    CommandParser parser = new CommandParser();
    parser.defineConverter(FailSeverity.class, new CommandParser.Converter()
    {
      public Object convert(String text, Class type) throws CommandException
      {
        try
        {
          // " Warning " becomes "WARNING" and maps to WARNING; Locale.ENGLISH keeps the case
          // mapping from changing with the default locale, as it would for the i in "advisory"
          // under Turkish rules.
          return FailSeverity.valueOf(text.trim().toUpperCase(Locale.ENGLISH));
        }
        catch (IllegalArgumentException e)
        {
          // The anonymous subclass supplies this class's bundle, so "bad-severity" is looked up in
          // AuditStarterBundle with the rejected text as {0}.
          throw new CommandException("bad-severity", new Object[] { text })
          {
            protected FormatBundle getBundle()
            {
              return bundle;
            }
          };
        }
      }
    });

    parser.defineParameter("files", URL[].class);

    parser.defineOption("classpath", String.class);
    parser.defineOption("disable", String[].class);
    parser.defineOption("enable", String[].class);
    parser.defineOption("encoding", String.class);
    parser.defineOption("fail", FailSeverity.class);
    // Options defined without a type are flags that take no value.
    parser.defineOption("fix");
    parser.defineOption("help");
    parser.defineOption("output", URL.class);
    parser.defineOption("profile", String.class);
    parser.defineOption("project", URL.class);
    parser.defineOption("quiet");
    parser.defineOption("sourcepath", String.class);
    parser.defineOption("style", String.class);
    parser.defineOption("title", String.class);
    parser.defineOption("untitled");
    parser.defineOption("verbose");
    parser.defineOption("workspace", URL.class);

    // At least one of the files or -help must be given.
    parser.defineRequirement(new String[] { "files", "help" });
    // A source or class path makes its own project and workspace.
    parser.defineRequirementAbsent("project", "classpath");
    parser.defineRequirementAbsent("project", "sourcepath");
    parser.defineRequirementAbsent("workspace", "classpath");
    parser.defineRequirementAbsent("workspace", "sourcepath");
    // Pairs -title with -untitled in the same way, matching the usage text, where -untitled means
    // no title.
    parser.defineRequirementAbsent("title", "untitled");

    parser.defineSynonym("help", "h");
    parser.defineSynonym("output", "o");
    parser.defineSynonym("profile", "p");
    parser.defineSynonym("quiet", "q");
    parser.defineSynonym("verbose", "v");
    parser.defineSynonym("workspace", "w");

    return parser.parse(args);
  }
}
