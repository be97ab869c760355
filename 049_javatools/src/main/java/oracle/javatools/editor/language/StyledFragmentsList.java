package oracle.javatools.editor.language;

import java.util.ArrayList;

/**
 * The fragments a {@link DocumentRenderer} produced for some lines, in offset order.
 */
public class StyledFragmentsList {
    private final ArrayList<StyledFragment> _fragments = new ArrayList<StyledFragment>();

    public int size() {
        return _fragments.size();
    }

    public StyledFragment get(int index) {
        return _fragments.get(index);
    }

    public void add(StyledFragment fragment) {
        _fragments.add(fragment);
    }

    public void clear() {
        _fragments.clear();
    }
}
