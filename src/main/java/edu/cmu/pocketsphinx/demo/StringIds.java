package edu.cmu.pocketsphinx.demo;

/**
 * String resource ids kept as plain int constants, one per caption or label name.
 */
public final class StringIds {

	public static final int menu_caption = 2131624187;
	public static final int digits_caption = 2131624099;
	public static final int kws_caption = 2131624166;
	public static final int phone_caption = 2131624227;
	public static final int start = 2131624315;
	public static final int stop = 2131624325;
	public static final int forecast_caption = 2131624131;
	public static final int app_name = 2131623988;

}
