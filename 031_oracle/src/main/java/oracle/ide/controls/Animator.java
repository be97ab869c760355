package oracle.ide.controls;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Timer;

/**
 * Runs short animations on the event thread: the listener gets property change events whose new
 * value is the progress, a Double going from 0 to 1; the last event is always 1.
 */
public final class Animator
{
  private Animator()
  {
  }

  /**
   * Animates at <code>framesPerSecond</code> for <code>durationMillis</code>, with progress
   * growing evenly.
   */
  public static void animate(int framesPerSecond, int durationMillis,
                             PropertyChangeListener listener)
  {
    animate(framesPerSecond, durationMillis, 1, 0.0, 0.0, listener);
  }

  /**
   * Animates with at least <code>minFrames</code> frames. The first <code>acceleration</code>
   * part of the time speeds up and the last <code>deceleration</code> part slows down (each a
   * fraction of the duration, 0 for none).
   */
  public static void animate(int framesPerSecond, int durationMillis, int minFrames,
                             double acceleration, double deceleration,
                             final PropertyChangeListener listener)
  {
    final int frames = Math.max(minFrames,
                                Math.max(1, durationMillis * framesPerSecond / 1000));
    final int delay = Math.max(1, durationMillis / frames);
    final double accel = Math.max(0.0, Math.min(1.0, acceleration));
    final double decel = Math.max(0.0, Math.min(1.0 - accel, deceleration));
    final Timer timer = new Timer(delay, null);
    timer.addActionListener(new ActionListener()
    {
      private int _frame = 0;

      public void actionPerformed(ActionEvent e)
      {
        _frame++;
        final double t = Math.min(1.0, (double) _frame / frames);
        final double progress = _frame >= frames ? 1.0 : ease(t, accel, decel);
        listener.propertyChange(new PropertyChangeEvent(Animator.class, "progress", null,
                                                        Double.valueOf(progress)));
        if (_frame >= frames)
          timer.stop();
      }
    });
    timer.setInitialDelay(0);
    timer.start();
  }

  /**
   * Progress at time t for constant acceleration over [0, a], constant speed, then constant
   * deceleration over [1 - d, 1].
   */
  static double ease(double t, double a, double d)
  {
    final double v = 2.0 / (2.0 - a - d); // the top speed, so the whole path is 1
    if (t < a)
      return v * t * t / (2 * a);
    if (t <= 1.0 - d)
      return v * (t - a / 2);
    final double r = 1.0 - t;
    return 1.0 - v * r * r / (2 * d);
  }

  /** The rectangle a fraction <code>progress</code> of the way from one to the other. */
  public static Rectangle getRectangle(double progress, Rectangle from, Rectangle to)
  {
    return new Rectangle((int) (from.x + (to.x - from.x) * progress),
                         (int) (from.y + (to.y - from.y) * progress),
                         (int) (from.width + (to.width - from.width) * progress),
                         (int) (from.height + (to.height - from.height) * progress));
  }
}
