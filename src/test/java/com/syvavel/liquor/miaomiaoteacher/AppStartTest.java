/*
 * Launches MainActivity as the launcher does and checks the home tab's server-loaded content and
 * how the four bottom tabs switch the shown fragment and the toolbar title. title reads the
 * toolbar text, and shown from the test base gives the visible tab fragment. The store tab depends
 * on the stored user: logged out it asks for LoginActivity, a teacher only gets a toast, and only
 * after logIn(PRINCIPAL) does it switch. The user is written to preferences while the same
 * MainActivity stays running, so the role is read at click time.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.activity.AppApplication;
import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainHomeFragment;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainMineFragment;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainStoreFragment;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainVideoFragment;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app as the launcher starts it: the home tab with the server's content, and the four tabs. */
public class AppStartTest extends AppTestBase {

    /**
     * The toolbar title text, which changes with the selected tab.
     */
    static String title(MainActivity main) {
        return text(main, R.id.toolbar_title);
    }

    @Test
    public void homeTabShowsTheServersContent() {
        // The test runs under the app's own AppApplication class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        MainActivity main = launch();
        assertEquals("喵喵老师", title(main));
        assertTrue(shown(main) instanceof MainHomeFragment);

        RecyclerView news = main.findViewById(R.id.recyclerView);
        // The news adapter can be null until the server answers, so both the adapter and at least
        // one row are waited for.
        waitUntil("news rows", () -> news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        TextView teacher1 = main.findViewById(R.id.teacher1);
        TextView teacher2 = main.findViewById(R.id.teacher2);
        // Each teacher line carries a prefix. The second must hold more than the prefix, that is,
        // a name after it. The seeded server gives four news rows.
        assertTrue(teacher1.getText().toString().startsWith("主讲师:"));
        assertTrue(teacher2.getText().toString().length() > "主讲师:".length());
        assertEquals(4, news.getAdapter().getItemCount());

        // The server's three banners and three notices.
        ViewGroup banner = main.findViewById(R.id.banner);
        // The banner's first child is the ViewPager whose adapter counts the pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ViewGroup notices = main.findViewById(R.id.notice_view);
        // Each notice is one child TextView of notice_view, in the server's order.
        assertEquals(3, notices.getChildCount());
        assertEquals("暑期教师培训班开始报名", ((TextView) notices.getChildAt(0)).getText().toString());
    }

    @Test
    public void bottomTabsSwitchFragmentAndToolbar() {
        MainActivity main = launch();

        click(main.findViewById(R.id.relativeLayout_video));
        assertEquals("视频", title(main));
        assertTrue(shown(main) instanceof MainVideoFragment);

        click(main.findViewById(R.id.relativeLayout_mine));
        assertEquals("会员中心", title(main));
        assertTrue(shown(main) instanceof MainMineFragment);

        // Logged out, the store opens the login screen and the previous tab stays.
        click(main.findViewById(R.id.relativeLayout_store));
        // While logged out, the store asks for LoginActivity and the mine tab stays shown.
        nextStarted(main, LoginActivity.class);
        assertTrue(shown(main) instanceof MainMineFragment);

        // A teacher (role "1") only gets a toast.
        logIn(TEACHER);
        click(main.findViewById(R.id.relativeLayout_store));
        assertEquals("只有园长才能进入此分类", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof MainMineFragment);

        // The principal's login replaces the stored user, and the store tab now opens.
        logIn(PRINCIPAL);
        click(main.findViewById(R.id.relativeLayout_store));
        assertEquals("商城", title(main));
        assertTrue(shown(main) instanceof MainStoreFragment);

        // The home tab brings back the app title and MainHomeFragment.
        click(main.findViewById(R.id.relativeLayout_home));
        assertEquals("喵喵老师", title(main));
        assertTrue(shown(main) instanceof MainHomeFragment);
    }
}
