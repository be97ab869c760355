package oracle.jdeveloper.cmt;

import oracle.ide.model.Displayable;
import oracle.ide.model.Locatable;
import oracle.ide.model.Project;

/**
 * This interface represents component compilation information such as
 * source offsets, type and message.
 */
public interface CmtMessage extends Locatable,
  Displayable {

  /** Information */
  public final static int INFORMATION = 0;

  /** Warning */
  public final static int WARNING   = 1;

  /** Error */
  public final static int ERROR     = 2;

  /** Fatal */
  public final static int FATAL     = 3;

  /**
   * getProject returns the project with which this message is associated.
   *
   * @return this condition's project
   */
  public Project getProject();

  /**
   * getStartOffset returns the absolute offset where this message begins
   * in the associated source code.
   *
   * @return Message start offset
   */
  public int getStartOffset();

  /**
   * getEndOffset returns the absolute offset where this message ends
   * in the associated source code.
   *
   * @return Message end offset
   */
  public int getEndOffset();

  /**
   * getType returns the severity of this message.
   *
   * @return one of INFORMATION, WARNING, ERROR or FATAL
   */
  public int getType();
}
