package SeldeRo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Reads a tab-indented class list and appends Declaration, SubClassOf and, if requested,
 * DisjointClasses elements to the output file; the counters it fills are only meaningful after the
 * constructor returns.
 */
public class WriteClassStructure {
  private String baseURI = "";
  private boolean classDisjunctness = false;
  private int countOfClasses = 0;
  private int countOfSubclasses = 0;
  private String inFilePath = "";
  private int maxIndentation = 0;
  private String outFilePath = "";
  private OWL2_Generator OWL2G = new OWL2_Generator();

  private FileWriter writer = null;

  // Constructor
  /**
   * Construct a class hierarchy based on an indentation to differentiate
   * super- and sub-classes.  It uses an indentation based algorithm
   * @param tabIndentedClassStructure String; input file with class structure
   * @param outFilePath String; output file path
   * @param baseURI String; base URI to be used with these class structures
   * @param isEachClassIsDisjunct boolean; if all classes should be disjoint
   */
  WriteClassStructure(String tabIndentedClassStructure, String outFilePath, String baseURI,
                       boolean isEachClassIsDisjunct) {
    this.inFilePath = tabIndentedClassStructure;
    this.outFilePath = outFilePath;
    this.baseURI = baseURI;
    this.classDisjunctness = isEachClassIsDisjunct;
    writeContent();
    OWL2G.log("    declared " + this.countOfClasses + " class(es)\n" +
                    "    declared " + this.countOfSubclasses + " subclass(es)\n");
  }

  /**
   * Open file for appending and write out XML content. After writing close the file.
   */
  void writeContent() {
    try {
      File file = new File(this.outFilePath);
      // Append mode keeps whatever the output file already holds; this class writes no XML prolog
      // or Ontology element of its own.
      this.writer = new FileWriter(file, true); // 'true' for appending
      writeXMLcontent();
    } catch (IOException e) {
      System.err.println("Error appended to the file: " + e.getMessage());
    } finally {
      try {
        // writer is still null when the FileWriter constructor itself threw.
        if (this.writer != null) this.writer.close();
      } catch (IOException e) {
        System.err.println("Error closing file: " + e.getMessage());
      }
    }
  } // writeContent

  /**
   * Write XML section to the output file
   * @throws IOException if writing goes wrong
   */
  public void writeXMLcontent() throws IOException {
    // An unreadable input file yields an empty list, so nothing is written and both counts stay 0.
    ArrayList<ClassEntity> classList = readClassNames();

    // Declarations and subclass axioms must run before genDisjunctClasses, because that method
    // removes entries from classList.
    genClasses(classList);
    genSubClasses(classList);
    if (classDisjunctness) {
      genDisjunctClasses(classList);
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

    // maxIndentation only grows and sets how many levels genDisjunctClasses visits.
    if (this.maxIndentation < indentation) this.maxIndentation = indentation;
    return indentation;
  }

  /**
   * Generate DisjointClasses statements. Starting at the deepest indentation, every run of
   * consecutive classes with the same indentation is written as one group of disjoint classes
   * and removed from the list; remaining classes at that indentation are removed afterwards.
   * Finally, the remaining top level classes are written as one group, if there are at least two.
   * @param classList list of class entities
   * @throws IOException if writing goes wrong
   */
  private void genDisjunctClasses(ArrayList<ClassEntity> classList) throws IOException {
    SharedUtils shu = new SharedUtils(this.baseURI); // in order to use formatClassName
    // Deepest level first, so classes below a level are removed before the classes of that level
    // are grouped.
    for (int indentation=maxIndentation; indentation>=0; indentation--) {
      int idxOfDJclasses = 0;

      // Stops one short of the end because each step also reads idx+1; a list with fewer than two
      // entries skips this loop.
      for (int idx=0; idx<classList.size()-1; idx++) {
        // iteration over all class names
        ClassEntity ce = classList.get(idx);
        // A group starts only where two neighbours share this level; a single class at this level
        // is not grouped here.
        boolean thereIsMin2IdenticalCE = ((indentation == classList.get(idx).level)
                && (indentation == classList.get(idx+1).level));
        if (thereIsMin2IdenticalCE) {
          // if more identical in identation
          this.writer.write("    <DisjointClasses>\n");
          idxOfDJclasses = idx;
          // write all identical in indentation
          while ((indentation == ce.level) && (idxOfDJclasses < classList.size())) {
            this.writer.write("        " + shu.formatClassName(ce.name));
            // remove shifts later entries left, so the same index now holds the next entry of the
            // run.
            classList.remove(idxOfDJclasses); // remove the 1st written occurrences of class entities
            if (idxOfDJclasses < classList.size()) ce = classList.get(idxOfDJclasses);
          } // while
          this.writer.write("    </DisjointClasses>\n");
        } // if

      } // for-ideration of classes

      // remove classes at indentation from class list
      for (int i=classList.size()-1; i>=0; i--) {
        ClassEntity ce = classList.get(i);
        if (ce.level == indentation) classList.remove(i);
      } // for-i - remove classes at indentation from class list
    }

    // TODO: may action below works only with a single level class hierarchy, where DisjoinClasses equivalent 'A'
    ArrayList<ClassEntity> remained = new ArrayList<>();
    final int lvl = 0;
    classList.stream().filter(ce -> ce.level == lvl).forEach(ce -> remained.add(ce));

    // An OWL 2 DisjointClasses axiom needs at least two classes.
    if (remained.size() > 1) { // otherwise it is an error
      this.writer.write("    <DisjointClasses>\n");
      // The lambda cannot throw the checked IOException, so a failed write is printed and the
      // remaining names are still written.
      remained.forEach(ce -> {
        try {
          this.writer.write("        " + shu.formatClassName(ce.name));
        } catch (IOException e) {
          System.err.println("Error creating or writing to file: " + e.getMessage());
        }
      });
      this.writer.write("    </DisjointClasses>\n");
    }

  } // genDisjunctClasses

  /**
   * Write a class declaration for each entry of the class list.
   * @param classList list of class entities
   * @throws IOException if writing goes wrong
   */
  private void genClasses(ArrayList<ClassEntity> classList) throws  IOException {
    SharedUtils utils = new SharedUtils(this.baseURI);

    Iterator<ClassEntity> iterator = classList.iterator();
    while (iterator.hasNext() ) {
      ClassEntity ce = iterator.next();
      this.writer.write(utils.declareClass(ce.name));
      this.countOfClasses++;
    }

  }

  /**
   * Write subclasses. First it creates a stack and pushes an empty root entity; in a while-loop
   * it peeks the top element and compares it to the next one. If the level of the new one is not higher
   * than the top element, elements are popped until a parent with a lower level (or the root) is on top.
   * Every subclass relation with a level above 0 is written as XML subclass definition.
   * @param classList list of class entities
   * @throws IOException if writing goes wrong
   */
  private void genSubClasses(ArrayList<ClassEntity> classList) throws IOException {
    SharedUtils utils = new SharedUtils(this.baseURI);

    // The stack holds the chain of ancestors above the root entity, with levels rising towards the
    // top.
    Stack<ClassEntity> stack = new Stack<>();
    ClassEntity ce, sce;

    ce = new ClassEntity();

    // Root entity: level 0 and no name; the pop loop never removes it.
    stack.push(ce);
    Iterator<ClassEntity> iterator = classList.iterator();
    while (iterator.hasNext()) {
      ce = stack.peek(); // get class above
      sce = iterator.next();
      // A jump of several levels still attaches to the current top; e.g. A0 then B2 makes B a
      // subclass of A.
      if (ce.level < sce.level) {
        // new class entity has deeper indentation than the class above
        if (sce.level > 0) { // level 0 classes are no subclasses
          this.writer.write(utils.declareSubClass(ce.name, sce.name));
          this.countOfSubclasses++;
        }
        stack.push(sce);
      } else { // ce.level >= sce.level
        // Pops until the top is shallower than the new entry or only the root is left; e.g. levels
        // A0,B1,C2,D1 pop C and B, so D becomes a subclass of A.
        while (!((ce.level < sce.level) || (stack.size() < 2))) {
          stack.pop();
          // Peek the new top, since the condition compares against it.
          ce = stack.peek();
        }
        if (sce.level > 0) { // level 0 classes are no subclasses
          this.writer.write(utils.declareSubClass(ce.name, sce.name));
          this.countOfSubclasses++;
        }
        stack.push(sce);
      }
    } // while more entities in classObjList

  } // genSubClasses

  /**
   * Read class names from inputFile and create ArrayList with level and className.
   * @return list of class entities read from the input file
   */
  private ArrayList<ClassEntity> readClassNames() throws IOException {

    ArrayList<ClassEntity> classList = new ArrayList<ClassEntity>();

    try (BufferedReader br = new BufferedReader(new FileReader(this.inFilePath))) {
      String line;

      while ((line = br.readLine()) != null) {
        // Only completely empty lines are skipped; a line of only whitespace gives an entry with
        // an empty name.
        if (line.isEmpty()) continue;

        // Level is counted before trim; only leading tabs count, so space indentation gives level
        // 0.
        classList.add(new ClassEntity(countIndentation(line), line.trim()));
      }
    } catch (IOException e) {
      // A read error ends reading, and the entries read so far are still returned.
      System.err.println("Error opening or reading the file: " + e.getMessage());
    }
    return classList;
  }

  /**
   * Data holder for holding an indented class, where indentation converted to an object level
   */
  private class ClassEntity {
    public int level;
    public String name;
    ClassEntity(int level, String name) {
      this.level = level;
      this.name = name;
    }
    /**
     * Used for the root entity of the subclass stack.
     */
    ClassEntity() {}
  }
} // WriteClassStructure
