/*
 * Empty class that the parser instantiates and scans for ABTest-annotated public methods.
 */
package com.talralor.genme.testab;

public class ABTestSuite {

}
