package com.belvaro.utop.util;

public class ConstantsUtils {

	/** Preference key: the renovation guide overlay has been shown and dismissed. */
	public static final String NO_FIRST_STUDY_DECORATION = "no_first_study_decoration";

	/** Square metres as HTML: m with a small raised 2. */
	public static final String ACREAGEM = "m<small><small><sup>2</sup></small></small>";
}
