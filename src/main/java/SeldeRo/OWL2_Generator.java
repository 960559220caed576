package SeldeRo;

/**
 * The OWL2_Generator class generates a PRINCE2 ontology in OWL2 format (prince2_ontology.owl).
 * It completes/refines the generated OWL2 ontology based on user defined triplets.
 * 
 * The user defined ontology is generated from the following resources:
 *   - the header of the OWL2 files                                P2_HeaderDef.txt
 *   - the tab-indented class structure                            P2_classStructure.txt
 *   - the class annotations                                       P2_classAnnotation.txt
 *   - the disjoint class definitions                              P2_DisjointClassDefs.txt
 *   - the declaration of the Object Properties and the triplets   P2_tripletDefs.txt
 */
public class OWL2_Generator {
	
	/**
	 * Passed to every stage as the namespace put in front of each entity name.
	 */
	private final String baseURI                    = "https://www.ontology-owner.example/ontology/OWLschemafy/data/"; 
	private final String commentChar                = "!";
	private final String defaultIOdirName           = "/Users/someuser/Desktop/PRINCE2_Ontology/RunableEnv/";
	private final int    leadingZeroesInNameSuffix  = 5;
	private final String runableJarfile             = "owl2gen.jar";
	/**
	 * These defaults are overwritten by evalCallingArgs before any file is read.
	 */
	private String       disjointClassNameFile      = defaultIOdirName + "P2_DisjointClassDefs.txt";
	private String       headerDefFile              = defaultIOdirName + "P2_HeaderDef.txt";
	private String       indentedClassNames         = defaultIOdirName + "P2_classStructure.txt";
	private String       classAnnotations           = defaultIOdirName + "P2_classAnnotation.txt";
	private String       OWLresultFile              = defaultIOdirName + "resultOntology/prince2_ontology.owl";
	private String       tripletDefFile             = defaultIOdirName + "P2_tripletDefs.txt";
	
	/**
	 * Ends with a path separator, since file names are appended directly, e.g. "/data/" +
	 * "P2_tripletDefs.txt"; evalCallingArgs adds it to an argument given without it.
	 */
	private String       IOdirectoryName            = "";

	private final String keyWord_START_OF_DISJOINT_CLASS_SET = "START_OF_DISJOINT_CLASS_SET";
	private final String keyWord_END_OF_DISJOINT_CLASS_SET   = "END_OF_DISJOINT_CLASS_SET";
	private final String keyWord_START_OF_TRIPLET_SET        = "START_OF_TRIPLET_SET";
	private final String keyWord_END_OF_TRIPLET_SET          = "END_OF_TRIPLET_SET";
	
	private final String keyWord_CLASS_NAME                  = "CLASS_NAME";
	private final String keyWord_CLASS_ANNOTATIONS           = "CLASS_ANNOTATIONS";
	
	/**
	 * Being final and false, log always prints.
	 */
	private final boolean silentMode                 = false;
	
    public static final void main( String[] args ) {
		OWL2_Generator generator = new OWL2_Generator(); 
		generator.generateOWL2ontology(args);
    }

	/**
	 * The evalCallingArgs method evaluates the command line arguments (String array)
	 * and sets the program specific directory path on the basis of it
	 * @param args the string array of the command line arguments
	 */
    private void evalCallingArgs(String[] args) {
    	// No argument falls back to the built-in directory; two or more print the usage text and
    	// exit with -1.
    	if (args.length == 0) {
    		IOdirectoryName = defaultIOdirName;
    	} else if (args.length == 1) {
    		IOdirectoryName = args[0].endsWith("/") ? args[0] : args[0] + "/";
    	} else {
	    	log("Usage: java -jar " + runableJarfile + " [IOdirectoryName]" + "\n"
	    	   +"                 the IO directory name should contain the following files: \n"        
	    	   +"                 P2_HeaderDef.txt          -  IRI/LITERAL pairs of the OWL header \n"
	    	   +"                 P2_classStructure.txt     -  tab-indented OWL class names \n"     
	    	   +"                 P2_DisjointClassDefs.txt  -  tab-indented disjoint class names \n" 
	    	   +"                 P2_classAnnotation.txt    -  class names and their annotations \n"
	    	   +"                 P2_tripletDefs.txt        -  triplet definitions \n"               );
	    	System.exit(-1);
    	}
		// Recomputed from the chosen directory so all inputs and the result file share one root.
		disjointClassNameFile = IOdirectoryName + "P2_DisjointClassDefs.txt";
		classAnnotations      = IOdirectoryName + "P2_classAnnotation.txt";
		indentedClassNames    = IOdirectoryName + "P2_classStructure.txt";
		headerDefFile         = IOdirectoryName + "P2_HeaderDef.txt";
		tripletDefFile        = IOdirectoryName + "P2_tripletDefs.txt";
		OWLresultFile         = IOdirectoryName + "resultOntology/prince2_ontology.owl";
    }
	/**
	 * Generates the OWL2 ontology from defined sources
	 */
	private void generateOWL2ontology(String[] args) {
		
		// Must run first: every path used by the stages below is set here.
		evalCallingArgs(args);
		
		// The stages below all write the same result file in this fixed order: header, classes,
		// disjoint sets, then annotations and triplets; reordering them changes the file layout.
		log("OWLschemafy V1-002 started from " + IOdirectoryName + "\n");
		
        /** extracts the default header from the defined headerfile */
        new WriteOWLHeader(headerDefFile, OWLresultFile, baseURI, commentChar);
        
        /** extracts the class structure from the defined classfile */
        new WriteClassStructure(indentedClassNames, OWLresultFile, baseURI, silentMode);
        
        /** extracts the disjoint class definitions from the defined setfile */
        new WriteDisjointClassDefs(disjointClassNameFile, OWLresultFile, baseURI, 
        									keyWord_START_OF_DISJOINT_CLASS_SET, 
        									keyWord_END_OF_DISJOINT_CLASS_SET, commentChar);
        
        /** asserts annotations, definitions, triplets to the defined ontology */
        new WriteTriplets(classAnnotations, tripletDefFile, OWLresultFile, baseURI, 
        									keyWord_START_OF_TRIPLET_SET, 
        									keyWord_END_OF_TRIPLET_SET, 
        									keyWord_CLASS_NAME, keyWord_CLASS_ANNOTATIONS, commentChar,
        									leadingZeroesInNameSuffix);

        log("OWLschemafy V1-002 has succesfully been completed:     \nResult: "
        		+ OWLresultFile + "\n");
        // Ends the JVM with status 0 once every stage has returned.
        System.exit(0);
	}
	/**
	 *  Logs string t to the system output, depending on the value of the silentMode boolean variable
	 *  @param t the string object to be logged
	 */
	public void log(String t) {
		// Prints without adding a newline, so callers end their messages with "\n".
		if (!silentMode) {
			System.out.print(t);
		}
	}
}
