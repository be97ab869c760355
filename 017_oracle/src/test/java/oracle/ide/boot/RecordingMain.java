package oracle.ide.boot;

/**
 * The main class of the test boot file: it records how it was started in system properties,
 * which the test (holding another copy of this class) can read.
 */
public class RecordingMain
{
  public static void main(String[] args)
  {
    System.setProperty("recording.main.loader", String.valueOf(RecordingMain.class.getClassLoader()));
    System.setProperty("recording.main.context",
                       String.valueOf(Thread.currentThread().getContextClassLoader()));
    System.setProperty("recording.main.args", String.join(" ", args));
  }
}
