package SeldeRo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the XML prolog, the opening Ontology element with its prefixes, and one Annotation per
 * IRI/LITERAL pair; the Ontology element is not closed here.
 */
public class WriteOWLHeader {
  private String comment = "";
  private int countOfAnnotations = 0;
  private OWL2_Generator OWL2G = new OWL2_Generator();
  private BufferedReader  reader = null;
  private BufferedWriter writer = null;

  WriteOWLHeader(String headerDef, String dst, String baseURL, String comment) {
    this.comment = comment;
    try {
      this.reader = new BufferedReader(new FileReader(headerDef));
      // Without the append flag dst is truncated, so anything written there before is lost;
      // writers opened later in append mode keep this output.
      this.writer = new BufferedWriter(new FileWriter(dst));
      writeXMLhdr(baseURL);
      // process section with line number in order to create a better error message if goes wrong
      int lineNum = 0;
      String line = "";
      while((line = reader.readLine()) != null) {
        lineNum++;
        // Blank and comment lines are skipped only before an IRI line, not between IRI and
        // LITERAL.
        if (line.isEmpty() || line.startsWith(this.comment))  // an empty line or line with comment
          continue;
        else {
          // lineNum refers to the IRI line; the LITERAL line that follows is read without being
          // counted.
          if (!line.startsWith("IRI")) fatalErrorMsgAndExit("Missing IRI parameter in " + headerDef + " / " + lineNum);
          String IRI = line;
          String literal = "";
          // The next raw line is taken as the literal; its prefix is not checked, but a line
          // without '=' holds no value.
          if ((literal = reader.readLine()) == null || !literal.contains("=")) {
            // System.exit skips the finally block, so buffered output is neither flushed nor
            // closed.
            fatalErrorMsgAndExit("Missing LITERAL parameter in " + headerDef + " / " + lineNum);
          }
          writeAnnotation(IRI, literal); // two parameters, each separated by '='
        }
      } // while
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (this.writer != null) this.writer.close();
        if (this.reader != null) this.reader.close();
      } catch (IOException e) {
        System.err.println("Error closing file: " + e.getMessage());
      }
    }
    this.OWL2G.log(
        "    asserted  " + this.countOfAnnotations + " header annotation(s)\n"    );
  }

  /**
   * Write an XML annotation section. It picked up <b>IRI</b> and <b>LITERAL</b> exchanged separated by '='.<br>
   * <pre>
   *    IRI=rdfs:comment
   *    LITERAL=An ontology for bee-keeping and apiary related terms
   *  It splits the input strings separated by '=' and the second part is used
   *  for XML value.
   *  Finally, it writes the annotation section.
   * </pre>
   * @param IRI line with the annotation property
   * @param LITERAL line with the literal value
   * @throws IOException if writing goes wrong
   */
  private void writeAnnotation(String IRI, String LITERAL) throws IOException {
    // All the text after the first '=' is used; e.g. "LITERAL=a=b" gives "a=b".
    String[] parts = IRI.split("=", 2);
    String iri = parts[1];

    parts = LITERAL.split("=", 2);
    String literal = parts[1];

    // '&' and '<' of the literal are escaped, as XML treats them as markup.
    writer.write(
            "    <Annotation>\n" +
            "        <AnnotationProperty abbreviatedIRI=\"" + iri + "\"/>\n" +
            "        <Literal>" + SharedUtils.escapeLiteral(literal) + "</Literal>\n" +
            "    </Annotation>\n"
    );
    this.countOfAnnotations++;
  }

  /**
   * Create XML header and currently valid prefixes.
   * @param baseURL base URL of the ontology
   * @throws IOException if writing goes wrong
   */
  private void writeXMLhdr(String baseURL) throws IOException {
    writer.write(
            "<?xml version=\"1.0\"?>\n" +
            "<Ontology xmlns=\"http://www.w3.org/2002/07/owl#\"\n" +
            "    xml:base=\""+ baseURL + "\"\n" +
            "    xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" +
            "    xmlns:xml=\"http://www.w3.org/XML/1998/namespace\"\n" +
            "    xmlns:xsd=\"http://www.w3.org/2001/XMLSchema#\"\n" +
            "    xmlns:rdfs=\"http://www.w3.org/2000/01/rdf-schema#\"\n" +
            "    ontologyIRI=\"" + baseURL + "\">\n" +
            "    <Prefix name=\"\" IRI=\"" + baseURL + "\"/>\n" +
            "    <Prefix name=\"dc\" IRI=\"http://purl.org/dc/elements/1.1/\"/>\n" +
            "    <Prefix name=\"obo\" IRI=\"http://purl.obolibrary.org/obo/\"/>\n" +
            "    <Prefix name=\"owl\" IRI=\"http://www.w3.org/2002/07/owl#\"/>\n" +
            "    <Prefix name=\"rdf\" IRI=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"/>\n" +
            "    <Prefix name=\"xml\" IRI=\"http://www.w3.org/XML/1998/namespace\"/>\n" +
            "    <Prefix name=\"xsd\" IRI=\"http://www.w3.org/2001/XMLSchema#\"/>\n" +
            "    <Prefix name=\"foaf\" IRI=\"http://xmlns.com/foaf/0.1/\"/>\n" +
            "    <Prefix name=\"rdfs\" IRI=\"http://www.w3.org/2000/01/rdf-schema#\"/>\n"
    );
  }

  /**
   * Output a missing action within the configuration file.
   * @param msg error message
   */
  private void fatalErrorMsgAndExit(String msg) {
    System.err.print(msg);
    // Exit status -1 ends the whole JVM, not just this writer.
    System.exit(-1); // fatal error stops program execution
  }

}// WriteOWLHeader
