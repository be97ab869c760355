/*
 * Builds the timestamped start, finish and incomplete log lines and the elapsed-time line of a
 * deployment from DeployArb patterns. The three status methods fill their pattern's {0} with
 * currentDateTime. deploymentElapsed rounds a millisecond duration to whole seconds, splits it
 * into hours, minutes and seconds, and picks a two- or three-part pattern depending on which
 * larger units are nonzero.
 */
package oracle.jdeveloper.deploy.res;

import java.text.DateFormat;
import java.util.Calendar;

public class DeployMessages {

  public static String deploymentStarted() {
    return DeployArb.format(DeployArb.MSG_DEPLOYMENT_STARTED_TIMESTAMP,
                            currentDateTime());
  }

  public static String deploymentFinished() {
    return DeployArb.format(DeployArb.MSG_DEPLOYMENT_FINISHED_TIMESTAMP,
                            currentDateTime());
  }

  public static String deploymentIncomplete() {
    return DeployArb.format(DeployArb.MSG_DEPLOYMENT_INCOMPLETE_TIMESTAMP,
                            currentDateTime());
  }

  public static String deploymentElapsed(long milliseconds) {
    // Adding 500 before integer division rounds to the nearest second, e.g. 1499 ms gives 1 and
    // 1500 ms gives 2; anything under 500 ms becomes 0 and takes the less-than-one-second branch.
    long seconds = (milliseconds + 500) / 1000;
    if (seconds == 0) {
      String fastText = DeployArb.getString(DeployArb.MSG_ELAPSED_FAST);
      return DeployArb.format(DeployArb.MSG_DEPLOYMENT_ELAPSED_TIME,
                              fastText);
    }

    // Split by successive division, e.g. 3725 s gives 62 minutes and 5 seconds, then 1 hour and 2
    // minutes.
    long minutes = seconds / 60;
    seconds -= (minutes * 60);
    long hours = minutes / 60;
    minutes -= (hours * 60);

    // Seconds are always formatted, even when zero, e.g. 120000 ms becomes 120 s and joins "2
    // minutes" with "0 seconds" through TIME2.
    String secondsText =
      DeployArb.format((seconds == 1L) ? DeployArb.MSG_ELAPSED_SECOND :
                                         DeployArb.MSG_ELAPSED_SECONDS,
                       Long.toString(seconds));

    String minutesText = "";
    if (minutes > 0L) {
      minutesText =
          DeployArb.format((minutes == 1L) ? DeployArb.MSG_ELAPSED_MINUTE :
                                             DeployArb.MSG_ELAPSED_MINUTES,
                           Long.toString(minutes));
    }

    String hoursText = "";
    if (hours > 0L) {
      hoursText =
          DeployArb.format((hours == 1L) ? DeployArb.MSG_ELAPSED_HOUR :
                                           DeployArb.MSG_ELAPSED_HOURS,
                           Long.toString(hours));
    }

    String elapsedText = secondsText;
    // With hours present the three-part pattern is used even when minutes is zero, so 3605 s
    // passes "1 hour", an empty minutes text and "5 seconds".
    if (hoursText.length() > 0) {
      elapsedText =
          DeployArb.format(DeployArb.MSG_ELAPSED_TIME3, hoursText, minutesText,
                           secondsText);
    } else if (minutesText.length() > 0) {
      elapsedText =
          DeployArb.format(DeployArb.MSG_ELAPSED_TIME2, minutesText,
                           secondsText);
    }

    return DeployArb.format(DeployArb.MSG_DEPLOYMENT_ELAPSED_TIME,
                            elapsedText);
  }

  public static String currentDateTime() {
    // Formatted in the default locale's default date-time style at the moment of the call.
    return DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
  }
}
