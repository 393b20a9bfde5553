/*
 * Declares an empty final class with no fields or methods.
 */
package edu.cmu.pocketsphinx.demo;

public final class ResourceHolder {
	
}
