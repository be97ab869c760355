package oracle.jdevimpl.cmtimpl;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.cmt.CmtComponent;
import oracle.jdeveloper.cmt.CmtComponentManager;
import oracle.jdeveloper.java.JavaManager;

/**
 * The component manager of a project: its components are JbComponents read
 * from the project's Java model. It observes the project and releases its
 * components when the project closes.
 */
public class JbComponentManager extends CmtComponentManager {
  private final Project m_project;

  public JbComponentManager(Project prj) {
    m_project = prj;
    m_project.attach(this);
  }

  public JavaManager getPackages() {
    return JavaManager.getJavaManager(m_project);
  }

  protected CmtComponent createComponent(JavaClass clazz) {
    return new JbComponent(this, clazz);
  }

  protected CmtComponent createComponent(JavaFile file) {
    return new JbComponent(this, file);
  }

  public void update(Object observed, UpdateMessage change) {
    if (observed == m_project && change != null &&
        change.getMessageID() == UpdateMessage.OBJECT_CLOSED)
      shutdown();
  }

  /**
   * Releases every cached component and forgets this manager, so the next
   * request for the project's components starts afresh.
   */
  public void shutdown() {
    ArrayList components = new ArrayList(componentMap.values());
    componentMap.clear();
    for (Iterator it = components.iterator(); it.hasNext(); )
      ((CmtComponent)it.next()).release();

    synchronized (CmtComponentManager.class) {
      if (MANAGER_MAP.get(m_project) == this)
        MANAGER_MAP.remove(m_project);
    }
    m_project.detach(this);
  }
}
