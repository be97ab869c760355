package oracle.ojc.compiler;

/**
 * Dependency information for one member (field or method) of a class file, kept in
 * DepClassFileInfo by the constant pool index of the member's name.
 */
public class DepMemberInfo {
}
