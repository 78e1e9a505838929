/*
 * Exercises the feature-course list, the famous-circle categories and list, the news list and five
 * detail screens, each opened through the base-class helpers. Each list test reads rows from the
 * screen's recycler view, pulls up to append the next page and pulls down to reload the first,
 * then taps a row and checks the intent of the next started activity. The tall screen set by the
 * class qualifier gives room for every row the tests reach with getChildAt, since that method only
 * sees rows laid out as child views.
 */
package com.syvavel.liquor.miaomiaoteacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.liquorslib.view.custom.TextShowView;
import com.syvavel.liquor.miaomiaoteacher.activity.WebViewActivity;
import com.syvavel.liquor.miaomiaoteacher.module.famouscircle.FamousCircleCategoryActivity;
import com.syvavel.liquor.miaomiaoteacher.module.famouscircle.FamousCircleDetailActivity;
import com.syvavel.liquor.miaomiaoteacher.module.famouscircle.FamousCircleListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.featurecourse.FeatureCourseDetailActivity;
import com.syvavel.liquor.miaomiaoteacher.module.featurecourse.FeatureCourseListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.livecourse.LiveCourseDetailActivity;
import com.syvavel.liquor.miaomiaoteacher.module.news.NewsDetailActivity;
import com.syvavel.liquor.miaomiaoteacher.module.news.NewsListActivity;
import com.syvavel.liquor.miaomiaoteacher.module.u89c6u9891.u5907u8bfeu4e0au8bfeu8be6u60c5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Feature courses, the famous circle and the news: paged lists opening their pages; the detail screens. */
@Config(qualifiers = "h2000dp")
public class CatalogueTest extends AppTestBase {

    /** Taps the row and checks the web page the app opens. */
    private static void opens(Activity from, View row, String url, String flag) {
        click(row.findViewById(R.id.linearLayout));
        Intent page = nextStarted(from, WebViewActivity.class);
        // Callers pass only the path, such as "exclusive/1.html"; the static host prefix is added
        // here, so a list whose rows link elsewhere cannot use this helper.
        assertEquals("http://static.example/" + url, page.getStringExtra("url"));
        assertEquals(flag, page.getStringExtra("flag"));
    }

    @Test
    public void featureCoursesPageAndOpenTheirLinks() throws Exception {
        FeatureCourseListActivity features = open(FeatureCourseListActivity.class);
        // Index 0 is the first row of the first page, which has four rows.
        View first = rows(features, 4).getChildAt(0);
        assertEquals("主讲师:陈静", text(first, R.id.lecturer));
        assertEquals("绘本教学的三个层次", text(first, R.id.title));
        pullUp(features);
        // After one pull-up the sixth row (index 5) exists, so it can only come from the second
        // page.
        assertEquals("幼儿情绪管理", text(rows(features, 6).getChildAt(5), R.id.title));
        // Pull-down reloads the first page, so the row tapped next is again the first item and
        // opens exclusive/1.html.
        pullDown(features);
        opens(features, rows(features, 4).getChildAt(0), "exclusive/1.html", "独家特色课");
    }

    @Test
    public void famousCircleCategoriesOpenTheirPagedLists() throws Exception {
        FamousCircleCategoryActivity categories = open(FamousCircleCategoryActivity.class);
        View first = rows(categories, 3).getChildAt(0);
        // The name view is a TextShowView, so its text is read with getLabel rather than the text
        // helper.
        assertEquals("环境创设", ((TextShowView) first.findViewById(R.id.name)).getLabel());
        click(first.findViewById(R.id.linearLayout));
        Intent intent = nextStarted(categories, FamousCircleListActivity.class);
        // The first category passes its id as the string "1".
        assertEquals("1", intent.getStringExtra("classid"));

        // The list is started with the captured intent itself, so it loads the category that was
        // tapped.
        FamousCircleListActivity circle = start(FamousCircleListActivity.class, intent);
        assertEquals("主题墙的设计与布置", text(rows(circle, 4).getChildAt(0), R.id.title));
        // A pull that fails leaves the next one to ask for the same page.
        offline(() -> pullUp(circle));
        // This second pull succeeds; a fifth row (index 4) appears, one more than the first page,
        // because the failed pull added nothing.
        pullUp(circle);
        assertEquals("楼道文化建设", text(rows(circle, 5).getChildAt(4), R.id.title));
        pullDown(circle);
        // Row index 1 opens circle/2.html, with a flag of its own rather than the feature list's.
        opens(circle, rows(circle, 4).getChildAt(1), "circle/2.html", "明园建设");
    }

    @Test
    public void newsFilterByClassKeepsItForMoreAndPullDownShowsAll() throws Exception {
        NewsListActivity news = open(NewsListActivity.class);
        assertEquals("春季传染病预防要点", text(rows(news, 4).getChildAt(3), R.id.title));
        // The count view holds a label, two spaces and the number, not the number alone.
        assertEquals("浏览  356", text(rows(news, 4).getChildAt(0), R.id.count));
        pullUp(news);
        // The returned list is unused; the call only confirms that seven rows exist after the
        // pull-up.
        rows(news, 7);

        // The drop-down lists the server's news classes once they have come.
        ListView[] classes = new ListView[1];
        // Each try taps the selector again and reads the newest popup's list, so a popup opened
        // before the classes came is not kept.
        waitUntil("news classes", () -> {
            click(news.findViewById(R.id.select_type));
            classes[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.lv);
            return classes[0].getCount() == 3;
        });
        // Position 1 with id 1 picks the second class, whose name then appears in the selector
        // text.
        classes[0].performItemClick(null, 1, 1);
        TextView shown = news.findViewById(R.id.show_type);
        assertEquals("行业动态", shown.getText().toString());
        assertEquals("幼儿园保育教育质量评估指南解读", text(rows(news, 4).getChildAt(1), R.id.title));
        // The pull-up keeps the chosen class, so its fifth row (index 4) is another item of that
        // class.
        pullUp(news);
        assertEquals("户外自主游戏的组织与指导", text(rows(news, 5).getChildAt(4), R.id.title));

        pullDown(news);
        // Pull-down resets the selector text to the all-classes label as well as reloading.
        assertEquals("全部", shown.getText().toString());
        RecyclerView all = news.findViewById(R.id.recyclerView);
        // Rows from the filtered list can still be showing right after the pull, so the test waits
        // until the unfiltered first page (four rows, a known second title) is in place before
        // tapping.
        waitUntil("all classes", () -> all.getChildCount() == 4
                && "我园举办六一儿童节游园活动".equals(text(all.getChildAt(1), R.id.title)));
        opens(news, all.getChildAt(1), "news/2.html", "最新资讯");
    }

    @Test
    public void detailScreensShowTheirLayoutAndTitle() {
        // Each pair is an activity class and its expected toolbar title;
        // FamousCircleDetailActivity is expected to show an empty title.
        Object[][] screens = {{u5907u8bfeu4e0au8bfeu8be6u60c5.class, "备课上课详情"},
                {LiveCourseDetailActivity.class, "直播课详情"}, {FeatureCourseDetailActivity.class, "独家特色课详情"},
                {FamousCircleDetailActivity.class, ""}, {NewsDetailActivity.class, "最新资讯"}};
        for (Object[] screen : screens) {
            // The class comes out of an Object array, so the cast to Class<Activity> is unchecked.
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<Activity>) screen[0]);
            assertEquals(screen[1], text(detail, R.id.toolbar_title));
        }
    }
}
