package SeldeRo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads class-name and annotation lines and appends one rdfs:comment assertion per annotation
 * line, recording each as an Individual.
 */
public class AddClassAnnotation {
	
	private int                       countOfClassAnnotations = 0;
	private ArrayList<Individual>     individuals     = new ArrayList<>();
	private BufferedReader            reader          = null;
	private OWL2_Generator            OWL2G           = new OWL2_Generator();
	private SharedUtils               shu             = null;
	private FileWriter                writer          = null;

	/**
	 * The AddClassAnnotation constructor
	 * reads the annotations from the annotation source file (inFilePath) and 
	 * adds the assertions to the resultOntology (outFilePath).
	 * IO errors are reported on the error output.
	 * @param inFilePath the source of annotations
	 * @param outFilePath the result of asserting individuals and their annotations
	 * @param baseURI the base URI of project
	 * @param classNameToken the CLASS_NAME keyword
	 * @param classAnnotationToken the CLASS_ANNOTATION keyword
	 * @param commentChar the char object for line comment commands in file(s)
	 */
	AddClassAnnotation(String inFilePath, String outFilePath, String baseURI,
					 String classNameToken, String classAnnotationToken, String commentChar) {
		shu        = new SharedUtils(baseURI);
		try {
			// Append mode keeps what the earlier generation steps wrote into the same result file.
			writer = new FileWriter(new File(outFilePath), true);
			reader = new BufferedReader(new FileReader(inFilePath));
			String className  = null;
			String annotation  = null;
			String actLine     = null;
			while ((actLine = reader.readLine()) != null) {
				actLine = actLine.trim();
				if (actLine.startsWith("CLASS_NAME")) {
					// Expects "KEY = value": the value is the trimmed text after '=', so
					// "CLASS_NAME = Foo" yields "Foo".
					className = actLine.substring(actLine.indexOf("=")+1).trim();
					// A new class name starts a fresh block; annotation lines seen before any
					// class name are skipped.
					annotation = null;
					continue;
				}
			    // Every annotation line under the current class is asserted separately, so one
			    // class may get several comments.
			    if (actLine.startsWith("CLASS_ANNOTATION") && (className != null)) {
			    	annotation = actLine.substring(actLine.indexOf("=")+1).trim();
					addClassAnnotationAndCreateIndividual(className, annotation);
					// Counted only after the write returned, so the logged total excludes a line
					// whose write failed.
					countOfClassAnnotations++;
			    }
			}
		} catch (IOException e) {
			System.err.println("Error on IO file operation: " + e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e1) {
				System.err.println("Error closing file(s): " + e1.getMessage());
			}
		}
		// Logged even after an IO error, reporting what was asserted up to that point.
		OWL2G.log("    asserted " + countOfClassAnnotations + " class annotation(s)\n");
	}


	/**
	 * Adds the class annotation to the result ontology
	 */
	private void addClassAnnotationAndCreateIndividual(String className, String annotation)
									throws IOException {
		writer.write(shu.genAnnotationAssertion(className, annotation));
		Individual individual = new Individual(className, 0, annotation);
		individuals.add(individual);
	}

	public ArrayList<Individual> getIndividuals() {
		return individuals;
	}	

}
