package backend;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's backend (see Backend): one of its controllers. A subclass registers each action
 * in its constructor, action("Name", this::name); names match case-insensitively, as the original routes did.
 */
public abstract class Controller {

    /** An action: the reply is a State envelope, a State.StoredFile to serve, or null for 404. */
    public interface Action {
        Object run(Request q) throws Exception;
    }

    protected final State state;
    final Map<String, Action> actions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    protected Controller(State state) {
        this.state = state;
    }

    protected void action(String name, Action action) {
        actions.put(name, action);
    }
}
