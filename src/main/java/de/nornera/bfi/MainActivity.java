/*
 * Builds a screen of 44 statements, each followed by a row of five radio buttons, in German,
 * Spanish or English depending on the device language, and restores earlier answers and an age
 * from this activity's preferences. Listeners are attached in onStart and removed in onStop. They
 * keep the evaluate button enabled only while all 44 rows are answered, and the delete button
 * enabled once anything is answered. onPause writes the answers and age back to preferences. The
 * evaluate button passes the answers and age to Result.
 */
package de.nornera.bfi;

import about.DeveloperInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {

	private Context context;
	private boolean isTelevision;
	/**
	 * One group per statement, indexed 1..44; slot 0 is never filled.
	 */
	private RadioGroup[] answerGroups;
	/**
	 * Indexed [statement][answer value], with statements 1..44 and values 1..5; row 0 and column 0
	 * stay null, so the column number is the stored answer itself.
	 */
	private RadioButton[][] answerButtons;
	private Button evaluateButton;
	private Button deleteButton;
	private Spinner ageSpinner;
	/**
	 * Always within the spinner's range 21..60, because it is only set from the spinner position
	 * or from the "Alter" preference, whose default is 40.
	 */
	private int age;
	/**
	 * Preferences private to this activity; answers are kept under keys "Antwort1".."Antwort44"
	 * and the age under "Alter".
	 */
	private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		// Fragen (0: de, 1: en, 2: es)
		String[][] questions=new String[45][];
		// Every slot gets an empty string so no entry is null; row 0 stays empty and is never
		// shown because the table loop starts at 1.
		for (int z0=0;z0<45;z0++) {
			questions[z0]=new String[3];
			for (int z1=0;z1<3;z1++) {
				questions[z0][z1]="";
			}
		}
		questions[1][0]="Ist gespr\u00e4chig, unterh\u00e4lt sich gern.";
		questions[2][0]="Neigt dazu, andere zu kritisieren.";
		questions[3][0]="Erledigt Aufgaben gr\u00fcndlich.";
		questions[4][0]="Wird leicht deprimiert, niedergeschlagen.";
		questions[5][0]="Ist originell, entwickelt neue Ideen.";
		questions[6][0]="Ist eher zur\u00fcckhaltend, reserviert.";
		questions[7][0]="Ist hilfsbereit und selbstlos gegen\u00fcber anderen.";
		questions[8][0]="Ist manchmal unsorgf\u00e4ltig und schluderig.";
		questions[9][0]="Ist entspannt, l\u00e4sst sich durch Stress nicht aus der Ruhe bringen.";
		questions[10][0]="Ist vielseitig interessiert.";
		questions[11][0]="Ist voller Energie und Tatendrang.";
		questions[12][0]="Ist oft in Streitereien verwickelt.";
		questions[13][0]="Arbeitet zuverl\u00e4ssig und gewissenhaft.";
		questions[14][0]="Reagiert leicht angespannt.";
		questions[15][0]="Ist tiefsinnig, denkt gerne \u00fcber Sachen nach.";
		questions[16][0]="Ist begeisterungsf\u00e4hig und kann andere leicht mitrei\u00dfen.";
		questions[17][0]="Ist nicht nachtragend, vergibt anderen leicht.";
		questions[18][0]="Ist eher unordentlich.";
		questions[19][0]="Macht sich viele Sorgen.";
		questions[20][0]="Hat eine aktive Vorstellungskraft, ist phantasievoll.";
		questions[21][0]="Ist eher der \"stille Typ\", wortkarg.";
		questions[22][0]="Schenkt anderen Vertrauen, glaubt an das Gute im Menschen.";
		questions[23][0]="Ist bequem, neigt zur Faulheit.";
		questions[24][0]="Ist emotional ausgeglichen, nicht leicht aus der Fassung zu bringen.";
		questions[25][0]="Ist erfinderisch und einfallsreich.";
		questions[26][0]="Ist durchsetzungsf\u00e4hig, energisch.";
		questions[27][0]="Kann sich kalt und distanziert verhalten.";
		questions[28][0]="Harrt aus (und arbeitet weiter) bis die Aufgabe fertig ist.";
		questions[29][0]="Kann launisch sein, hat schwankende Stimmungen.";
		questions[30][0]="Sch\u00e4tzt k\u00fcnstlerische und \u00e4sthetische Eindr\u00fccke.";
		questions[31][0]="Ist manchmal sch\u00fcchtern und gehemmt.";
		questions[32][0]="Ist r\u00fccksichtsvoll zu anderen, einf\u00fchlsam.";
		questions[33][0]="Ist t\u00fcchtig und arbeitet flott.";
		questions[34][0]="Bleibt ruhig, selbst in Stresssituationen.";
		questions[35][0]="Mag es, wenn Aufgaben routinem\u00e4ssig zu erledigen sind.";
		questions[36][0]="Geht aus sich heraus, ist gesellig.";
		questions[37][0]="Kann sich schroff und abweisend anderen gegen\u00fcber verhalten.";
		questions[38][0]="Macht Pl\u00e4ne und f\u00fchrt sie auch durch.";
		questions[39][0]="Wird leicht nerv\u00f6s und unsicher.";
		questions[40][0]="Stellt gerne \u00dcberlegungen an, spielt mit abstrakten Ideen.";
		questions[41][0]="Hat nur wenig k\u00fcnstlerisches Interesse.";
		questions[42][0]="Verh\u00e4lt sich kooperativ, zieht Zusammenarbeit dem Wettbewerb vor.";
		questions[43][0]="Ist leicht ablenkbar, bleibt nicht bei der Sache.";
		questions[44][0]="Kennt sich gut in Musik, Kunst oder Literatur aus.";
		questions[1][1]="Is talkative.";
		questions[2][1]="Tends to find fault with others.";
		questions[3][1]="Does a thorough job.";
		questions[4][1]="Is depressed, blue.";
		questions[5][1]="Is original, comes up with new ideas.";
		questions[6][1]="Is reserved.";
		questions[7][1]="Is helpful and unselfish with others.";
		questions[8][1]="Can be somewhat careless.";
		questions[9][1]="Is relaxed, handles stress well.";
		questions[10][1]="Is curious about many different things.";
		questions[11][1]="Is full of energy.";
		questions[12][1]="Starts quarrels with others.";
		questions[13][1]="Is a reliable worker.";
		questions[14][1]="Can be tense.";
		questions[15][1]="Is ingenious, a deep thinker.";
		questions[16][1]="Generates a lot of enthusiasm.";
		questions[17][1]="Has a forgiving nature.";
		questions[18][1]="Tends to be disorganized.";
		questions[19][1]="Worries a lot.";
		questions[20][1]="Has an active imagination.";
		questions[21][1]="Tends to be quiet.";
		questions[22][1]="Is generally trusting.";
		questions[23][1]="Tends to be lazy.";
		questions[24][1]="Is emotionally stable, not easily upset.";
		questions[25][1]="Is inventive.";
		questions[26][1]="Has an assertive personality.";
		questions[27][1]="Can be cold and aloof.";
		questions[28][1]="Perseveres until the task is finished.";
		questions[29][1]="Can be moody.";
		questions[30][1]="Values artistic, aesthetic experiences.";
		questions[31][1]="Is sometimes shy, inhibited.";
		questions[32][1]="Is considerate and kind to almost everyone.";
		questions[33][1]="Does things efficiently.";
		questions[34][1]="Remains calm in tense situations.";
		questions[35][1]="Prefers work that is routine.";
		questions[36][1]="Is outgoing, sociable.";
		questions[37][1]="Is sometimes rude to others.";
		questions[38][1]="Makes plans and follows through with them.";
		questions[39][1]="Gets nervous easily.";
		questions[40][1]="Likes to reflect, play with ideas.";
		questions[41][1]="Has few artistic interests.";
		questions[42][1]="Likes to cooperate with others.";
		questions[43][1]="Is easily distracted.";
		questions[44][1]="Is sophisticated in art, music, or literature.";
		questions[1][2]="Es bien hablador.";
		questions[2][2]="Tiende a ser critic\u00f3n.";
		questions[3][2]="Es minucioso en el trabajo.";
		questions[4][2]="Es depresivo, melanc\u00f3lico.";
		questions[5][2]="Es original, se le ocurren ideas nuevas.";
		questions[6][2]="Es reservado.";
		questions[7][2]="Es generoso y ayuda a los dem\u00e1s.";
		questions[8][2]="Puede a veces ser algo descuidado.";
		questions[9][2]="Es calmado, controla bien el estr\u00e9s.";
		questions[10][2]="Tiene intereses muy diversos.";
		questions[11][2]="Est\u00e1 lleno de energ\u00eda.";
		questions[12][2]="Inicia disputas con los demas.";
		questions[13][2]="Es un trabajador cumplidor, digno de confianza.";
		questions[14][2]="Con frecuencia se pone tenso.";
		questions[15][2]="Es ingenioso, anal\u00edtico.";
		questions[16][2]="Irradia entusiasmo.";
		questions[17][2]="Es indulgente, no le cuesta perdonar.";
		questions[18][2]="Tiende a ser desorganizado.";
		questions[19][2]="Ee preocupa mucho por las cosas.";
		questions[20][2]="Tiene una imaginaci\u00f3n activa.";
		questions[21][2]="Tiende a ser callado.";
		questions[22][2]="Es generalmente confiado.";
		questions[23][2]="Tiende a ser flojo, vago.";
		questions[24][2]="Es emocionalmente estable, dif\u00edcil de alterar.";
		questions[25][2]="Es inventivo.";
		questions[26][2]="Es asertivo, no teme expresar lo que quiere.";
		questions[27][2]="Es a veces frio y distante.";
		questions[28][2]="Persevera hasta terminar el trabajo.";
		questions[29][2]="Es temperamental, de humor cambiante.";
		questions[30][2]="Valora lo art\u00edstico, lo est\u00e9tico.";
		questions[31][2]="Es a veces t\u00edmido, inhibido.";
		questions[32][2]="Es considerado y amable con casi todo el mundo.";
		questions[33][2]="Hace las cosas de manera eficiente.";
		questions[34][2]="Mantiene la calma en situaciones dif\u00edciles.";
		questions[35][2]="Prefiere trabajos que son rutinarios.";
		questions[36][2]="Es extrovertido, sociable.";
		questions[37][2]="Es a veces maleducado con los dem\u00e1s.";
		questions[38][2]="Hace planes y los sigue cuidadosamente.";
		questions[39][2]="Se pone nervioso con facilidad.";
		questions[40][2]="Le gusta reflexionar, jugar con las ideas.";
		questions[41][2]="Tiene pocos intereses art\u00edsticos.";
		questions[42][2]="Le gusta cooperar con los dem\u00e1s.";
		questions[43][2]="Se distrae con facilidad.";
		questions[44][2]="Es educado en arte, m\u00fasica, o literatura.";
		
		// Initialisierung
		int z0;
		context=this;
		// Masking uiMode keeps only the device-type bits; the flag then selects the TV theme,
		// larger text, extra spacing and no options menu.
		isTelevision=((getResources().getConfiguration().uiMode&Configuration.UI_MODE_TYPE_MASK)
				==Configuration.UI_MODE_TYPE_TELEVISION);
		// setTheme runs before super.onCreate and setContentView so the layout is inflated with
		// it; models whose name starts with "AFT" keep the default theme.
		if (isTelevision && !Build.MODEL.startsWith("AFT")) {
			setTheme(R.style.AppThemeTV);
		}
		setTitle(getString(R.string.app_name)+" (v4.1)");
		// The two-letter language code picks the column of questions: "de" gives 0, "es" gives 2,
		// and any other language, such as "fr", falls back to English (1).
		String locale=Locale.getDefault().getLanguage();
		int lang; 
		if (locale.equals("de")) {
			lang=0; // Deutsch
		} else {
			if (locale.equals("es")) {
			lang=2; // Espanol
			} else {
			lang=1; // Englisch
		}
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		evaluateButton=findViewById(R.id.btnAuswerten);
		deleteButton=findViewById(R.id.btnDelete);
		ageSpinner=findViewById(R.id.spnAge);

		// Aufbau der Tabelle
		LinearLayout.LayoutParams lpv=
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A single params object is shared by all statements and buttons; on TV, lpr replaces lph
		// for the buttons, adding a 32 px right margin.
		LinearLayout.LayoutParams lph=
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RadioGroup.LayoutParams lpr=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		if (isTelevision) {
			lpr.setMargins(0,0,32,0);
		}
		LinearLayout lloQ=findViewById(R.id.lloQ);
		TextView[] q=new TextView[45];
		answerGroups=new RadioGroup[45];
		answerButtons=new RadioButton[45][6];
		// Each pass adds a statement and then its answer row to lloQ, so the list alternates text
		// and buttons, 44 pairs in all.
		for (z0=1;z0<=44;z0++) {
			q[z0]=new TextView(this);
			q[z0].setText(questions[z0][lang]);
			if (isTelevision) {
				q[z0].setTextAppearance(this, android.R.style.TextAppearance_Large);
			} else {
				q[z0].setTextAppearance(this, android.R.style.TextAppearance_Medium);
			}
			q[z0].setLayoutParams(lpv);
			lloQ.addView(q[z0]);
			answerGroups[z0]=new RadioGroup(this);
			answerGroups[z0].setLayoutParams(lpv);
			answerGroups[z0].setOrientation(RadioGroup.HORIZONTAL);
			answerGroups[z0].setPadding(0,0,0,16);
			answerGroups[z0].setWeightSum(5);
			lloQ.addView(answerGroups[z0]);
			for (int z1=1;z1<=5;z1++) {
				answerButtons[z0][z1]=new RadioButton(this);
				answerButtons[z0][z1].setLayoutParams(lph);
				answerButtons[z0][z1].setTextAppearance(this, android.R.style.TextAppearance_Small);
				// Only the column index z1 is ever stored or passed on, not the label: "- - " is 1
				// and "+ + " is 5; the trailing spaces pad the labels.
				switch (z1) {
					case 1: answerButtons[z0][1].setText("- - "); break;
					case 2: answerButtons[z0][2].setText("-   "); break;
					case 3: answerButtons[z0][3].setText("o   "); break;
					case 4: answerButtons[z0][4].setText("+   "); break;
					case 5: answerButtons[z0][5].setText("+ + "); break;
				}
				if (isTelevision) {
					answerButtons[z0][z1].setLayoutParams(lpr);
					// setBackground, getDrawable(int) and setButtonTintList need API 21, so older
					// TV devices keep the default button look.
					if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
						answerButtons[z0][z1].setBackground(getDrawable(R.drawable.button1));
						answerButtons[z0][z1].setButtonTintList(ColorStateList.valueOf(Color.BLACK));
					}
					answerButtons[z0][z1].setPadding(0,0,48,0);
					// Size is in raw pixels, so it does not scale with screen density.
					answerButtons[z0][z1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 56f);
				}
				answerGroups[z0].addView(answerButtons[z0][z1]);
			}
		}

		// Daten laden
		prefs = getPreferences(MODE_PRIVATE);
		// Counts the restored answers to set both buttons' initial state below.
		int countAll=0;
		for (z0=1;z0<=44;z0++) {
			answerGroups[z0].clearCheck();
			// The key is "Antwort" plus the number, e.g. "Antwort7"; 0 (also the default) means
			// unanswered, and any other stored value indexes answerButtons directly, so it must be
			// 1..5.
			int answer=prefs.getInt("Antwort" + String.format("%d",z0),0);
			if (answer!=0) {
				// Click listeners are attached only in onStart, so restoring checks here triggers
				// none of them.
				answerButtons[z0][answer].setChecked(true);
				countAll+=1;
			}
		}

		// Alter
		age=prefs.getInt("Alter", 40);
		List<String> options=new ArrayList<String>();
		// Builds 40 entries "21".."60", where position = age - 21; the default age 40 becomes
		// position 19.
		for (z0=21; z0<=60; z0++) {
			options.add(z0-21,String.format("%d",z0));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, options);
		ageSpinner.setAdapter(adapter);
		ageSpinner.setSelection(age-21);

		// Buttons einstellen
		evaluateButton.setEnabled(countAll==44);
		deleteButton.setEnabled(countAll!=0);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the developer-info item is handled; false for any other item lets normal menu
		// handling continue.
		boolean result;
		switch (item.getItemId()) {
			case R.id.action_nornera:
				DeveloperInfo.show(context);
				result=true;
				break;
			default:
				result=false;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (!isTelevision) {
			getMenuInflater().inflate(R.menu.main_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		// Answers and age are written only here, from the buttons' checked state, each time the
		// screen leaves the foreground, so they are kept even if the process then ends without
		// onDestroy. apply() writes them asynchronously.
		super.onPause();
		SharedPreferences.Editor prefsEdit = prefs.edit();
		// Each statement's value is the index of its checked button, or 0 if none, which
		// overwrites any earlier stored answer, including after the delete button clears all rows.
		for (int z0=1;z0<=44;z0++) {
			int answer=0;
			for (int z1=1;z1<=5;z1++) {
				if (answerButtons[z0][z1].isChecked()) {
					answer=z1;
				}
			}
			prefsEdit.putInt("Antwort"+String.format("%d",z0),answer);
		}
		prefsEdit.putInt("Alter",age);
		prefsEdit.apply();
	}

	@Override
	protected void onStart() {
		// New listeners are created on every start and detached again in onStop, so they are only
		// active while the screen is visible.
		super.onStart();
		for (int z0=1;z0<=44;z0++) {
			for (int z1=1;z1<=5;z1++) {
				answerButtons[z0][z1].setOnClickListener(new AnswerClickListener());
			}
		}
		ageSpinner.setOnItemSelectedListener(new AgeSelectedListener());
		evaluateButton.setOnClickListener(new SubmitClickListener());
		deleteButton.setOnClickListener(new ClearClickListener());
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (int z0=1;z0<=44;z0++) {
			for (int z1=1;z1<=5;z1++) {
				answerButtons[z0][z1].setOnClickListener(null);
			}
		}
		ageSpinner.setOnItemSelectedListener(null);
		evaluateButton.setOnClickListener(null);
		deleteButton.setOnClickListener(null);
	}

	/**
	 * Recounts checked buttons across all 44 rows on every click instead of keeping a running
	 * total; since a RadioGroup allows one checked button, the count reaches 44 only when every
	 * row is answered. Delete is only ever enabled here, because clicking a radio button leaves it
	 * checked, so only the delete button resets it.
	 */
	private class AnswerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (((RadioButton)view).isChecked()) {
				deleteButton.setEnabled(true);
			}

			// evaluate Items
			int countAll = 0;
			for (int z0=1;z0<=44;z0++) {
				for (int z1=1;z1<=5;z1++) {
					if (answerButtons[z0][z1].isChecked()) {
						countAll+=1;
					}
				}
			}
			evaluateButton.setEnabled(countAll==44);
		}
	}

	/**
	 * Unchecks every row and disables both buttons; preferences keep the old answers until onPause
	 * writes the zeros.
	 */
	private class ClearClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			for (int z0=1;z0<=44;z0++) {
				answerGroups[z0].clearCheck();
			}
			evaluateButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * Sends an int array of length 45 under "a", where index 0 stays 0 and indexes 1..44 hold
	 * values 1..5, plus the age under "Age". Because the button is enabled only at 44 answers,
	 * every entry 1..44 is nonzero when this runs.
	 */
	private class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(MainActivity.this,Result.class);
			int[] itemA=new int[45];
			for (int z0=1;z0<=44;z0++) {
				itemA[z0]=0;
				for (int z1=1;z1<=5;z1++) {
					if (answerButtons[z0][z1].isChecked()) {
						itemA[z0]=z1;
					}
				}
			}

			// Resultat anzeigen
			intent.putExtra("Age",age);
			intent.putExtra("a",itemA);
			startActivity(intent);
		}
	}

	/**
	 * Maps spinner position back to age, e.g. position 0 gives 21 and position 39 gives 60; if
	 * nothing is selected, age keeps its last value.
	 */
	private class AgeSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			age = i + 21;
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}

}
