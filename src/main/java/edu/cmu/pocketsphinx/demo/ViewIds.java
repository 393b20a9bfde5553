package edu.cmu.pocketsphinx.demo;

/**
 * View ids as plain int constants, passed to findViewById.
 */
public final class ViewIds {

	public static final int caption_text = 2131427799;
	public static final int result_text = 2131427800;
	
}
