/*
 * Base wizard for creating one descriptor file in a project. It is available only when the
 * project's content yields no qualified URL for the subclass's relative path. invoke passes the
 * context's project and the legacy parameters to invokeImpl, which ignores the parameters by
 * default. Any exception is printed and reported as false.
 */
package oracle.jdevimpl.xml;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.util.Assert;
import oracle.ide.wizard.Wizard;

public abstract class DescriptorWizard extends Wizard {
    public DescriptorWizard() {
        super();
    }

    @Override
    public boolean invoke(Context context) {
        try {
            String[] params = getLegacyParams(context);
            invokeImpl(context.getProject(), params);
            return true;
        } catch (Exception e) {
            Assert.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns true only when there is a context, that context has a project, and toQualifiedURL
     * returns null for the relative path.
     */
    public final boolean isAvailable(Context context) {
        if (context != null) {
            Project project = context.getProject();
            if (project != null) {
                ContentSet allContents =
                    ProjectContent.getInstance(project).getAllContents();
                String relPath = getRelativePath();
                URL url = allContents.toQualifiedURL(relPath);
                if (url == null) {
                    return true;
                }
            }
        }
        return false;
    }

    protected final boolean isInstanceOfOutputNode(Object object) {
        return false;
    }

    public Icon getIcon() {
        return DescriptorNode.getXMLIcon();
    }

    public String getShortLabel() {
        return null;
    }

    /**
     * The parameters are dropped by default, so subclasses that need them override this form.
     */
    protected void invokeImpl(Project project, String[] params) throws Exception {
        invokeImpl(project);
    }

    protected abstract String getRelativePath();

    protected abstract void invokeImpl(Project project) throws Exception;
}
