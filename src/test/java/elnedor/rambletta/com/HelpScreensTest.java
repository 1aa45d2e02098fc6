/*
 * Tests open the BMI help screen through the main page's help button, and TermOfUse once per
 * stored language. They check the action bar titles, that each help text is found visible in the
 * container, and which asset the web view loads.
 */
package elnedor.rambletta.com;

import android.app.Activity;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;

import com.rambletta.weight_me.R;

import org.junit.Test;

import java.util.ArrayList;

import elnedor.rambletta.com.activity.IMTHelpActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.activity.TermOfUse;
import elnedor.rambletta.com.utils.SharedPrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BMI help screen from the main page and the terms of use in the stored language. */
public class HelpScreensTest extends AppTestBase {

    @Test
    public void bmiHelpOpensFromTheMainPageWithItsTexts() throws Exception {
        profile(180, 30);
        weigh(0, 80);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.button_imt_help).performClick();
        Activity help = follow(main);

        assertEquals(IMTHelpActivity.class, help.getClass());
        assertEquals(app.getString(R.string.BMI), ((ActionBarActivity) help).getSupportActionBar().getTitle());
        for (int text : new int[] {R.string.layout_bmi_help_text, R.string.layout_bmi_under,
                R.string.layout_bmi_normal, R.string.layout_bmi_over}) {
            ArrayList<View> found = new ArrayList<>();
            help.findViewById(R.id.container).findViewsWithText(found, app.getString(text), View.FIND_VIEWS_WITH_TEXT);
            // get(0) throws, failing the test, when no view in the container carries the text.
            assertEquals(View.VISIBLE, found.get(0).getVisibility());
        }
    }

    @Test
    public void termsOfUseLoadTheTextOfTheStoredLanguage() throws Exception {
        // Each pair is a stored language and the asset expected for it; "default" maps to en.txt
        // and "es" to en.html.
        String[][] cases = {{"en", "en.txt"}, {"default", "en.txt"}, {"de", "de.txt"}, {"fr", "fr.txt"},
                {"ru", "ru.txt"}, {"es", "en.html"}};
        for (String[] lang : cases) {
            SharedPrefManager.setLang(app, lang[0]);
            TermOfUse terms = start(TermOfUse.class);
            WebView web = (WebView) terms.findViewById(R.id.webView1);
            assertEquals(lang[0], "file:///android_asset/" + lang[1], shadowOf(web).getLastLoadedUrl());
            // read() returns −1 on an empty file, so a positive first byte shows the asset exists
            // and has content.
            assertTrue(lang[1], app.getAssets().open(lang[1]).read() > 0);
            assertEquals(app.getString(R.string.LEGAL_AGREEMENT), terms.getSupportActionBar().getTitle());
        }
    }
}
