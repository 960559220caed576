package SeldeRo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WriteTriplets {

	//	Triplet definition file
	//
	//	! comment line - trailing comments are not allowed
	//	! the 1st line of the header must be:
	//	START_OF_HEADER
	//	!
	//	!	property value
	//	PREDICATE_NAME primary predicate/property name
	//	OBJECT_PROPERTY_ANNOTATION primary predicate annotation
	//
	//	INV_PREDICATE_NAME secondary predicate/property name - optional
	//	INV_OBJECT_PROPERTY_ANNOTATION secondary predicate annotation
	//
	//	SUPER_OBJECT_PROPERTY top (a.k.a. super) object property
	//
	//	SUBJECT_DATA_PROPERTY_NAME subjects datatype property name - optional
	//	SUBJECT_DATA_PROPERTY_TYPE subjects datatype property type
	//	SUBJECT_DATA_PROPERTY_ANNOTATION subjects datatype property annotation
	//
	//	OBJECT_DATA_PROPERTY_NAME objects datatype property name - optional
	//	OBJECT_DATA_PROPERTY_TYPE objects datatype property type
	//	OBJECT_DATA_PROPERTY_ANNOTATION objects datatype property annotation
	//
	//	SUPER_DATA_PROPERTY top (a.k.a. super) data property
	//
	//	! the parameters of a group must be either all defined or all undefined
	//	!
	//	! the last line of the header must be:
	//	! the 1st line of the entity pair semantic definitions  must follow
	//	END_OF_HEADER
	//
	//	subject_entity_1 object_entity_1 [subject_property_1 object_property_1] - predicate instance definition for the first subject and object entity pair
	//	subject_entity_1 object_entity_1 [subject_property_2 object_property_2] - predicate instance definition for the second subject and object entity pair
	//	! as many lines as needed should follow ...

	private final String hdr_PREDICATE_NAME = "PREDICATE_NAME";
	private int countOfIndividuals = 0;
	private final String hdr_OBJECT_PROPERTY_ANNOTATION = "OBJECT_PROPERTY_ANNOTATION";
	private final String hdr_INV_PREDICATE_NAME = "INV_PREDICATE_NAME";
	private final String hdr_INV_OBJECT_PROPERTY_ANNOTATION =	"INV_OBJECT_PROPERTY_ANNOTATION";
	private final String hdr_SUPER_OBJECT_PROPERTY = "SUPER_OBJECT_PROPERTY";
	private final String hdr_SUBJECT_DATA_PROPERTY_NAME = "SUBJECT_DATA_PROPERTY_NAME";
	private final String hdr_SUBJECT_DATA_PROPERTY_TYPE = "SUBJECT_DATA_PROPERTY_TYPE";
	private final String hdr_SUBJECT_DATA_PROPERTY_ANNOTATION = "SUBJECT_DATA_PROPERTY_ANNOTATION";
	private final String hdr_OBJECT_DATA_PROPERTY_NAME = "OBJECT_DATA_PROPERTY_NAME";
	private final String hdr_OBJECT_DATA_PROPERTY_TYPE = "OBJECT_DATA_PROPERTY_TYPE";
	private final String hdr_OBJECT_DATA_PROPERTY_ANNOTATION = "OBJECT_DATA_PROPERTY_ANNOTATION";
	private final String hdr_SUPER_DATA_PROPERTY = "SUPER_DATA_PROPERTY";

	private ArrayList<Individual> individuals = null;
	private int leadingZeroesInNameSuffix = 0;

	private int numOfitemsInLineMax = 4; // max and min number of elements in a triplet definitions line
	private int numOfitemsInLineMin = 2;

	private OWL2_Generator OWL2G = new OWL2_Generator();
	private String dst = "";
	private SharedUtils shu = null;
	private String src = "";

	private AddClassAnnotation aca = null;

    private int countOfTriplets = 0;

	private FileWriter writer = null;

	WriteTriplets(String classAnnotationDefinitions,
			String src,
			String dst,
			String baseURI,
			String sectionStartToken,
			String sectionEndToken,
			String classNameToken,
			String classAnnotationToken,
			String comment,
			int leadingZeroesInNameSuffix) {

		this.leadingZeroesInNameSuffix = leadingZeroesInNameSuffix;
		this.src = src;
		this.dst = dst;
		this.shu = new SharedUtils(baseURI);

		try {
			File file = new File(dst);
			// Append mode keeps whatever dst already holds. This class adds the object properties,
			// individuals and assertions, and the closing </Ontology> tag.
			writer = new FileWriter(file, true);

			GetSectionsFromConfigFile gsfc = new GetSectionsFromConfigFile(
					src,
					sectionStartToken,
					sectionEndToken,
					comment);

			aca = new AddClassAnnotation(classAnnotationDefinitions,
					dst,
					baseURI,
					classNameToken,
					classAnnotationToken,
					comment);

			// The individual list comes from the class annotation file. Serial numbers advance in
			// it across all triplet sets.
			individuals = aca.getIndividuals();

//			iterating throughout the list of the triplet set definition entities
			gsfc.getSections().stream().forEach((section) -> {
				// An IO error in one triplet set is only reported, and the remaining sets are
				// still processed.
				try {
					processTripletSet(section);
				} catch (IOException ioex) {
					System.err.println("IO error in " +
							src +
							" or " +
							dst +
							ioex.getMessage());
				}

			});

			// The closing tag is written only after every triplet set, so nothing may be written
			// to writer after this line.
			writer.write("</Ontology>\n");
		} catch (IOException e) {
			System.err.println("Error creating or writing to file: " + e.getMessage());
		}
		finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				System.err.println("Error closing file: " +
						e.getMessage());
			}
		}

		// The counts are logged even if writing failed above. A fatal error exits before reaching
		// this point.
		OWL2G.log("    defined  " +
				countOfIndividuals +
				" individual(s)\n" +
				"    defined  " +
				countOfTriplets +
				" triplet(s)\n");
	}

	private String addLeadingZeros(int num, int totalLengthOfString) {
		String numberString = Integer.toString(num);
		int zerosToAdd = totalLengthOfString - numberString.length();
		// Pads, for example 7 with length 3 gives "007"; a number with more digits is not padded.
		String zeros = Stream.generate(() -> "0")
				.limit(Math.max(zerosToAdd, 0))
				.collect(Collectors.joining());

		return zeros +
				numberString;
	}

	private void checkItemNumsInTripletDef(String line) {
		int numOfitemsInLine = this.getNumOfItemsInLine(line);

				//	a legal triplet definitions line
		if ((numOfitemsInLine >= this.numOfitemsInLineMin) &&
				(numOfitemsInLine <= this.numOfitemsInLineMax))
		{
			return;
		}

//	the current line is a malformed one
		this.showFatalErrMsgAndExit("Fatal error: "
				+ "invalid number of arguments  ("
				+ numOfitemsInLine
				+ ") in the line\n>"
				+ line
				+ "<\n"
				+ "of the triplet definition file: \n"
				+ this.src);
	}

	/*
	 * This method checks whether all triplet set header fields of a group
	 * are consistently defined.
	 * Legal cases:
	 * 		- all the headerfields are defined
	 * 		- all the headerfields are undefined at all in the header
	 *
	 * Fatal error will arise if neither all the flags are true
	 * nor all the flags are false.
	 */
	private void checkValidity(boolean[] entities, String fatalErrMsg, Properties hdr) {
		// The flags are "is empty" results, so allTrue means the whole group is absent and
		// allFalse means it is fully present. Any mix ends the program at the first flag that
		// differs.
		boolean allTrue = true;
		boolean allFalse = true;
		// Check if all elements are true and if all elements are false in one pass

		if (entities != null && entities.length != 0) {
			for (boolean entity : entities) {
				allTrue &= entity; // Will remain true if all elements are true
				allFalse &= !entity; // Will remain true if all elements are false

	//			If at least one element is different from the others, exit
				if (!allTrue && !allFalse) {
					fatalErrMsg += "\nOWL2 Generator aborted - " +
							"the generated OWL/XML file cannot be used.";

	//			Abort the program execution
					this.showFatalErrMsgAndExit(fatalErrMsg);
				}
			}
		} else {
			// An empty group cannot be checked, so it is a programming error rather than a header
			// error.
			throw new IllegalArgumentException("Entities array cannot be null/empty");
		}
	}

	/*
	 * Identify those objects, their properties and objects data properties which
	 * are missing in the header of the current executed particular triplet set.
	 */
	private void checkTripletSetConsistency(Properties hdr) {

//			Check set of the Predicates
//		Non-Inverted predicate

		boolean[] hdrItemsAbsence_1 = {
				this.getHdrParam(hdr, this.hdr_PREDICATE_NAME).isEmpty(),
				this.getHdrParam(hdr, this.hdr_OBJECT_PROPERTY_ANNOTATION).isEmpty(),
				this.getHdrParam(hdr, this.hdr_SUPER_OBJECT_PROPERTY).isEmpty()
				};

		this.checkValidity(hdrItemsAbsence_1,
				"\nPredicate name/annotation or super object property "
				+ "is undefined in: \n"
				+ this.src,
				hdr);

//			Inverted predicate: its items must be present together
		boolean[] hdrItemsAbsence_2 = {this.getHdrParam(hdr, this.hdr_INV_PREDICATE_NAME).isEmpty(),
				this.getHdrParam(hdr,
						this.hdr_INV_OBJECT_PROPERTY_ANNOTATION).isEmpty()};

		this.checkValidity(hdrItemsAbsence_2,
				"\nInverse predicate name/annotation or super "
				+ "object property is undefined in: \n"
				+ this.src,
				hdr);

	//			Check data properties of the subject entities
		boolean[] hdrItemsAbsence_3 = {getHdrParam(hdr, this.hdr_SUBJECT_DATA_PROPERTY_NAME).isEmpty(),
					this.getHdrParam(hdr, this.hdr_SUBJECT_DATA_PROPERTY_TYPE).isEmpty(),
					this.getHdrParam(hdr, this.hdr_SUBJECT_DATA_PROPERTY_ANNOTATION).isEmpty(),
					this.getHdrParam(hdr, this.hdr_SUPER_DATA_PROPERTY).isEmpty()
				};

		this.checkValidity(hdrItemsAbsence_3,
				"\nInconsistent/indefined subject data properties "
				+ "in: \n"
				+ this.src,
				hdr);

//			Check data properties of the object entities
		boolean[] hdrItemsAbsence_4 = {this.getHdrParam(hdr, this.hdr_OBJECT_DATA_PROPERTY_NAME).isEmpty(),
				this.getHdrParam(hdr, this.hdr_OBJECT_DATA_PROPERTY_TYPE).isEmpty(),
				this.getHdrParam(hdr, this.hdr_OBJECT_DATA_PROPERTY_ANNOTATION).isEmpty()
			};

		this.checkValidity(hdrItemsAbsence_4,
				"\nInconsistent/indefined object data properties "
				+ "in: \n"
				+ this.src,
				hdr);
	}

	/*
	 * Get the annotation for the class whose name is className param.
	 */
	private String getClassAnnotation(String className) {
		int individualIdx = 0;

		if ((individualIdx = this.getClassIdx(className)) == -1) {
			return "THERE IS NO ANNOTATION TO THE INDIVIDUAL " +
					className;
		}

		return this.individuals.get(individualIdx).annotation;
	}

	/*
	 * Get the index of className in the Arraylist "individuals" of entities or -1
	 */
	private int getClassIdx(String className) {
		// This matches the first individual with exactly the same, case-sensitive name.
		Optional<Individual> foundIndividual =
				this.individuals
				.stream()
				.filter(individual -> individual.individualName.equals (className))
				.findFirst();

		if (foundIndividual.isPresent()) {
			return individuals.indexOf(foundIndividual.get());
		}
		return -1;
	}

	/* Extract and return the particular Triplet set header parameter from the current Triplet set header based on its name */
	private String getHdrParam(Properties hdr, String paramName) {
		String paramvalue = hdr.getProperty(paramName);

		// A missing key and an empty value both give "". The group checks rely on this.
		if (paramvalue == null || paramvalue.isEmpty()) {
			return "";
		}

//		Removes all the trailing and leading white spaces
		return removeLeadingAndTrailingWhitespaces(paramvalue);
	}

	/*
	 * Generate an incremented name of the individual based on the class entity supplied.
	 * This name is returned and it is inserted in the place of the corresponding places of the triplet definition.
	 */
	public String getIncrementedIndividualName(String className) {
		int individualIdx = 0;

		// An unknown class name gets a placeholder name. It increments no serial number and is not
		// counted in countOfIndividuals.
		if ((individualIdx = this.getClassIdx(className)) == -1) {
			return "THERE IS NO ANNOTATION TO THE INDIVIDUAL." + className;
		}

		Individual individual = individuals.get(individualIdx);
		// Every call advances the class's serial number, so a subject and an object of the same
		// class get different individuals.
		individual.incrementSerialNumber(); // Increment the serial number
		individuals.set(individualIdx, individual); // Update the list
		String individualName = individual.individualName +
				"_ID" +
				addLeadingZeros(individual.serialNumber, this.leadingZeroesInNameSuffix);

		countOfIndividuals++;
		// Only the first character is lowercased. For example, class "Person" with serial 3 and 4
		// digits gives "Person_ID0003" and then "person_ID0003".
		return individualName.substring(0, 1).toLowerCase() +
				individualName.substring(1);
	}

	/*
	 * Parses the parameter line and returns
	 * the value of the idx+1th parameter
	 */
	private String getLineParameter (String line, int idx) {

		String[] parameters = removeLeadingAndTrailingWhitespaces(line).split("\\s+");

		// An idx beyond the item count of the line returns "" instead of throwing.
		switch (this.getNumOfItemsInLine(line)) {
			case 2:	if (idx <= 1) { return parameters[idx];} else {return "";}
			case 3:	if (idx <= 2) { return parameters[idx];} else {return "";}
			case 4:	if (idx <= 3) { return parameters[idx];} else {return "";}
			default: return "";
		}
	}

	/* Returns the number of whitespace separated items in the line */
	private int getNumOfItemsInLine(String line) {
//		Removes all the trailing and leading white spaces
		line = removeLeadingAndTrailingWhitespaces(line);

//		Split the line at the white spaces
		String[] words = line.split("\\s+");

		return words.length;
	}

	/*
	 * Return the header mapped into a properties object
	 */
	private Properties getTripletSetHdr(List<String> tripletSet) {

		Properties tripletSetHdr = new Properties();

		// The filter runs first, so comment and empty lines never stop takeWhile or dropWhile.
		// dropWhile removes only leading START_OF_HEADER lines, and takeWhile stops at
		// END_OF_HEADER, so only the key/value lines between them are loaded.
		tripletSet
			.stream() //	Retrieve non-empty lines not beginning with '!'
			.filter(line -> !line.isEmpty() && line.charAt(0) != '!')
			.takeWhile(line -> !line.startsWith("END_OF_HEADER"))
			.dropWhile(line -> line.startsWith("START_OF_HEADER"))
			.forEach(line -> {
			try {
				// Each line is loaded as "KEY value". A key that appears twice keeps its last
				// value and adds nothing to hdr.size().
				tripletSetHdr.load(new StringReader(line));
			} catch (IOException ioex) {
				System.err.println("Error at StringReader(): "
						+ ioex.getMessage());
			}
		});

		return tripletSetHdr;
	}

	private void processTriplet(Properties hdr, String line) throws IOException {

		int numberOfItemsInLine = this.getNumOfItemsInLine(line);
		// This exits the program on fewer than 2 or more than 4 items, so past this line the line
		// has 2 to 4 items.
		this.checkItemNumsInTripletDef(line);

		String PREDICATE_NAME = this.getHdrParam(hdr, hdr_PREDICATE_NAME);
		String PREDICATE_ANNOTATION = this.getHdrParam(hdr, hdr_OBJECT_PROPERTY_ANNOTATION);
		String INV_PREDICATE_NAME = this.getHdrParam(hdr, hdr_INV_PREDICATE_NAME);
		String INV_OBJECT_PROPERTY_ANNOTATION = this.getHdrParam(hdr, hdr_INV_OBJECT_PROPERTY_ANNOTATION);

		String subject = this.getLineParameter(line, 0);
		String object = this.getLineParameter(line, 1);
//			the entity name remains the same while the incremented suffix is changed

		String subjectIndividual = this.getIncrementedIndividualName(subject);
		String objectIndividual = this.getIncrementedIndividualName(object);
		String annotation = "";

		if (numberOfItemsInLine >= this.numOfitemsInLineMin) {

//			Handle inverted predicate separately
			if (!INV_PREDICATE_NAME.isEmpty()) {

				annotation =
						this.getClassAnnotation(subject) +
						"\n\n" +
						this.getClassAnnotation(object) +
						"\n\n" +
						"Predicate: " +
						PREDICATE_NAME +
						" - " +
						PREDICATE_ANNOTATION +
						"\n\n" +
						"Inverse Predicate: " +
						INV_PREDICATE_NAME +
						" - " +
						INV_OBJECT_PROPERTY_ANNOTATION +
						"\n" +
						"Triplet-1 (S/P/O): " +
						subject +
						" - " +
						PREDICATE_NAME +
						" - " +
						object +
						"\n" +
						"Triplet-2: " +
						"(S/P/O)" +
						object +
						" - " +
						INV_PREDICATE_NAME +
						" - " +
						subject;
			}
			else {
				annotation =
						this.getClassAnnotation(subject) +
						"\n\n" +
						this.getClassAnnotation(object) +
						"\n\n" +
						"Predicate: " +
						PREDICATE_ANNOTATION +
						"\n\n";
			}

			// Both individuals share one annotation that describes the whole pair and predicate.
			writer.write(shu.genIndividual(subject, subjectIndividual, annotation));
			writer.write(shu.genIndividual(object, objectIndividual, annotation));
			// Each line produces one triplet, or two when an inverse predicate is defined.
			writer.write(shu.genTriplet(subjectIndividual, PREDICATE_NAME, objectIndividual));
			countOfTriplets++;

			//	Handle inverse triplets, if any.
			if (!INV_PREDICATE_NAME.isEmpty()) {
				writer.write(shu.genTriplet(objectIndividual,
						INV_PREDICATE_NAME,
						subjectIndividual));

				countOfTriplets++;
			}
		}

		if (numberOfItemsInLine >= 3) {
			String SUBJECT_DATA_PROPERTY_NAME = this.getHdrParam(hdr, hdr_SUBJECT_DATA_PROPERTY_NAME);
			String SUBJECT_DATA_PROPERTY_TYPE = this.getHdrParam(hdr, hdr_SUBJECT_DATA_PROPERTY_TYPE);
			String SUBJECT_DATA_PROPERTY_ANNOTATION = this.getHdrParam(hdr, hdr_SUBJECT_DATA_PROPERTY_ANNOTATION);
			String SUPER_DATA_PROPERTY = this.getHdrParam(hdr, hdr_SUPER_DATA_PROPERTY);

			// The third item is the subject's data property value, typed by
			// SUBJECT_DATA_PROPERTY_TYPE.
			String subjectDatPropValue = this.getLineParameter (line, 2);

			// The data property is declared again for every line that carries a value, not once
			// per triplet set.
			writer.write(shu.declareDataProperty(SUBJECT_DATA_PROPERTY_NAME,
					SUPER_DATA_PROPERTY,
					SUBJECT_DATA_PROPERTY_ANNOTATION));
			writer.write(shu.assertDataProperty(SUBJECT_DATA_PROPERTY_NAME,
					subjectIndividual,
					SUBJECT_DATA_PROPERTY_TYPE,
					subjectDatPropValue));
		}

		if (numberOfItemsInLine == this.numOfitemsInLineMax) {

			String OBJECT_DATA_PROPERTY_NAME = this.getHdrParam(hdr, hdr_OBJECT_DATA_PROPERTY_NAME);
			String OBJECT_DATA_PROPERTY_TYPE = this.getHdrParam(hdr, hdr_OBJECT_DATA_PROPERTY_TYPE);
			String OBJECT_DATA_PROPERTY_ANNOTATION = this.getHdrParam(hdr, hdr_OBJECT_DATA_PROPERTY_ANNOTATION);
			String SUPER_DATA_PROPERTY = this.getHdrParam(hdr, hdr_SUPER_DATA_PROPERTY);

			// The fourth item belongs to the object individual and reuses SUPER_DATA_PROPERTY.
			String objectDatPropValue = this.getLineParameter (line, 3);

//			data property declaration
			writer.write(shu.declareDataProperty(OBJECT_DATA_PROPERTY_NAME,
					SUPER_DATA_PROPERTY,
					OBJECT_DATA_PROPERTY_ANNOTATION));
			writer.write(shu.assertDataProperty(OBJECT_DATA_PROPERTY_NAME,
					objectIndividual,
					OBJECT_DATA_PROPERTY_TYPE,
					objectDatPropValue));
		}
	}

	private void processTripletSet(List<String> tripletSet) throws IOException {

//			retrieve Header from the list of triplet set parameters
		Properties hdr = this.getTripletSetHdr(tripletSet);

//		Check and handle -if any- the missing items in the header
		this.checkTripletSetConsistency(hdr);

		// The header is validated before anything is written, so an inconsistent set exits without
		// emitting its declarations.
		writer.write(shu.genObjPropDecl(
				this.getHdrParam(hdr, this.hdr_PREDICATE_NAME),
				this.getHdrParam(hdr, this.hdr_SUPER_OBJECT_PROPERTY),
				this.getHdrParam(hdr, this.hdr_OBJECT_PROPERTY_ANNOTATION)));

		if (!this.getHdrParam(hdr, this.hdr_INV_PREDICATE_NAME).isEmpty())
		{
			// The inverse predicate uses the same super object property as the primary predicate.
			writer.write(shu.genObjPropDecl(
					this.getHdrParam(hdr, this.hdr_INV_PREDICATE_NAME),
					this.getHdrParam(hdr, this.hdr_SUPER_OBJECT_PROPERTY),
					this.getHdrParam(hdr, this.hdr_INV_OBJECT_PROPERTY_ANNOTATION)));

//			Inverse property definition
			writer.write(shu.genInverseObjProps(
					this.getHdrParam(hdr, this.hdr_PREDICATE_NAME),
					this.getHdrParam(hdr, this.hdr_INV_PREDICATE_NAME)));
		}

//		Skip the previously used HEADER lines from the TripletSet and process the remaining lines
		long hdrRows = tripletSet.stream().takeWhile(line -> !line.startsWith("END_OF_HEADER")).count() + 1; // + 1 is required for the END_OF_HEADER line
		tripletSet.stream().skip(hdrRows).forEach((line) -> {
			try {
				processTriplet(hdr, line);
			} catch (IOException ioex) {
				System.err.println("IO error in " + this.dst
						+ ioex.getMessage());
			}
		});
	}

	/*
	 * Removes the leading and trailing white spaces(s)
	 */
	private String removeLeadingAndTrailingWhitespaces(String s) {
		if (s == null || s.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s);

        // Remove leading whitespaces
        while (sb.length() > 0 && Character.isWhitespace(sb.charAt(0))) {
            // Character.isWhitespace decides what is trimmed, so an all-whitespace string becomes
            // "".
            sb.deleteCharAt(0);
        }

        // Remove trailing whitespaces
        while (sb.length() > 0 && Character.isWhitespace(sb.charAt(sb.length() - 1))) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

	/**
	 * This ends the whole JVM. The output file is left unclosed and without its closing tag, and
	 * the summary is not logged.
	 */
	private void showFatalErrMsgAndExit(String fatalErrMsg) {

			System.out.println(fatalErrMsg);

			System.exit(-1);
	}
}
