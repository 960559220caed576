/*
 * Reads a config file and collects the lines between each section-start and section-end marker
 * into one list per section, in file order. The constructor scans for start lines and passes the
 * shared reader to getSectionContent, which consumes lines up to the end marker, so the outer scan
 * resumes just after that section. Both loops skip empty lines and lines beginning with the
 * comment prefix, and markers match by untrimmed prefix.
 */
package SeldeRo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetSectionsFromConfigFile {

	private String                     comment  = "";
	private BufferedReader             reader   = null;
	private List<List<String>>         sections = new ArrayList<>();

	GetSectionsFromConfigFile(String configFilePath, String sectionStartToken, String sectionEndToken, String comment) {
		this.comment = comment;
		try {
			reader = new BufferedReader(new FileReader(configFilePath));
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty() || line.startsWith(this.comment)) {
					continue; // skip empty and comment lines
				}
				if (line.startsWith(sectionStartToken)) {
					sections.add(getSectionContent(sectionEndToken));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				System.err.println("Error closing file: " + e.getMessage());
			}
		}
	}

	private List<String> getSectionContent(String sectionEndToken) {
		List<String> currentSection = new ArrayList<>();
		try {
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty() || line.startsWith(comment)) {
					continue; // skip empty and comment lines
				}
				// Without an end marker the section runs to end of file, and a start marker inside
				// a section is kept as content.
				if (line.startsWith(sectionEndToken)) {
					break;
				}
				currentSection.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return currentSection;
    }

	public List<List<String>> getSections() {
		return sections;
	}

}
