package edu.cmu.pocketsphinx.demo;

import quasalor.com.quasalor.R;

/**
 * String resource ids of the demo, one per caption or label name.
 */
public final class StringIds {

	public static final int menu_caption = R.string.menu_caption;
	public static final int digits_caption = R.string.digits_caption;
	public static final int kws_caption = R.string.kws_caption;
	public static final int phone_caption = R.string.phone_caption;
	public static final int start = R.string.start;
	public static final int stop = R.string.stop;
	public static final int forecast_caption = R.string.forecast_caption;
	public static final int app_name = R.string.app_name;

}
