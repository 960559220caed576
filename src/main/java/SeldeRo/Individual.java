/*
 * Holds an individual's name, serial number and annotation; incrementSerialNumber raises the
 * serial number by one.
 */
package SeldeRo;

public class Individual {
	String individualName;
	int    serialNumber;
	String annotation;

	Individual(String individualName, int serialNumber, String annotation) {
		this.individualName  = individualName;
		this.serialNumber    = serialNumber;
		this.annotation      = annotation;
	}
	void incrementSerialNumber() {
		serialNumber++;
	}
}
