// Stand-in for the app's back-end, which can't be had: a small working replacement for the tests and the start command.
package stubs.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the stand-in back-end, as read from stubs/server/data.json (the seed) and as kept
 * in memory afterwards. Field names are the data file's keys.
 */
final class Seed {

    List<User> users = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<Cate> goodstype = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Cate> newsclass = new ArrayList<>();
    List<News> news = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Exclusive> exclusive = new ArrayList<>();
    List<Cate> famouscirclecate = new ArrayList<>();
    List<Circle> famouscircle = new ArrayList<>();
    /** Video categories; parentid "0" marks the top ones. */
    List<Cate> videocate = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Live> lives = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Recharge> recharges = new ArrayList<>();
    /** Order detail page; the order number is appended. */
    String orderurl;
    Merchant wechat = new Merchant();
    Merchant alipay = new Merchant();

    static final class User {
        String id, mobile, password, username, role, avatar;
        BigDecimal balance;
    }

    static final class Address {
        String id, userid, name, mobile, area, address, mr;
    }

    static final class Cate {
        String id, parentid, classname;
    }

    static final class Goods {
        String id, classid, title, picurl, marketprice, salesprice, linkurl;
        int stock;
    }

    static final class News {
        String id, classid, title, picurl, time, url;
        int hits;
    }

    static final class Banner {
        String picurl, linkurl;
    }

    static final class Notice {
        String content;
    }

    /** Exclusive (feature) courses; home marks the two the home tab shows. */
    static final class Exclusive {
        String id, title, lecturer, content, picurl, linkurl;
        boolean home;
    }

    static final class Circle {
        String id, classid, title, lecturer, content, picurl, linkurl;
    }

    /** Videos; type "1" free, "2" paid. linkurl is the free/preview page, videourl the full video. */
    static final class Course {
        String id, cateid, name, lecturer, picurl, type, price, linkurl, videourl;
    }

    /** Live courses; type "1" free, "2" paid; the start is startsInHours from the server's start. */
    static final class Live {
        String id, name, tutor, picurl, type, price;
        int startsInHours;
        String posttime;
    }

    static final class Message {
        String id, title, posttime, url;
    }

    /** paymode "1" WeChat, "2" Alipay; only paid ones count. */
    static final class Recharge {
        String userid, ordernum, money, paymode, time;
        boolean paid;
    }

    /** Merchant settings the pay answers are made with. */
    static final class Merchant {
        String appid, partnerid, key, notifyurl;
    }

    /** A goods order; type "1" unpaid, "2" awaiting receipt, "4" completed. */
    static final class Order {
        String ordernum, userid, aid, paymode, type, time, total;
        List<String> goodsid = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
    }

    /** A course or live-course purchase; kind "course" or "live". */
    static final class Purchase {
        String ordernum, userid, kind, itemid, paymode, price, time;
        boolean paid;
    }

    static final class Consumption {
        String userid, name, paymode, money, time;
    }

    static final class Feedback {
        String userid, content, mobile, time;
    }
}
