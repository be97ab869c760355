package oracle.jdevimpl.runner.profile;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A method in the sample profile: how many samples were in it (call count)
 * and how many had it on the stack, with the methods that called it and
 * that it called.
 */
class CallCountItem
{
  private final int ref;
  private final VMMethod method;
  private int callCount;
  private int onStackCount;
  private final ArrayList callers = new ArrayList();
  private final ArrayList called = new ArrayList();
  int callerTotal;
  int calledTotal;

  CallCountItem(int ref, VMMethod method)
  {
    this.ref = ref;
    this.method = method;
  }

  int getRef() { return ref; }
  int getCallCount() { return callCount; }
  int getOnStackCount() { return onStackCount; }
  String getPseudoClass() { return method.clazz.toString(); }
  String getPseudoName() { return method.name; }
  String getNiceSignature() { return method.signature; }
  ArrayList getCallerList() { return callers; }
  ArrayList getCalledList() { return called; }

  void addSample(boolean onTop)
  {
    if (onTop)
      callCount++;
    onStackCount++;
  }

  private static void add(ArrayList list, CallCountItem other)
  {
    for (int i = 0; i < list.size(); i++)
    {
      SubCallCount scc = (SubCallCount) list.get(i);
      if (scc.ref == other)
      {
        scc.count++;
        return;
      }
    }
    list.add(new SubCallCount(other, 1));
  }

  void addCaller(CallCountItem caller)
  {
    add(callers, caller);
    callerTotal++;
  }

  void addCalled(CallCountItem callee)
  {
    add(called, callee);
    calledTotal++;
  }

  /** Most frequent callers and callees first. */
  void sortCalls()
  {
    Collections.sort(callers);
    Collections.sort(called);
  }
}
