/*
 * Exercises the home tab of MainActivity against the test server: the course cards, news rows,
 * turning notices and banner it fills, the pull-down reload, and the screen or web page each tap
 * opens. The home helper launches the app, waits for the content and drains the start-up intents,
 * so each later nextStarted or opensPage check sees only what its own tap started. Other tests
 * cover the cards before any content arrives, and how login and role change where the tiles and
 * the toolbar image lead.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.liquor.miaomiaoteacher.activity.MainActivity;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainStoreFragment;
import com.syvavel.liquor.miaomiaoteacher.fragment.MainVideoFragment;
import com.syvavel.liquor.miaomiaoteacher.module.account.LoginActivity;
import com.syvavel.liquor.miaomiaoteacher.module.famouscircle.FamousCircleCategoryActivity;
import com.syvavel.liquor.miaomiaoteacher.module.featurecourse.FeatureCourseListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.livecourse.LiveCourseListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.news.NewsListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u6211u7684.u6211u7684u6d88u606f;
import com.syvavel.liquor.miaomiaoteacher.utils.NoticeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home tab: the server's banner, notices, exclusive courses and news, and where its taps lead. */
public class HomeTabTest extends AppTestBase {

    /**
     * The tests add page paths such as "banner/1.html" to this prefix; the join and curriculum
     * pages use full URLs instead.
     */
    private static final String STATIC = "http://static.example/";

    /** The app as the launcher starts it, the home content loaded. */
    private static MainActivity home() {
        MainActivity main = launch();
        RecyclerView news = main.findViewById(R.id.recyclerView);
        // Four items in the news adapter marks the home content as loaded.
        waitUntil("home content", () -> news.getAdapter().getItemCount() == 4);
        // Drains every queued start, so the first nextStarted in a test does not see the
        // permission request.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request MainActivity starts with
        }
        return main;
    }

    /** Taps the view and checks the web page the app opens: its URL and flag. */
    private static Intent opensPage(Activity from, View tap, String url, String flag) {
        click(tap);
        Intent page = nextStarted(from, WebViewActivity.class);
        assertEquals(url, page.getStringExtra("url"));
        assertEquals(flag, page.getStringExtra("flag"));
        return page;
    }

    /**
     * Starts the web screen with the exact intent the tap sent and returns its toolbar title; the
     * curriculum page shows a title that differs from its flag.
     */
    private static String pageTitle(Intent page) {
        return text(start(WebViewActivity.class, page), R.id.toolbar_title);
    }

    @Test
    public void homeShowsServerContentAndOpensItsScreens() throws Exception {
        MainActivity main = home();
        assertEquals("主讲师:陈静", text(main, R.id.teacher1));
        assertEquals("绘本教学的三个层次", text(main, R.id.specialty1));
        assertEquals("语言领域教学方法", text(main, R.id.role1));
        assertEquals("主讲师:赵明", text(main, R.id.teacher2));
        assertEquals("幼儿数学思维启蒙", text(main, R.id.specialty2));
        View news1 = ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("学前教育法草案公开征求意见", text(news1, R.id.title));
        assertEquals("2024-06-12", text(news1, R.id.date));
        assertEquals("356", text(news1, R.id.count));

        // The notices turn by themselves once the window shows.
        main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        NoticeView notices = main.findViewById(R.id.notice_view);
        assertEquals(3, notices.getChildCount());
        assertEquals(0, notices.getDisplayedChild());
        // Advancing the main looper by 3.4 seconds moves the shown notice from index 0 to 1, so at
        // least one turn falls within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(1, notices.getDisplayedChild());

        ViewGroup banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, whose adapter holds the three server
        // pictures.
        ViewPager pictures = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pictures.getAdapter().getCount());
        opensPage(main, pictures.getChildAt(0), STATIC + "banner/1.html", "banner");

        // A pull-down loads the home content again.
        ((TextView) main.findViewById(R.id.teacher1)).setText("");
        pullDown(main);
        // The teacher text was cleared just before, so its return shows that the reload has filled
        // the card again.
        waitUntil("reload", () -> "主讲师:陈静".equals(text(main, R.id.teacher1)));

        // Both the section and its "more" link open the same list screen.
        for (int id : new int[]{R.id.layout_djtsk, R.id.djtsk_more}) {
            click(main.findViewById(id));
            nextStarted(main, FeatureCourseListActivity.class);
        }
        opensPage(main, main.findViewById(R.id.one), STATIC + "exclusive/1.html", "独家特色课");
        opensPage(main, main.findViewById(R.id.two), STATIC + "exclusive/2.html", "独家特色课");
        click(main.findViewById(R.id.layout_zbkc));
        nextStarted(main, LiveCourseListActivity.class);
        for (int id : new int[]{R.id.layout_zxzx, R.id.zxzx_more}) {
            click(main.findViewById(id));
            nextStarted(main, NewsListActivity.class);
        }
        opensPage(main, news1, STATIC + "news/1.html", "最新资讯");
        // The join and curriculum tiles open full https URLs rather than static-host paths.
        Intent join = opensPage(main, main.findViewById(R.id.layout_jrlm), "https://school.example/api/join.php", "加入联盟");
        assertEquals("加入联盟", pageTitle(join));
        Intent idea = opensPage(main, main.findViewById(R.id.layout_lnjkc),
                "https://school.example/api/conceptcurriculum.php", "理念及课程");
        assertEquals("理念及课程介绍", pageTitle(idea));

        // This tile switches the tab inside MainActivity instead of starting an activity, so the
        // toolbar title and the shown fragment are checked.
        click(main.findViewById(R.id.layout_bksk));
        assertEquals("视频", text(main, R.id.toolbar_title));
        assertTrue(shown(main) instanceof MainVideoFragment);
    }

    @Test
    public void courseCardsDoNothingBeforeTheHomeContentHasCome() {
        // A one-element array lets the lambda hand the launched activity back out.
        MainActivity[] main = new MainActivity[1];
        // Launched offline, the home content never arrives, so the cards have no course to open.
        offline(() -> main[0] = launch());
        while (shadowOf(main[0]).getNextStartedActivity() != null) {
            // the permission request MainActivity starts with
        }
        click(main[0].findViewById(R.id.one));
        click(main[0].findViewById(R.id.two));
        // Neither card tap queued a start.
        assertEquals(null, shadowOf(main[0]).getNextStartedActivity());
    }

    @Test
    public void roleAndLoginDecideWhereTheTilesLead() {
        MainActivity main = home();
        // While logged out, the toolbar's right image opens login.
        click(main.findViewById(R.id.toolbar_rightImage));
        nextStarted(main, LoginActivity.class);

        logIn(TEACHER);
        click(main.findViewById(R.id.layout_myjs));
        // A teacher gets this toast and nothing starts.
        assertEquals("只有园长才能进入此分类", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        logIn(PRINCIPAL);
        click(main.findViewById(R.id.layout_myjs));
        nextStarted(main, FamousCircleCategoryActivity.class);
        // Once logged in, the same toolbar image opens the message screen instead of login.
        click(main.findViewById(R.id.toolbar_rightImage));
        nextStarted(main, u6211u7684u6d88u606f.class);
        click(main.findViewById(R.id.layout_sc));
        assertEquals("商城", text(main, R.id.toolbar_title));
        assertTrue(shown(main) instanceof MainStoreFragment);
    }
}
