package oracle.javatools.compare.view;

import java.util.EventObject;

import oracle.javatools.compare.ContributorKind;

/**
 * An edit made in a compare view to one contributor.
 */
public class ViewEditEvent extends EventObject {
    private final int _id;
    private final ContributorKind _contributor;
    private final ViewEdit _edit;

    public ViewEditEvent(BaseCompareView source, int id, ContributorKind contributor, ViewEdit edit) {
        super(source);
        _id = id;
        _contributor = contributor;
        _edit = edit;
    }

    public int getId() {
        return _id;
    }

    public ContributorKind getContributor() {
        return _contributor;
    }

    /**
     * @return the edit, undoable together with the view state it changed.
     */
    public ViewEdit getEdit() {
        return _edit;
    }
}
