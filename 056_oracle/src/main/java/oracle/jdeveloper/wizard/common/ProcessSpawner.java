package oracle.jdeveloper.wizard.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The ProcessSpawner class provides essentially the same inteface as Runtime.exec(),
 * but handles the process
 * I/O streams for you.  To get the process' output streams, you can call getOutputBuffer()
 * and getErrorBuffer() once exec() has returned.
 * Note: Runtime.exec() does not provide a way to send a signal to a process, so this
 * class doesn't actually implement that functionality either. 
 */

public class ProcessSpawner {
  
  /**
   * Executes a command via a new process.
   * @param command  The command to be executed
   * @return the return value of the executed process if it terminates normally
   */   
  public int exec(String command) 
    throws IOException, InterruptedException 
  {
    // Runtime.exec(String) splits the command on whitespace, so an argument containing spaces
    // needs the String[] form.
    return displayProcessOutput(Runtime.getRuntime().exec(command));
  }
  
  
  /**
   * Executes a command via a new process.
   * @param command  The command to be executed
   * @param envp  An array of variable settings for the environment ("VARIABLE=Value")
   * @return the return value of the executed process if it terminates normally
   */   
  public int exec(String command, String envp[]) 
    throws IOException,InterruptedException 
  {
    return displayProcessOutput(Runtime.getRuntime().exec(command, envp));
  }
  
  
  /**
   * Executes a command via a new process.
   * @param cmd  An array containing the various arguments of the command to be executed
   * @return the return value of the executed process if it terminates normally
   */   
  public int exec(String cmd[]) 
    throws IOException,InterruptedException 
  {
    return displayProcessOutput(Runtime.getRuntime().exec(cmd));
  }
  

  /**
   * Collects the standard and error output from the process into the output and
   * error buffers until the process exits.
   */
  private int displayProcessOutput(Process p) 
    throws IOException, InterruptedException 
  {
    process = p;
    // Both streams are drained while the process runs, so the child does not stall when a pipe
    // fills.
    BufferedReader obr = new BufferedReader(new InputStreamReader(p.getInputStream()));
    BufferedReader ebr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

    try
    {
      while (true)
      {
        // Blocks the caller until the process exits, polling every 10 ms.
        sleep(PROCESS_WAIT_DELAY_MS);
        if (Thread.interrupted())
          throw new InterruptedException();

        if (obr.ready())
        {
          printAvailOut(obr);
          // Exit is only checked once neither stream has data ready, so pending output is read
          // first.
          continue;
        }
        else if (ebr.ready())
        {
          printAvailErr(ebr);
          continue;
        }

        try
        {
          // exitValue() throws IllegalThreadStateException while the process is still running; that
          // is caught below and the loop polls again. The final drains pick up output that arrived
          // after the last ready() check.
          int exitVal = p.exitValue();
          printAvailOut(obr);
          printAvailErr(ebr);
          return exitVal;
        }
        catch (IllegalThreadStateException ex) {}
      }
    }
    finally
    {
      try { obr.close(); }
      finally
      {
        try { ebr.close(); }
        finally { p.getOutputStream().close(); }
      }
    }
  }
  
  
  /**
   * Appends the available standard output of the process to the output buffer.
   */
  private void printAvailOut(BufferedReader obr) throws IOException {
    int read;

    // The ready() guard keeps read() from blocking. A read of -1 at end of stream ends the loop.
    while ((obr.ready()) && 
           ((read = obr.read(buffer, 0, buffer.length)) > 0)) {
      // Output accumulates across calls, so reusing one ProcessSpawner appends to earlier output;
      // the buffers are only created in the constructor.
      outputBuffer.append(buffer, 0, read);
      sleep(PROCESS_READ_DELAY_MS);
    }
  }

  
  /**
   * Appends the available error output of the process to the error buffer.
   */
  private void printAvailErr(BufferedReader ebr) throws IOException {
    int read;

    while (ebr.ready() && ((read = ebr.read(buffer, 0, buffer.length)) > 0)) {
      errorBuffer.append(buffer, 0, read);
      sleep(PROCESS_READ_DELAY_MS);
    }
  }
  
  
  /**
   * Returns the buffer which the process' output is piped to
   */ 
  public StringBuffer getOutputBuffer() {
    return outputBuffer;
  }
  
  
  /**
   * Returns the buffer which the process' error output is piped to.
   */ 
  public StringBuffer getErrorBuffer() {
    return errorBuffer;
  }
  
  
  /**
   * Returns the Process object for the process created by this ProcessSpawner
   */ 
  public Process getProcess() {
    return process;
  }

  
  /**
   * Sleeps for given milliseconds
   */
  private static void sleep(long ms)
  {
    // The interrupt status is restored here so the polling loop can stop.
    try { Thread.sleep(ms);    }
    catch (InterruptedException ex) { Thread.currentThread().interrupt(); }
  }

  
  private void initFields() {
    buffer = new char[PROCESS_OUTPUT_BUFSIZE];
    outputBuffer = new StringBuffer(buffer.length);
    errorBuffer = new StringBuffer(buffer.length);
  }
  
  public ProcessSpawner() {
    super();
    initFields();
  }
  
  private static final int PROCESS_WAIT_DELAY_MS = 10;
  private static final int PROCESS_READ_DELAY_MS = 5;
  private static final int PROCESS_OUTPUT_BUFSIZE = 5012; 
  private char[] buffer;
  private StringBuffer outputBuffer;
  private StringBuffer errorBuffer;
  private Process process;
}
