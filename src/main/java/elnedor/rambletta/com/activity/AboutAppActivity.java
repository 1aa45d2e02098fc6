/*
 * Shows the about screen inside the drawer-enabled base layout and wires three text buttons: one
 * opens a developer page in the store, one opens a mail composer with a preset subject, and one
 * opens a legal text chosen by the saved app language. Each tap first logs an analytics event
 * through FlurryUtils, then starts its intent. A private helper fills the weight table with four
 * generated measurements on a worker thread, then reports back on the UI thread.
 */
package elnedor.rambletta.com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rambletta.weight_me.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.utils.SharedPrefManager;

public class AboutAppActivity extends BaseActivity {

    /**
     * Tap counter for onIconAppClick; it cycles through 0 to 5 and is set back to 0 on the sixth
     * tap.
     */
    private int clicker = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first: it sets the base layout and inflates getLayoutId into the
        // container, so the findViewById calls below only find these buttons after it.
        super.onCreate(savedInstanceState);
        // Passing true keeps the drawer unlocked and only sets the title; the lines below then
        // show the drawer icon in place of the up arrow.
        initActionBar(this, true, R.string.ABOUT_VIEW_TITLE);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView btnOtherApps = (TextView)findViewById(R.id.btn_other_apps);
        btnOtherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_about_youwell_app);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(browserIntent);
            }
        });
        TextView btnWriteDev = (TextView)findViewById(R.id.btn_write_dev);
        btnWriteDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_about_send_email);
                // ACTION_SENDTO with a mailto URI limits handlers to mail apps, and the chooser
                // lets the user pick one; the subject is prefilled.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@scaleapp.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ElneDor | Android | Письмо разработчикам");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        TextView btnRules = (TextView)findViewById(R.id.btn_about_rules);
        // OR-ing the underline flag into the existing paint flags keeps the other flags set.
        btnRules.setPaintFlags(btnRules.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.LogEvent(FlurryUtils.FK_about_legal_agreement);
                String lang = SharedPrefManager.getLang(AboutAppActivity.this);
                Intent browserIntent;
                // Language codes en, ru, de and fr each map to their own legal text; any other
                // value falls back to the English one.
                switch (lang){
                    case "en":
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scaleapp.example/legal/en.txt"));
                        break;
                    case "ru":
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scaleapp.example/legal/ru.txt"));
                        break;
                    case "de":
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scaleapp.example/legal/de.txt"));
                        break;
                    case "fr":
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scaleapp.example/legal/fr.txt"));
                        break;
                    default:
                        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.scaleapp.example/legal/en.txt"));
                        break;
                }
                startActivity(browserIntent);
            }
        });
    }

    public void onIconAppClick(View v){
        clicker++;
        // The counter wraps after six taps: taps one to five leave it at 1 to 5, and the sixth
        // sets it back to 0.
        if(clicker == 6){
            clicker = 0;
        }
    }


    /**
     * Only the first toast runs on the caller's thread; the database reads and writes happen on a
     * new thread, and the closing toast plus printDB are posted back to the UI thread with
     * runOnUiThread.
     */
    private void addTestData(Context context) {
        Toast.makeText(context, "Test data adding, wait pls", Toast.LENGTH_LONG).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WeightDao weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();

                List<WeightInfo> weightList  = weightDao.getAllRows();
                // Rows are sorted by date_long ascending with explicit comparisons rather than
                // subtraction, so the last element is the newest measurement.
                Collections.sort(weightList, new Comparator<WeightInfo>() {
                    @Override
                    public int compare(WeightInfo lhs, WeightInfo rhs) {
                        return (lhs.getDate_long() < rhs.getDate_long() ? -1 : (lhs.getDate_long() > rhs.getDate_long() ? 1 : 0));
                    }
                });
                long endtime = 0;
                // With no rows the window ends at the current time; otherwise it ends at the
                // newest row's timestamp.
                if(weightList.size() > 0){
                    endtime = weightList.get(weightList.size()-1).getDate_long();
                } else {
                    endtime = System.currentTimeMillis();
                }

                Calendar endcalendar = Calendar.getInstance();
                endcalendar.setTimeInMillis(endtime);
                endcalendar.set(Calendar.HOUR_OF_DAY, 14);
                endcalendar.set(Calendar.MINUTE, 0);

                Calendar startcalendar = Calendar.getInstance();
                startcalendar.setTimeInMillis(endtime);
                startcalendar.set(Calendar.HOUR_OF_DAY, 14);
                startcalendar.set(Calendar.MINUTE, 0);
                // The start is five days before the end, both at 14:00 on their day; Calendar is
                // lenient, so day 3 minus 5 becomes the 29th of the previous month when that month
                // has 31 days. Seconds and milliseconds are left as they were on both calendars,
                // so the loop comparison is unaffected.
                startcalendar.set(Calendar.DAY_OF_MONTH, startcalendar.get(Calendar.DAY_OF_MONTH)-5);

                int i = 0;
                // Trace: with start at day -5 and end at day 0, iterations at days -5, -4, -3 and
                // -2 use i = 0 to 3 and save a row each; at day -1 i is 4 and the else branch
                // breaks, so four rows are written and the end day gets none.
                while(startcalendar.getTimeInMillis() < endcalendar.getTimeInMillis()){
                    Log.i("ADD", "" + (new Date(startcalendar.getTimeInMillis())).toLocaleString());

                    WeightInfo info = new WeightInfo();
                    info.setId(weightDao.getUniqID(startcalendar.getTimeInMillis()));
                    info.setWeight_status("1");
                    info.setImpedance_status("4");
                    info.setDevice_sn("testdevicesn");
                    info.setDevice_id("testdeviceId");
                    info.setBroadcast_id("tetsBroadcastId");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    info.setDate_string(sdf.format(new Date(startcalendar.getTimeInMillis())));
                    info.setDate_long(startcalendar.getTimeInMillis());
                    Random rand = new Random();
                    // nextInt(71) gives 0 to 70, so weight is 50 to 120; resistance below is 600
                    // to 700 by the same rule.
                    info.setWeight(rand.nextInt(71) + 50);
                    info.setAutomaticalMesure(true);
                    info.setResistance_2(rand.nextInt(101) + 600);
                    float bfr = 0;
                    float m = 0;
                    float bw = 0;
                    float bd = 0;
                    float bc = 0;
                    // Body composition values are fixed per iteration index, not random, so the
                    // four rows always carry these same figures.
                    if(i == 0){
                        bfr = (float) 31.7;
                        m = (float) 64.3;
                        bw = (float) 46.8;
                        bd = (float) 3.5;
                        bc = 1973;
                    } else if(i == 1){
                        bfr = (float) 31.4;
                        m = (float) 64.3;
                        bw = (float) 47.6;
                        bd = (float) 3.5;
                        bc = 1973;
                    } else if(i == 2){
                        bfr = (float) 31.4;
                        m = (float) 64.0;
                        bw = (float) 46.9;
                        bd = (float) 3.5;
                        bc = 1965;
                    } else if(i == 3){
                        bfr = (float) 31.7;
                        m = (float) 63.6;
                        bw = (float) 47.4;
                        bd = (float) 3.5;
                        bc = 1951;
                    } else {
                        break;
                    }
                    i++;
                    info.setBody_fat_ratio(bfr);
                    info.setMuscle_mass_ratio(m);
                    info.setBody_water_ratio(bw);
                    info.setBone_dencity(bd);
                    info.setBasal_metabolism(bc);
                    weightDao.saveWeightData(info);

                    // Advancing by one day of month also rolls over month ends through the lenient
                    // calendar.
                    startcalendar.set(Calendar.DAY_OF_MONTH, startcalendar.get(Calendar.DAY_OF_MONTH)+1);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Test data added!", Toast.LENGTH_LONG).show();
                        weightDao.printDB();
                    }
                });
            }
        }).start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_app;
    }
}
