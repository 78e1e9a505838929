// Stand-in for the app's back-end, which can't be had: a small working replacement for the tests and the start command.
package stubs.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.Seed.Address;
import stubs.server.Seed.Cate;
import stubs.server.Seed.Consumption;
import stubs.server.Seed.Course;
import stubs.server.Seed.Exclusive;
import stubs.server.Seed.Goods;
import stubs.server.Seed.Live;
import stubs.server.Seed.News;
import stubs.server.Seed.Order;
import stubs.server.Seed.Purchase;
import stubs.server.Seed.Recharge;
import stubs.server.Seed.User;

/**
 * The actions of the stand-in back-end, one method each, on the in-memory state seeded from
 * data.json. JSON keys are the field names of the app's model classes. Callers hold the lock
 * (ApiServer's), so nothing here is shared between threads.
 */
final class Backend {

    /** Page size of the lists the screens page through. */
    static final int PAGE = 4;
    /** The collection screen asks for page 1 only. */
    static final int COLLECTION_PAGE = 20;
    static final String CODE_FAIL = "1";
    static final String CODE_LOGIN = "-1";

    static final class Reply {
        final String code;
        final String info;
        final Object data;

        Reply(String code, String info, Object data) {
            this.code = code;
            this.info = info;
            this.data = data;
        }

        static Reply ok(String info, Object data) {
            return new Reply("0", info, data);
        }

        static Reply fail(String info) {
            return new Reply(CODE_FAIL, info, null);
        }
    }

    static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String info) {
            super(info);
            this.code = code;
        }

        Fail(String info) {
            this(CODE_FAIL, info);
        }
    }

    interface Action {
        Reply run(Map<String, String> p) throws Fail;
    }

    private final Seed db;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** user id -> goods id -> count */
    private final Map<String, Map<String, Integer>> carts = new HashMap<>();
    /** user id -> course ids, newest first */
    private final Map<String, List<String>> collections = new HashMap<>();
    private final Map<String, List<String>> histories = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<Consumption> consumptions = new ArrayList<>();
    private final List<Seed.Feedback> feedbacks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence;
    private int nextAddressId = 1;
    private KeyPair alipayKeys;

    Backend(Seed seed) {
        db = seed;
        long now = System.currentTimeMillis();
        for (Live live : db.lives) {
            live.posttime = format("yyyy-MM-dd HH:mm", now + live.startsInHours * 3600000L);
        }
        for (Address a : db.addresses) {
            nextAddressId = Math.max(nextAddressId, Integer.parseInt(a.id) + 1);
        }
        actions.put("index", this::index);
        actions.put("goodstype", this::goodstype);
        actions.put("goodslists", this::goodslists);
        actions.put("stock", this::stock);
        actions.put("addcar", this::addcar);
        actions.put("getcar", this::getcar);
        actions.put("delcar", this::delcar);
        actions.put("pay", this::pay);
        actions.put("myorderlists", this::myorderlists);
        actions.put("receiving", this::receiving);
        actions.put("myaddress", this::myaddress);
        actions.put("addaddress", p -> saveAddress(p, false));
        actions.put("modaddress", p -> saveAddress(p, true));
        actions.put("deladdress", this::deladdress);
        actions.put("displaycollection", this::displaycollection);
        actions.put("addcollection", this::addcollection);
        actions.put("delcollection", this::delcollection);
        actions.put("collection", this::collection);
        actions.put("history", this::history);
        actions.put("historylists", this::historylists);
        actions.put("emptyhistory", this::emptyhistory);
        actions.put("mymoney", this::mymoney);
        actions.put("recharge", this::recharge);
        actions.put("rechargerecord", this::rechargerecord);
        actions.put("consumptionhistory", this::consumptionhistory);
        actions.put("courselist", this::courselist);
        actions.put("buycourse", this::buycourse);
        actions.put("iscoursebuy", this::iscoursebuy);
        actions.put("livelists", this::livelists);
        actions.put("islivetype", this::islivetype);
        actions.put("livepay", this::livepay);
        actions.put("exclusiveall", this::exclusiveall);
        actions.put("famouscirclecate", this::famouscirclecate);
        actions.put("famouscircle", this::famouscircle);
        actions.put("newsclass", this::newsclass);
        actions.put("news", this::news);
        actions.put("goodsdrandcate", this::goodsdrandcate);
        actions.put("course", this::course);
        actions.put("msg", this::msg);
        actions.put("feedback", this::feedback);
        actions.put("sendcode", this::sendcode);
        actions.put("backpwd", this::backpwd);
        actions.put("login", this::login);
        actions.put("userinfo", this::userinfo);
        actions.put("saveinfo", this::saveinfo);
        actions.put("changepwd", this::changepwd);
    }

    Reply call(Map<String, String> p) {
        String a = s(p, "a");
        Action action = actions.get(a);
        if (action == null) {
            return Reply.fail(a.isEmpty() ? "缺少参数a" : "未知的操作:" + a);
        }
        try {
            return action.run(p);
        } catch (Fail f) {
            return new Reply(f.code, f.getMessage(), null);
        }
    }

    String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---- home, lists ----

    private Reply index(Map<String, String> p) {
        List<Object> banner = new ArrayList<>();
        for (Seed.Banner b : db.banners) {
            banner.add(row("picurl", b.picurl, "linkurl", b.linkurl));
        }
        List<Object> notice = new ArrayList<>();
        for (Seed.Notice n : db.notices) {
            notice.add(row("content", n.content));
        }
        List<Object> exclusive = new ArrayList<>();
        for (Exclusive e : db.exclusive) {
            if (e.home) {
                exclusive.add(exclusiveRow(e));
            }
        }
        List<Object> news = new ArrayList<>();
        for (News n : db.news.subList(0, Math.min(PAGE, db.news.size()))) {
            news.add(newsRow(n));
        }
        return Reply.ok("获取成功", row("banner", banner, "notice", notice, "exclusive", exclusive, "news", news));
    }

    private Reply goodstype(Map<String, String> p) {
        List<Object> lists = new ArrayList<>();
        lists.add(row("id", "", "classname", "全部"));
        for (Cate c : db.goodstype) {
            lists.add(row("id", c.id, "classname", c.classname));
        }
        return Reply.ok("获取成功", row("lists", lists));
    }

    private Reply goodslists(Map<String, String> p) {
        String id = s(p, "id");
        List<Goods> found = new ArrayList<>();
        for (Goods g : db.goods) {
            if (id.isEmpty() || id.equals(g.classid)) {
                found.add(g);
            }
        }
        List<Object> info = new ArrayList<>();
        for (Goods g : page(found, p, PAGE)) {
            info.add(goodsRow(g, null));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply stock(Map<String, String> p) throws Fail {
        return Reply.ok("获取成功", row("info", String.valueOf(goods(s(p, "goods_id")).stock)));
    }

    private Reply exclusiveall(Map<String, String> p) {
        List<Object> info = new ArrayList<>();
        for (Exclusive e : page(db.exclusive, p, PAGE)) {
            info.add(exclusiveRow(e));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply famouscirclecate(Map<String, String> p) {
        return Reply.ok("获取成功", row("lists", cateRows(db.famouscirclecate, null)));
    }

    private Reply famouscircle(Map<String, String> p) {
        String classid = s(p, "classid");
        List<Seed.Circle> found = new ArrayList<>();
        for (Seed.Circle c : db.famouscircle) {
            if (classid.equals(c.classid)) {
                found.add(c);
            }
        }
        List<Object> info = new ArrayList<>();
        for (Seed.Circle c : page(found, p, PAGE)) {
            info.add(row("id", c.id, "title", c.title, "lecturer", c.lecturer, "content", c.content,
                    "picurl", c.picurl, "linkurl", c.linkurl));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply newsclass(Map<String, String> p) {
        List<Object> lists = new ArrayList<>();
        lists.add(row("id", "all", "classname", "全部"));
        lists.addAll(cateRows(db.newsclass, null));
        return Reply.ok("获取成功", row("lists", lists));
    }

    private Reply news(Map<String, String> p) {
        String classid = s(p, "classid");
        List<News> found = new ArrayList<>();
        for (News n : db.news) {
            if (classid.isEmpty() || "all".equals(classid) || classid.equals(n.classid)) {
                found.add(n);
            }
        }
        List<Object> info = new ArrayList<>();
        for (News n : page(found, p, PAGE)) {
            info.add(newsRow(n));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    /** Video categories under cate_id; "0" gives the top ones. */
    private Reply goodsdrandcate(Map<String, String> p) throws Fail {
        String parent = s(p, "cate_id");
        if (parent.isEmpty()) {
            throw new Fail("缺少分类");
        }
        return Reply.ok("获取成功", row("lists", cateRows(db.videocate, parent)));
    }

    private Reply course(Map<String, String> p) {
        String cate = s(p, "id");
        List<Course> found = new ArrayList<>();
        for (Course c : db.courses) {
            if (cate.equals(c.cateid)) {
                found.add(c);
            }
        }
        List<Object> info = new ArrayList<>();
        for (Course c : page(found, p, PAGE)) {
            info.add(row("id", c.id, "name", c.name, "lecturer", c.lecturer, "picurl", c.picurl, "type", c.type,
                    "price", c.price, "linkurl", c.linkurl, "videourl", c.videourl));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply livelists(Map<String, String> p) {
        List<Object> info = new ArrayList<>();
        for (Live l : db.lives) {
            info.add(row("id", l.id, "name", l.name, "tutor", l.tutor, "posttime", l.posttime, "picurl", l.picurl,
                    "type", l.type, "price", l.price));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply msg(Map<String, String> p) throws Fail {
        user(p);
        List<Object> info = new ArrayList<>();
        for (Seed.Message m : page(db.messages, p, PAGE)) {
            info.add(row("id", m.id, "title", m.title, "posttime", m.posttime, "url", m.url));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    // ---- cart, goods orders ----

    private Reply addcar(Map<String, String> p) throws Fail {
        User u = user(p);
        Goods g = goods(s(p, "id"));
        int num = count(s(p, "num"));
        Map<String, Integer> cart = cart(u);
        int now = cart.containsKey(g.id) ? cart.get(g.id) : 0;
        if (now + num > g.stock) {
            throw new Fail("库存不足");
        }
        cart.put(g.id, now + num);
        return Reply.ok("加入购物车成功", null);
    }

    private Reply getcar(Map<String, String> p) throws Fail {
        List<Object> info = new ArrayList<>();
        for (Map.Entry<String, Integer> e : cart(user(p)).entrySet()) {
            info.add(goodsRow(goods(e.getKey()), String.valueOf(e.getValue())));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply delcar(Map<String, String> p) throws Fail {
        if (cart(user(p)).remove(s(p, "id")) == null) {
            throw new Fail("购物车中没有该商品");
        }
        return Reply.ok("删除成功", null);
    }

    /** goodsid and goodscount are comma lists of the same length; the sales price is charged. */
    private Reply pay(Map<String, String> p) throws Fail {
        User u = user(p);
        String[] ids = s(p, "goodsid").split(",");
        String[] counts = s(p, "goodscount").split(",");
        if (ids[0].isEmpty() || ids.length != counts.length) {
            throw new Fail("请选择要购买的商品");
        }
        Order o = new Order();
        BigDecimal total = BigDecimal.ZERO;
        Map<String, Integer> wanted = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            Goods g = goods(ids[i].trim());
            int c = count(counts[i].trim());
            Integer before = wanted.get(g.id);
            wanted.put(g.id, before == null ? c : before + c);
            if (wanted.get(g.id) > g.stock) {
                throw new Fail(g.title + " 库存不足");
            }
            o.goodsid.add(g.id);
            o.counts.add(c);
            total = total.add(new BigDecimal(g.salesprice).multiply(BigDecimal.valueOf(c)));
        }
        o.aid = address(u, s(p, "aid"), "请选择收货地址").id;
        o.paymode = paymode(p, false);
        o.ordernum = orderNum();
        o.userid = u.id;
        o.time = now();
        o.total = money(total);
        String title = goods(o.goodsid.get(0)).title + (ids.length > 1 ? " 等" + ids.length + "件商品" : "");
        if ("3".equals(o.paymode)) {
            spend(u, total, title);
            for (int i = 0; i < o.goodsid.size(); i++) {
                goods(o.goodsid.get(i)).stock -= o.counts.get(i);
                cart(u).remove(o.goodsid.get(i));
            }
            o.type = "2";
            orders.add(o);
            return Reply.ok("支付成功", null);
        }
        // A WeChat or Alipay goods order is kept as type "1", and stock and cart stay as they
        // were. WeChat Pay and Alipay settle an order by calling its notify URL, and no action
        // here handles that call, so the order never moves on.
        o.type = "1";
        orders.add(o);
        return payAnswer(o.paymode, o.ordernum, total, title);
    }

    /** type "all" (or empty) for every order, else the orders in that state. */
    private Reply myorderlists(Map<String, String> p) throws Fail {
        User u = user(p);
        String type = s(p, "type");
        List<Object> info = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.userid.equals(u.id) || !(type.isEmpty() || "all".equals(type) || type.equals(o.type))) {
                continue;
            }
            Goods first = goods(o.goodsid.get(0));
            int num = 0;
            for (int c : o.counts) {
                num += c;
            }
            String title = first.title + (o.goodsid.size() > 1 ? " 等" + o.goodsid.size() + "件商品" : "");
            info.add(row("ordernum", o.ordernum, "title", title, "picurl", first.picurl, "num", String.valueOf(num),
                    "price", o.total, "type", o.type, "linkurl", db.orderurl + o.ordernum));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply receiving(Map<String, String> p) throws Fail {
        User u = user(p);
        for (Order o : orders) {
            if (o.userid.equals(u.id) && o.ordernum.equals(s(p, "ordernum"))) {
                if (!"2".equals(o.type)) {
                    throw new Fail("该订单不是待收货订单");
                }
                o.type = "4";
                return Reply.ok("确认收货成功", null);
            }
        }
        throw new Fail("订单不存在");
    }

    // ---- addresses ----

    private Reply myaddress(Map<String, String> p) throws Fail {
        User u = user(p);
        List<Object> info = new ArrayList<>();
        for (Address a : db.addresses) {
            if (a.userid.equals(u.id)) {
                info.add(row("id", a.id, "name", a.name, "mobile", a.mobile, "area", a.area, "address", a.address,
                        "mr", a.mr));
            }
        }
        return Reply.ok("获取成功", row("info", info));
    }

    /** addaddress / modaddress(id): cnname, mobile, area, address, mr; at most one default. */
    private Reply saveAddress(Map<String, String> p, boolean modify) throws Fail {
        User u = user(p);
        Address a = modify ? address(u, s(p, "id"), "地址不存在") : new Address();
        String name = need(p, "cnname", "请输入收货人");
        String mobile = need(p, "mobile", "请输入联系人电话");
        if (!isMobile(mobile)) {
            throw new Fail("手机号格式不正确");
        }
        String area = need(p, "area", "请选择所在地区");
        String address = need(p, "address", "请输入详细地址");
        String mr = "1".equals(s(p, "mr")) ? "1" : "0";
        if ("1".equals(mr)) {
            for (Address other : db.addresses) {
                if (other.userid.equals(u.id)) {
                    other.mr = "0";
                }
            }
        }
        a.name = name;
        a.mobile = mobile;
        a.area = area;
        a.address = address;
        a.mr = mr;
        if (!modify) {
            a.id = String.valueOf(nextAddressId++);
            a.userid = u.id;
            db.addresses.add(a);
        }
        return Reply.ok(modify ? "修改成功" : "添加成功", null);
    }

    private Reply deladdress(Map<String, String> p) throws Fail {
        db.addresses.remove(address(user(p), s(p, "id"), "地址不存在"));
        return Reply.ok("删除成功", null);
    }

    // ---- collection, history ----

    private Reply displaycollection(Map<String, String> p) throws Fail {
        boolean in = list(collections, user(p)).contains(s(p, "vid"));
        return Reply.ok("获取成功", row("info", row("iscollection", in ? "1" : "0")));
    }

    private Reply addcollection(Map<String, String> p) throws Fail {
        List<String> list = list(collections, user(p));
        Course c = course(s(p, "vid"));
        if (list.contains(c.id)) {
            throw new Fail("已收藏过该课程");
        }
        list.add(0, c.id);
        return Reply.ok("收藏成功", null);
    }

    private Reply delcollection(Map<String, String> p) throws Fail {
        if (!list(collections, user(p)).remove(s(p, "vid"))) {
            throw new Fail("未收藏该课程");
        }
        return Reply.ok("取消收藏成功", null);
    }

    private Reply collection(Map<String, String> p) throws Fail {
        List<Object> info = new ArrayList<>();
        for (String id : page(list(collections, user(p)), p, COLLECTION_PAGE)) {
            Course c = course(id);
            info.add(row("vid", c.id, "name", c.name, "lecturer", c.lecturer, "type", cateName(db.videocate, c.cateid),
                    "picurl", c.picurl, "linkurl", c.linkurl));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply history(Map<String, String> p) throws Fail {
        List<String> list = list(histories, user(p));
        Course c = course(s(p, "course_id"));
        list.remove(c.id);
        list.add(0, c.id);
        return Reply.ok("已记录观看", null);
    }

    private Reply historylists(Map<String, String> p) throws Fail {
        List<Object> info = new ArrayList<>();
        for (String id : list(histories, user(p))) {
            Course c = course(id);
            info.add(row("id", c.id, "name", c.name, "lecturer", c.lecturer, "picurl", c.picurl, "type", c.type,
                    "price", c.price, "linkurl", c.linkurl));
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply emptyhistory(Map<String, String> p) throws Fail {
        list(histories, user(p)).clear();
        return Reply.ok("已清空观看记录", null);
    }

    // ---- money ----

    private Reply mymoney(Map<String, String> p) throws Fail {
        User u = user(p);
        BigDecimal recharged = BigDecimal.ZERO;
        for (Recharge r : db.recharges) {
            if (r.paid && r.userid.equals(u.id)) {
                recharged = recharged.add(new BigDecimal(r.money));
            }
        }
        BigDecimal spent = BigDecimal.ZERO;
        for (Consumption c : consumptions) {
            if (c.userid.equals(u.id)) {
                spent = spent.add(new BigDecimal(c.money));
            }
        }
        return Reply.ok("获取成功", row("info", row("mymoney", money(u.balance), "myrecharge", money(recharged),
                "consumption", money(spent))));
    }

    /** money, paymode "1" WeChat / "2" Alipay; the recharge stays unpaid (no notice ever comes). */
    private Reply recharge(Map<String, String> p) throws Fail {
        User u = user(p);
        BigDecimal amount;
        try {
            amount = new BigDecimal(s(p, "money"));
        } catch (NumberFormatException e) {
            throw new Fail("请输入正确的充值金额");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) {
            throw new Fail("请输入正确的充值金额");
        }
        Recharge r = new Recharge();
        r.paymode = paymode(p, true);
        r.userid = u.id;
        r.ordernum = orderNum();
        r.money = money(amount);
        r.time = now();
        db.recharges.add(r);
        return payAnswer(r.paymode, r.ordernum, amount, "账户充值");
    }

    private Reply rechargerecord(Map<String, String> p) throws Fail {
        User u = user(p);
        List<Object> info = new ArrayList<>();
        for (int i = db.recharges.size() - 1; i >= 0; i--) {
            Recharge r = db.recharges.get(i);
            if (r.paid && r.userid.equals(u.id)) {
                info.add(row("time", r.time, "paymode", payName(r.paymode), "money", r.money));
            }
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply consumptionhistory(Map<String, String> p) throws Fail {
        User u = user(p);
        List<Object> info = new ArrayList<>();
        for (int i = consumptions.size() - 1; i >= 0; i--) {
            Consumption c = consumptions.get(i);
            if (c.userid.equals(u.id)) {
                info.add(row("name", c.name, "time", c.time, "type", payName(c.paymode), "consumption", c.money));
            }
        }
        return Reply.ok("获取成功", row("info", info));
    }

    // ---- courses, live courses ----

    private Reply courselist(Map<String, String> p) throws Fail {
        User u = user(p);
        List<Object> info = new ArrayList<>();
        for (int i = purchases.size() - 1; i >= 0; i--) {
            Purchase b = purchases.get(i);
            if (!b.userid.equals(u.id)) {
                continue;
            }
            String status = b.paid ? "已支付" : "待支付";
            if ("course".equals(b.kind)) {
                Course c = course(b.itemid);
                info.add(row("name", c.name, "classname", cateName(db.videocate, c.cateid), "lecturer", c.lecturer,
                        "pic", c.picurl, "status", status, "price", b.price));
            } else {
                Live l = live(b.itemid);
                info.add(row("name", l.name, "classname", "直播课", "lecturer", l.tutor, "pic", l.picurl,
                        "status", status, "price", b.price));
            }
        }
        return Reply.ok("获取成功", row("info", info));
    }

    private Reply buycourse(Map<String, String> p) throws Fail {
        User u = user(p);
        Course c = course(s(p, "course_id"));
        if ("1".equals(c.type)) {
            throw new Fail("免费课程无需购买");
        }
        return buy(p, u, "course", c.id, c.price, c.name, "您已购买过该课程");
    }

    private Reply iscoursebuy(Map<String, String> p) throws Fail {
        User u = user(p);
        Course c = course(s(p, "course_id"));
        boolean yes = "1".equals(c.type) || bought(u, "course", c.id);
        return Reply.ok("获取成功", row("info", row("is_buy", yes ? "1" : "0")));
    }

    private Reply islivetype(Map<String, String> p) throws Fail {
        User u = user(p);
        Live l = live(s(p, "livetypez_id"));
        boolean yes = "1".equals(l.type) || bought(u, "live", l.id);
        return Reply.ok("获取成功", row("info", row("is_pay", yes ? "1" : "0")));
    }

    private Reply livepay(Map<String, String> p) throws Fail {
        User u = user(p);
        Live l = live(s(p, "livetypez_id"));
        if ("1".equals(l.type)) {
            throw new Fail("免费直播无需购买");
        }
        return buy(p, u, "live", l.id, l.price, l.name, "您已购买过该直播课");
    }

    private Reply buy(Map<String, String> p, User u, String kind, String id, String price, String name,
                      String already) throws Fail {
        if (bought(u, kind, id)) {
            throw new Fail(already);
        }
        Purchase b = new Purchase();
        b.paymode = paymode(p, false);
        b.userid = u.id;
        b.kind = kind;
        b.itemid = id;
        b.price = price;
        b.ordernum = orderNum();
        b.time = now();
        BigDecimal amount = new BigDecimal(price);
        if ("3".equals(b.paymode)) {
            spend(u, amount, name);
            b.paid = true;
            purchases.add(b);
            return Reply.ok("购买成功", null);
        }
        // The purchase is kept with paid false, and only the balance path ever sets it true, so
        // bought() stays false after a WeChat or Alipay purchase. The real services would report
        // payment to the notify URL, which no action here handles.
        purchases.add(b);
        return payAnswer(b.paymode, b.ordernum, amount, name);
    }

    private boolean bought(User u, String kind, String id) {
        for (Purchase b : purchases) {
            if (b.paid && b.userid.equals(u.id) && b.kind.equals(kind) && b.itemid.equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---- account ----

    private Reply login(Map<String, String> p) throws Fail {
        String mobile = need(p, "mobile", "请输入手机号");
        String password = need(p, "password", "请输入密码");
        User u = userByMobile(mobile);
        if (u == null || !u.password.equals(password)) {
            throw new Fail("手机号或密码错误");
        }
        String token = hex(16);
        tokens.put(token, u.id);
        return Reply.ok("登录成功", row("token", token, "role", u.role, "username", u.username, "avatar", u.avatar));
    }

    private Reply userinfo(Map<String, String> p) throws Fail {
        User u = user(p);
        return Reply.ok("获取成功", row("username", u.username, "mobile", u.mobile, "avatar", u.avatar, "role", u.role));
    }

    private Reply saveinfo(Map<String, String> p) throws Fail {
        User u = user(p);
        String name = need(p, "username", "请输入用户名");
        if (name.length() > 20) {
            throw new Fail("用户名不能超过20个字");
        }
        u.username = name;
        return Reply.ok("保存成功", row("username", u.username, "mobile", u.mobile, "avatar", u.avatar, "role", u.role));
    }

    private Reply changepwd(Map<String, String> p) throws Fail {
        User u = user(p);
        if (!u.password.equals(need(p, "oldpassword", "请输入原密码"))) {
            throw new Fail("原密码错误");
        }
        u.password = newPassword(p);
        return Reply.ok("密码修改成功", null);
    }

    /** smstype "2" (find password) needs a registered mobile; the code is kept, no SMS is sent. */
    private Reply sendcode(Map<String, String> p) throws Fail {
        String mobile = need(p, "mobile", "请输入手机号码");
        if (!isMobile(mobile)) {
            throw new Fail("手机号格式不正确");
        }
        if ("2".equals(s(p, "smstype")) && userByMobile(mobile) == null) {
            throw new Fail("该手机号未注册");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return Reply.ok("验证码已发送", null);
    }

    private Reply backpwd(Map<String, String> p) throws Fail {
        String mobile = need(p, "mobile", "手机号不能为空");
        String code = need(p, "smscode", "验证码不能为空");
        User u = userByMobile(mobile);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (!code.equals(smsCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
        u.password = newPassword(p);
        smsCodes.remove(mobile);
        return Reply.ok("密码重置成功", null);
    }

    private Reply feedback(Map<String, String> p) throws Fail {
        Seed.Feedback f = new Seed.Feedback();
        f.content = need(p, "content", "反馈内容不能为空");
        f.mobile = need(p, "mobile", "手机号不能为空");
        if (!isMobile(f.mobile)) {
            throw new Fail("手机号格式不正确");
        }
        String id = tokens.get(s(p, "token"));
        f.userid = id == null ? "" : id;
        f.time = now();
        feedbacks.add(f);
        return Reply.ok("提交成功，感谢您的反馈", null);
    }

    private String newPassword(Map<String, String> p) throws Fail {
        String password = need(p, "password", "请输入新密码");
        if (password.length() < 6) {
            throw new Fail("密码不能少于6位");
        }
        if (!password.equals(s(p, "repassword"))) {
            throw new Fail("两次输入的密码不一致");
        }
        return password;
    }

    // ---- paying ----

    /** The balance pays: refused when short, else it falls and a consumption record is written. */
    private void spend(User u, BigDecimal amount, String name) throws Fail {
        if (u.balance.compareTo(amount) < 0) {
            throw new Fail("余额不足，请先充值");
        }
        u.balance = u.balance.subtract(amount);
        Consumption c = new Consumption();
        c.userid = u.id;
        c.name = name;
        c.paymode = "3";
        c.money = money(amount);
        c.time = now();
        consumptions.add(c);
    }

    /** paymode "1": WeChat's app-pay fields, "2": an Alipay app-pay order string (in pay and info). */
    private Reply payAnswer(String paymode, String ordernum, BigDecimal amount, String subject) throws Fail {
        if ("1".equals(paymode)) {
            Seed.Merchant m = db.wechat;
            // WeChat Pay issues the prepay id from its unified-order API. Here it is built locally
            // from an MD5 of order number, amount and merchant key, so no WeChat order stands
            // behind the fields handed to the SDK.
            String prepayid = "wx" + ordernum + md5(ordernum + money(amount) + m.key).substring(0, 10);
            Map<String, String> f = new TreeMap<>();
            f.put("appid", m.appid);
            f.put("noncestr", hex(16));
            f.put("package", "Sign=WXPay");
            f.put("partnerid", m.partnerid);
            f.put("prepayid", prepayid);
            f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String sign = md5(join(f, false) + "&key=" + m.key).toUpperCase();
            return Reply.ok("下单成功", row("wxpay", row("appid", m.appid, "partnerid", m.partnerid,
                    "prepayid", prepayid, "package", "Sign=WXPay", "noncestr", f.get("noncestr"),
                    "timestamp", Long.parseLong(f.get("timestamp")), "sign", sign)));
        }
        Seed.Merchant m = db.alipay;
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", ordernum);
        biz.put("total_amount", money(amount));
        biz.put("subject", subject);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> f = new TreeMap<>();
        f.put("app_id", m.appid);
        f.put("biz_content", new Gson().toJson(biz));
        f.put("charset", "utf-8");
        f.put("format", "JSON");
        f.put("method", "alipay.trade.app.pay");
        f.put("notify_url", m.notifyurl);
        f.put("sign_type", "RSA2");
        f.put("timestamp", now());
        f.put("version", "1.0");
        String order;
        try {
            // Alipay checks the sign with the public key of the merchant's registered key pair.
            // This pair is made in memory on the first Alipay order and reused for the Backend's
            // life, so Alipay cannot verify the order string.
            if (alipayKeys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                alipayKeys = g.generateKeyPair();
            }
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(alipayKeys.getPrivate());
            sig.update(join(f, false).getBytes(StandardCharsets.UTF_8));
            order = join(f, true) + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(sig.sign()), "UTF-8");
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new Fail("下单失败:" + e.getMessage());
        }
        return Reply.ok("下单成功", row("pay", order, "info", order));
    }

    /** "1" WeChat, "2" Alipay, "3" balance (not for recharging). */
    private static String paymode(Map<String, String> p, boolean recharge) throws Fail {
        String mode = s(p, "paymode");
        if ("1".equals(mode) || "2".equals(mode) || ("3".equals(mode) && !recharge)) {
            return mode;
        }
        throw new Fail("请选择支付方式");
    }

    private static String payName(String paymode) {
        return "1".equals(paymode) ? "微信" : "2".equals(paymode) ? "支付宝" : "余额";
    }

    // ---- lookups ----

    private User user(Map<String, String> p) throws Fail {
        String id = tokens.get(s(p, "token"));
        if (id != null) {
            for (User u : db.users) {
                if (u.id.equals(id)) {
                    return u;
                }
            }
        }
        throw new Fail(CODE_LOGIN, "请先登录");
    }

    private User userByMobile(String mobile) {
        for (User u : db.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private Goods goods(String id) throws Fail {
        for (Goods g : db.goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        throw new Fail("商品不存在");
    }

    private Course course(String id) throws Fail {
        for (Course c : db.courses) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Fail("课程不存在");
    }

    private Live live(String id) throws Fail {
        for (Live l : db.lives) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        throw new Fail("直播课不存在");
    }

    private Address address(User u, String id, String missing) throws Fail {
        for (Address a : db.addresses) {
            if (a.id.equals(id) && a.userid.equals(u.id)) {
                return a;
            }
        }
        throw new Fail(missing);
    }

    private Map<String, Integer> cart(User u) {
        Map<String, Integer> cart = carts.get(u.id);
        if (cart == null) {
            cart = new LinkedHashMap<>();
            carts.put(u.id, cart);
        }
        return cart;
    }

    private static List<String> list(Map<String, List<String>> lists, User u) {
        List<String> list = lists.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(u.id, list);
        }
        return list;
    }

    private static String cateName(List<Cate> cates, String id) {
        for (Cate c : cates) {
            if (c.id.equals(id)) {
                return c.classname;
            }
        }
        return "";
    }

    /** Rows {id, classname}; with a parent, only the children of that parent. */
    private static List<Object> cateRows(List<Cate> cates, String parent) {
        List<Object> rows = new ArrayList<>();
        for (Cate c : cates) {
            if (parent == null || parent.equals(c.parentid)) {
                rows.add(row("id", c.id, "classname", c.classname));
            }
        }
        return rows;
    }

    private static Map<String, Object> goodsRow(Goods g, String num) {
        return row("id", g.id, "title", g.title, "picurl", g.picurl, "marketprice", g.marketprice,
                "salesprice", g.salesprice, "linkurl", g.linkurl, "num", num);
    }

    private static Map<String, Object> exclusiveRow(Exclusive e) {
        return row("id", e.id, "title", e.title, "lecturer", e.lecturer, "content", e.content, "picurl", e.picurl,
                "linkurl", e.linkurl);
    }

    private static Map<String, Object> newsRow(News n) {
        return row("id", n.id, "title", n.title, "picurl", n.picurl, "time", n.time, "hits", String.valueOf(n.hits),
                "url", n.url);
    }

    // ---- small helpers ----

    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String need(Map<String, String> p, String key, String missing) throws Fail {
        String v = s(p, key);
        if (v.isEmpty()) {
            throw new Fail(missing);
        }
        return v;
    }

    private static int count(String s) throws Fail {
        try {
            int n = Integer.parseInt(s);
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Fail("请填写正确的购买数量");
    }

    private static boolean isMobile(String s) {
        return s.matches("1[3-9]\\d{9}");
    }

    /** Page "page" (from 1) of the list; a page past the end is empty. */
    private static <T> List<T> page(List<T> all, Map<String, String> p, int size) {
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(s(p, "page")));
        } catch (NumberFormatException e) {
            // page 1
        }
        long from = (long) (n - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private static String now() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    private String orderNum() {
        sequence = (sequence + 1) % 10000;
        return format("yyyyMMddHHmmss", System.currentTimeMillis()) + String.format("%04d", sequence);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** k=v&k=v in key order; values URL-encoded when asked. */
    private static String join(Map<String, String> fields, boolean encode) throws Fail {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = fields.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            try {
                sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
            } catch (java.io.UnsupportedEncodingException x) {
                throw new Fail(x.getMessage());
            }
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb.toString();
    }
}
