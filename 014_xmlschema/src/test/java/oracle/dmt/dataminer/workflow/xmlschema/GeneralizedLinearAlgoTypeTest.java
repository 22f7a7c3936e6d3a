/*
 * Checks that a GeneralizedLinearAlgoType with no confidence level set survives a JAXB round trip:
 * the XML leaves that element out, and reading it back yields the default.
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

class GeneralizedLinearAlgoTypeTest {

    /** A confidence level never set is left out, and read back as the default 0.95, not 0. */
    @Test
    void anUnsetConfidenceLevelIsLeftOut() throws Exception {
        JAXBContext context = JAXBContext.newInstance(GeneralizedLinearAlgoType.class);
        StringWriter xml = new StringWriter();
        // Wrapping the object in a JAXBElement named algo supplies the root element name that
        // marshalling needs.
        context.createMarshaller().marshal(new JAXBElement<>(new QName("algo"), GeneralizedLinearAlgoType.class,
            new GeneralizedLinearAlgoType()), xml);
        // The whole document is the failure message, so a failing run shows what was written.
        assertFalse(xml.toString().contains("GLMS_CONF_LEVEL"), xml.toString());
        // Unmarshalling against the declared type accepts any root name, and with the element
        // absent the getter's 0.95 can only come from the class.
        GeneralizedLinearAlgoType read = context.createUnmarshaller()
            .unmarshal(new StreamSource(new StringReader(xml.toString())), GeneralizedLinearAlgoType.class).getValue();
        assertEquals(0.95, read.getGLMSCONFLEVEL());
    }
}
