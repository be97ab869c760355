package oracle.jdevimpl.debugger.jdi;

import java.io.File;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import oracle.jdevimpl.debugger.support.DebugBreakpoint;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugDataArrayInfo;
import oracle.jdevimpl.debugger.support.DebugListener;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

import org.junit.Test;

/**
 * The JPDA debugger on a real virtual machine: started with the JDWP agent,
 * attached to, stopped at a method breakpoint, its stack and variables read.
 */
public class JDIConnectorTest
{
  /** The program debugged. */
  public static final class Debuggee
  {
    public static void main(String[] args)
    {
      int[] values = { 1, 2, 3 };
      work(40, values);
    }

    static int work(int a, int[] values)
    {
      return a + values.length;
    }
  }

  @Test
  public void stopsAtMethodBreakpointAndReadsFrame() throws Exception
  {
    int port;
    try (ServerSocket socket = new ServerSocket(0))
    {
      port = socket.getLocalPort();
    }
    Process process = new ProcessBuilder(
      System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
      "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:" + port,
      "-cp", System.getProperty("java.class.path"), Debuggee.class.getName()).start();
    try
    {
      JDIConnector connector = new JDIConnector();
      DebugConnectArg[] args = connector.getConnectArgs();
      args[0].setValue("127.0.0.1");
      args[1].setValue(String.valueOf(port));
      DebugVirtualMachine vm = null;
      for (int i = 0; vm == null && i < 50; i++)
      {
        try
        {
          vm = connector.connect(args);
        }
        catch (Exception e)
        {
          Thread.sleep(200);
        }
      }
      assertNotNull(vm);
      final Object lock = new Object();
      vm.addDebugListener(new DebugListener()
      {
        public void programStopped() { synchronized (lock) { lock.notifyAll(); } }
        public void breakpointChanged(DebugBreakpoint breakpoint) { }
        public void programTerminating() { }
        public void programTerminated() { synchronized (lock) { lock.notifyAll(); } }
        public void connectionLost() { }
      });
      // the program stays suspended from its start until resumed, however long the breakpoints take
      Thread.sleep(1000);
      vm.putBreakpointMethod(Debuggee.class.getName() + ".work");
      synchronized (lock)
      {
        vm.resume();
        lock.wait(20000);
      }
      assertTrue(vm.isStopped());
      assertEquals(DebugVirtualMachine.STATUS_AtSourceBreakpoint, vm.getCurrentStatus());
      DebugThreadInfo thread = vm.getCurrentThread();
      // the stopped thread is a live one in the debugger's own states (steps are allowed in it)
      assertEquals(DebugThreadInfo.STATUS_RUNNABLE, thread.getStatus());
      DebugStackFrameInfo[] stack = thread.listStack();
      assertEquals("work", stack[0].getLocation().getMethod().getNameWithoutClassOrSignature());
      assertEquals("main", stack[1].getLocation().getMethod().getNameWithoutClassOrSignature());
      DebugVariableInfo[] arguments = stack[0].listArguments();
      assertEquals("a", arguments[0].getName());
      assertEquals("40", arguments[0].getDataInfo().getValue());
      assertEquals(3, ((DebugDataArrayInfo) arguments[1].getDataInfo()).getArrayCount());
      vm.disconnect(true);
    }
    finally
    {
      process.destroyForcibly();
    }
  }
}
