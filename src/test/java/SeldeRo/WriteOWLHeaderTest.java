/*
 * Checks the header writer. It must write the XML prolog and the Ontology element with the base
 * IRI, one Annotation for each IRI/LITERAL pair, and the literal with markup escaped. A full
 * program run checks the error reported when a pair is incomplete.
 */
package SeldeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WriteOWLHeaderTest {

	/**
	 * Runs the writer on the given definition text with '!' as the comment marker and returns the
	 * file it wrote.
	 */
	private String writeHeader(Path dir, String headerDef) throws Exception {
		Path src = TestUtils.write(dir, "P2_HeaderDef.txt", headerDef);
		Path dst = dir.resolve("result.owl");
		new WriteOWLHeader(src.toString(), dst.toString(), TestUtils.BASE, "!");
		return Files.readString(dst);
	}

	@Test
	void writesPrologAndOneAnnotationPerPairSkippingBlankAndCommentLines(@TempDir Path dir) throws Exception {
		// Comment and blank lines sit before and between the two pairs, and exactly two Annotation
		// elements must result.
		String owl = writeHeader(dir, "! comment\n\nIRI=rdfs:comment\nLITERAL=first\n! comment\nIRI=dc:title\nLITERAL=second\n");
		assertTrue(owl.startsWith("<?xml version=\"1.0\"?>\n<Ontology xmlns=\"http://www.w3.org/2002/07/owl#\""));
		assertTrue(owl.contains("ontologyIRI=\"" + TestUtils.BASE + "\">"));
		assertTrue(owl.contains("<AnnotationProperty abbreviatedIRI=\"rdfs:comment\"/>\n        <Literal>first</Literal>"));
		assertTrue(owl.contains("<AnnotationProperty abbreviatedIRI=\"dc:title\"/>\n        <Literal>second</Literal>"));
		assertEquals(2, owl.split("<Annotation>").length - 1);
	}

	@Test
	void keepsAllTextAfterTheFirstEqualsWithMarkupEscaped(@TempDir Path dir) throws Exception {
		// The value itself contains '=', so only the first '=' separates key from value. & and <
		// are escaped and > is kept.
		String owl = writeHeader(dir, "IRI=rdfs:comment\nLITERAL=Version=2 of the terms & <tags>\n");
		assertTrue(owl.contains("<Literal>Version=2 of the terms &amp; &lt;tags></Literal>"), owl);
	}

	@Test
	void missingIriOrLiteralEndsTheRun(@TempDir Path tempDir) throws Exception {
		// A missing key ends the program, so these cases run in a separate JVM over a directory
		// that holds resultOntology/.
		Path dir = TestUtils.ioDirectory(tempDir);
		Path header = TestUtils.write(dir, "P2_HeaderDef.txt", "! comment\nLITERAL=no IRI\n");
		TestUtils.Run run = TestUtils.runGenerator(dir + "/");
		assertEquals(255, run.status());
		// The message names the file and a number. Here the number is 2, the line of the LITERAL
		// that has no IRI before it.
		assertTrue(run.output().contains("Missing IRI parameter in " + header + " / 2"), run.output());

		for (String headerDef : List.of("IRI=rdfs:comment\n", "IRI=rdfs:comment\n\nLITERAL=text\n")) {
			TestUtils.write(dir, "P2_HeaderDef.txt", headerDef);
			run = TestUtils.runGenerator(dir + "/");
			assertEquals(255, run.status());
			assertTrue(run.output().contains("Missing LITERAL parameter in " + header + " / 1"), run.output());
		}
	}
}
