package edu.cmu.pocketsphinx.demo;

import quasalor.com.quasalor.R;

/**
 * View ids of the demo screen, passed to findViewById.
 */
public final class ViewIds {

	public static final int caption_text = R.id.caption_text;
	public static final int result_text = R.id.result_text;
	
}
