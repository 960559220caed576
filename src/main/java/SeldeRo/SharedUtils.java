package SeldeRo;

/**
 * The SharedUtils class organizes the utility methods for asserting individuals, object and class - properties and the relevant triplets
 */
public class SharedUtils {
	
	private static final boolean  GENERATE_HEADER     = false;
	private String                IRI                 = "https://www.ontology-owner.example/ontology/OWLschemafy/data/";
	private static final String   XMLNS_XSD_IRI       = "http://www.w3.org/2001/XMLSchema";
	/**
	 * Other builders here write a literal "#", so changing only this constant would give one
	 * entity two different IRIs.
	 */
	private static final String   SEPARATOR           = "#";  // separator between IRI and entity name
	
	SharedUtils(String baseURI) {
		IRI = baseURI;
	}
	public String assertDataProperty(String dataPropertyName, String individualName, 
										String dataPropertyType, String dataPropertyValue) {
		String assertation  ="" 
	    		  + "    <DataPropertyAssertion>"                    + "\n"                                     
	    	      + "        <DataProperty IRI=\"" + IRI + SEPARATOR  + dataPropertyName + "\"/>" + "\n"                  
  	              + "        <NamedIndividual IRI=\"" + IRI + SEPARATOR + individualName  + "\"/>" + "\n"        
  	              + "        <Literal datatypeIRI=\"" + XMLNS_XSD_IRI + SEPARATOR + dataPropertyType 
  	              												+ "\">" + dataPropertyValue + "</Literal>" + "\n"
  	              + "    </DataPropertyAssertion>" + "\n" ;                 
		return assertation;

	}
	/**
	 * Creates the OWL class declaration segment
	 * @param className the name of the class
	 * @return String object containing the OWL class declaration segment
	 */
	public String declareClass(String className) {
	    // Emits a Declaration only; subclass links come from declareSubClass.
	    String declaration  = ""
	      		+ "    <Declaration>" + "\n"
	      		+ "        <Class IRI=\"" + IRI + "#" + className + "\"/>" + "\n"
	      		+ "    </Declaration>" + "\n";
	    return declaration;
	}
	/**
	 * Creates the OWL subclass declaration of superClass
	 * @param superClass the incoming String with the class name
	 * @return String object containing the OWL subclass declaration segment
	 */
	public String declareSubClass(String superClass, String subClass) {
	    // OWL/XML reads SubClassOf as first class under second, hence subClass is written before
	    // superClass despite the parameter order.
	    String declaration = ""
	    		+ "    <SubClassOf>" + "\n"
	    		+ "        <Class IRI=\"" + IRI + "#" + subClass + "\"/>" + "\n"
	    		+ "        <Class IRI=\"" + IRI + "#" + superClass + "\"/>" + "\n"
	   		    + "    </SubClassOf>" + "\n";
	    return declaration;
	}
	/**
	 * Creates the OWL data property subset declaration of superDataPropertyName
	 * @param dataPropertyName the incoming String with the data property name
	 * @return String object containing the OWL data property subset declaration segment
	 */
	public String declareDataProperty(String dataPropertyName, String superDataPropertyName, String annotation) {
		// Output order is declaration, SubDataPropertyOf, then an rdfs:comment on the new
		// property.
		String declare  = "" 
						+ "    <Declaration>" + "\n"
						+ "        <DataProperty IRI=\"" + IRI + SEPARATOR + dataPropertyName + "\"/>" + "\n"
						+ "    </Declaration>" + "\n";
							
		// The super property is written as abbreviatedIRI, so it must be a prefixed name such as
		// owl:topDataProperty, not a plain local name.
		String setSupDataProp = "" 
							+ "    <SubDataPropertyOf>" + "\n"
							+ "        <DataProperty IRI=\"" + IRI + SEPARATOR + dataPropertyName + "\"/>" + "\n"
							+ "        <DataProperty abbreviatedIRI=\"" + superDataPropertyName + "\"/>" + "\n"
							+ "    </SubDataPropertyOf>" + "\n";

		String setAnnotation = genAnnotationAssertion(dataPropertyName, annotation);
		
		return (declare + setSupDataProp + setAnnotation);

	}
	/**
	 * Escapes '&' and '<', which XML treats as markup, in the text of a literal
	 * @param text the literal text
	 * @return the text to be written between Literal tags
	 */
	static String escapeLiteral(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}
    /**
     * Formats a class name in the form <Class IRI="...#Change"/>
	 * @param className the incoming String with the class name
     * @return the formatted substring
     */
	String formatClassName(String className) {
		// A single four-space-indented line, meant to sit inside a larger clause built by the
		// caller.
		return "    <Class IRI=\"" + IRI + "#" + className + "\"/>" + "\n";
	}
	/**
	 * Creates an annotation triplet for a property entity with the generated comment type
	 * @param propertyName 
	 * @param annotation
	 * 
	 * @return String object containing the OWL annotation assertation segment
	 */
	public String genAnnotationAssertion(String propertyName, String annotation) {
		// Outer tags indent four spaces, inner ones eight. The abbreviated rdfs:comment needs the
		// rdfs prefix declared in the ontology header; '<' and '&' of the annotation text are
		// escaped.
		return "  " + "  <AnnotationAssertion>" + "\n" +
	           "    " + "    <AnnotationProperty abbreviatedIRI=\"rdfs:comment\"/>" + "\n" +
	           "    " + "    <IRI>" + IRI + "#" + propertyName + "</IRI>" + "\n" +
	           "    " + "    <Literal>" + escapeLiteral(annotation) + "</Literal>" + "\n" +
	           "  " + "  </AnnotationAssertion>" + "\n";
	}
	/**
	 * The genIndividual method which asserts the individual object including:
	 *       - IRI declaration         <Declaration> ... </Declaration> clause                          
	 *       - IRI class assertation   <ClassAssertion> ... </ClassAssertion> clause                   
	 *       - annotation assertation  <AnnotationAssertion> ... </AnnotationAssertion> clause         
	 * @param className is the name of the parent class
	 * @param individualName is the name of the individual, which should be asserted
	 * @param annotation
	 * @return individual which contains IRI Declaration, IRI class Assertation and IRI Annotation Assertation
	 */
	String genIndividual(String className, String individualName, String annotation) {
		// Order is declaration, class membership, then comment; all three use the same individual
		// name so they refer to one individual.
		return genIndividualDeclaration(individualName)						
				   + genIndividualClassAssertion(className, individualName)
				   + genIndividualAnnotationAssertion(className, individualName, annotation);
	}
	
	/**
	 * Method which generates the individual annotation assertation xml node
	 * @param className is the name of the parent class
	 * @param individualName is the name of the individual, which should be asserted
	 * @param annotation
	 * @return the xml annotation assertation node
	 */
	String genIndividualAnnotationAssertion(String className, String individualName, String annotation) {
		// Same shape as genAnnotationAssertion, attached to the individual's IRI.
		return "  " + "  <AnnotationAssertion>" + "\n" + 					       
		       "    " + "    <AnnotationProperty abbreviatedIRI=\"rdfs:comment\"/>" + "\n" +
		       "    " + "    <IRI>" + IRI + "#" + individualName + "</IRI>" + "\n" +
		       "    " + "    <Literal>" + escapeLiteral(annotation) + "</Literal>" + "\n" +
		       "  " + "  </AnnotationAssertion>" + "\n";
	}
	/**
	 * Method which generates the individual class assertation xml node
	 * @param className is the name of the parent class
	 * @param individualName is the name of the individual, which should be asserted
	 * @return the xml class assertation node
	 */
	String genIndividualClassAssertion(String className, String individualName) {
		// Makes the named individual a member of className, both under the base IRI.
		return "  " + "  <ClassAssertion>" + "\n" + 					      
			   "    " + "    <Class IRI=\"" + IRI + "#" + className + "\"/>" + "\n" +
			   "    " + "    <NamedIndividual IRI=\"" + IRI + "#" + individualName + "\"/>" + "\n" +
			   "  " + "  </ClassAssertion>" + "\n";
	}
	/**
	 * Method which generates the individual declaration xml node
	 * @param individualName is the name of the individual, which should be asserted
	 * @return the xml indivdual declaration node
	 */
	String genIndividualDeclaration(String individualName) {
		return "  " + "  <Declaration>" + "\n" + 						 
			   "    " + "    <NamedIndividual IRI=\"" + IRI + "#" + individualName + "\"/>" + "\n" +
			   "  " + "  </Declaration>" + "\n";
	}
	/**
	 * Method which generates the inverse object property definition xml node
	 * @param objPropName_1 is the name of the first object property
	 * @param objPropName_2 is the name of the second object property
	 * @return the xml inverse object property definition node
	 */
	String genInverseObjProps(String objPropName_1, String objPropName_2) {
		// Declares the two properties mutual inverses; OWL treats this axiom as symmetric, so
		// argument order carries no meaning.
		return "    " + "<InverseObjectProperties>" + "\n" + 
			         "    " + "    <ObjectProperty IRI=\"" + IRI + "#" + objPropName_1 + "\"/>" + "\n" +
			         "    " + "    <ObjectProperty IRI=\"" + IRI + "#" + objPropName_2 + "\"/>" + "\n" +
			         "    " + "</InverseObjectProperties>" + "\n";
	}
	/**
	 * Method which generates the object property definition clause, using other "gen*" methods :)
	 * @param objPropName is the name of the object property
	 * @param superObjPropName is the name of the super object property
	 * @param annotation
	 * @return the xml object property declaration extended with the super object property and an annotation assertation
	 */
	String genObjPropDecl (String objPropName, String superObjPropName, String annotation) {
		// Output order is declaration, SubObjectPropertyOf, then rdfs:comment.
		String  declare = 
			         "    " + "<Declaration>" + "\n" + 					          
			         "    " + "    <ObjectProperty IRI=\"" + IRI + "#" + objPropName + "\"/>" + "\n" +
			         "    " + "</Declaration>" + "\n";                     
		// superObjPropName must not be null, because genSubObjProp calls equals on it.
		String setSupObjProp = genSubObjProp(objPropName, superObjPropName);               
		String setAnnotation = genAnnotationAssertion(objPropName, annotation);
		return declare + setSupObjProp + setAnnotation;
	}
	/**
	 * Method which generates the xml containing the domain and range of the given object property
	 * @param objPropName is the name of the object property
	 * @param domainClassName is the name of the domain class
	 * @param rangeClassName is the name of the range class
	 * @return the xml domain and range node definition
	 */
	String genObjPropDomainAndRange(String objPropName, String domainClassName, String rangeClassName) {
		// Each call yields exactly one domain axiom and one range axiom for the property.
		return "  " + "  <ObjectPropertyDomain>" + "\n" + 		        
		       "    " + "    <ObjectProperty IRI=\"" + IRI + "#" + objPropName + "\"/>" + "\n" +
		       "    " + "    <Class IRI=\"" + IRI + "#" + domainClassName + "\"/>" + "\n" +
		       "  " + "  </ObjectPropertyDomain>" + "\n" +
		       "  " + "  <ObjectPropertyRange>" + "\n" +                
		       "    " + "    <ObjectProperty IRI=\"" + IRI + "#" + objPropName + "\"/>" + "\n" +
		       "    " + "    <Class IRI=\"" + IRI + "#" + rangeClassName + "\"/>" + "\n" +
		       "  " + "  </ObjectPropertyRange>" + "\n"; 	        
	}
	/**
	 * Method which generates the object property subset definition clause
	 * @param subObjPropName is the name of the subclass object property
	 * @param superObjPropName is the name of the superclass object property
	 * @return the whole SubObjectPropertyOf clause of the object property definition
	 */
	String genSubObjProp (String subObjPropName, String superObjPropName) {
		String currentIRI = "IRI=\"" + IRI + "#" + superObjPropName + "\"/>" + "\n";		
		// Only the exact, case-sensitive string owl:topObjectProperty becomes an abbreviated IRI;
		// any other name, even a prefixed one, is placed under the base IRI.
		if ( superObjPropName.equals("owl:topObjectProperty") ) {
			currentIRI = "abbreviatedIRI=\"owl:topObjectProperty\"/>";
		}		/* root subObjectProperty definition */
		return "    " + "<SubObjectPropertyOf>" + "\n" +
 		                     "    " + "    <ObjectProperty IRI=\"" + IRI + "#" + subObjPropName + "\"/>" + "\n" +
				             "    " + "    <ObjectProperty " + currentIRI  + "\n" + 
				             "    " + "</SubObjectPropertyOf>" + "\n";
	}
	/**
	 * The genTriplet method admits three substrings which makes possible to build up a triplet relation.
	 * @param: namedIndividual_1 is the first NamedIndividual object in relation
	 * @param: objPropName is the Object property of the relation 
	 * @param: namedIndividual_2 is the sescond NamedIndividual object in relation
	 * @return: customText which builds up a triplet, which represents the simple relation of the ontology.
	 */	
	String genTriplet(String namedIndividual_1, String objPropName, String namedIndividual_2) {		
		// In OWL/XML the first individual is the subject and the second the object, so (A,
		// hasPart, B) asserts A hasPart B; swapping the arguments reverses the relation.
		return "    " + "<ObjectPropertyAssertion>" + "\n" +                                                   
			 		 "    " + "    <ObjectProperty  IRI=\"" + IRI + "#" + objPropName + "\"/>" + "\n" +                  
			 		 "    " + "    <NamedIndividual IRI=\"" + IRI + "#" + namedIndividual_1  + "\"/>" + "\n" +           
			 		 "    " + "    <NamedIndividual IRI=\"" + IRI + "#" + namedIndividual_2  + "\"/>" + "\n" +            
			 		 "    " + "</ObjectPropertyAssertion>" +  "\n";
	}

}
