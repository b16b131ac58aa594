/*
 * Robolectric tests drive the main questionnaire screen through its real views: helpers find
 * question rows, click answers, pick an age and press evaluate, and the tests check button states,
 * translations, saving across restarts, the menu dialog and the television layout. Each test
 * starts its own activity through launch, and evaluate returns the intent that the Result tests
 * reuse as their input. Answers are passed as an array of length 45 indexed by question number 1
 * to 44; slot 0 is ignored.
 */
package de.nornera.bfi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup runs the lifecycle through resume and visible lays out the window, so views can be
	 * clicked; the controller is returned so a test can later pause or destroy this instance.
	 */
	static ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().visible();
	}

	static LinearLayout questions(MainActivity activity) {
		return activity.findViewById(R.id.lloQ);
	}

	static RadioGroup group(MainActivity activity, int question) {
		// The question layout alternates a text and its answer group, so question q's text is
		// child 2q-2 and its group child 2q-1; question 44's group is child 87, the last of 88.
		return (RadioGroup) questions(activity).getChildAt(question*2-1);
	}

	// Clicks answer 1 to 5 of a question, as a user does.
	static void answer(MainActivity activity, int question, int value) {
		// Values 1 to 5 map to group children 0 to 4, which read from "- -" to "+ +".
		group(activity, question).getChildAt(value-1).performClick();
	}

	static Button button(MainActivity activity, int id) {
		return activity.findViewById(id);
	}

	static Spinner spinner(MainActivity activity) {
		return activity.findViewById(R.id.spnAge);
	}

	static void selectAge(MainActivity activity, int age) {
		// The spinner lists ages 21 to 60, so age 25 is position 4; idling the main looper lets
		// the posted selection callback run before the test continues.
		spinner(activity).setSelection(age-21);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Picks the age, answers the questions and clicks evaluate; returns the intent it starts.
	static Intent evaluate(int age, int[] answers) {
		MainActivity activity=launch().get();
		selectAge(activity, age);
		for (int q=1;q<=44;q++) {
			answer(activity, q, answers[q]);
		}
		button(activity, R.id.btnAuswerten).performClick();
		// Clicking evaluate only records the start on the shadow and launches nothing, so callers
		// build Result from this intent themselves.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsQuestionsAnswersAgeAndDisabledButtons() {
		MainActivity activity=launch().get();
		assertEquals("Big Five Inventory (v4.1)", activity.getTitle().toString());
		LinearLayout lloQ=questions(activity);
		// 44 questions, each a text followed by its radio group.
		assertEquals(88, lloQ.getChildCount());
		assertEquals("Is talkative.", ((TextView) lloQ.getChildAt(0)).getText().toString());
		assertEquals("Is sophisticated in art, music, or literature.", ((TextView) lloQ.getChildAt(86)).getText().toString());
		String[] answers={"- -", "-", "o", "+", "+ +"};
		RadioGroup last=group(activity, 44);
		assertEquals(5, last.getChildCount());
		for (int i=0;i<5;i++) {
			assertEquals(answers[i], ((RadioButton) last.getChildAt(i)).getText().toString().trim());
		}
		Spinner age=spinner(activity);
		// Forty ages from 21 to 60, with 40 selected when nothing has been stored yet.
		assertEquals(40, age.getCount());
		assertEquals("21", age.getItemAtPosition(0));
		assertEquals("60", age.getItemAtPosition(39));
		assertEquals("40", age.getSelectedItem());
		assertFalse(button(activity, R.id.btnAuswerten).isEnabled());
		assertFalse(button(activity, R.id.btnDelete).isEnabled());
	}

	@Test
	public void questionsFollowTheDeviceLanguage() {
		// German and Spanish have their own first question; French falls back to the English text.
		RuntimeEnvironment.setQualifiers("de");
		assertEquals("Ist gespr\u00e4chig, unterh\u00e4lt sich gern.",
				((TextView) questions(launch().get()).getChildAt(0)).getText().toString());
		RuntimeEnvironment.setQualifiers("es");
		assertEquals("Es bien hablador.", ((TextView) questions(launch().get()).getChildAt(0)).getText().toString());
		RuntimeEnvironment.setQualifiers("fr");
		assertEquals("Is talkative.", ((TextView) questions(launch().get()).getChildAt(0)).getText().toString());
	}

	@Test
	public void answeringEnablesDeleteAndEvaluateOnlyWhenAllAreAnswered() {
		MainActivity activity=launch().get();
		// One answer is enough to enable delete, but evaluate stays off until every question is
		// answered, checked again with 43 answered before the last click.
		answer(activity, 1, 2);
		assertTrue(button(activity, R.id.btnDelete).isEnabled());
		assertFalse(button(activity, R.id.btnAuswerten).isEnabled());
		for (int q=2;q<=43;q++) {
			answer(activity, q, 3);
		}
		assertFalse(button(activity, R.id.btnAuswerten).isEnabled());
		answer(activity, 44, 5);
		assertTrue(button(activity, R.id.btnAuswerten).isEnabled());
	}

	@Test
	public void deleteClearsAllAnswersAndDisablesBothButtons() {
		MainActivity activity=launch().get();
		for (int q=1;q<=44;q++) {
			answer(activity, q, 4);
		}
		button(activity, R.id.btnDelete).performClick();
		for (int q=1;q<=44;q++) {
			// -1 is RadioGroup's id for no checked button.
			assertEquals(-1, group(activity, q).getCheckedRadioButtonId());
		}
		assertFalse(button(activity, R.id.btnAuswerten).isEnabled());
		assertFalse(button(activity, R.id.btnDelete).isEnabled());
	}

	@Test
	public void selectedAgeGoesToResult() {
		int[] answers=new int[45];
		for (int q=1;q<=44;q++) {
			// Cycles 2, 3, 4, 5, 1, so every value occurs and an answer landing on the wrong
			// question would show.
			answers[q]=1+q%5;
		}
		Intent intent=evaluate(25, answers);
		assertEquals(Result.class.getName(), intent.getComponent().getClassName());
		assertEquals(25, intent.getIntExtra("Age", -1));
		// The answers arrive as an int array under "a", indexed by question number like the input.
		int[] a=intent.getIntArrayExtra("a");
		for (int q=1;q<=44;q++) {
			assertEquals(answers[q], a[q]);
		}
	}

	@Test
	public void answersAndAgeAreKeptForTheNextStart() {
		ActivityController<MainActivity> first=launch();
		answer(first.get(), 1, 5);
		answer(first.get(), 44, 1);
		selectAge(first.get(), 60);
		// The first instance is destroyed before the second launch, so answers and age must be
		// stored where they outlive the instance, not only in its saved state.
		first.pause().stop().destroy();

		MainActivity activity=launch().get();
		assertTrue(((RadioButton) group(activity, 1).getChildAt(4)).isChecked());
		assertTrue(((RadioButton) group(activity, 44).getChildAt(0)).isChecked());
		// An untouched question stays empty, and with 2 of 44 answered delete is on while evaluate
		// stays off.
		assertEquals(-1, group(activity, 2).getCheckedRadioButtonId());
		assertEquals("60", spinner(activity).getSelectedItem());
		assertTrue(button(activity, R.id.btnDelete).isEnabled());
		assertFalse(button(activity, R.id.btnAuswerten).isEnabled());
	}

	@Test
	public void answersAreKeptWhenTheProcessEndsWithoutDestroy() {
		ActivityController<MainActivity> first=launch();
		answer(first.get(), 3, 2);
		// Only pause runs before the new launch, so saving must already happen on pause.
		first.pause();

		assertTrue(((RadioButton) group(launch().get(), 3).getChildAt(1)).isChecked());
	}

	@Test
	public void menuOpensDeveloperInfo() {
		MainActivity activity=launch().get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_nornera));
		AlertDialog dialog=(AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("nornera", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dismissal run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers="television")
	public void televisionTakesItsThemeLargeQuestionsAndButtonsAndNoMenu() {
		MainActivity activity=launch().get();
		assertEquals(R.style.AppThemeTV, activity.getThemeResId());
		TextView large=new TextView(activity);
		large.setTextAppearance(activity, android.R.style.TextAppearance_Large);
		// Question texts must match the platform's large text appearance, compared through a
		// throwaway TextView given that appearance.
		assertEquals(large.getTextSize(), ((TextView) questions(activity).getChildAt(0)).getTextSize(), 0.01f);
		RadioButton button=(RadioButton) group(activity, 1).getChildAt(0);
		assertNotNull(button.getBackground());
		assertEquals(Color.BLACK, button.getButtonTintList().getDefaultColor());
		// getTextSize returns the raw pixel size, here 56.
		assertEquals(56f, button.getTextSize(), 0.01f);
		RoboMenu menu=new RoboMenu(activity);
		// The menu is filled by calling onCreateOptionsMenu directly; on television it adds no
		// developer item.
		activity.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.action_nornera));

		// Result needs both extras; a blank answer array of length 45 is enough to create it and
		// read its theme.
		Intent intent=new Intent(activity, Result.class).putExtra("Age", 40).putExtra("a", new int[45]);
		assertEquals(R.style.AppThemeTV, Robolectric.buildActivity(Result.class, intent).setup().get().getThemeResId());
	}
}
