package oracle.jdevimpl.cmtimpl;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponents;

/**
 * A component over a Java file (its primary class) or, for classes without
 * a file of their own such as array element classes, over a class.
 */
class JbComponent implements CmtComponent {
  private JbComponentManager m_components;
  private JavaFile           m_file;
  private JavaClass          m_type;

  JbComponent(JbComponentManager components, JavaFile file) {
    m_components = components;
    m_file = file;
  }

  JbComponent(JbComponentManager components, JavaClass type) {
    m_components = components;
    m_type = type;
  }

  public JavaFile getFile() {
    return m_file;
  }

  /**
   * The primary class of the file is read on each call, so a reparsed file
   * gives its current class.
   */
  public JavaClass getType() {
    if (m_file != null)
      return m_file.getPrimaryClass();
    return m_type;
  }

  public CmtComponents getComponents() {
    return m_components;
  }

  public void release() {
    m_file = null;
    m_type = null;
  }
}
