/*
 * Checks small UI and config helpers: where ChannelResolver takes the channel from, resource ids
 * looked up by name and by bank name, and the row view ItemAdapter creates and reuses.
 */
package com.fentenix.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.*;
import com.elvario.gotoschool.ty.R;
import com.fentenix.ui.adapter.ItemAdapter;
import com.fentenix.ui.bank.BankLookup;
import com.fentenix.ui.resource.ResourceIds;
import com.fentenix.utils.xml.ChannelResolver;
import com.yyh.sdk.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void channelComesFromTheProviderElseTheManifest() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYHSDKAPI.init(activity, new CPInfo());
        // With no cursor set for the provider, the channel must come from the manifest, "official"
        // here.
        assertEquals("official", ChannelResolver.getChannel());
        RoboCursor row = new RoboCursor();
        row.setResults(new Object[][] {{"store9"}});
        shadowOf(activity.getContentResolver()).setCursor(Uri.parse("content://pay.provider.example"), row);
        // Once the provider answers with one row, its first column, "store9", must win over the
        // manifest.
        assertEquals("store9", ChannelResolver.getChannel());
    }

    @Test
    public void resourcesByNameAndBank() {
        // Built without setup, because the lookups need only the resources.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(R.string.app_name, ResourceIds.getStringRes(activity, "app_name"));
        // This bank name must map to the bank_2 drawable, the bank_2 color and a name string equal
        // to the name itself.
        assertEquals(R.drawable.bank_2, BankLookup.getImageRes(activity, "工商银行"));
        assertEquals(R.color.bank_2, BankLookup.getColorRes(activity, "工商银行"));
        assertEquals("工商银行", activity.getString(BankLookup.getNameRes(activity, "工商银行")));
        // Unknown, null and empty names must each give 0. Resource ids are positive, so the sum is
        // 0 only if all three are 0.
        assertEquals(0, BankLookup.getImageRes(activity, "无此银行") + BankLookup.getColorRes(activity, null) + BankLookup.getNameRes(activity, ""));
    }

    @Test
    public void itemRowShowsItsText() {
        ItemAdapter adapter = new ItemAdapter(RuntimeEnvironment.getApplication(), Arrays.asList("a", 7));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Items are mixed, so row 1 must show the Integer 7 as the text "7".
        TextView row = (TextView) adapter.getView(1, null, parent);
        assertEquals("7", row.getText().toString());
        // Passing the row back as convertView must reuse the same view with its text changed.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("a", row.getText().toString());
    }
}
