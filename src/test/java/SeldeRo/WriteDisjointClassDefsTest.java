/*
 * Checks how the disjoint-class writer turns the tab-indented names between the start and end
 * markers into DisjointClasses axioms. A helper runs the writer with '!' as the comment marker and
 * reads back the class names of each axiom, in order.
 */
package SeldeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WriteDisjointClassDefsTest {

	/** The class names of each DisjointClasses group, in the order written. */
	private List<List<String>> disjointGroups(Path dir, String disjointClassDefs) throws Exception {
		Path src = TestUtils.write(dir, "P2_DisjointClassDefs.txt", disjointClassDefs);
		Path dst = dir.resolve("result.owl");
		new WriteDisjointClassDefs(src.toString(), dst.toString(), TestUtils.BASE,
				"START_OF_DISJOINT_CLASS_SET", "END_OF_DISJOINT_CLASS_SET", "!");
		List<List<String>> groups = new ArrayList<>();
		// The output is cut at each closing tag. A piece with no class IRI, such as the text after
		// the last axiom, is dropped.
		for (String group : Files.readString(dst).split("</DisjointClasses>")) {
			List<String> names = new ArrayList<>();
			// The pattern takes the word between # and the closing quote of each IRI.
			Matcher m = Pattern.compile("#(\\w+)\"").matcher(group);
			while (m.find()) names.add(m.group(1));
			if (!names.isEmpty()) groups.add(names);
		}
		return groups;
	}

	@Test
	void nestedSetIsGroupedDeepestLevelFirstSkippingCommentLines(@TempDir Path dir) throws Exception {
		// A1 and A2 are children of A, and B1 and B2 are children of B. The expected order writes
		// the child groups before the top-level group, and the comment line between them changes
		// nothing.
		List<List<String>> groups = disjointGroups(dir, "START_OF_DISJOINT_CLASS_SET\n"
				+ "A\n\tA1\n\tA2\n! comment\nB\n\tB1\n\tB2\nEND_OF_DISJOINT_CLASS_SET\n");
		assertEquals(List.of(List.of("A1", "A2"), List.of("B1", "B2"), List.of("A", "B")), groups);
	}

	@Test
	void aClassNeverJoinsTheNextSectionsGroup(@TempDir Path dir) throws Exception {
		// Report is Product's only child and forms no group of its own. The second set starts
		// indented, and its classes must not merge with Project and Product.
		List<List<String>> groups = disjointGroups(dir, "START_OF_DISJOINT_CLASS_SET\n"
				+ "Project\nProduct\n\tReport\nEND_OF_DISJOINT_CLASS_SET\n"
				+ "START_OF_DISJOINT_CLASS_SET\n\tStage\n\tPlan\nEND_OF_DISJOINT_CLASS_SET\n");
		assertEquals(List.of(List.of("Project", "Product"), List.of("Stage", "Plan")), groups);
	}
}
