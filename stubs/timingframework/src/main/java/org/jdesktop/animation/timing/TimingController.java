// Stand-in for the timing framework library: runs an animation of a fixed duration on a Swing
// timer, handing each tick to its target and calling end() once the duration has passed.
package org.jdesktop.animation.timing;

import javax.swing.Timer;

public class TimingController implements TimingTarget
{
  private static final int RESOLUTION = 20;

  private final int _duration;
  private final TimingTarget _target;
  private final Timer _timer;
  private long _startTime;

  public TimingController(int duration, TimingTarget target)
  {
    _duration = duration;
    _target = target;
    _timer = new Timer(RESOLUTION, e -> tick());
  }

  public void start()
  {
    _startTime = System.currentTimeMillis();
    _timer.start();
  }

  /**
   * Stops the animation where it stands; end() is not called.
   */
  public void stop()
  {
    _timer.stop();
  }

  public boolean isRunning()
  {
    return _timer.isRunning();
  }

  public void timingEvent(long startTime, long duration, float t)
  {
    _target.timingEvent(startTime, duration, t);
  }

  /**
   * Called once the whole duration has passed.
   */
  public void end()
  {
  }

  private void tick()
  {
    long elapsed = System.currentTimeMillis() - _startTime;
    float t = _duration <= 0 ? 1f : Math.min(1f, (float) elapsed / _duration);
    timingEvent(_startTime, _duration, t);
    if (t >= 1f)
    {
      _timer.stop();
      end();
    }
  }
}
