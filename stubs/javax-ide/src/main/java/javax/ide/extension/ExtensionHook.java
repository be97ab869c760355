// Stand-in for the javax.ide extension API: a visitor registered for one element of extension manifests.
package javax.ide.extension;

public abstract class ExtensionHook extends ElementVisitor
{
}
