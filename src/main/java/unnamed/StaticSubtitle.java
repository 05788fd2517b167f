/*
 * A Subtitle that yields the same cue list whatever the time and reports a single event, at time
 * zero.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.List;

final class StaticSubtitle implements Subtitle {

  public StaticSubtitle(List<Cue> cues) {
    this.cues = cues;
  }

  /** Returns the same {@link #cues} for every time. */
  @Override
  public List<Cue> getCues(long timeUs) {
    return cues;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    return -1;
  }

  @Override
  public long getEventTime(int index) {
    return 0;
  }

  @Override
  public int getEventTimeCount() {
    // One event, whose time from getEventTime is always 0.
    return 1;
  }

  private final List<Cue> cues;
}
