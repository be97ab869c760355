// Stand-in for the javax.ide extension API: an editor an extension contributes (its preferences are kept per editor class).
package javax.ide.editor;

public abstract class Editor
{
}
