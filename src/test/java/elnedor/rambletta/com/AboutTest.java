/*
 * Drives the about screen under Robolectric, clicking each button and checking the intent it
 * starts by action, address and subject. The click helper takes the next started intent off the
 * activity's shadow queue, so each check sees the intent from its own click.
 */
package elnedor.rambletta.com;

import android.content.Intent;
import android.view.View;

import com.rambletta.weight_me.R;

import org.junit.Test;

import java.util.ArrayList;

import elnedor.rambletta.com.activity.AboutAppActivity;
import elnedor.rambletta.com.utils.SharedPrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The about screen's links to the other apps, the developers' email and the legal text. */
public class AboutTest extends AppTestBase {

    @Test
    public void aboutOpensOtherAppsAndEmailToDevelopers() {
        AboutAppActivity about = start(AboutAppActivity.class);
        ArrayList<View> icon = new ArrayList<>();
        // The app icon is found by its content description, which equals the app name; clicking it
        // must start no activity.
        about.findViewById(R.id.container).findViewsWithText(icon, app.getString(R.string.app_name),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());

        Intent store = click(about, R.id.btn_other_apps);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", store.getDataString());

        Intent chooser = click(about, R.id.btn_write_dev);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent comes wrapped in a chooser, so the ACTION_SENDTO intent is read from
        // the chooser's EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@scaleapp.example", email.getData().getSchemeSpecificPart());
        assertEquals("ElneDor | Android | Письмо разработчикам", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void legalAgreementLinkFollowsTheStoredLanguage() {
        AboutAppActivity about = start(AboutAppActivity.class);
        // Each pair is the stored language and the file name expected in the link: en, ru, de and
        // fr map to themselves, while default and es fall back to en.
        String[][] cases = {{"en", "en"}, {"ru", "ru"}, {"de", "de"}, {"fr", "fr"}, {"default", "en"}, {"es", "en"}};
        for (String[] lang : cases) {
            SharedPrefManager.setLang(app, lang[0]);
            Intent legal = click(about, R.id.btn_about_rules);
            assertEquals(Intent.ACTION_VIEW, legal.getAction());
            // lang[0] is the assertion message, so a failure names the stored language that
            // produced the wrong link.
            assertEquals(lang[0], "http://www.scaleapp.example/legal/" + lang[1] + ".txt", legal.getDataString());
        }
    }

    /**
     * Returns null when the click started no activity.
     */
    private static Intent click(AboutAppActivity about, int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }
}
