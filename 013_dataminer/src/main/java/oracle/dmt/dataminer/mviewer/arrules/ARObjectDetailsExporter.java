/*
 * Formats a fixed list of objects with one formatter into a single HTML string and writes it
 * either to a file or to the system clipboard. Both paths call formatAll on the whole list, unlike
 * the detail viewer, which uses formatOne.
 */
package oracle.dmt.dataminer.mviewer.arrules;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.mviewer.arrules.formatters.ARObjectAbstractFormatter;
import oracle.dmt.dataminer.utils.ClipboardUtils;

public class ARObjectDetailsExporter<O> {
    
    private List<O> objects;
    private ARObjectAbstractFormatter<O> formatter;
    
    public ARObjectDetailsExporter(List<O> objects, ARObjectAbstractFormatter<O> formatter) {
        this.objects = objects;
        this.formatter = formatter;
    }
    
    public void exportToFile(File outputFile) {
        
        // The single-argument FileWriter replaces any existing file and uses the platform default
        // charset; an IOException from opening, writing or closing is rethrown wrapped in
        // DataMinerException.
        try (FileWriter writer = new FileWriter(outputFile)) {
            String htmlContent = getHtml(objects, formatter);
            writer.write(htmlContent);            
        } catch (IOException e) {
            throw new DataMinerException(e);
        }
    }

    public void exportToClipboard() {
        String htmlContent = getHtml(objects, formatter);
        
        ClipboardUtils clipboardUtils = new ClipboardUtils(htmlContent);
        clipboardUtils.setContentToClipboard();
    }
    
    private String getHtml(List<O> objects, ARObjectAbstractFormatter<O> formatter) {
        return formatter.formatAll(objects);
    }
    
}
