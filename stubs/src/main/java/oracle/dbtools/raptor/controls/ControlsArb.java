// Stand-in for the IDE database tool's message bundle of the control texts: reads the bundle, falls back to the key.
package oracle.dbtools.raptor.controls;

import oracle.dbtools.raptor.utils.MessagesBase;

public class ControlsArb extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.controls.ControlsArb";
    private static final ControlsArb INSTANCE = new ControlsArb();

    private ControlsArb() {
        super(BUNDLE_NAME, ControlsArb.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }
}
