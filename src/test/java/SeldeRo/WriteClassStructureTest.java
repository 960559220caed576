/*
 * Checks that the class-structure writer turns a tab-indented list of class names into one
 * declaration per class and one SubClassOf axiom linking each indented class to its parent.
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

class WriteClassStructureTest {

	@Test
	void eachIndentedClassIsUnderTheNearestShallowerClassAbove(@TempDir Path dir) throws Exception {
		// Tab depth gives the tree: B and D sit one level under A, and C sits two levels deep,
		// under B.
		Path src = TestUtils.write(dir, "P2_classStructure.txt", "A\n\tB\n\t\tC\n\tD\n");
		Path dst = dir.resolve("result.owl");
		new WriteClassStructure(src.toString(), dst.toString(), TestUtils.BASE, false);
		String owl = Files.readString(dst);

		assertEquals(4, owl.split("<Declaration>").length - 1);
		List<String> subClassOf = new ArrayList<>();
		// Each match captures the subclass and then the superclass, taken from the first two IRIs
		// after the tag.
		Matcher m = Pattern.compile("<SubClassOf>\n.*#(\\w+)\"/>\n.*#(\\w+)\"/>").matcher(owl);
		while (m.find()) subClassOf.add(m.group(1) + " under " + m.group(2));
		assertEquals(List.of("B under A", "C under B", "D under A"), subClassOf);
	}
}
