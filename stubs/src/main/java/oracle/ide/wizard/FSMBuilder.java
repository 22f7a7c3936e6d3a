// Stand-in for the IDE host's API: builds the states of a wizard and checks that every next state
// exists.
package oracle.ide.wizard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects named states, a repeated name replacing the earlier one; getFSM requires a start state,
 * a final state and a known next state for each other state.
 */
public class FSMBuilder {
  private final Map<String, FSM.State> states = new LinkedHashMap<String, FSM.State>();

  public void newStartState(Step step, String nextState) {
    states.put(FSM.START, new FSM.State(step, nextState, false));
  }

  public void newState(String name, Step step, String nextState) {
    states.put(name, new FSM.State(step, nextState, false));
  }

  public void newFinalState(String name, Step step) {
    states.put(name, new FSM.State(step, null, true));
  }

  public FSM getFSM() throws FSMInvalidException {
    if (!states.containsKey(FSM.START)) {
      throw new FSMInvalidException("The wizard has no start state");
    }
    boolean hasFinal = false;
    for (Map.Entry<String, FSM.State> e : states.entrySet()) {
      FSM.State s = e.getValue();
      hasFinal |= s.last;
      if (!s.last && !states.containsKey(s.next)) {
        throw new FSMInvalidException("State " + e.getKey() + " leads to the unknown state " + s.next);
      }
    }
    if (!hasFinal) {
      throw new FSMInvalidException("The wizard has no final state");
    }
    return new FSM(states);
  }
}
