// Stand-in for the app's backend: the data it keeps, loaded from seed.json, and what calls add to it.
package backend;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {
    List<Book> books;
    List<Category> categories;
    List<Channel> channels, rankings;
    List<Module> modules, bookLists;
    List<String> newcomer, promotion;
    List<Ad> ads;
    List<Gift> gifts;
    List<Plan> rechargePlans, withdrawPlans;
    float giftProportion;
    boolean attendance;
    Map<String, String[]> pages;
    List<User> users;
    List<Comment> comments;
    List<Note> notes = new ArrayList<>();
    List<Rec> records = new ArrayList<>();
    Map<String, String> codes = new HashMap<>();
    Map<String, Integer> tokens = new HashMap<>();
    Map<String, Integer> readTime = new HashMap<>();
    Set<String> bought = new HashSet<>(), autoBuy = new HashSet<>(), shelf = new HashSet<>();
    Map<String, byte[]> files = new HashMap<>();
    int nextId = 1000;

    static class Book {
        String bid, title, author, description, recDesc, updated;
        int category, status, pv, tipTotal, monthVoteCount;
        boolean free;
        List<String> tags;
        List<Chapter> chapters;
    }

    static class Chapter {
        String cid, title, text;
        int price;
    }

    static class Category {
        int id;
        String name;
        List<Category> children = new ArrayList<>();
    }

    static class Channel {
        String title, typeId;
    }

    static class Module {
        String id, channel, name, title;
        int templateId;
        List<String> books;
    }

    static class Ad {
        String type, url;
        int interval;
    }

    static class Gift {
        String id, name;
        int price;
    }

    static class Plan {
        String id, note;
        float price, amount;
        int coin, bonus;
    }

    static class User {
        int id, sex, coins, giftCoins, tickets;
        String name, mobile, birthday, weixin, avatar = "";
        double cash;
    }

    static class Comment {
        int id, uid, parent, to, likes;
        String bid, content, created, type;
        boolean deleted, read;
    }

    static class Note {
        int id, uid, para, start, end;
        String bid, cid, note;
    }

    /** Money or coins moved: kind is recharge, spend, gift, withdraw or giftcoin. */
    static class Rec {
        String id, kind, bid, created, title, method, end;
        int uid, coins, gift;
        double cash;
        List<String> cids;
    }

    static Store load() {
        return Backend.GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Store.class);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    String id() {
        return String.valueOf(++nextId);
    }

    Book book(String bid) {
        for (Book b : books) if (b.bid.equals(bid)) return b;
        throw new Backend.Fail(404, 404, "书籍不存在");
    }

    Chapter chapter(Book b, String cid) {
        for (Chapter c : b.chapters) if (c.cid.equals(cid)) return c;
        throw new Backend.Fail(404, 404, "章节不存在");
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    boolean readable(User u, Book b, Chapter c) {
        return b.free || c.price == 0 || u != null && bought.contains(u.id + "/" + b.bid + "/" + c.cid);
    }

    Rec rec(User u, String kind, String bid, int coins, double cash) {
        Rec r = new Rec();
        r.id = id();
        r.kind = kind;
        r.uid = u.id;
        r.bid = bid;
        r.coins = coins;
        r.cash = cash;
        r.created = now();
        records.add(r);
        return r;
    }

    List<Rec> recs(User u, String kind) {
        List<Rec> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Rec r = records.get(i);
            if (r.uid == u.id && r.kind.equals(kind)) out.add(r);
        }
        return out;
    }

    /** Takes a price, gift coins first, and records it; refused when the balance is short. */
    Rec spend(User u, String kind, String bid, int price) {
        if (u.coins + u.giftCoins < price) throw new Backend.Fail(400, 4001, "余额不足");
        int gift = Math.min(u.giftCoins, price);
        u.giftCoins -= gift;
        u.coins -= price - gift;
        Rec r = rec(u, kind, bid, price - gift, 0);
        r.gift = gift;
        return r;
    }

    void grant(User u, int giftCoins) {
        if (giftCoins == 0) return;
        u.giftCoins += giftCoins;
        rec(u, "giftcoin", null, giftCoins, 0).end = java.time.LocalDate.now().plusDays(30) + " 23:59:59";
    }
}
