package oracle.jdevimpl.audit.java;

import java.net.URL;

import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;

/** Transform for applying a "Move file" fix, 
 *  which either renames or moves a file.
 */
public class MoveFileTransform extends Transform
{
  /**
   * The transform's id is "rename-file", and its texts come from AssistAnalyzerBundle.
   */
  public MoveFileTransform()
  {
    super(
        new JavaTransformAdapter(),
        "rename-file",
        Localizer.instance(AssistAnalyzerBundle.class));
  }

  /** Get the source URL of the file to move. 
   *  This is the current location of the file.
   */
  public URL getSourceURL(
      JavaTransformContext context)
  {
    // The "sourceURL" and "targetURL" parameters must hold URLs. Any other type makes the cast
    // throw ClassCastException.
    return (URL) context.getParameter("sourceURL");
  }
  
  /** Get the target URL whither the file should be moved. 
   *  This is the new location of the file.
   */
  public URL getTargetURL(
      JavaTransformContext context)
  {
    return (URL) context.getParameter("targetURL");
  }
  
  /** Get the source name of the file to move. 
   *  This is the old name of the file.
   */
  public String getSourceName(
      JavaTransformContext context)
  {
    return URLFileSystem.getFileName(getSourceURL(context));
  }
  
  /** Get the target name of the file to move. 
   *  This is the new name of the file.
   */
  public String getTargetName(
      JavaTransformContext context)
  {
    return URLFileSystem.getFileName(getTargetURL(context));
  }

  /**
   * The fix is offered only while the source exists and the target does not, so the move never
   * overwrites an existing file.
   */
  public boolean isApplicable(
      JavaTransformContext context)
  {
    return URLFileSystem.exists(getSourceURL(context))
        && !URLFileSystem.exists(getTargetURL(context));
  }
  
  public void apply(
      JavaTransformContext context,
      SourceElement construct)
      throws Exception
  {
    // The move runs as an IDE command, labelled with this transform's localized label, through the
    // command processor.
    Command command = new MoveFileCommand(
        label(context),
        getSourceURL(context),
        getTargetURL(context),
        context.getProject(),
        context.getWorkspace());

    CommandProcessor.getInstance().invoke(command);
  }
}
