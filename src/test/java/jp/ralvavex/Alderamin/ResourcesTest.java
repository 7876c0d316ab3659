/*
 * Robolectric tests that check the resources reached through four R classes: each constant's type
 * and entry name match its class and field, the application takes its label, icon, banner and
 * theme from them, the waiting dialog layout inflates, and the purchase strings read as their
 * names. Each test gets a fresh instance whose Application and Resources come from the runner, so
 * the tests need no order.
 */
package jp.ralvavex.Alderamin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reads the resources that aapt packed through the four R classes as written. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * The app's own R plus three library R classes; the last test expects every string field of
     * the app's R to exist in each one and resolve to the same text.
     */
    private static final Class<?>[] R_CLASSES = {
        R.class,
        com.zenbevio.purchasing.R.class,
        com.zenbevio.purchasing.googleplay.R.class,
        com.android.vending.billing.R.class,
    };

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyConstantNamesTheResourceOfItsTypeAndName() throws Exception {
        for (Class<?> r : R_CLASSES) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    // The nested class's simple name must equal the resource type, for example
                    // "drawable" or "style".
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
        assertTrue(res.getDrawable(R.drawable.tw_widget_progressbar_holo_light, null) != null);
        assertTrue(res.getDimension(R.dimen.page_loading_textview_textsize) > 0);
        assertEquals("Theme.Empty", res.getResourceEntryName(R.style.Theme_Empty));
    }

    @Test
    public void applicationTakesLabelIconBannerAndThemeFromResources() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("jp.ralvavex.Alderamin", app.getPackageName());
        assertEquals("Alderamin", info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void waitingDialogInflatesBodyWithSizedMessage() {
        View body = LayoutInflater.from(app).inflate(R.layout.progress_dialog, null);
        assertEquals(R.id.body, body.getId());
        TextView message = body.findViewById(R.id.message);
        message.setText(R.string.IDS_SAPPS_BODY_WAITING_ING);
        assertEquals("Waiting…", message.getText().toString());
        // A delta of zero demands that the layout's text size equal the dimension exactly.
        assertEquals(res.getDimension(R.dimen.page_loading_textview_textsize), message.getTextSize(), 0f);
    }

    @Test
    public void purchaseMessagesReadAsTheirNamesInEveryRClass() throws Exception {
        assertEquals("Alderamin", res.getString(R.string.app_name));
        assertEquals("Payment cancelled.", res.getString(R.string.IDS_SAPPS_POP_PAYMENT_CANCELLED));
        assertTrue(res.getString(R.string.dlg_msg_payment_success).startsWith("Payment succeeded"));
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            String text = res.getString(field.getInt(null));
            if (name.startsWith("IDS_SAPPS_")) {
                // For IDS_SAPPS_POP_PAYMENT_CANCELLED this strips "IDS_SAPPS_POP_" to
                // "PAYMENT_CANCELLED", giving "paymentcancelled", which matches "Payment
                // cancelled." once non-letters are removed; a trailing _Q, _MSG or _ING is
                // dropped, so "WAITING_ING" becomes "WAITING".
                String words = name.replaceFirst("^IDS_SAPPS_[A-Z]+_", "").replaceFirst("_(Q|MSG|ING)$", "");
                assertEquals(name, words.replace("_", "").toLowerCase(),
                        text.replaceAll("[^A-Za-z]", "").toLowerCase());
                // An empty string would make charAt throw here.
                assertTrue(name, Character.isUpperCase(text.charAt(0)));
                // Names ending in _Q must end with a question mark, and no other name may.
                assertEquals(name, name.endsWith("_Q"), text.endsWith("?"));
            }
            for (Class<?> r : R_CLASSES) {
                // Nested classes load under their binary name with "$"; if a library R lacks the
                // field, getField throws and the test fails.
                Class<?> strings = Class.forName(r.getName() + "$string");
                assertEquals(name, text, res.getString(strings.getField(name).getInt(null)));
            }
        }
    }
}
