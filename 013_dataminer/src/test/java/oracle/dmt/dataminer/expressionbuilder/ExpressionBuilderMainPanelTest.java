/*
 * Checks that ExpressionBuilderMainPanel marks its expression dirty once setExpression changes it
 * from the one in the Filter2DContext it was opened with.
 */
package oracle.dmt.dataminer.expressionbuilder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.ide.Context;

import org.junit.jupiter.api.Test;

/** The expression builder: an expression edited after the builder opens is validated again on OK. */
class ExpressionBuilderMainPanelTest {

    @Test
    void anEditedExpressionIsMarkedForValidation() {
        Context context = new Context();
        // The folder overrides only isExpandedObjNameEnabled, answering false.
        context.setNode(new ConnectionFolder() {
            @Override
            public boolean isExpandedObjNameEnabled() {
                return false;
            }
        });
        ExpressionBuilderMainPanel panel =
            new ExpressionBuilderMainPanel(context, new Filter2DContext(null, null, null, "AGE > 30"));
        // The expression the panel was opened with is not dirty.
        assertFalse(panel.isExpressionDirty());

        panel.setExpression("AGE >> 30");
        assertTrue(panel.isExpressionDirty());
    }
}
