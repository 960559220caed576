/*
 * Tests the class-annotation writer: it reads a small annotation file and must write an
 * rdfs:comment assertion for each annotation line that follows a CLASS_NAME line.
 */
package SeldeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddClassAnnotationTest {

	@Test
	void oneCommentPerAnnotationLineOfTheCurrentClass(@TempDir Path dir) throws Exception {
		// The first CLASS_ANNOTATION comes before any CLASS_NAME, so it belongs to no class and
		// must not appear in the output. The last one holds & and < so that escaping is checked.
		Path src = TestUtils.write(dir, "P2_classAnnotation.txt", "CLASS_ANNOTATION = orphan\n"
				+ "CLASS_NAME = Plan\nCLASS_ANNOTATION = first\nCLASS_ANNOTATION = second & <last>\n");
		Path dst = dir.resolve("result.owl");
		new AddClassAnnotation(src.toString(), dst.toString(), TestUtils.BASE, "CLASS_NAME", "CLASS_ANNOTATIONS", "!");
		String owl = Files.readString(dst);

		String comment = "<AnnotationProperty abbreviatedIRI=\"rdfs:comment\"/>\n        <IRI>" + TestUtils.BASE
				+ "#Plan</IRI>\n        <Literal>";
		assertTrue(owl.contains(comment + "first</Literal>"), owl);
		// The & and < are expected as entities, while > is kept as written.
		assertTrue(owl.contains(comment + "second &amp; &lt;last></Literal>"), owl);
		assertFalse(owl.contains("orphan"), owl);
		// Splitting on the tag gives one more piece than there are tags, so exactly two assertions
		// are written and the orphan line added none.
		assertEquals(2, owl.split("<AnnotationAssertion>").length - 1);
	}
}
