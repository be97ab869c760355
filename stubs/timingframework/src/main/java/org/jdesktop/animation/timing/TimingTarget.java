// Stand-in for the timing framework library: what a TimingController drives on each tick.
package org.jdesktop.animation.timing;

public interface TimingTarget
{
  /**
   * Called on each tick with the fraction t (0 to 1) of the duration that has passed.
   */
  void timingEvent(long startTime, long duration, float t);
}
