/*
 * Robolectric tests of the result screen, built from the intent that MainActivityTest.evaluate
 * captures, so each run first goes through the real answering flow. Helpers read each scale's text
 * and bar by index 0 to 4 in the order extraversion, agreeableness, conscientiousness,
 * neuroticism, openness. The tests check the shown means, reversed items, the age norm rows and
 * the normal CDF.
 */
package de.nornera.bfi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	/**
	 * Both arrays share that scale order, so index s in one matches index s in the other.
	 */
	static final int[] TEXTS={R.id.txtExt, R.id.txtAgr, R.id.txtCon, R.id.txtNeu, R.id.txtOpn};
	static final int[] BARS={R.id.sekExt, R.id.sekAgr, R.id.sekCon, R.id.sekNeu, R.id.sekOpn};

	// Result opens with the intent that the main screen's evaluate button starts.
	static Result evaluate(int age, int[] answers) {
		return Robolectric.buildActivity(Result.class, MainActivityTest.evaluate(age, answers)).setup().get();
	}

	static String text(Result result, int scale) {
		return ((TextView) result.findViewById(TEXTS[scale])).getText().toString();
	}

	static SeekBar bar(Result result, int scale) {
		return result.findViewById(BARS[scale]);
	}

	static int[] all(int value) {
		int[] answers=new int[45];
		// Slot 0 is filled too but never read, since questions run from 1 to 44.
		Arrays.fill(answers, value);
		return answers;
	}

	@Test
	public void evaluateShowsScoreNormAndPercentileForEachScale() {
		// Every answer 4: extraversion's five items count 4 and its three reversed items 2.
		Result result=evaluate(40, all(4));
		assertEquals("Extraversion: 3.25 (age norm 3.30), percentile 48", text(result, 0));
		String[] names={"Extraversion", "Agreeableness", "Conscientiousness", "Neuroticism", "Openness"};
		// Bars map a mean of 1 to 5 onto 0 to 400 as (mean-1)*100: the norm 3.30 gives secondary
		// progress 230 and the score 3.25 gives progress 225.
		int[] norms={230, 281, 274, 214, 288};
		for (int s=0;s<5;s++) {
			assertTrue(text(result, s).startsWith(names[s]+": "));
			SeekBar bar=bar(result, s);
			assertEquals(400, bar.getMax());
			assertEquals(norms[s], bar.getSecondaryProgress());
			assertFalse(bar.isEnabled());
		}
		assertEquals(225, bar(result, 0).getProgress());
	}

	@Test
	public void eachScaleScoresItsOwnItemsAndReversesTheReversedOnes() {
		// The scoring key: items per scale, a negative number is reversed (6 - answer).
		int[][] key={
				{1, -6, 11, 16, -21, 26, -31, 36},
				{-2, 7, -12, 17, 22, -27, 32, -37, 42},
				{3, -8, 13, -18, -23, 28, 33, 38, -43},
				{4, -9, 14, 19, -24, 29, -34, 39},
				{5, 10, 15, 20, 25, 30, -35, 40, -41, 44}};
		// Three patterns, the base-5 digits of the item number: no two items answer alike in all
		// three, so a swapped, missing or unreversed item moves some scale's mean.
		int[][] patterns=new int[3][45];
		for (int q=1;q<=44;q++) {
			patterns[0][q]=1+q%5;
			patterns[1][q]=1+q/5%5;
			// q/25 is 0 or 1 for q up to 44, so this pattern uses only 1 and 2.
			patterns[2][q]=1+q/25;
		}
		for (int[] answers : patterns) {
			Result result=evaluate(21, answers);
			for (int s=0;s<5;s++) {
				double sum=0;
				for (int item : key[s]) {
					sum+=item>0 ? answers[item] : 6-answers[-item];
				}
				// %.2f follows the default locale, as the screen's text must; matching ": mean ("
				// ties the number to the score rather than to the norm.
				String mean=String.format("%.2f", sum/key[s].length);
				assertTrue(text(result, s)+" should show "+mean, text(result, s).contains(": "+mean+" ("));
			}
		}
	}

	@Test
	public void youngestAndOldestAgePickTheFirstAndLastNormRow() {
		int[] youngest={225, 264, 245, 232, 292};
		int[] oldest={210, 299, 286, 192, 280};
		// With all answers 3 every mean is 3.00, reversed or not, so only the norm row differs
		// between the two ages.
		Result result21=evaluate(21, all(3));
		Result result60=evaluate(60, all(3));
		for (int s=0;s<5;s++) {
			assertEquals(youngest[s], bar(result21, s).getSecondaryProgress());
			assertEquals(oldest[s], bar(result60, s).getSecondaryProgress());
		}
		// Age 60's extraversion norm 3.10 is the bar's 210 turned back: 210/100+1.
		assertTrue(text(result60, 0).contains("(age norm 3.10)"));
	}

	@Test
	public void normalCdfPercentBelowAtAndAboveTheMean() {
		// Built with new and never created, so normalCdfPercent runs without views or an intent;
		// it gives the standard normal CDF as a percent, for example 15.87 at z=-1.
		Result result=new Result();
		assertEquals(15.87, result.normalCdfPercent(-1), 0.01);
		assertEquals(50.0, result.normalCdfPercent(0), 0.01);
		assertEquals(97.72, result.normalCdfPercent(2), 0.01);
	}
}
