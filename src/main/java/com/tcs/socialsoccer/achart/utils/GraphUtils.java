package com.tcs.socialsoccer.achart.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Legend;
import com.tcs.socialsoccer.utils.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

public class GraphUtils {

	/**
	 * Appends one single-line, end-ellipsized TextView per legend to the given layout and returns
	 * that same layout. A null layout or an empty list leaves it unchanged.
	 */
	public static LinearLayout generateLegendLayout(Context context,
			List<Legend> legendList, LinearLayout layout) {
		if (layout != null && legendList != null && !legendList.isEmpty()) {
			for (Legend legend : legendList) {
				TextView textView = new TextView(context);
				textView.setText(legend.getName());
				textView.setPadding(0, 0,
						(int) Utils.convertDiptoPixel(context, 10), 0);
				textView.setCompoundDrawablePadding((int) Utils
						.convertDiptoPixel(context, 5));
				textView.setCompoundDrawablesWithIntrinsicBounds(
						legend.getDrawable(), 0, 0, 0);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				layout.addView(textView);
			}
		}
		return layout;
	}

	public static List<Legend> getSentimentLegendList() {
		return Arrays.asList(new Legend("Positive",
				R.drawable.legend_postive), new Legend("Negative",
				R.drawable.legend_negative));

	}

	public static String format(double value) {
		String[] suffix = new String[] { "", "k", "m", "b", "t" };
		int MAX_LENGTH = 4;
		NumberFormat formatter = new DecimalFormat("##0E0");
		String formattedNumber = formatter.format(value);
		// Replace the number after the 'E' with the correct suffix.
		formattedNumber = formattedNumber.replaceAll(
				"E[0-9]",
				suffix[Character.getNumericValue(formattedNumber
						.charAt(formattedNumber.length() - 1)) / 3]);
		// Each pass drops the second-to-last character. This repeats until the text is at most
		// MAX_LENGTH long and no longer matches digits, a dot and a letter.
		while (formattedNumber.length() > MAX_LENGTH
				|| formattedNumber.matches("[0-9]+\\.[a-z]")) {
			formattedNumber = formattedNumber.substring(0,
					formattedNumber.length() - 2)
					+ formattedNumber.substring(formattedNumber.length() - 1);
		}
		return formattedNumber;
	}

	/**
	 * Recursive implementation, invokes itself for each factor of a thousand,
	 * increasing the class on each invokation.
	 * 
	 * @param n
	 *            the number to format
	 * @param iteration
	 *            in fact this is the class from the array c
	 * @return a String representing the number n formatted in a cool looking
	 *         way.
	 */
	public static String coolFormat(double n, int iteration) {
		// There are four classes, so iteration must stay below 4.
		char[] c = new char[] { 'k', 'm', 'b', 't' };
		// Truncates to whole hundreds, then expresses the value in thousands with one decimal:
		// 12345 gives 12.3, 1500 gives 1.5. A value of 1000 or more recurses one class up: 1234567
		// gives 1234.5, then 1.2, so "1.2m".
		double d = ((long) n / 100) / 10.0;
		boolean isRound = (d * 10) % 10 == 0;// true if the decimal part is
												// equal to 0 (then it's trimmed
												// anyway)
		return (d < 1000 ? // this determines the class, i.e. 'k', 'm' etc
				((d > 99.9 || isRound || (!isRound && d > 9.99) ? // this decides
																	// whether
																	// to trim
																	// the
																	// decimals
						(int) d * 10 / 10
						: d + "" // (int) d * 10 / 10 drops the decimal
				) + "" + c[iteration]) : coolFormat(d, iteration + 1));

	}
}
