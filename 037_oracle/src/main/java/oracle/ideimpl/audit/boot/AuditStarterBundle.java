/*
 * Holds the two messages AuditStarter looks up by key: "bad-severity", whose {0} receives the
 * rejected -fail text, and "usage", printed for -help.
 */
package oracle.ideimpl.audit.boot;

import java.util.ListResourceBundle;

/**
 * Messages of the command-line audit start, in MessageFormat form.
 */
public class AuditStarterBundle extends ListResourceBundle
{
  /**
   * The keys must match those used in AuditStarter; the usage text is one string whose lines are
   * joined with newline characters.
   */
  private static final Object[][] contents = {
    { "bad-severity", "Not a severity (advisory, incomplete, warning, error): {0}" },
    { "usage",
      "usage: ojaudit -profile <name or file> [options] <files>\n" +
      "  -workspace <file>      workspace of the files\n" +
      "  -project <file>        project of the files\n" +
      "  -classpath <path>      class path of a project made for the run\n" +
      "  -sourcepath <path>     source path of a project made for the run\n" +
      "  -enable <rules>        rules to enable, comma separated\n" +
      "  -disable <rules>       rules to disable, comma separated\n" +
      "  -fix                   apply the default fixes\n" +
      "  -fail <severity>       exit with 1 when an issue this severe or worse is found\n" +
      "  -output <file>         report file (default: standard output)\n" +
      "  -style <name or file>  stylesheet of the report\n" +
      "  -encoding <encoding>   encoding of the report\n" +
      "  -title <title>         title of the report; -untitled for none\n" +
      "  -quiet, -verbose, -help" },
  };

  /**
   * ListResourceBundle reads the key and message pairs from this array.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
