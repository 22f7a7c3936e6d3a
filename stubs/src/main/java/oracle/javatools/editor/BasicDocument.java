// Stand-in for the IDE host's API: the document of a code editor; the language is named by a file
// name (e.g. "foo.xml").
package oracle.javatools.editor;

import javax.swing.text.PlainDocument;

public class BasicDocument extends PlainDocument {
  private String language;

  public BasicDocument() {
  }

  public BasicDocument(String fileName) {
    setLanguageSupport(fileName);
  }

  public void setLanguageSupport(String fileName) {
    int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
    language = dot < 0 ? fileName : fileName.substring(dot + 1);
  }

  /** The language: the file name's suffix. */
  public String getLanguage() {
    return language;
  }
}
