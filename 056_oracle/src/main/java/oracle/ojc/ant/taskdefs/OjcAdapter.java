package oracle.ojc.ant.taskdefs;

import oracle.ojc.compiler.Compiler;
import oracle.ojc.compiler.SystemLog;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.compilers.DefaultCompilerAdapter;
import org.apache.tools.ant.types.Commandline;

/**
 * The Ant compiler adapter (build.compiler) that compiles with ojc, in the
 * Ant process: the javac task's settings and the compiler arguments meant
 * for this adapter (e.g. -warn:486, -exclude) make ojc's command line; its
 * messages go to Ant's log through standard output.
 */
public class OjcAdapter extends DefaultCompilerAdapter
{
  public boolean execute() throws BuildException
  {
    attributes.log("Using ojc compiler", Project.MSG_VERBOSE); // NOI18N
    Commandline cmd = setupModernJavacCommand();
    String[] args = cmd.getArguments();
    int result = Compiler.main(args, new SystemLog());
    return result == 0;
  }
}
