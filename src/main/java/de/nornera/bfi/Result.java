/*
 * Scores a questionnaire and shows the results for five scales against age norms. onCreate reads
 * the age and the answer array from the launching intent. It averages each scale's items, scoring
 * reverse-keyed items as 6 minus the answer. It turns each average into a z-score against a
 * per-age mean and sd table. It shows the score on a disabled SeekBar, with the norm mean as
 * secondary progress, and in a text line that includes the percentile from normalCdfPercent.
 */
package de.nornera.bfi;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

public class Result extends Activity {

    // Approximates the standard normal cumulative distribution, returned in percent.
    double normalCdfPercent(double z) {
        // Polynomial approximation of the tail area: the normal density at z, times a fifth-degree
        // polynomial in t = 1/(1+P|z|), gives the area beyond |z|.
        final double P = 0.2316419, B1 = 0.3193815, B2 = -0.3565638, B3 = 1.781478, B4 = -1.821256, B5 = 1.330274;
        double a = Math.abs(z);
        double t = 1.0 / (a * P + 1.0);
        // At z = 0, t = 1 and B1 through B5 sum to about 1.2533; times 0.3989423 that is about
        // 0.5.
        double n = Math.exp(-z * z / 2.0) * 0.3989423 * t * (t * (((B5 * t + B4) * t + B3) * t + B2) + B1);
        // For z <= 0 the tail beyond |z| already equals the lower tail, so only positive z is
        // flipped. The result then lies in 0 to 100.
        if (z > 0) n = 1.0 - n;
        return n*100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //{m,sd}
        final double[] ext = {3.25,0.9, 3.26,0.89, 3.30,0.89, 3.28,0.89, 3.31,0.91, 3.31,0.91, 3.28,0.91, 3.29,0.92, 3.29,0.91,3.28,0.90,
                3.31,0.90,3.27,0.89,3.26,0.92,3.29,0.93,3.29,0.91,3.24,0.91,3.26,0.92,3.23,0.90, 3.23,0.91,3.30,0.89,3.25,0.91,3.25,0.90,
                3.22,0.93,3.26,0.88,3.22,0.89,3.23,0.91,3.25,0.89,3.24,0.91,3.21,0.89,3.26,0.90,3.29,0.94,3.30,0.87,3.25,0.92,3.17,0.91,
                3.25,0.85,3.26,0.85,3.12,0.91,3.18,0.89,3.13,0.89, 3.1,0.85};
        final double[] agr = {3.64,0.72,3.64,0.72,3.64,0.70,3.67,0.70,3.66,0.71,3.66,0.70,3.68,0.69,3.67,0.70,3.67,0.70,3.67,0.69,3.68,0.71,
                3.72,0.68, 3.75,0.68, 3.73,0.69,3.75,0.68,3.78,0.68, 3.82,0.68,3.84,0.66,3.83,0.67,3.81,0.67,3.87,0.66,3.89,0.65,3.90,0.66,
        3.86,0.66,3.88,0.67,3.93,0.68, 3.90,0.67,3.90,0.62,3.91,0.63,3.97,0.66,3.96,0.65,3.91,0.67,3.99,0.64,4.01,0.67,3.91,0.65,3.93,0.66,
        3.96,0.68, 4.02,0.66,3.90,0.66,3.99,0.68};
        final double[] con = {3.45,0.73,3.50,0.72,3.52,0.70,3.55,0.71,3.58,0.71,3.57,0.71,3.60,0.71,3.61,0.71,3.61,0.70,3.63,0.72,3.63,0.72,
                3.63,0.72,3.65,0.72,3.66,0.73,3.68,0.73,3.65,0.74,3.72,0.72,3.74,0.71,3.75,0.71,3.74,0.72,3.76,0.71,3.76,0.74,3.75,0.70,3.79,0.70,
                3.77,0.69,3.81,0.73,3.84,0.68,3.80,0.69,3.83,0.72,3.85,0.71,3.88,0.67,3.85,0.71,3.82,0.72,3.84,0.69,3.87,0.66,3.88,0.71,3.84,0.69,
        3.93,0.73, 3.88,0.74,3.86,0.71};
        final double neu[] = {3.32,0.82,3.30,0.82,3.28,0.82,3.29,0.82,3.27,0.83,3.28,0.83,3.26,0.82,3.23,0.83,3.25,0.83,3.22,0.84,
                3.24,0.83, 3.21,0.84,3.20,0.83,3.19,0.84,3.19,0.85,3.19,0.86,3.15,0.84,3.13,0.85,3.17,0.84,3.14,0.84,
                3.15,0.87, 3.11,0.86,3.14,0.88,3.11,0.87,3.10,0.87,3.05,0.87,3.06,0.90,3.09,0.87,3.05,0.90, 2.98, 0.89,3.02,0.92,3.05,0.92,3.04,0.90,
        3.03,0.93, 2.93,0.83,2.96,0.83,2.94,0.95,2.98,0.85,3.06,0.96,2.92,0.99};

        final double [] opn = {3.92,0.66,3.94,0.65,3.94,0.66,3.95,0.65,3.96,0.66,3.95,0.66,3.95,0.66,3.94,0.66,3.93,0.67,3.94,0.67,
                3.92,0.67,3.93,0.67,3.91,0.67,3.92,0.67,3.90,0.68,3.87,0.70,3.88,0.69,3.87,0.69,3.88,0.69,3.88,0.69,
                3.86,0.65, 3.90,0.69,3.88,0.72,3.93,0.65,3.90,0.70,3.85,0.75, 3.92,0.75,3.88,0.69,3.89,0.72,3.90,0.70,
        3.91,0.67, 3.90,0.72,3.91,0.66,3.86,0.75,3.89,0.71,3.86,0.71,3.85,0.73,3.79,0.73,3.80,0.70,3.80,0.73};
        // The theme is chosen before super.onCreate and setContentView so that inflated views pick
        // it up.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION && !Build.MODEL.startsWith("AFT")) {
            setTheme(R.style.AppThemeTV);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        int alter = getIntent().getIntExtra("Age",-1);
        // Indices 1 through 44 are read, so the array needs at least 45 entries. Answers are
        // assumed to run from 1 to 5, since reverse items use 6 minus the answer.
        int[] a = getIntent().getIntArrayExtra("a");
        SeekBar sekExt = findViewById(R.id.sekExt);
        SeekBar sekAgr = findViewById(R.id.sekAgr);
        SeekBar sekCon = findViewById(R.id.sekCon);
        SeekBar sekNeu = findViewById(R.id.sekNeu);
        SeekBar sekOpn = findViewById(R.id.sekOpn);
        TextView txtExt = findViewById(R.id.txtExt);
        TextView txtAgr = findViewById(R.id.txtAgr);
        TextView txtCon = findViewById(R.id.txtCon);
        TextView txtNeu = findViewById(R.id.txtNeu);
        TextView txtOpn = findViewById(R.id.txtOpn);

        // Eight items, three of them reversed. If every answer is 3, the sum is 24 and the mean is
        // 3.0.
        double sumExt = a[1]+a[11]+a[16]+a[26]+a[36]+(6-a[6])+(6-a[21])+(6-a[31]);
        double resExt=sumExt/8.0;
        double sumAgr = a[7]+a[17]+a[22]+a[32]+a[42]+(6-a[2])+(6-a[12])+(6-a[27])+(6-a[37]);
        double resAgr=sumAgr/9.0;
        double sumCon = a[3]+a[13]+a[28]+a[33]+a[38]+(6-a[8])+(6-a[18])+(6-a[23])+(6-a[43]);
        double resCon=sumCon/9.0;
        // The int sum is divided by the double 8.0, so the mean keeps its fraction.
        int sumNeu = a[4]+a[14]+a[19]+a[29]+a[39]+(6-a[9])+(6-a[24])+(6-a[34]);
        double resNeu = sumNeu/8.0;
        double sumOpn = a[5]+a[10]+a[15]+a[20]+a[25]+a[30]+a[40]+a[44]+ (6-a[35])+ (6-a[41]);
        double resOpn = sumOpn/10.0;

        // Z-score against the age norm. At age 21, resExt = 3.25 and ext[0] = 3.25 give z = 0, which
        // shows as 50%.
        double zExt = (resExt-ext[(alter-21)*2])/ext[(alter-21)*2+1];
        double zAgr = (resAgr-agr[(alter-21)*2])/agr[(alter-21)*2+1];
        double zCon = (resCon-con[(alter-21)*2])/con[(alter-21)*2+1];
        double zNeu = (resNeu-neu[(alter-21)*2])/neu[(alter-21)*2+1];
        double zOpn = (resOpn-opn[(alter-21)*2])/opn[(alter-21)*2+1];




        // Maps the mean from 1.0–5.0 onto 0–400; 3.25 gives 225. The cast truncates, so 3.2999
        // gives 229.
        sekExt.setProgress((int)(resExt*100)-100);
        sekExt.setSecondaryProgress((int)(ext[(alter-21)*2]*100)-100);
        // Disabled so the bar only displays the result and cannot be dragged.
        sekExt.setEnabled(false);
        // The format string receives the scale mean, the age-norm mean and the percentile, in that
        // order.
        txtExt.setText(String.format(getString(R.string.res_ext), resExt, ext[(alter-21)*2], normalCdfPercent(zExt)));
        sekAgr.setProgress((int)(resAgr*100)-100);
        sekAgr.setSecondaryProgress((int)(agr[(alter-21)*2]*100)-100);
        sekAgr.setEnabled(false);
        txtAgr.setText(String.format(getString(R.string.res_agr), resAgr, agr[(alter-21)*2], normalCdfPercent(zAgr)));
        sekCon.setProgress((int)(resCon*100)-100);
        sekCon.setSecondaryProgress((int)(con[(alter-21)*2]*100)-100);
        sekCon.setEnabled(false);
        txtCon.setText(String.format(getString(R.string.res_con), resCon, con[(alter-21)*2], normalCdfPercent(zCon)));
        sekNeu.setProgress((int)(resNeu*100)-100);
        sekNeu.setSecondaryProgress((int)(neu[(alter-21)*2]*100)-100);
        sekNeu.setEnabled(false);
        txtNeu.setText(String.format(getString(R.string.res_neu), resNeu, neu[(alter-21)*2], normalCdfPercent(zNeu)));
        // This scale averages ten items, two of them reversed, so it divides by 10.0; the bar
        // mapping is the same as for the other four.
        sekOpn.setProgress((int)(resOpn*100)-100);
        sekOpn.setSecondaryProgress((int)(opn[(alter-21)*2]*100)-100);
        sekOpn.setEnabled(false);
        txtOpn.setText(String.format(getString(R.string.res_opn), resOpn, opn[(alter-21)*2], normalCdfPercent(zOpn)));
    }
}
