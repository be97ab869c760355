/*
 * Describes the range a usage search covers and answers whether a project, relative path or URL
 * falls inside it. Instances come only from the static factories: application scopes hold a
 * workspace, project scopes hold a project, and working-set scopes hold a project plus a working
 * set. The single shared DUMMY_SCOPE has type TYPE_ALL.
 */
package oracle.jdevimpl.refactoring.search;

import java.net.URL;

import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.Workspace;
import oracle.ide.util.PatternFilters;

public final class Scope {

    private static final int TYPE_ALL   = 0;
    private static final int TYPE_WORKSPACE = 1;
    private static final int TYPE_PROJECT   = 2;
    private static final int TYPE_WORKINGSET  = 3;
    /**
     * The type drives every check: application and dummy scopes pass any project and path, project
     * scopes restrict only the project, and working-set scopes restrict both.
     */
    private int          _type = TYPE_ALL;
    private Workspace    _workspace;
    private Project      _project;
    private WorkingSet   _workingSet;
    public static final Scope DUMMY_SCOPE = new Scope();

    private Scope() {
    }

    private Scope(Workspace workspace) {
        _type = TYPE_WORKSPACE;
        _workspace = workspace;
    }

    private Scope(Project project) {
        _type = TYPE_PROJECT;
        _project = project;
    }

     private Scope(Project project, WorkingSet workingSet) {
        _type = TYPE_WORKINGSET;
        _project = project;
        _workingSet = workingSet;
    }




    /**
     * True if scope contains project.
     */
    public boolean isValidProject(Project project) {
        switch (_type) {
        case TYPE_PROJECT:
        case TYPE_WORKINGSET:
            // Both types fall through to this line because both keep their project in _project.
            return _project.equals(project);
        }
        return true;
    }


    /**
     * True if scope contains the relative path.
     */
    public boolean isValidRelativePath(String path) {
        boolean ret = true;
        switch (_type) {
        case TYPE_WORKINGSET:
            PatternFilters patternFilters = _workingSet.getPatternFilters();
            // Only working-set scopes filter paths, using the working set's pattern filters.
            ret = patternFilters.isIncluded(path);
            break;
        }
        return ret;
    }


    /**
     * True if scope contains absolute URL.
     */
    public boolean isValidPath(ContentSet contentSet, URL url) {
        boolean ret = true;
        switch (_type) {
        case TYPE_WORKINGSET:
            String path = contentSet.toRelativePath(url);
            // When the content set gives no relative path for the URL, the URL is treated as
            // inside the scope.
            if (path != null) {
                ret = isValidRelativePath(path);
            }
            break;
        }
        return ret;
    }


    /**
     * Create a dummy scope.
     */
    public static final Scope createDummyScope() {
        // Returns the same shared instance on every call rather than a new object.
        return DUMMY_SCOPE;
    }

    /**
     * Create an Application scope
     */
    public static final Scope createApplicationScope(Workspace workspace) {
        return new Scope(workspace);
    }


    /**
     * Create a Project search scope.
     */
    public static Scope createProjectScope(Project project) {
        return new Scope(project);
    }

  /**
     * Create a Workingset search scope.
     */
    public static Scope createWorkingSetScope(Project project, WorkingSet workingSet) {
        return new Scope(project, workingSet);
    }


}
