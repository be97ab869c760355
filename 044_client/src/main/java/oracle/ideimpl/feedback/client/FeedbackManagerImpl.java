package oracle.ideimpl.feedback.client;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.IdeMainWindow;
import oracle.ide.ProductInformation;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.feedback.FeedbackApi;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.feedback.shared.Feedback;
import oracle.ide.feedback.shared.MessageFeedback;
import oracle.ide.net.URLFactory;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.Assert;
import oracle.ide.webbrowser.BrowserRunner;
import oracle.ideimpl.feedback.shared.ExceptionFeedback2;
import oracle.javatools.data.HashStructure;

public class FeedbackManagerImpl extends FeedbackManager
  implements Thread.UncaughtExceptionHandler, Controller, Addin
{

    /**
     * Holds a single fair permit, so at most one feedback-dialog task is queued on the event
     * thread at any time.
     */
    private Semaphore _reportFlag;

    private void initFields()
    {
        _reportFlag = new Semaphore(1, true);
    }


  /**
   * The stream used to write all exception reports.
   */
    private DataOutputStream _dataOutputStream;

  /**
   * The id associated with the report bug command.
   */
    private int _feedbackCmdId;

  /**
   * Set to true when there is atleast one exception
   * written to the _dataOutputStream.
   */
    private boolean _hasExceptions;

  /**
   * The toolbar button which is only visible when an
   * exception will need to be sent.
   */
    private ToolButton _feedbackButton;
    private String _feedbackServer;
    private int _feedbackPort;


    public FeedbackManagerImpl()
    {
        initFields();
        createFeedbackFile();
    }
  
  private void createFeedbackFile()
    {
        File file = getFeedbackFile();

        // Any file left from an earlier session or an earlier clear is removed, so the stream
        // always starts empty.
        file.delete();
        try
        {
            FileOutputStream fileStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fileStream);
            _dataOutputStream = new DataOutputStream(bos);

			// Remove the feedback file when the IDE closes
			file.deleteOnExit();
        }
        catch (FileNotFoundException e)
        {
            // This is a bit unexpected but we can live with it
            // because exceptions are still written to std err
            // when _dataOutputStream is null.
        }
  }


    private File getFeedbackFile()
    {
        String dir = Ide.getSystemDirectory();
        return new File(dir, "feedback.tmp");
    }




    public void initialize()
    {
        IdeArgs args = Ide.getIdeArgs();
        if( args.hasArg("-nofeedback") )
        {
            return;
        }


        // Without both a feedback-server string and a non-zero feedback-port, nothing is
        // registered: no default handler, no log handler and no toolbar action.
        if( !readManifest() )
        {
            return;
        }

        // Register this class as the default handler for
        // any otherwise unhandled exceptions.
        Thread.setDefaultUncaughtExceptionHandler(this);

        setFeedbackManager(this);

        // Register a handler for JUL log messages.
        Logger log = Logger.getLogger("");
        // Attached to the root logger, so records from every JUL logger reach LogHandler.
        log.addHandler(new LogHandler());

        createActions();


        if( args.hasArg("-testfeedback") )
        {
            test();
        }
    }

    private boolean readManifest()
    {
        boolean ret = false;

        ProductInformation pi = ProductInformation.getProductInformation();
        HashStructure hash = pi.getHashStructure();
        _feedbackServer = hash.getString("feedback-server");
        if( _feedbackServer != null )
        {
            _feedbackPort = hash.getInt("feedback-port");
            if( _feedbackPort != 0 )
            {
                ret = true;
            }
        }

        return ret;
    }

    private void test()
    {
        // Intentionally throws an exception to allow for some
        // simple debugging.
        switch ( 5 )
        {
            case 1:
                IllegalStateException e = new IllegalStateException("This is a test");
                FeedbackManager.reportException(e);
                break;
            case 2:
                IllegalStateException e2 = new IllegalStateException("This is a test");
                Logger log = Logger.getLogger("IDE");
                log.log(Level.SEVERE, "Error Message", e2);
                break;
            case 3:
                try
                {
                    Assert.check(false);
                }
                catch(Exception e3)
                {
                    FeedbackManager.reportException(e3);
                }
                break;
            case 4:
                new TestClass().foo();
            case 5:
                new TestClass2().foo();
        }
    }

    /**
     * Keeps the toolbar button present only while there are exceptions to report; the getParent
     * checks stop it being added twice or removed when absent.
     */
    public boolean update(IdeAction ideAction, Context context)
    {
        int id = ideAction.getCommandId();

        if ( id == _feedbackCmdId )
        {
            ideAction.setEnabled( _hasExceptions );
            if( _hasExceptions )
            {
                if( _feedbackButton.getParent() == null )
                {
                    Toolbar toolbar = Ide.getToolbar();
                    toolbar.add(_feedbackButton);
                }
            }
            else
            {
                if( _feedbackButton.getParent() != null )
                {
                    Toolbar toolbar = Ide.getToolbar();
                    toolbar.remove(_feedbackButton);
                }
            }
            return true;
        }
        else
            return false;
    }

    public boolean handleEvent(IdeAction idaIn, Context context)
    {
        int id = idaIn.getCommandId();

        if ( id == _feedbackCmdId )
        {
            whenReport();
            return true;
        }
        else
        {
            return false;
        }
    }

    private void createActions()
    {
        // The same command id must be used by update and handleEvent to recognise this action.
        _feedbackCmdId = Ide.findOrCreateCmdID("FEEDBACK_CMD_ID"); // NON-NLS
        IdeAction ida = IdeAction.get(_feedbackCmdId, null, "Report a Problem", // NON-NLS
        IdeMainWindow.ACTION_CATEGORY_TOOLS, null, IdeIcons.getInstance(), 21, null, true);

        ida.addController(this);

        Toolbar toolbar = Ide.getToolbar();
        // The returned button is kept so update can later add it to or remove it from the toolbar.
        _feedbackButton = toolbar.add(ida);
    }

    @Override
    protected void addFeedbackImpl(Feedback feedback)
    {
        // With no stream, for example when the file could not be opened or while getFeedbacks is
        // reading, the feedback is silently dropped.
        DataOutputStream out = _dataOutputStream;
        if( out != null )
        {
            // Serialise all feedback writes
            synchronized(out)
            {
                try
                {
                    writeFeedback(out, feedback);
                }
                catch (IOException e)
                {
                    // Unlikely...
                }
            }
        }
    }

    @Override
    protected void reportExceptionImpl(String message, Throwable throwable)
    {
        reportExceptionImpl(message, throwable, 0);
    }

    private void reportExceptionImpl(String message,
                                     Throwable throwable, int apiBase)
    {
        // Write this exception to standard error.
        // This is useful when running from a
        // development environment.
        System.err.println(message);
        throwable.printStackTrace(System.err);

        try
        {
            if( _dataOutputStream != null )
            {
                ExceptionFeedback2 feedback =
                    new ExceptionFeedback2(message, throwable, apiBase);

                addFeedbackImpl(feedback);

                _hasExceptions = true;

                // If the permit is taken, a dialog task is already pending or running; this
                // exception is only recorded and will appear in that dialog or a later one.
                if( _reportFlag.tryAcquire() )
                {
                    // The use of SwingUtilities to schedule the
                    // dialog to appear fixes the interactive Assert
                    // dialog so that it does not block report
                    // requests.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            try {
                                updateFeedbackAction();
                                if (Prefs.getPrefs().isPopupDialog()) {
                                    FeedbackDialog.runDialog();
                                }
                            } finally {
                                // Released in finally so a failure in the dialog cannot block all
                                // future popups.
                                _reportFlag.release();
                            } 
                        }
                    };

                    SwingUtilities.invokeLater(runnable);
                }
            }
        }
        catch (Exception e)
        {
            // Just in case. Printing out the
            // stack trace is not vital.
            e.printStackTrace();
        }
    }


    @Override
    protected void reportApiExceptionImpl(String message, Throwable throwable,
                                          String apiName)
    {
        // -1 marks "reflection gave no answer". Note that getApiMarkFromReflection returns 0, not
        // a negative value, when it finds no match, so the stack-trace walk below runs only when
        // reflection threw.
        int apiBase = -1;

        try
        {
            // Use Reflection to get a stack of Classes and
            // find a @FeedbackApi annotation that has its
            // value set to apiName. The stack trace is used
            // if this fails.
            apiBase = getApiMarkFromReflection(throwable, apiName);
        }
        catch(Exception e)
        {
            // Do nothing
        }

        if( apiBase < 0 )
        {
            apiBase = getApiMarkFromStackTrace(throwable, apiName);
        }

        reportExceptionImpl(message, throwable, apiBase);
    }



    /**
     * Attempts to find the index into the stack trace where the
     * FeedbackApi information is to be found by walking up the
     * stack until a refection class is found that has a FeedbackApi
     * annotation with (@link: FeedbackApi.value) set to the
     * to apiName.
     *
     * The hard part is matching up the refection stack with the
     * Throwable stack trace so that it can then be translated
     * into an index into the stack trace.
     *
     * This may work in some cases but not others.
     */
    private static int getApiMarkFromReflection(Throwable throwable,
                                                String apiName)
    {
        int apiBase = 0;
        List<Class> classes = new ArrayList<Class>(100);
        int depth = 3;
        Class refClass; 
        // The classes of the calling frames, this method's first (depth 1).
        List<Class<?>> stack = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
            .walk(frames -> frames.map(StackWalker.StackFrame::getDeclaringClass).collect(Collectors.toList()));
        do
        {
            // Depth 3 skips the frames of this method and reportApiExceptionImpl. Caller classes
            // are collected until null marks the outermost frame.
            refClass = depth - 1 < stack.size() ? stack.get(depth - 1) : null;
            if( refClass != null )
            {
                classes.add(refClass);
                depth += 1;
            }

        } while( refClass != null );  

        StackTraceElement[] trace = throwable.getStackTrace();
        // Both walks start at the outermost frame (end of the arrays) and move inward. The trace
        // index always moves, while the class index moves only on a name match.
        int traceDepth = trace.length - 1;
        int classDepth = classes.size() - 1;

        // The basic idea here is:
        // walking down the reflection stack until a
        // @FeedbackApi annotation is found. Once we
        // find an annotation look for its position
        // in the throwable stack trace.



        // The refection stack is likely to have more elements then
        // the normal stack. That is why walking down the reflection
        // stack is more optimal.
        while( traceDepth >= 0 && classDepth >= 0 )
        {
            StackTraceElement traceElement = trace[traceDepth];

            Class refClas = classes.get(classDepth);
            String traceName = traceElement.getClassName();
            String refName = refClas.getName();
            if( traceName.equals(refName) )
            {
                Annotation[] annotations = refClas.getAnnotations();
                for(Annotation annotation : annotations)
                {
                    Class<? extends Annotation> clas = annotation.annotationType();
                    String name = clas.getName();
                    if( name.endsWith(".FeedbackApi") )
                    {
                        try
                        {
                            Method m = clas.getMethod("value");
                            if( m != null )
                            {
                                Object ret = m.invoke(annotation);
                                if( ret instanceof String )
                                {
                                    String term = (String)ret;
                                    if( apiName.equals(term) )
                                    {
                                        // Returns the index of the frame just outside the
                                        // annotated one. For example, if the annotated class sits
                                        // at trace[4], apiBase is 5.
                                        apiBase = traceDepth + 1;
                                        return apiBase;
                                    }
                                }
                            }
                        }
                        catch(NoSuchMethodException nsme)
                        {
                            // Do nothing.
                        }
                        catch(IllegalAccessException iae)
                        {
                            // Do nothing
                        }
                        catch(InvocationTargetException ite)
                        {
                            // Do nothing
                        }
                    }
                }
                classDepth -= 1;
            }
            traceDepth -= 1; 
        }

        return apiBase;
    }


    /**
     * Walk up the stack trace until a reflection class is
     * found with the Atributes FeedbackApi set to apiName.
     */
    private int getApiMarkFromStackTrace(Throwable throwable,
                                         String apiName)
    {
        int apiBase = 0;

        // Classes this loader cannot see are skipped through ClassNotFoundException.
        ClassLoader classLoader = getClass().getClassLoader();

        StackTraceElement[] trace = throwable.getStackTrace();
        // Start at the second to last element of the trace.
        for(int i = trace.length - 2;
            apiBase == 0 && i >= 0; 
            i--)
        {
            StackTraceElement elem = trace[i];
            String className = elem.getClassName();
            try
            {
                Class clas = classLoader.loadClass(className);

                FeedbackApi feedbackApi = (FeedbackApi)clas.getAnnotation(FeedbackApi.class);
                if( feedbackApi != null )
                {
                    String term = feedbackApi.value();
                    if( apiName.equals(term) )
                    {
                        apiBase = i + 1;
                    }
                }
            }
            catch(ClassNotFoundException cnfe)
            {
                // Do nothing.
            }
        }

        return apiBase;
    }

    /**
     * TestClass and TestClass2 carry the "test" API name so the -testfeedback paths have an
     * annotated frame to find.
     */
    @FeedbackApi("test")
    class TestClass
    {
        void foo()
        {
            bar();
        }

        void bar()
        {
            FeedbackManager.reportAPIException(
                     "This is a test",
                     new IllegalArgumentException(),
                     "test");
        }
    }

    @FeedbackApi("test")
    class TestClass2
    {
        void foo() {
            bar();
        }


        void bar() {
            IllegalStateException e2 = new IllegalStateException("This is a test");
            Logger log = Logger.getLogger("IDE");
            log.log(Level.SEVERE, "API[test]: Error message", e2);
        }
    }

    /**
     * writeFeedback writes the feedback to the data output stream.
     */
    protected final void writeFeedback(DataOutputStream dataOutputStream, Feedback feedback) throws IOException
    {
        // Feedback.read in getFeedbacks must be able to parse whatever this writes.
        feedback.write(dataOutputStream);
    }


    private void whenReport()
    {
        FeedbackDialog.runDialog();
    }


  /**
   * Clears all exceptions
   */
    void clearExceptions()
    {
        _hasExceptions = false;
        // createFeedbackFile replaces the stream. Writers lock the stream they found, so the swap
        // waits for an in-progress write.
        synchronized(_dataOutputStream)
        {
            try
            {
                _dataOutputStream.close();
            }
            catch(IOException e)
            {
                // Do nothing
            }
            createFeedbackFile();
        }

        // Update the state of the _feedbackButton.
        updateFeedbackAction();
    }

  /**
   * Update the _feedbackButton
   */
  private void updateFeedbackAction()
  {
    // The IdeAction is found by searching for its command id.
    IdeAction ida = IdeAction.find(_feedbackCmdId);
    ida.updateAction();
  }

  /**
   * Returns all feedback written to the feedback file so far.
   */
  List<Feedback> getFeedbacks()    
  {
    ArrayList<Feedback> ret = null;

    // Lock the _dataOutputStream so that no feedback is
    // written while the feedback file is being read.
    synchronized(_dataOutputStream)
    {
        DataOutputStream out = _dataOutputStream;
        // While the file is read, _dataOutputStream is null, so addFeedbackImpl drops new feedback
        // instead of appending to a file being read. The finally block restores the stream.
        _dataOutputStream = null;

        try
        {
            ArrayList<Feedback> feedbacks = new ArrayList<Feedback>();

            // Make sure all bytes are written to the data stream.
            try
            {
                // Buffered bytes must reach the file before it is reopened for reading.
                out.flush();
            }
            catch(IOException ie)
            {
                ie.printStackTrace();
            }

            File feedbackFile = getFeedbackFile();

            try
            {
                FileInputStream fis = new FileInputStream(feedbackFile);
                try
                {
                    BufferedInputStream bufStream = new BufferedInputStream(fis);
                    DataInputStream dis = new DataInputStream(bufStream);

                    ClassLoader classLoader = getClass().getClassLoader();
                    while( dis.available() > 0 )
                    {
                        Feedback feedback = Feedback.read(classLoader, dis);
                        feedbacks.add(feedback);
                    }
                }
                finally
                {
                    fis.close();
                }
            }
            catch (IOException ioe)
            {
                // This is open to a bit of debate but
                // it is better to throw out some of the
                // information vs. prevent sending any
                // information at all.
                ioe.printStackTrace();
            }

           ret = feedbacks;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            _dataOutputStream = out;
        }
    }

    // This is null only if an unexpected exception escaped the read; an IOException still yields
    // the partial list.
    return ret;
  }

  /**
   * Return a string representation of all exception information.
   */
  String getReport(List list)
  {
     // A null list gives an empty report; otherwise each feedback is dumped in list order.
     String ret = "";

     if( list != null )
     {
         ByteArrayOutputStream bout = new ByteArrayOutputStream();
         PrintStream out = new PrintStream(bout);

         for(int i = 0; i < list.size(); i++)
         {
            Feedback feedback = (Feedback)list.get(i);
            feedback.dump(out);
         }

         ret = bout.toString();
     }

     return ret;
  }

    /**
     * Send the contents of the buffer as a bug report. 
     */
    void sendExceptions(final List feedbacks)
    {
        // The latch is counted down only after a bug number arrives. On an IOException it never
        // counts down, so the progress bar runs its full 30 seconds and _bugNo stays null.
        final CountDownLatch latch = new CountDownLatch(1);
        // pb needs to be final to be visible in the thread below.
        final PB pb = new PB(Ide.getMainWindow(), latch);

        Thread thread = new Thread()
        {
            public void run()
            {
                FeedbackWriter writer = new FeedbackWriter();

                try
                {
                    writer.open(_feedbackServer, _feedbackPort);
                    writer.sendInfo();

                    for(int i = 0; i < feedbacks.size(); i++)
                    {
                        Feedback feedback = (Feedback)feedbacks.get(i);
                        writer.write(feedback);
                    }

                    pb._bugNo = writer.fileBug();
                    latch.countDown();
                }
                catch(IOException e)
                {
                    System.err.println("Failed to send the report to the server: " + e.getMessage()); // NOI18N
                }
                finally
                {
                    writer.close();
                }
            }
        };

        // Sending starts before the progress bar so the wait overlaps the network work.
        thread.start();

        String bug_url;
        bug_url = pb.start();

        // Null means no bug number was set by the time the progress bar finished.
        if ( null == bug_url )
          {
            MessageDialog.information(Ide.getMainWindow(),
                                      "Failed to get a confirmation.",
                                      "Bug Report",
                                      null);
          }
        else
          {
            URL url = URLFactory.newURL(
                    "http://bugtracker.example/pls/bug" +
                    "/webbug_edit.edit_info_top?rptno=" + // NON-NLS
                    bug_url);

            BrowserRunner.getBrowserRunner().runBrowserOnURL(url, null , null);
          }
    }


    /**
     * Implement the UncaughtExceptionHandler method. This is
     * called from the Thread class when an exception is 
     * thrown from a thread and not caught. The important section
     * of this method is in the reportException method call.
     */
    public void uncaughtException(Thread t, Throwable e)
    {
        // The api base of 0 is used because no API name is known for an uncaught exception.
        reportExceptionImpl("Uncaught exception", e);
    }



  /**
   * Shows progress while waiting for the bug number
   * from the feedback server.
   */
    class PB implements Runnable
    {
        private static final int MAX_WAIT = 30;

        ProgressBar _progressBar;
        String _bugNo;
        private final CountDownLatch latch; 

        private void initFields()
        {
            _bugNo = null;
        }

        public PB(Component panel, CountDownLatch latch)
        {
            this.latch = latch;
            initFields();
            _progressBar = new ProgressBar(panel, "Bug Report", this, false);
        }

        private static final String INITIAL_TEXT = "Sending bug information.";

        public String start()
        {
            _progressBar.start(INITIAL_TEXT, "");
            // _bugNo is read once _progressBar.start returns. It is whatever the sending thread
            // has stored by then.
            return _bugNo;
        }

        public void run()
        {
            for(int i = 0; i < MAX_WAIT; i++)
            {
                // 100/MAX_WAIT is integer division giving 3, so progress runs 0, 3, ... 87 over
                // the 30 steps.
                _progressBar.updateProgress(i * (100/MAX_WAIT), INITIAL_TEXT,
                  "Waiting for confirmation...");
                try
                {
                    // Once the latch is counted down, each await returns at once, so the remaining
                    // steps advance without delay.
                    latch.await(1, TimeUnit.SECONDS);
                }
                catch(InterruptedException ie)
                {
                    // Do Nothing
                }
            }

            _progressBar.setDoneStatus();
        }
    }


    private class LogHandler extends Handler
    {
        // Unlike appenders in Log4j, java.util.logging.Handler 
        // does not have methods to add filters. Therefore,
        // the log record needs to be manually checked for
        // whether it is of interest to the logger. Handlers
        // have the ability to set their own logging level
        // which can be different from the level associated
        // with the logger. The logger logging level is
        // always checked first.
        @Override
        public void publish(LogRecord logRecord)
        {
            // JUL doesn't have Log4j's ERROR level but
            // it does have WARNING. Ignore all exceptions
            // below a WARNING level.
            Level level = logRecord.getLevel();
            int levelValue = level.intValue();

            Throwable throwable = logRecord.getThrown();
            String loggerName = logRecord.getLoggerName();

            String message;
            String logMsg = logRecord.getMessage();
            // A record without a message is reported as "No Log Message" instead of being
            // formatted.
            if( logMsg != null )
            {
                SimpleFormatter formatter = new SimpleFormatter();
                message = formatter.format(logRecord);
            }
            else
            {
                message = "No Log Message";
            }


            // It makes a lot more sense to send exceptions
            // rather then messages. Therefore, look to see
            // if there is an exception attached to the log record.
            if( throwable != null 
                && levelValue >= Level.WARNING.intValue() )            
            {
                String apiName = null;

                // Check the log message for a string of the form:
                // "API[name]: "
                if( logMsg != null 
                    && logMsg.startsWith("API[")
                    && logMsg.length() >= 6 )
                {
                    int closingIx = logMsg.indexOf(']');
                    if( closingIx >= 0 )
                    {
                        apiName = logMsg.substring(4, closingIx);
                    }
                }

                if( apiName != null )
                {
                    FeedbackManager.reportAPIException(
                        message, throwable, apiName);
                }
                else
                {
                    // Without an API name, the exception is reported with an api base of 0.
                    FeedbackManagerImpl.this.reportExceptionImpl(message, throwable);
                }
            }
            else if( levelValue >= Level.FINER.intValue() )
            {
                // Hang on to any messages that are logged in the
                // hope that they may be of some help.
                Feedback feedback = new MessageFeedback(loggerName + ":" + message);
                addFeedbackImpl(feedback);
            }
        }

        @Override
        public void flush()
        {
            try
            {
                // This forces buffered feedback into the file.
                _dataOutputStream.flush();
            }
            catch(IOException e)
            {
                // Do nothing
            }
        }

        @Override
        public void close()
            throws SecurityException
        {
            // Do nothing.
        }
    }



}
