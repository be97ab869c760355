/*
 * Holds one recorded occurrence of an event, fixed at construction, and derives its display text
 * from the BasicEvent kind it points to and from its own times. An end below zero marks a pending
 * occurrence: the duration is then 0 and the end and duration texts show the pending string.
 * saveToFile writes the kind's id, start, end, comment and detail in that order, and readFromFile
 * reads them back in the same order, resolving the id against kinds already read.
 */
package oracle.jdevimpl.runner.profile;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * One occurrence of an event: its kind, when it started and ended (in
 * microseconds from the start of the run; -1 while it is pending), and the
 * comment and detail the program gave it.
 */
class ProfileEvent implements BaseSavable
{
  private final BasicEvent event;
  private final int start;
  private final int end;
  private final String comment;
  private final String detail;

  ProfileEvent(BasicEvent event, int start, int end, String comment, String detail)
  {
    this.event = event;
    this.start = start;
    this.end = end;
    this.comment = comment;
    this.detail = detail;
  }

  /**
   * Microseconds as milliseconds with 3 decimals, like 12.345.
   */
  static String timeFormater(int micros)
  {
    // The division gives whole milliseconds and the remainder is zero-padded to three digits:
    // 12345 gives "12.345" and 7 gives "0.007".
    return String.format("%d.%03d", micros / 1000, Math.abs(micros % 1000)); // NOI18N
  }

  BasicEvent getEvent() { return event; }
  int getId() { return event._id; }
  String getIdS() { return event._name; }
  String getPackage() { return event._package; }
  String getFileName() { return event._fileName; }
  int getLine() { return event._line; }
  Color getColor() { return event.getColor(); }
  String getHelperClassS() { return event._helperClass; }
  String getDetailS() { return detail; }
  String getCommentS() { return comment != null ? comment : ""; }

  /**
   * The first line of the comment.
   */
  String getShortCommentS()
  {
    String c = getCommentS();
    int nl = c.indexOf('\n');
    return nl >= 0 ? c.substring(0, nl) : c;
  }

  boolean isCodePosition()
  {
    // The position is only known when there is a non-empty file name and a line above zero;
    // getPosS returns "" otherwise.
    return event._fileName != null && event._fileName.length() > 0 && event._line > 0;
  }

  String getPosS()
  {
    if (!isCodePosition())
      return "";
    String pkg = event._package;
    return (pkg != null && pkg.length() > 0 ? pkg + "." : "") + event._fileName + ":" + event._line;
  }

  int getStart() { return start; }
  int getEnd() { return end; }
  /**
   * A pending occurrence (end below zero) reports 0 rather than a negative difference.
   */
  int getDuration() { return end >= 0 ? end - start : 0; }
  float getStartF() { return start / 1000f; }
  float getEndF() { return end / 1000f; }
  String getStartS() { return timeFormater(start); }
  String getEndS() { return end >= 0 ? timeFormater(end) : ProfArb.getString(ProfArb.STAT_PENDING); }
  String getDurationS() { return end >= 0 ? timeFormater(getDuration()) : ProfArb.getString(ProfArb.STAT_PENDING); }

  public void saveToFile(DataOutputStream stream) throws IOException
  {
    stream.writeInt(event._id);
    stream.writeInt(start);
    stream.writeInt(end);
    // writeUTF needs a string, so a null comment or detail is written as "".
    stream.writeUTF(getCommentS());
    stream.writeUTF(detail != null ? detail : "");
  }

  /**
   * An occurrence saved by saveToFile; its kind from the events read before.
   */
  static ProfileEvent readFromFile(DataInputStream stream, Map eventsById) throws IOException
  {
    // The id is looked up among the kinds already read from the stream, so the map must hold them
    // before any occurrence is read.
    BasicEvent event = (BasicEvent) eventsById.get(Integer.valueOf(stream.readInt()));
    int start = stream.readInt();
    int end = stream.readInt();
    String comment = stream.readUTF();
    String detail = stream.readUTF();
    // An empty detail comes back as null, so a null detail survives a save and load, and an empty
    // one also becomes null.
    return new ProfileEvent(event, start, end, comment, detail.length() > 0 ? detail : null);
  }
}
