/*
 * Runs the whole generator in a separate JVM and checks its exit status, its console report and
 * the ontology it writes. The first test uses a copy of the RunableEnv example inputs. The second
 * passes two arguments and expects the usage message.
 */
package SeldeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class OWL2_GeneratorTest {

	@Test
	void generatesTheOntologyFromTheExampleDirectory(@TempDir Path tempDir) throws Exception {
		// The example files are copied into a temporary directory that holds resultOntology/, so
		// the run writes its result there and not beside the examples.
		Path dir = TestUtils.ioDirectory(tempDir);
		try (var files = Files.list(Path.of("RunableEnv"))) {
			for (Path file : files.filter(Files::isRegularFile).toList()) {
				Files.copy(file, dir.resolve(file.getFileName()));
			}
		}
		// This first run passes the directory with a trailing slash. The second run below passes
		// it without one and must report the same result path.
		TestUtils.Run run = TestUtils.runGenerator(dir + "/");
		assertEquals(0, run.status(), run.output());
		Path result = dir.resolve("resultOntology/prince2_ontology.owl");
		// Each entry is a fragment of the console report: the start line, one line per input
		// stage, and the result path.
		for (String line : List.of("started from " + dir + "/", "header annotation(s)", "subclass(es)",
				"disjoint class(es)", "class annotation(s)", "triplet(s)", "Result: " + result)) {
			assertTrue(run.output().contains(line), line + " missing in:\n" + run.output());
		}

		// Parsing the result as XML checks that it is well formed. Each of the five element kinds
		// must then appear at least once.
		Document owl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(result.toFile());
		for (String element : List.of("Annotation", "SubClassOf", "DisjointClasses",
				"ObjectPropertyAssertion", "DataPropertyAssertion")) {
			assertTrue(owl.getElementsByTagName(element).getLength() > 0, element);
		}
		String text = Files.readString(result);
		assertTrue(text.contains("<AnnotationProperty abbreviatedIRI=\"rdfs:comment\"/>\n"
				+ "        <IRI>https://www.ontology-owner.example/ontology/OWLschemafy/data/#Project</IRI>"));
		assertTrue(text.endsWith("</Ontology>\n"));

		run = TestUtils.runGenerator(dir.toString());
		assertEquals(0, run.status(), run.output());
		assertTrue(run.output().contains("Result: " + result), run.output());
	}

	@Test
	void twoArgumentsPrintTheUsageWithTheFiveInputFiles() throws Exception {
		TestUtils.Run run = TestUtils.runGenerator("a/", "b/");
		// With two arguments the program ends with status 255. It prints a usage text that names
		// every one of the five input files.
		assertEquals(255, run.status());
		for (String file : List.of("P2_HeaderDef.txt", "P2_classStructure.txt", "P2_DisjointClassDefs.txt",
				"P2_classAnnotation.txt", "P2_tripletDefs.txt")) {
			assertTrue(run.output().contains(file), file + " missing in:\n" + run.output());
		}
	}
}
