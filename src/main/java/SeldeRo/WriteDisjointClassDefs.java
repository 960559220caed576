package SeldeRo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * It creates disjointness definitions for the classes of each section of an input file, which have the same
 * level in the given tab indented class structure.
 */
public class WriteDisjointClassDefs {
  private int countOfDCs = 0;
  private int maxIndentation = 0;
  /**
   * Only used for logging the count.
   */
  private OWL2_Generator OWL2G = new OWL2_Generator();
  private SharedUtils shu = null;

  private FileWriter writer = null;

  // Constructor
  WriteDisjointClassDefs(String src, String dst, String baseUri, String sectionStartToken, String sectionEndToken, String comment) {
    // just one task calling other modules
    this.shu = new SharedUtils(baseUri);
    // read sections from source
    GetSectionsFromConfigFile gsfc = new GetSectionsFromConfigFile(src, sectionStartToken, sectionEndToken, comment);
    // All work happens in the constructor; countOfDCs is final once the log line is written.
    writeDisjointClasses(gsfc.getSections(), dst);
    OWL2G.log("    declared " + this.countOfDCs + " disjoint class(es) in different groups\n");
  }

  /**
   * Call main functions. It creates a list of class names and call private functions, which split them in separate
   * groups of disjoint class sets.
   * @param disjointClassSet entity with sections of tab indented classes
   * @param dst String; Full path to destination file
   */
  private void writeDisjointClasses(List<List<String>> disjointClassSet, String dst) {
    List<String> section;
    String indentedClassName;
    // One list serves all sections; writeDisjunctClassSet removes every class of a section before
    // the next section is added.
    ArrayList<ClassEntity> classList = new ArrayList<>();

    try {
      // Append mode keeps content written earlier to dst.
      this.writer = new FileWriter(new File(dst), true); // append

      // run over all sections - one disjoint class set each
      for (int i=0; i < disjointClassSet.size(); i++) {
        section = disjointClassSet.get(i);

        // run over all class names in a section
        for (int j=0; j < section.size(); j++) {
          indentedClassName = section.get(j);
          classList.add(new ClassEntity(countIndentation(indentedClassName), indentedClassName.trim()));
        } // for-j
        writeDisjunctClassSet(classList);
      } // for-i
    } catch (IOException e) {
      // An IOException ends the remaining sections; the finally block still closes the writer.
      e.printStackTrace();
    } finally {
      try {
        if (this.writer != null) this.writer.close();
      } catch (IOException e) {
        System.err.println("Error closing file: " + e.getMessage());
      }
    }
  }

  /**
   * Count the leading tabs of a line and update the maximum indentation seen so far.
   * @param line String; a stream of tab and letters
   * @return int; number of tabs
   */
  private int countIndentation(String line) {
    int indentation = 0;

    for (char c : line.toCharArray()) {
      if (c == '\t') indentation++;
      else break;
    }

    // update maximum indentation within all
    if (this.maxIndentation < indentation) this.maxIndentation = indentation;
    return indentation;
  }

  /**
   * Write DisjointClassDefinition from class list
   * @param classList list of class entities
   * @throws IOException if writing goes wrong
   */
  private void writeDisjunctClassSet(ArrayList<ClassEntity> classList) throws IOException {
    // Deepest level first, so deeper classes are removed before shallower ones are grouped.
    for (int indentation=maxIndentation; indentation>=0; indentation--) {
      int idxOfDJclasses = 0;

      // Reads idx+1, hence the bound of size-1; fewer than two entries skips the loop.
      for (int idx=0; idx<classList.size()-1; idx++) {
        // iteration over all class names
        ClassEntity ce = classList.get(idx);
        boolean thereIsMin2IdenticalCE = ((indentation == classList.get(idx).level)
                && (indentation == classList.get(idx+1).level));
        if (thereIsMin2IdenticalCE) {
          // if more identical in indentation
          this.writer.write("    <DisjointClasses>\n");
          idxOfDJclasses = idx;
          // write all identical in indentation
          while ((indentation == ce.level) && (idxOfDJclasses < classList.size())) {
            this.writer.write("    " + this.shu.formatClassName(ce.name));
            // Counts class names written in runs, not groups; names in the final top-level group
            // below are not counted.
            this.countOfDCs++;
            // remove shifts later entries left, so the same index now holds the next entry.
            classList.remove(idxOfDJclasses); // remove the 1st written occurrences of class entities
            if (idxOfDJclasses < classList.size()) ce = classList.get(idxOfDJclasses);
          } // while
          this.writer.write("    </DisjointClasses>\n");
        } // if
      } // for-ideration of classes

      // remove classes at indentation from class list
      for (int i=classList.size()-1; i>=0; i--) {
        ClassEntity ce = classList.get(i);
        // Removing the rest of this level lets classes separated only by deeper ones become
        // neighbours.
        if (ce.level == indentation) classList.remove(i);
      } // for-i - remove classes at indentation from class list
    } // for indentation

    //TODO: may action below works only with a single level class hierarchy, where DisjoinClasses equivalent 'A'
    ArrayList<ClassEntity> remained = new ArrayList<>();
    final int lvl = 0;
    classList.stream().filter(ce -> ce.level == lvl).forEach(ce -> remained.add(ce));

    // DisjointClasses needs at least two classes.
    if (remained.size() > 1) { // otherwise it is an error
      this.writer.write("    <DisjointClasses>\n");
      // Checked IOException cannot leave the lambda, so it is printed here.
      remained.forEach(ce -> {
        try {
          this.writer.write("    " + this.shu.formatClassName(ce.name));
        } catch (IOException e) {
          System.err.println("Error creating or writing to file: " + e.getMessage());
        }
      });
      this.writer.write("    </DisjointClasses>\n");
    } // if still entities for construction of DisjointClasses

  } // writeDisjunctClassSet

  /**
   * Data holder for holding an indented class, where indentation converted to an object level.
   * Fill with: constructor-(int; String)
   */
  private class ClassEntity {
    public int level;
    public String name;
    ClassEntity(int level, String name) {
      this.level = level;
      this.name = name;
    }
  }
}// WriteDisjointClassDefs
