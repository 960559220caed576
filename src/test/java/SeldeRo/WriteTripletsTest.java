/*
 * Checks the triplet writer. It reads the class annotations and a triplet file whose sets open
 * with a header naming a predicate, an optional inverse and optional data properties, followed by
 * lines that hold a subject class, an object class and optional data values. Helpers write both
 * input files, call the writer directly and collect each ObjectPropertyAssertion as text. Full
 * program runs cover a repeated header key, lines with a wrong item count, and a header group
 * given only in part.
 */
package SeldeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WriteTripletsTest {

	/**
	 * A minimal header shared by all tests. It has no END_OF_HEADER, so each test can add keys
	 * before closing it.
	 */
	private static final String HEADER = "START_OF_TRIPLET_SET\nSTART_OF_HEADER\nPREDICATE_NAME hasStage\n"
			+ "OBJECT_PROPERTY_ANNOTATION has a stage\nSUPER_OBJECT_PROPERTY owl:topObjectProperty\n";

	/**
	 * The XSD namespace that must precede the data property type name in datatypeIRI.
	 */
	private static final String XSD = "http://www.w3.org/2001/XMLSchema#";

	private Path writeInputs(Path dir, String tripletDefs) throws Exception {
		// Only Project and Stage get annotations, so a triplet naming any other class must show
		// the missing-annotation text.
		TestUtils.write(dir, "P2_classAnnotation.txt",
				"CLASS_NAME = Project\nCLASS_ANNOTATION = A project.\nCLASS_NAME = Stage\nCLASS_ANNOTATION = A stage.\n");
		return TestUtils.write(dir, "P2_tripletDefs.txt", tripletDefs);
	}

	private String writeTriplets(Path dir, String tripletDefs, int leadingZeroesInNameSuffix) throws Exception {
		Path src = writeInputs(dir, tripletDefs);
		Path dst = dir.resolve("result.owl");
		// The arguments are the annotation file, the triplet file, the output, the base IRI, the
		// two set markers, two key names, the comment marker, and the digit count for individual
		// serials.
		new WriteTriplets(dir.resolve("P2_classAnnotation.txt").toString(), src.toString(), dst.toString(),
				TestUtils.BASE, "START_OF_TRIPLET_SET", "END_OF_TRIPLET_SET", "CLASS_NAME", "CLASS_ANNOTATIONS", "!",
				leadingZeroesInNameSuffix);
		return Files.readString(dst);
	}

	/** Each ObjectPropertyAssertion as "predicate subject object". */
	private List<String> assertions(String owl) {
		List<String> triplets = new ArrayList<>();
		// Captures the predicate, subject and object from the first three IRIs after the tag.
		// Subject and object accept any text up to a quote, since the unannotated individual's
		// name holds spaces and a dot.
		Matcher m = Pattern.compile("<ObjectPropertyAssertion>\n.*#(\\w+)\"/>\n.*#([^\"]+)\"/>\n.*#([^\"]+)\"/>").matcher(owl);
		while (m.find()) triplets.add(m.group(1) + " " + m.group(2) + " " + m.group(3));
		return triplets;
	}

	@Test
	void individualsAreNamedFromTheirClassWithASerialPerClass(@TempDir Path dir) throws Exception {
		// Project Stage gives project_ID00001 and stage_ID00001. Project Project gives
		// project_ID00002 and project_ID00003, so serials count per class across both roles. Stage
		// Unknown gives stage_ID00002 and an object named from a fixed text plus the class name.
		String owl = writeTriplets(dir, HEADER + "END_OF_HEADER\nProject Stage\nProject Project\nStage Unknown\n"
				+ "END_OF_TRIPLET_SET\n", 5);
		assertEquals(List.of("hasStage project_ID00001 stage_ID00001", "hasStage project_ID00002 project_ID00003",
				"hasStage stage_ID00002 THERE IS NO ANNOTATION TO THE INDIVIDUAL.Unknown"), assertions(owl));
		assertTrue(owl.contains("<Class IRI=\"" + TestUtils.BASE + "#Project\"/>\n        <NamedIndividual IRI=\""
				+ TestUtils.BASE + "#project_ID00001\"/>\n    </ClassAssertion>"), owl);
		// The assertion's comment joins the subject annotation, the object annotation and the
		// predicate annotation, with blank lines between them.
		assertTrue(owl.contains("<Literal>A project.\n\nA stage.\n\nPredicate: has a stage"), owl);
		// For the unannotated object, the comment uses the fixed text with a space and the class
		// name, where the individual's name uses a dot.
		assertTrue(owl.contains("<Literal>A stage.\n\nTHERE IS NO ANNOTATION TO THE INDIVIDUAL Unknown"), owl);
		// Without the INV_ keys, neither an inverse property nor its axiom is written.
		assertFalse(owl.contains("isStageOf") || owl.contains("InverseObjectProperties"), owl);
		assertTrue(owl.endsWith("</Ontology>\n"));
	}

	@Test
	void inversePredicateAndDataPropertiesOfSubjectAndObject(@TempDir Path dir) throws Exception {
		// The header adds an inverse predicate and a name, type and annotation for both a subject
		// and an object data property. The data line then carries one value for each.
		String owl = writeTriplets(dir, HEADER
				+ "INV_PREDICATE_NAME isStageOf\nINV_OBJECT_PROPERTY_ANNOTATION is a stage of\n"
				+ "SUBJECT_DATA_PROPERTY_NAME budget\nSUBJECT_DATA_PROPERTY_TYPE decimal\nSUBJECT_DATA_PROPERTY_ANNOTATION the budget\n"
				+ "OBJECT_DATA_PROPERTY_NAME number\nOBJECT_DATA_PROPERTY_TYPE integer\nOBJECT_DATA_PROPERTY_ANNOTATION the number\n"
				+ "SUPER_DATA_PROPERTY owl:topDataProperty\nEND_OF_HEADER\nProject Stage 12.5 3\nEND_OF_TRIPLET_SET\n", 5);
		assertTrue(owl.contains("<InverseObjectProperties>\n        <ObjectProperty IRI=\"" + TestUtils.BASE
				+ "#hasStage\"/>\n        <ObjectProperty IRI=\"" + TestUtils.BASE + "#isStageOf\"/>"), owl);
		// The inverse assertion swaps the roles: stage_ID00001 becomes the subject and
		// project_ID00001 the object.
		assertEquals(List.of("hasStage project_ID00001 stage_ID00001", "isStageOf stage_ID00001 project_ID00001"),
				assertions(owl));
		// 12.5 is typed decimal on the subject individual, and 3 is typed integer on the object
		// individual.
		assertTrue(owl.contains("#budget\"/>\n        <NamedIndividual IRI=\"" + TestUtils.BASE
				+ "#project_ID00001\"/>\n        <Literal datatypeIRI=\"" + XSD + "decimal\">12.5</Literal>"), owl);
		assertTrue(owl.contains("#number\"/>\n        <NamedIndividual IRI=\"" + TestUtils.BASE
				+ "#stage_ID00001\"/>\n        <Literal datatypeIRI=\"" + XSD + "integer\">3</Literal>"), owl);
	}

	@Test
	void serialLongerThanTheSuffixIsWrittenUnpadded(@TempDir Path dir) throws Exception {
		// With a one-digit suffix, five Project Project lines use serials 1 to 10. The fifth line
		// gets 9 and 10, and 10 is written in full.
		String owl = writeTriplets(dir, HEADER + "END_OF_HEADER\n" + "Project Project\n".repeat(5) + "END_OF_TRIPLET_SET\n", 1);
		assertEquals("hasStage project_ID9 project_ID10", assertions(owl).get(4));
		assertTrue(owl.endsWith("</Ontology>\n"));
	}

	@Test
	void headerWithARepeatedKeyIsSkippedUpToItsEnd(@TempDir Path tempDir) throws Exception {
		Path dir = TestUtils.ioDirectory(tempDir);
		// PREDICATE_NAME appears twice in the header. The run must still exit with 0 and write
		// exactly the one assertion below.
		writeInputs(dir, HEADER + "PREDICATE_NAME hasStage\nEND_OF_HEADER\nProject Stage\nEND_OF_TRIPLET_SET\n");
		TestUtils.Run run = TestUtils.runGenerator(dir + "/");
		assertEquals(0, run.status(), run.output());
		assertEquals(List.of("hasStage project_ID00001 stage_ID00001"),
				assertions(Files.readString(dir.resolve("resultOntology/prince2_ontology.owl"))));
	}

	@Test
	void lineOfOneOrFiveItemsEndsTheRun(@TempDir Path tempDir) throws Exception {
		Path dir = TestUtils.ioDirectory(tempDir);
		// Other tests accept two and four items. A line of one item and a line of five must both
		// end the run with status 255.
		for (String line : List.of("Project", "Project Stage 1 2 3")) {
			writeInputs(dir, HEADER + "END_OF_HEADER\n" + line + "\nEND_OF_TRIPLET_SET\n");
			TestUtils.Run run = TestUtils.runGenerator(dir + "/");
			assertEquals(255, run.status(), run.output());
			assertTrue(run.output().contains("Fatal error: invalid number of arguments"), run.output());
		}
	}

	@Test
	void partlyGivenHeaderGroupEndsTheRun(@TempDir Path tempDir) throws Exception {
		Path dir = TestUtils.ioDirectory(tempDir);
		// Only the subject data property name is given, without its type and annotation, so the
		// run must abort with status 255.
		writeInputs(dir, HEADER + "SUBJECT_DATA_PROPERTY_NAME budget\nEND_OF_HEADER\nProject Stage 12.5\n"
				+ "END_OF_TRIPLET_SET\n");
		TestUtils.Run run = TestUtils.runGenerator(dir + "/");
		assertEquals(255, run.status(), run.output());
		assertTrue(run.output().contains("Inconsistent/indefined subject data properties"), run.output());
		assertTrue(run.output().contains("OWL2 Generator aborted"), run.output());
	}
}
