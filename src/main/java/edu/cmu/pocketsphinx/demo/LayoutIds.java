package edu.cmu.pocketsphinx.demo;

/**
 * Layout resource id kept as a plain int constant.
 */
public final class LayoutIds {
	
	public static final int main = 2130903142;
	
}
