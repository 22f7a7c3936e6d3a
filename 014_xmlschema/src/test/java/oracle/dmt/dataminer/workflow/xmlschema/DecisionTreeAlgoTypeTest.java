/*
 * Checks that a DecisionTreeAlgoType with no minimum split percentage set survives a JAXB round
 * trip: it is written without that element and read back holding its default.
 */
package oracle.dmt.dataminer.workflow.xmlschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class DecisionTreeAlgoTypeTest {

    /** A minimum split percentage never set is left out, and read back as the default 0.1, not 0. */
    @Test
    void anUnsetMinimumSplitPercentageIsLeftOut() throws Exception {
        JAXBContext context = JAXBContext.newInstance(DecisionTreeAlgoType.class);
        StringWriter xml = new StringWriter();
        // The JAXBElement named algo gives the document a root element name, so marshalling does
        // not depend on the class carrying a root annotation.
        context.createMarshaller().marshal(new JAXBElement<>(new QName("algo"), DecisionTreeAlgoType.class,
            new DecisionTreeAlgoType()), xml);
        assertFalse(xml.toString().contains("TREE_TERM_MINPCT_SPLIT"), xml.toString());
        // Unmarshalling by declared type accepts the algo root under any name, and the element's
        // absence means 0.1 comes from the class itself.
        DecisionTreeAlgoType read = context.createUnmarshaller()
            .unmarshal(new StreamSource(new StringReader(xml.toString())), DecisionTreeAlgoType.class).getValue();
        assertEquals(0.1, read.getTREETERMMINPCTSPLIT());
    }
}
