package edu.cmu.pocketsphinx.demo;

import quasalor.com.quasalor.R;

/**
 * Layout resource id of the demo screen.
 */
public final class LayoutIds {
	
	public static final int main = R.layout.main;
	
}
