/*
 * Reads the extension manifest from the classpath and walks each inspector-layout element and each
 * component it names. Every named class must load and implement PIComponent. The simple names of
 * the components under the layout whose model attribute is the build-node property proxy model's
 * class name are collected, and that list must be exactly the three classification build
 * components, in document order.
 */
package oracle.dmt.dataminer.workflow.inspect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The components the manifest lays out in Properties for each property model: a classification
 * build node's Properties show its build (the model list), target and test components.
 */
class InspectorLayoutsTest {

    @Test
    void theClassificationBuildNodesPropertiesHaveTheirComponents() throws Exception {
        List<String> components = new ArrayList<String>();
        try (InputStream in = getClass().getResourceAsStream("/META-INF/extension.xml")) {
            NodeList layouts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("inspector-layout");
            for (int i = 0; i < layouts.getLength(); i++) {
                Element layout = (Element)layouts.item(i);
                NodeList list = layout.getElementsByTagName("component");
                for (int j = 0; j < list.getLength(); j++) {
                    // Class.forName throws when the class cannot be found, which fails the test
                    // before the PIComponent check is reached.
                    Class<?> cls = Class.forName(((Element)list.item(j)).getAttribute("class"));
                    assertTrue(PIComponent.class.isAssignableFrom(cls), cls.getName());
                    // Only this one layout's components are collected, though every layout's
                    // components are type-checked.
                    if (layout.getAttribute("model").equals(WorkflowModelBuildNodePropertyProxyModel.class.getName())) {
                        components.add(cls.getSimpleName());
                    }
                }
            }
        }
        // getElementsByTagName keeps document order, so reordering these components in the
        // manifest fails this assertion.
        assertEquals(List.of("ClassificationBuildPIComponentBuild", "ClassificationBuildPIComponentTarget",
                             "ClassificationBuildPIComponentTest"), components);
    }
}
