package oracle.jdevimpl.runner.debug;

import java.io.IOException;

import javax.swing.SwingUtilities;

import oracle.ide.log.LogPage;
import oracle.ide.log.MessagePage;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptConnectArg;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptConnector;
import oracle.jdevimpl.debugger.support.DebugConnectArg;
import oracle.jdevimpl.debugger.support.DebugConnector;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * Tries connector.connect repeatedly until it succeeds, the handshake fails, the retries run out
 * or the thread is interrupted. Results are reported on the UI thread through the given runnables,
 * and null runnables are skipped.
 */
final class ConnectThread extends Thread
{
  public ConnectThread(DebuggingProcess process,
                       String name,
                       DebugConnectArg[] connectArgs,
                       DebugConnector connector,
                       String successMsg,
                       Runnable successRunnable,
                       String tryMsg,
                       int maxRetries,
                       Runnable canceledRunnable,
                       Runnable failureRunnable)
  {
    super(name);
    m_debuggingProcess = process;
    m_failureRunnable = failureRunnable;
    m_canceledRunnable = canceledRunnable;
    m_maxRetries = maxRetries;
    m_tryMsg = tryMsg;
    m_successRunnable = successRunnable;
    m_successMsg = successMsg;
    m_connector = connector;
    m_connectArgs = connectArgs;
  }

  @Override
  public void run()
  {
    int countRetries = 0;
    boolean keepTrying = true; // keep trying to connect until
    // 1. the virtual machine has been connected,
    // 2. the handshake fails or the retries are used up
    // 3. the user cancels the process
    boolean canceled = false;
    Character dot = new Character('.');
    // The start time is recorded once, before the first attempt, not per retry.
    m_debuggingProcess.timeBeforeConnect = System.currentTimeMillis();
    while (true)
    {
      try
      {
        
        /*
         * JavaScript Debugging:
         * dynamic adding of parameters to check for javascript debugging
         */
        
        DebugConnectArg[] connectArgs = m_connectArgs;
        /*
         * This code will be executed only for the Mozilla Firefox JavaScript connector
         */
        if(m_connector instanceof DebugMozillaFireFoxJavaScriptConnector)
        {
          // The Firefox JavaScript connector gets five extra arguments appended to a copy, so
          // m_connectArgs is never changed. The copy is rebuilt on every attempt, so the run
          // configuration is reread on each retry.
          DebugConnectArg[] newConnectArgs = new DebugConnectArg[m_connectArgs.length+5];
          System.arraycopy(m_connectArgs, 0, newConnectArgs, 0, m_connectArgs.length);

          /* enable_debug_stat */
          DebugMozillaFireFoxJavaScriptConnectArg enableDebugStatArg = new DebugMozillaFireFoxJavaScriptConnectArg("javascript_enable_debug_stat", "javascript_enable_debug_stat", true);


          // A null or unmatched setting falls back to the other string, so the argument always
          // gets one of the RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE and _TRUE strings.
          String jsEnableDebugStat = m_debuggingProcess.getRunConfiguration().getJSRunConfigurationEnableDebug();
          //Avoiding NullPointerException by checking if the string is null		
          if(jsEnableDebugStat != null && jsEnableDebugStat.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE)))
          {
            enableDebugStatArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE));
          }
          else
          {
            enableDebugStatArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE));
          }
          /* stop_on_error */
          DebugMozillaFireFoxJavaScriptConnectArg stopOnErrorArg = new DebugMozillaFireFoxJavaScriptConnectArg("javascript_stop_on_error", "javascript_stop_on_error", true);
          String jsStopOnError = m_debuggingProcess.getRunConfiguration().getJSRunConfigurationStopOnError();
          //Avoiding NullPointerException by checking if the string is null
          if(jsStopOnError != null && jsStopOnError.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE)))
          {
            stopOnErrorArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE));
          }
          else
          {
            stopOnErrorArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE));
          }
          /* stop_on_exception */
          DebugMozillaFireFoxJavaScriptConnectArg stopOnExceptionArg = new DebugMozillaFireFoxJavaScriptConnectArg("javascript_stop_on_exception", "javascript_stop_on_exception", true);
          String jsStopOnException = m_debuggingProcess.getRunConfiguration().getJSRunConfigurationStopOnException();
          //Avoiding NullPointerException by checking if the string is null
          if(jsStopOnException != null && jsStopOnException.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE)))
          {
            stopOnExceptionArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE));
          }
          else
          {
            stopOnExceptionArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE));
          }
          /* transfer_errors */
          DebugMozillaFireFoxJavaScriptConnectArg transferErrorsArg = new DebugMozillaFireFoxJavaScriptConnectArg("javascript_transfer_errors", "javascript_transfer_errors", true);
          String jsTransferErrors = m_debuggingProcess.getRunConfiguration().getJSRunConfigurationTransferErrors();
          //Avoiding NullPointerException by checking if the string is null
          if(jsTransferErrors != null && jsTransferErrors.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE)))
          {
            transferErrorsArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE));
          }
          else
          {
            transferErrorsArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE));
          }
          /* stop_in_chrome */
          DebugMozillaFireFoxJavaScriptConnectArg stopInChromeArg = new DebugMozillaFireFoxJavaScriptConnectArg("javascript_stop_in_chrome", "javascript_stop_in_chrome", true);
          String jsStopInChrome = m_debuggingProcess.getRunConfiguration().getJSRunConfigurationStopInChrome();
          //Avoiding NullPointerException by checking if the string is null
          if(jsStopInChrome != null && jsStopInChrome.equals(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE)))
          {
            stopInChromeArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_FALSE));
          }
          else
          {
            stopInChromeArg.setValue(DbgArb.getString(DbgArb.RUN_CONFIGURATION_SETTINGS_JS_OPTION_TRUE));
          }
          /* add all elements at the end of newConnectArgs */
          newConnectArgs[newConnectArgs.length-5] = enableDebugStatArg;
          newConnectArgs[newConnectArgs.length-4] = stopOnErrorArg;
          newConnectArgs[newConnectArgs.length-3] = stopOnExceptionArg;
          newConnectArgs[newConnectArgs.length-2] = transferErrorsArg;
          newConnectArgs[newConnectArgs.length-1] = stopInChromeArg;
          connectArgs = newConnectArgs;
        }
        DebugVirtualMachine vm = m_connector.connect(connectArgs);
        // The connection thread is cleared before success is reported.
        m_debuggingProcess.connectionThread = null; // indicate this connection thread
        // is no longer active
        DebuggingProcess.clearStatus();
        if (m_successMsg != null)
          m_debuggingProcess.log(m_successMsg);
        MessagePage log = null;
        LogPage l = m_debuggingProcess.getLogPage();
        // afterConnection gets null unless the process's log page is a MessagePage.
        if (l instanceof MessagePage)
          log = (MessagePage)l;
        vm.afterConnection(log);
        /*
         * Set Boolean value for debugging Mozilla Java Script
         */
        if (vm.getLanguages() == 16)
        {
          m_debuggingProcess.jsMozillaFireFoxDebugging = true;
        }

        // successfully attached to remote VM!
        // inform the UI thread to update itself accordingly
        SwingUtilities.invokeLater(new Runnable() {
          public void run()
          {
            // acquireConnection gets the original arguments, without the JavaScript extras. If it
            // fails, the virtual machine is disconnected with the same message that stops retries
            // below.
            if (m_debuggingProcess.acquireConnection(vm, m_connectArgs))
            {
              if (m_successRunnable != null)
                m_successRunnable.run();
            }
            else
            {
              // error sending/receiving initial bytes?
              // disconnect the virtual machine
              vm.disconnect(true);
            }
          }
        });
        return;
      }
      catch (Exception e)
      {
        // a failed handshake is not retried
        if (e instanceof IOException)
        {
          final String msg = e.getMessage();
          // Only this exact message stops retrying. Any other IOException is retried like other
          // failures.
          if (msg != null && msg.equals("Target failed to handshake.")) // ****  hard coded string
            keepTrying = false;
        }
        // m_tryMsg only switches on the progress dots, one per failed attempt.
        if (m_tryMsg != null)
          m_debuggingProcess.log(dot);
        countRetries++;
        // For example, with m_maxRetries 20 there are up to 21 attempts and 20 sleeps, so about 5
        // seconds of waiting. The status message appears from the 11th failure on.
        if (countRetries > m_maxRetries)
          keepTrying = false;
        if (keepTrying)
        {
          if (countRetries > m_maxRetries / 2)
            DebuggingProcess.showStatus(DbgArb.getString(DbgArb.DEBUG_ATTEMPT_CONNECT_RETRY_STATUS));
          try
          {
            // An interrupt during the wait is treated as a user cancel, not as a failure.
            Thread.sleep(250); // wait 1/4 of a second before retrying to connect
          }
          catch (InterruptedException ex)
          {
            m_debuggingProcess.log(DbgArb.getString(DbgArb.DEBUG_CONNECT_CANCELED));
            canceled = true;
            keepTrying = false;
          }
        }
        if (!keepTrying)
        {
          // Cleanup happens before the callback is queued. A cancel runs m_canceledRunnable, and a
          // handshake failure or exhausted retries run m_failureRunnable.
          m_debuggingProcess.connectionThread = null; // indicate this connection thread
          // is no longer active
          DebuggingProcess.clearStatus();
          if (canceled)
          {
            SwingUtilities.invokeLater(new Runnable() {
              public void run()
              {
                if (m_canceledRunnable != null)
                  m_canceledRunnable.run();
              }
            });
          }
          else
          {
            SwingUtilities.invokeLater(new Runnable() {
              public void run()
              {
                if (m_failureRunnable != null)
                  m_failureRunnable.run();
              }
            });
          }
          return;
        }
      }
    }
  }

  // data members
  //
  private final DebugConnectArg[] m_connectArgs;
  private final DebugConnector m_connector;
  private final String m_successMsg;
  private final Runnable m_successRunnable;
  private final String m_tryMsg;
  private final int m_maxRetries;
  private final Runnable m_canceledRunnable;
  private final Runnable m_failureRunnable;
  final DebuggingProcess m_debuggingProcess;
}
