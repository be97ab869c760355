package oracle.javatools.db.compilation;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of submitting source to the database: the errors and
 * warnings the compiler reported, and whether the submission itself failed.
 */
public class CompilationResults
{
  private final List<CompilationErrorInfo> m_errors = new ArrayList<CompilationErrorInfo>();
  private boolean m_submitFailed;

  public void addError(CompilationErrorInfo error)
  {
    m_errors.add(error);
  }

  public int getErrorCount()
  {
    return m_errors.size();
  }

  public List getErrorList()
  {
    return m_errors;
  }

  public boolean isSubmitFailed()
  {
    return m_submitFailed;
  }

  public void setSubmitFailed(boolean failed)
  {
    m_submitFailed = failed;
  }
}
