// Stand-in for the IDE host's API: the states of a wizard: each has a step and the name of the
// next state; final states have none.
package oracle.ide.wizard;

import java.util.LinkedHashMap;
import java.util.Map;

public class FSM {
  public static final String START = "oracle.ide.wizard.FSM.start";

  static final class State {
    final Step step;
    final String next;
    final boolean last;

    State(Step step, String next, boolean last) {
      this.step = step;
      this.next = next;
      this.last = last;
    }
  }

  private final Map<String, State> states;

  FSM(Map<String, State> states) {
    this.states = new LinkedHashMap<String, State>(states);
  }

  State getState(String name) {
    return states.get(name);
  }

  public Step getStep(String name) {
    State s = states.get(name);
    return s == null ? null : s.step;
  }

  public String getNextState(String name) {
    State s = states.get(name);
    return s == null ? null : s.next;
  }

  public boolean isFinal(String name) {
    State s = states.get(name);
    return s != null && s.last;
  }
}
