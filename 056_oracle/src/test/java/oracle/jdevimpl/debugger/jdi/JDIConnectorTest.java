/*
 * Tests the JPDA debugger against a live JVM. Each test launches a java process with the JDWP
 * agent listening on a free local port and suspended before main. It attaches through
 * JDIConnector, retrying connect until the agent listens, and registers a listener that wakes a
 * waiting thread when the program stops or ends. Breakpoints are set while the program is still
 * suspended. A resume followed by a bounded wait then lets the test read the stop status, stack,
 * arguments or returned value. Debugged bundles this launch, attach and listen sequence for the
 * later tests, while the first test spells it out inline.
 */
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
    /**
     * The literal 40 and the three-element array are what the work frame is later checked for: a =
     * 40 and an array count of 3.
     */
    public static void main(String[] args)
    {
      int[] values = { 1, 2, 3 };
      work(40, values);
    }

    /**
     * Target of the method breakpoints; it returns 40 + 3 = 43, the value the step-out test
     * expects.
     */
    static int work(int a, int[] values)
    {
      return a + values.length;
    }
  }

  @Test
  public void stopsAtMethodBreakpointAndReadsFrame() throws Exception
  {
    int port;
    // Binding port 0 lets the OS choose a free port, and the socket is closed before the debuggee
    // starts so the JDWP agent can bind that port.
    try (ServerSocket socket = new ServerSocket(0))
    {
      port = socket.getLocalPort();
    }
    // server=y makes the debuggee listen and suspend=y holds it before main runs; the test's own
    // JDK and class path are used so Debuggee resolves in the child.
    Process process = new ProcessBuilder(
      System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
      "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:" + port,
      "-cp", System.getProperty("java.class.path"), Debuggee.class.getName()).start();
    try
    {
      JDIConnector connector = new JDIConnector();
      // Index 0 takes the host and index 1 the port.
      DebugConnectArg[] args = connector.getConnectArgs();
      args[0].setValue("127.0.0.1");
      args[1].setValue(String.valueOf(port));
      DebugVirtualMachine vm = null;
      // The agent may not be listening yet right after start, so connect is retried up to 50 times
      // 200 ms apart, about 10 seconds, before assertNotNull fails.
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
      // Only programStopped and programTerminated notify, so a waiter wakes on a stop or on the
      // end of the program and on no other event.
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
      // resume is called while holding the lock, and the listener needs the same lock to notify,
      // so a stop cannot be signalled before wait starts and be lost; wait(20000) bounds the test
      // if no stop comes.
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
      // stack[0] is the innermost frame, work, and stack[1] its caller main.
      DebugStackFrameInfo[] stack = thread.listStack();
      assertEquals("work", stack[0].getLocation().getMethod().getNameWithoutClassOrSignature());
      assertEquals("main", stack[1].getLocation().getMethod().getNameWithoutClassOrSignature());
      DebugVariableInfo[] arguments = stack[0].listArguments();
      assertEquals("a", arguments[0].getName());
      // Values are read back as strings, so 40 is compared as "40"; the second argument's data
      // info is cast to the array type to read its length.
      assertEquals("40", arguments[0].getDataInfo().getValue());
      assertEquals(3, ((DebugDataArrayInfo) arguments[1].getDataInfo()).getArrayCount());
      vm.disconnect(true);
    }
    finally
    {
      // Done in finally so the child JVM is ended even when an assertion fails or attaching never
      // succeeds.
      process.destroyForcibly();
    }
  }

  /** A field initializer, which each constructor runs. */
  public static final class Initialized
  {
    /**
     * Records the line of this initializer itself: Java runs field initializers inside each
     * constructor that does not delegate to this(...), so both constructors have code on this one
     * line.
     */
    final int line = new Throwable().getStackTrace()[0].getLineNumber();

    Initialized()
    {
    }

    Initialized(int a)
    {
    }

    /**
     * Runs the initializer twice, once per constructor, giving two hits on the same line.
     */
    public static void main(String[] args)
    {
      new Initialized();
      new Initialized(1);
    }
  }

  /** A line breakpoint on a field initializer stops in each constructor that runs it. */
  @Test
  public void lineBreakpointStopsAtEveryLocationOfItsLine() throws Exception
  {
    Debugged d = new Debugged(Initialized.class);
    try
    {
      // The line is taken from an Initialized built in the test's own JVM, so the breakpoint
      // follows the source without a hard-coded number.
      d.vm.putBreakpointFileLine("JDIConnectorTest.java", new Initialized().line);
      // Two stops are expected, one for each constructor call in Initialized.main.
      for (int i = 0; i < 2; i++)
      {
        d.resume();
        assertTrue("stop " + i, d.vm.isStopped());
        assertEquals(DebugVirtualMachine.STATUS_AtSourceBreakpoint, d.vm.getCurrentStatus());
      }
      d.vm.disconnect(true);
    }
    finally
    {
      d.process.destroyForcibly();
    }
  }

  /** A class load breakpoint leaves the other breakpoints of the class that loads to stop. */
  @Test
  public void classLoadBreakpointKeepsTheOtherBreakpointsOfTheClass() throws Exception
  {
    Debugged d = new Debugged(Debuggee.class);
    try
    {
      // The class-load breakpoint is set before the method breakpoint in the same class; the first
      // resume stops at the load and the second must still reach work.
      d.vm.putBreakpointClassLoad(Debuggee.class.getName());
      d.vm.putBreakpointMethod(Debuggee.class.getName() + ".work");
      d.resume();
      assertEquals(DebugVirtualMachine.STATUS_AtClassLoadBreakpoint, d.vm.getCurrentStatus());
      d.resume();
      assertTrue(d.vm.isStopped());
      assertEquals(DebugVirtualMachine.STATUS_AtSourceBreakpoint, d.vm.getCurrentStatus());
      d.vm.disconnect(true);
    }
    finally
    {
      d.process.destroyForcibly();
    }
  }

  /** After a step out of a method, the value it returned is shown. */
  @Test
  public void stepOutShowsTheReturnedValue() throws Exception
  {
    Debugged d = new Debugged(Debuggee.class);
    try
    {
      d.vm.putBreakpointMethod(Debuggee.class.getName() + ".work");
      d.resume();
      // stepOut is issued inside the lock for the same reason resume is: the step's stop must not
      // notify before the wait begins.
      synchronized (d.lock)
      {
        d.vm.getCurrentThread().stepOut();
        d.lock.wait(20000);
      }
      assertEquals(DebugVirtualMachine.STATUS_FinishedStepping, d.vm.getCurrentStatus());
      DebugVariableInfo returned = d.vm.getCurrentThread().getReturnedValue();
      assertNotNull(returned);
      // 43 is work's result: 40 plus the array length 3.
      assertEquals("43", returned.getDataInfo().getValue());
      d.vm.disconnect(true);
    }
    finally
    {
      d.process.destroyForcibly();
    }
  }

  /** A program started with the JDWP agent, attached to and suspended at its start. */
  private static final class Debugged
  {
    /**
     * The listener notifies lock and resume waits on it; vm stays null until a connect succeeds,
     * which the retry loop's condition relies on.
     */
    final Object lock = new Object();
    final Process process;
    DebugVirtualMachine vm;

    /**
     * main names the class whose main method the debuggee runs; the constructor returns attached,
     * with the program still suspended before main.
     */
    Debugged(Class main) throws Exception
    {
      int port;
      try (ServerSocket socket = new ServerSocket(0))
      {
        port = socket.getLocalPort();
      }
      process = new ProcessBuilder(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:" + port,
        "-cp", System.getProperty("java.class.path"), main.getName()).start();
      JDIConnector connector = new JDIConnector();
      DebugConnectArg[] args = connector.getConnectArgs();
      args[0].setValue("127.0.0.1");
      args[1].setValue(String.valueOf(port));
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
      vm.addDebugListener(new DebugListener()
      {
        public void programStopped() { synchronized (lock) { lock.notifyAll(); } }
        public void breakpointChanged(DebugBreakpoint breakpoint) { }
        public void programTerminating() { }
        public void programTerminated() { synchronized (lock) { lock.notifyAll(); } }
        public void connectionLost() { }
      });
    }

    /** Lets the program run until it stops or ends. */
    void resume() throws InterruptedException
    {
      // If neither a stop nor the end arrives within 20 seconds the wait simply returns, and the
      // caller's assertions then fail.
      synchronized (lock)
      {
        vm.resume();
        lock.wait(20000);
      }
    }
  }
}
