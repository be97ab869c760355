package oracle.jdevimpl.debugger.jdi;

import oracle.jdevimpl.runner.debug.BytecodeFileSystemHelper;

/**
 * Makes the file system helper for the sources the JDI debugger shows
 * without a file of their own (the bytecode views of methods), so its
 * bytecode views and step commands are there from the start.
 */
public final class DebugJDIFileSystemHelperFactory
{
  private DebugJDIFileSystemHelperFactory()
  {
  }

  public static void initialize()
  {
    BytecodeFileSystemHelper.getInstance(true);
  }
}
