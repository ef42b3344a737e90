// Stand-in for the app's backend: one handler per APIService call (path = method name), computed from the Store.
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Backend.Text;
import backend.Store.Book;
import backend.Store.Chapter;
import backend.Store.Comment;
import backend.Store.Note;
import backend.Store.Plan;
import backend.Store.Rec;
import backend.Store.User;
import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.ToIntFunction;

class Api {
    interface H {
        Object h(Req r) throws Exception;
    }

    private final Map<String, H> routes = new HashMap<>();
    private final Backend backend;
    private final Store st;
    private final Random random = new Random();
    private static final Map<String, ToIntFunction<Book>> COUNTS = new HashMap<>();

    static {
        COUNTS.put("pv", b -> b.pv);
        COUNTS.put("tipTotal", b -> b.tipTotal);
        COUNTS.put("monthVoteCount", b -> b.monthVoteCount);
    }

    Api(Backend backend) {
        this.backend = backend;
        st = backend.store;
        // 书城、书籍、目录
        routes.put("getBookStoreTab", r -> channels(st.channels));
        routes.put("getRankingChannel", r -> channels(st.rankings));
        routes.put("getCategoriesCallable", r -> st.categories);
        routes.put("getBookStoreDataCall", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Module m : st.modules) {
                if (!m.channel.equals(r.s("channel"))) continue;
                out.add(m("module", m("name", m.name, "templateId", m.templateId), "data", books(m.books, who(r))));
            }
            return page(out, r);
        });
        routes.put("getBookMoreList", r -> {
            for (Store.Module l : st.bookLists) {
                if (l.id.equals(r.s("listId"))) return m("title", l.title, "data", page(books(l.books, who(r)), r));
            }
            throw new Fail(404, 404, "书单不存在");
        });
        routes.put("getHotSearch", r -> {
            List<Object> hot = new ArrayList<>();
            for (Book b : byCount("pv")) hot.add(b.title);
            return m("default", hot.get(0), "hot", hot);
        });
        routes.put("searchBooks", r -> {
            String k = r.s("keyword").trim();
            if (k.isEmpty()) throw new Fail(400, 400, "请输入搜索内容");
            List<Object> out = new ArrayList<>();
            for (Book b : st.books) if (b.title.contains(k) || b.author.contains(k)) out.add(book(b, who(r)));
            return page(out, r);
        });
        routes.put("getCategoryBooks", r -> {
            int cid = r.i("cid", 9999), status = r.i("status", 0), free = r.i("free", 0);
            for (Store.Category p : st.categories) for (Store.Category c : p.children) if (c.name.equals(r.s("name"))) cid = c.id;
            List<Object> out = new ArrayList<>();
            for (Book b : st.books) {
                if ((cid == 9999 || b.category == cid || b.category / 10 == cid) && (status == 0 || b.status == status)
                        && (free == 0 || b.free == (free == 1))) out.add(book(b, who(r)));
            }
            return page(out, r);
        });
        routes.put("getRankingList", r -> {
            List<Object> out = new ArrayList<>();
            for (Book b : byCount(r.s("type"))) {
                Map<String, Object> o = book(b, who(r));
                o.put("pv", COUNTS.get(r.s("type")).applyAsInt(b)); // 列表显示的是该榜的计数
                out.add(o);
            }
            return page(out, r);
        });
        routes.put("getBookDetail", r -> {
            Book b = st.book(r.s("bookId"));
            User u = who(r);
            List<Comment> cs = comments(b.bid, 0);
            List<Object> recommends = new ArrayList<>();
            for (Book o : byCount("pv")) if (o != b && recommends.size() < 3) recommends.add(book(o, u));
            int price = 0;
            for (Chapter c : b.chapters) if (c.price > 0 && (price == 0 || c.price < price)) price = c.price;
            Map<String, Object> book = book(b, u);
            return m("book", book, "firstChapterCid", b.chapters.get(0).cid, "latestChapterTip", book.get("latestChapterTip"),
                    "comments", comments(cs.subList(0, Math.min(3, cs.size()))), "commentsTotal", cs.size(), "recommends", recommends,
                    "copyright_statement", "本书由" + b.author + "授权发布", "priceFormated", b.free || price == 0 ? "免费" : price + "币/章起",
                    "readUvFormated", b.pv + "人在读");
        });
        routes.put("getBookCatalog", r -> {
            Book b = st.book(r.s("bookId"));
            List<Object> out = new ArrayList<>();
            for (Chapter c : b.chapters) out.add(chapter(b, c, who(r)));
            return out;
        });
        routes.put("chapter", r -> {
            String[] p = r.path.split("/");
            Book b = st.book(p[3]);
            Chapter c = st.chapter(b, p[4]);
            if (!st.readable(who(r), b, c)) throw new Fail(403, 403, "章节未购买");
            return new Text("text/plain; charset=utf-8", c.text);
        });
        routes.put("getBookDownloadUrl", r -> {
            User u = me(r);
            Book b = st.book(r.s("bookId"));
            Chapter c = st.chapter(b, r.s("chapterId"));
            if (!st.readable(u, b, c) && st.autoBuy.contains(u.id + "/" + b.bid) && u.coins + u.giftCoins >= c.price) buy(u, b, list(c), c.price);
            return m("downloadUrl", st.readable(u, b, c) ? url(b, c) : "");
        });
        routes.put("getNewCommerBook", r -> books(st.newcomer, who(r)));
        routes.put("getSeverTime", r -> m("dateTime", Store.now()));
        routes.put("getSwitchApp", r -> m("isAttendance", st.attendance));
        routes.put("getAdMsg", r -> ad(r.s("type")));
        routes.put("fetchBookShelfAd", r -> ad("3"));
        routes.put("fetchBookShelfHeader", r -> {
            User u = who(r);
            return m("background", backend.base() + "img/shelf", "link", backend.base() + "web/app/joinauthor",
                    "readTime", u == null ? 0 : minutes(u, LocalDate.now()));
        });
        routes.put("img", r -> image(r.path.hashCode()));
        routes.put("file", r -> st.files.get(r.path.substring(r.path.lastIndexOf('/') + 1)));
        routes.put("web", r -> {
            if (r.path.endsWith(".webp")) return image(r.path.hashCode()); // 书城频道末尾的横幅图
            String[] page = st.pages.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            if (page == null) throw new Fail(404, 404, "页面不存在");
            return new Text("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h3>"
                    + page[0] + "</h3><p>" + page[1] + "</p></body></html>");
        });
        // 书架
        routes.put("getBookShelf", r -> {
            List<String> bids = new ArrayList<>();
            for (String s : st.shelf) if (s.startsWith(me(r).id + "/")) bids.add(s.substring(s.indexOf('/') + 1));
            return books(bids, me(r));
        });
        routes.put("addBookShelf", r -> {
            for (String bid : r.s("bookId").split(",")) st.shelf.add(me(r).id + "/" + st.book(bid).bid);
            return null;
        });
        routes.put("uploadUserPriviligeBook", r -> {
            Book b = st.book(r.s("bookId"));
            if (!st.promotion.contains(b.bid)) throw new Fail(403, 403, "该书不在免费活动中");
            for (Chapter c : b.chapters) st.bought.add(me(r).id + "/" + b.bid + "/" + c.cid);
            return m("bid", b.bid);
        });
        // 账号
        routes.put("sendAuthCode", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(400, 400, "手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            st.codes.put(mobile, code);
            System.out.println("code for " + mobile + ": " + code);
            return m("mobile", mobile);
        });
        routes.put("login", r -> {
            String mobile = checkCode(r);
            User u = null;
            for (User o : st.users) if (mobile.equals(o.mobile)) u = o;
            if (u == null) {
                u = new User();
                u.id = st.users.get(st.users.size() - 1).id + 1;
                u.name = "书友" + mobile.substring(7);
                u.mobile = mobile;
                u.birthday = "2000-01-01";
                st.users.add(u);
            }
            String token = UUID.randomUUID().toString();
            st.tokens.put(token, u.id);
            Map<String, Object> info = userInfo(u);
            info.put("token", token);
            return info;
        });
        routes.put("bindPhoneNum", r -> {
            User u = me(r);
            u.mobile = checkCode(r);
            return userInfo(u);
        });
        routes.put("getUserInfo", r -> userInfo(me(r)));
        routes.put("changeUserInfo", r -> {
            User u = me(r);
            if (!r.s("name").isEmpty()) u.name = r.s("name");
            u.sex = r.i("sex", u.sex);
            if (!r.s("birthday").isEmpty()) u.birthday = r.s("birthday");
            if (r.files.containsKey("avatar")) {
                String id = st.id();
                st.files.put(id, r.files.get("avatar"));
                u.avatar = backend.base() + "file/" + id;
            }
            return userInfo(u);
        });
        // 评论、回复、消息
        routes.put("getComments", r -> {
            List<Comment> cs = comments(r.s("bookId"), 0);
            if (r.i("commentType", 1) == 0) cs.sort(Comparator.comparingInt(c -> -c.likes - comments(c.bid, c.id).size()));
            return comments(page(cs, r));
        });
        routes.put("getCommentDetail", r -> comment(comment(r.s("commentId"))));
        routes.put("getCommentReplies", r -> {
            Comment c = comment(r.s("parentId"));
            return comments(page(comments(c.bid, c.id), r));
        });
        routes.put("saveComments", r -> {
            User u = me(r);
            if (r.s("content").trim().isEmpty()) throw new Fail(400, 400, "评论内容不能为空");
            Comment c = new Comment();
            c.bid = st.book(r.s("bookId")).bid;
            if (r.i("parent_id", 0) != 0) {
                Comment to = comment(r.s("parent_id"));
                c.to = to.id;
                c.parent = to.parent == 0 ? to.id : to.parent;
            }
            return comment(addComment(u, c, r.s("content")));
        });
        routes.put("deleteComment", r -> {
            Comment c = comment(r.s("commentId"));
            if (c.uid != me(r).id) throw new Fail(403, 403, "只能删除自己的评论");
            c.deleted = true;
            return null;
        });
        routes.put("getMessages", r -> {
            User u = me(r);
            List<Object> out = new ArrayList<>();
            for (int i = st.comments.size() - 1; i >= 0; i--) {
                Comment reply = st.comments.get(i);
                Comment mine = reply.to == 0 ? null : comment(String.valueOf(reply.to));
                if (mine == null || mine.uid != u.id || reply.uid == u.id || reply.deleted) continue;
                reply.read = true;
                Book b = st.book(mine.bid);
                out.add(m("user", user(reply.uid), "isAuthor", false, "createdFormated", reply.created,
                        "replyMy", reply.content, "myReply", mine.content, "isDelete", mine.deleted, "bookName", b.title,
                        "bookUrl", backend.base() + "img/" + b.bid, "bid", b.bid, "parentId", reply.parent));
            }
            return page(out, r);
        });
        // 打赏、月票
        routes.put("getRewardMonthTicket", r -> {
            Book b = st.book(r.s("bookId"));
            User u = who(r);
            List<Object> tip = new ArrayList<>(), sup = new ArrayList<>();
            for (Store.Gift g : st.gifts) {
                Map<String, Object> o = m("id", g.id, "name", g.name, "price", g.price,
                        "icon", backend.base() + "img/gift" + g.id, "isCanTip", u != null && u.coins + u.giftCoins >= g.price);
                tip.add(o);
                if (g.price >= 100) sup.add(o);
            }
            return m("bookMonthvote", b.monthVoteCount, "monthTicket", u == null ? 0 : u.tickets,
                    "balance", u == null ? 0 : u.coins + u.giftCoins, "tipProp", tip, "superTipProp", sup);
        });
        routes.put("tipReward", r -> {
            User u = me(r);
            Book b = st.book(r.s("bookId"));
            Store.Gift g = null;
            for (Store.Gift o : st.gifts) if (o.id.equals(r.s("propId"))) g = o;
            if (g == null) throw new Fail(404, 404, "礼物不存在");
            Rec rec = st.spend(u, "gift", b.bid, g.price);
            b.tipTotal += g.price;
            b.monthVoteCount += g.price / 100;
            rec.title = "打赏《" + b.title + "》" + g.name;
            Comment c = new Comment();
            c.bid = b.bid;
            c.type = "REWARD";
            addComment(u, c, "打赏了" + g.name);
            return m("balance", u.coins + u.giftCoins, "tipTotal", b.tipTotal, "bookMonthvote", b.monthVoteCount);
        });
        routes.put("tipMonthTicket", r -> {
            User u = me(r);
            Book b = st.book(r.s("bookId"));
            int n = r.i("count", 1);
            if (n < 1 || n > u.tickets) throw new Fail(400, 4002, "月票不足");
            u.tickets -= n;
            b.monthVoteCount += n;
            return m("monthTicket", u.tickets, "bookMonthvote", b.monthVoteCount);
        });
        // 想法、阅读时长
        routes.put("getChapterNote", r -> {
            Map<Integer, Integer> counts = new TreeMap<>();
            for (Note n : st.notes) if (n.bid.equals(r.s("bookId")) && n.cid.equals(r.s("chapterId"))) counts.merge(n.para, 1, Integer::sum);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : counts.entrySet()) out.add(m("paraghIndex", e.getKey(), "noteCount", e.getValue()));
            return out;
        });
        routes.put("getUserNote", r -> {
            User u = who(r);
            List<Object> out = new ArrayList<>();
            for (Note n : st.notes) if (u != null && n.uid == u.id && n.bid.equals(r.s("bookId")) && n.cid.equals(r.s("chapterId"))) out.add(note(n));
            return out;
        });
        routes.put("getParagraphNotes", r -> {
            List<Object> out = new ArrayList<>();
            for (int i = st.notes.size() - 1; i >= 0; i--) {
                Note n = st.notes.get(i);
                if (n.bid.equals(r.s("bookId")) && n.cid.equals(r.s("chapterId")) && n.para == r.i("paraghIndex", -1)) out.add(note(n));
            }
            return page(out, r);
        });
        routes.put("publishNote", r -> {
            User u = me(r);
            if (r.s("note").trim().isEmpty()) throw new Fail(400, 400, "想法不能为空");
            Note n = new Note();
            n.id = Integer.parseInt(st.id());
            n.uid = u.id;
            n.bid = st.book(r.s("bid")).bid;
            n.cid = st.chapter(st.book(n.bid), r.s("cid")).cid;
            n.note = r.s("note");
            n.para = r.i("phaseIndex", 0);
            n.start = r.i("startElement", 0);
            n.end = r.i("endElement", 0);
            st.notes.add(n);
            return m("reward", 0);
        });
        routes.put("deleteNote", r -> {
            for (Note n : st.notes) {
                if (String.valueOf(n.id).equals(r.s("noteId"))) {
                    if (n.uid != me(r).id) throw new Fail(403, 403, "只能删除自己的想法");
                    st.notes.remove(n);
                    return null;
                }
            }
            throw new Fail(404, 404, "想法不存在");
        });
        routes.put("getReadTime", r -> readTime(me(r)));
        routes.put("uploadReadTime", r -> {
            User u = me(r);
            for (JsonElement e : r.json.getAsJsonArray()) {
                String day = e.getAsJsonObject().has("startTime") ? e.getAsJsonObject().get("startTime").getAsString() : "";
                day = day.length() >= 10 ? day.substring(0, 10) : Store.today();
                st.readTime.merge(u.id + "/" + day, e.getAsJsonObject().get("duration").getAsInt(), Integer::sum);
            }
            return readTime(u);
        });
        // 钱包、充值、购买、提现
        routes.put("getUserBalance", r -> {
            User u = me(r);
            return m("coinByPurchase", u.coins, "coinByGift", u.giftCoins, "totalCoin", u.coins + u.giftCoins, "cashBalance", u.cash);
        });
        routes.put("getRechargePlans", r -> {
            User u = who(r);
            double cash = u == null ? 0 : u.cash;
            List<Object> plans = new ArrayList<>();
            for (Plan p : st.rechargePlans) plans.add(m("id", Integer.parseInt(p.id), "price", p.price, "coin", p.coin, "bonus", p.bonus));
            int left = 86399 - LocalTime.now().toSecondOfDay();
            return m("rechargeRules", plans, "cashBalance", cash, "coinAmount", (int) (cash * 100), "coinBouns", (int) (cash * 100 * st.giftProportion),
                    "giftProportion", st.giftProportion, "poster", backend.base() + "img/recharge",
                    "leftTime", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        });
        routes.put("createOrder", r -> {
            me(r);
            for (Plan p : st.rechargePlans) {
                if (p.id.equals(r.s("planId"))) {
                    String id = st.id();
                    return m("orderId", id, "payUrl", "weixin://pay?appid=wx0&partnerid=1&prepayid=" + id
                            + "&noncestr=" + id + "&timestamp=" + System.currentTimeMillis() / 1000 + "&package=Sign%3DWXPay&sign=" + id);
                }
            }
            throw new Fail(404, 404, "充值方案不存在");
        });
        routes.put("rechargeByCash", r -> {
            User u = me(r);
            if (u.cash <= 0) throw new Fail(400, 5003, "红包余额不足");
            Rec rec = st.rec(u, "recharge", null, (int) (u.cash * 100), u.cash);
            rec.gift = (int) (rec.coins * st.giftProportion);
            rec.method = "红包";
            u.coins += rec.coins;
            st.grant(u, rec.gift);
            u.cash = 0;
            return m("coinByPurchase", u.coins, "coinByGift", u.giftCoins);
        });
        routes.put("getBuyOptions", r -> {
            User u = who(r);
            Book b = st.book(r.s("bookId"));
            List<Chapter> rest = rest(u, b, r.s("chapterId"), Integer.MAX_VALUE);
            List<Object> options = new ArrayList<>();
            for (int n : new int[]{1, 5, 10}) {
                options.add(m("id", String.valueOf(n), "chapterAmount", n, "discount", discount(n), "isShow", 1, "isEneable", n <= rest.size()));
            }
            return m("restChapterCount", rest.size(), "buyOptions", options, "currentPrice", rest.isEmpty() ? 0 : rest.get(0).price,
                    "accountBalance", u == null ? 0 : u.coins + u.giftCoins);
        });
        routes.put("getBuyPrice", r -> {
            User u = me(r);
            List<Chapter> cs = toBuy(u, r);
            return m("need_pay", price(cs), "original_price", price(cs, 1), "account_balance", u.coins + u.giftCoins);
        });
        routes.put("purchaseChapter", r -> {
            User u = me(r);
            Book b = st.book(r.s("bookId"));
            List<Chapter> cs = toBuy(u, r);
            int price = price(cs);
            if (cs.isEmpty()) throw new Fail(400, 4003, "没有可购买的章节");
            if (price != r.i("price", -1)) throw new Fail(400, 4004, "价格已变动，请重试");
            buy(u, b, cs, price);
            return m("download_url", url(b, st.chapter(b, r.s("chapterId"))), "account_balance", u.coins + u.giftCoins);
        });
        routes.put("subscribeAutoBuy", r -> {
            String key = me(r).id + "/" + st.book(r.s("bookId")).bid;
            if (r.i("autoBuy", 0) == 1) st.autoBuy.add(key);
            else st.autoBuy.remove(key);
            return m("autoBuy", r.i("autoBuy", 0));
        });
        routes.put("getAutoBuyBooks", r -> {
            List<String> bids = new ArrayList<>();
            for (String s : st.autoBuy) if (s.startsWith(me(r).id + "/")) bids.add(s.substring(s.indexOf('/') + 1));
            return page(books(bids, me(r)), r);
        });
        routes.put("getWithdrawPackage", r -> {
            User u = me(r);
            List<Object> plans = new ArrayList<>();
            for (Plan p : st.withdrawPlans) plans.add(m("id", p.id, "amount", p.amount, "note", p.note));
            return m("amountConfig", plans, "balance", u.cash, "giftProportion", st.giftProportion);
        });
        routes.put("doWidthDraw", r -> {
            User u = me(r);
            Plan plan = null;
            for (Plan p : st.withdrawPlans) if (p.id.equals(r.s("withdraw_id"))) plan = p;
            if (plan == null) throw new Fail(404, 404, "提现方案不存在");
            if (u.weixin == null) throw new Fail(400, 5001, "微信未授权");
            if (plan.amount > u.cash) throw new Fail(400, 5003, "余额不足");
            u.cash -= plan.amount;
            Rec rec = st.rec(u, "withdraw", null, 0, plan.amount);
            rec.title = "审核中";
            return m("balance", u.cash);
        });
        // 记录
        routes.put("getRechargeRecords", r -> {
            List<Object> out = new ArrayList<>();
            for (Rec o : st.recs(me(r), "recharge")) out.add(purchase(o, o.method));
            return page(out, r);
        });
        routes.put("getOtherPurchaseRecords", r -> {
            List<Object> out = new ArrayList<>();
            for (Rec o : st.recs(me(r), "gift")) out.add(purchase(o, o.title));
            return page(out, r);
        });
        routes.put("getWithdrawRecords", r -> {
            List<Object> out = new ArrayList<>();
            for (Rec o : st.recs(me(r), "withdraw")) out.add(m("date", o.created, "amount", (int) o.cash, "status", o.title));
            return page(out, r);
        });
        routes.put("getGiftCoinRecords", r -> {
            List<Object> out = new ArrayList<>();
            for (Rec o : st.recs(me(r), "giftcoin")) {
                if (o.end.compareTo(Store.now()) > 0 == r.s("type").equals("valid")) out.add(m("amount", o.coins, "endTime", o.end.substring(0, 10)));
            }
            return page(out, r);
        });
        routes.put("getSpendRecords", r -> {
            Map<String, Map<String, Object>> byBook = new LinkedHashMap<>();
            for (Rec o : st.recs(me(r), "spend")) {
                Map<String, Object> e = byBook.computeIfAbsent(o.bid, k -> m("recordId", k, "title", st.book(k).title, "coins", 0, "time", o.created));
                e.put("coins", (int) e.get("coins") + o.coins + o.gift);
            }
            return page(new ArrayList<>(byBook.values()), r);
        });
        routes.put("getRecordDetail", r -> {
            Book b = st.book(r.s("recordId"));
            List<Object> out = new ArrayList<>();
            for (Rec o : st.recs(me(r), "spend")) {
                if (o.bid.equals(b.bid)) out.add(m("recordId", o.id, "title", o.title, "coins", o.coins + o.gift, "time", o.created));
            }
            return m("book", book(b, null), "data", page(out, r));
        });
        routes.put("getSecondLevelDetail", r -> {
            List<Object> out = new ArrayList<>();
            for (Rec o : st.recs(me(r), "spend")) {
                if (!o.id.equals(r.s("recordId"))) continue;
                Book b = st.book(o.bid);
                for (String cid : o.cids) out.add(m("title", st.chapter(b, cid).title, "coins", st.chapter(b, cid).price, "time", o.created));
            }
            return page(out, r);
        });
        // 书城：分类宫格、发现
        routes.put("getCategoryGrid", r -> {
            for (Store.Category c : st.categories) if (c.id == (r.s("type").equals("female") ? 2 : 1)) return page(c.children, r);
            return null;
        });
        routes.put("getExploreBooks", r -> {
            List<Object> out = new ArrayList<>();
            for (Book b : byCount("pv")) out.add(m("book", book(b, who(r))));
            return page(out, r);
        });
    }

    Object handle(Req r) throws Exception {
        String[] p = r.path.split("/");
        H h = p.length > 2 && p[1].equals("api") ? routes.get(p[2]) : null;
        if (h == null) throw new Fail(404, 404, "没有这个接口：" + r.path);
        return h.h(r);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        List<T> out = new ArrayList<>();
        for (T t : items) out.add(t);
        return out;
    }

    /** The page of offset and limit; empty past the end. */
    static <T> List<T> page(List<T> all, Req r) {
        int from = Math.min(all.size(), Math.max(0, r.i("offset", 0)));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, r.i("limit", 20)))));
    }

    /** The user of the request's token, or null. */
    User who(Req r) {
        String token = r.header("token");
        Integer id = token == null ? null : st.tokens.get(token);
        return id == null ? null : st.user(id);
    }

    User me(Req r) {
        User u = who(r);
        if (u == null) throw new Fail(401, 401, "请先登录");
        return u;
    }

    private String checkCode(Req r) {
        String mobile = r.s("mobile");
        if (mobile.isEmpty() || !r.s("authcode").equals(st.codes.get(mobile))) throw new Fail(400, 4010, "验证码错误");
        st.codes.remove(mobile);
        return mobile;
    }

    private Map<String, Object> user(int id) {
        User u = st.user(id);
        return m("id", u.id, "name", u.name, "avatar", u.avatar.isEmpty() ? backend.base() + "img/u" + u.id : u.avatar);
    }

    private Map<String, Object> userInfo(User u) {
        int unread = 0;
        for (Comment c : st.comments) {
            if (c.to != 0 && !c.read && !c.deleted && c.uid != u.id && comment(String.valueOf(c.to)).uid == u.id) unread++;
        }
        Map<String, Object> o = user(u.id);
        o.putAll(m("sex", u.sex, "birthday", u.birthday, "mobile", u.mobile, "is_bind_weixin", u.weixin != null,
                "weixin_nickname", u.weixin, "is_bind_qq", false, "unreadMsgCount", unread));
        return o;
    }

    private Map<String, Object> note(Note n) {
        return m("noteId", String.valueOf(n.id), "note", n.note, "startElement", n.start, "endElement", n.end);
    }

    private List<Object> channels(List<Store.Channel> cs) {
        List<Object> out = new ArrayList<>();
        for (Store.Channel c : cs) out.add(m("type_name", c.title, "type", c.typeId));
        return out;
    }

    private String url(Book b, Chapter c) {
        return backend.base() + "chapter/" + b.bid + "/" + c.cid;
    }

    private Map<String, Object> chapter(Book b, Chapter c, User u) {
        return m("bid", b.bid, "cid", c.cid, "title", c.title, "url", st.readable(u, b, c) ? url(b, c) : "",
                "free", b.free || c.price == 0, "updatedFormated", b.updated.substring(0, 10));
    }

    private Map<String, Object> book(Book b, User u) {
        String category = "";
        for (Store.Category p : st.categories) for (Store.Category c : p.children) if (c.id == b.category) category = c.name;
        Chapter last = b.chapters.get(b.chapters.size() - 1);
        return m("bid", b.bid, "title", b.title, "authorNameStr", b.author, "poster", backend.base() + "img/" + b.bid,
                "description", b.description, "recDesc", b.recDesc, "bookStatusStr", b.status == 2 ? "完结" : "连载",
                "categories", list(category), "tags", b.tags, "free", b.free, "pv", b.pv, "tipTotal", b.tipTotal,
                "monthVoteCount", b.monthVoteCount, "latestChapter", chapter(b, last, u), "latestChapterTip", "更新至 " + last.title,
                "updated", b.updated);
    }

    private List<Object> books(List<String> bids, User u) {
        List<Object> out = new ArrayList<>();
        for (String bid : bids) out.add(book(st.book(bid), u));
        return out;
    }

    /** Books by one of their counts, largest first. */
    private List<Book> byCount(String count) {
        ToIntFunction<Book> f = COUNTS.get(count);
        if (f == null) throw new Fail(404, 404, "榜单不存在");
        List<Book> out = new ArrayList<>(st.books);
        out.sort(Comparator.comparingInt(f).reversed());
        return out;
    }

    private Object ad(String type) {
        for (Store.Ad a : st.ads) if (a.type.equals(type)) return m("poster", backend.base() + "img/ad" + type, "url", backend.base() + a.url, "interval", a.interval);
        return null;
    }

    /** Live comments of a book under a parent (0: top level), newest first. */
    private List<Comment> comments(String bid, int parent) {
        List<Comment> out = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            Comment c = st.comments.get(i);
            if (c.bid.equals(bid) && c.parent == parent && !c.deleted) out.add(c);
        }
        return out;
    }

    private Comment comment(String id) {
        for (Comment c : st.comments) if (String.valueOf(c.id).equals(id)) return c;
        throw new Fail(404, 404, "评论不存在");
    }

    private Map<String, Object> comment(Comment c) {
        List<Comment> replies = comments(c.bid, c.id);
        return m("id", c.id, "bid", c.bid, "user", user(c.uid), "content", c.content, "commentType", c.type,
                "createdFormated", c.created, "replies", replies.size(), "isTop", false, "isAuthor", false, "isDelete", c.deleted,
                "children", comments(replies.subList(0, Math.min(2, replies.size()))));
    }

    private List<Object> comments(List<Comment> cs) {
        List<Object> out = new ArrayList<>();
        for (Comment c : cs) out.add(comment(c));
        return out;
    }

    private Comment addComment(User u, Comment c, String content) {
        c.id = Integer.parseInt(st.id());
        c.uid = u.id;
        c.content = content;
        c.created = Store.now();
        st.comments.add(c);
        return c;
    }

    private int minutes(User u, LocalDate day) {
        return st.readTime.getOrDefault(u.id + "/" + day, 0);
    }

    private Object readTime(User u) {
        return m("today", minutes(u, LocalDate.now()));
    }

    /** Up to n locked chapters the user cannot read yet, from cid on. */
    private List<Chapter> rest(User u, Book b, String cid, int n) {
        List<Chapter> out = new ArrayList<>();
        boolean on = false;
        for (Chapter c : b.chapters) {
            on |= c.cid.equals(cid);
            if (on && out.size() < n && !st.readable(u, b, c)) out.add(c);
        }
        return out;
    }

    /** The chapters an option (its id is the chapter count) or a chapter count asks for. */
    private List<Chapter> toBuy(User u, Req r) {
        int n = r.s("optionId").isEmpty() ? r.i("chapterCount", 0) : r.i("optionId", 0);
        return rest(u, st.book(r.s("bookId")), r.s("chapterId"), n);
    }

    private static float discount(int n) {
        return n >= 10 ? 0.8f : n >= 5 ? 0.9f : 1f;
    }

    private static int price(List<Chapter> cs, float discount) {
        int sum = 0;
        for (Chapter c : cs) sum += c.price;
        return Math.round(sum * discount);
    }

    private static int price(List<Chapter> cs) {
        return price(cs, discount(cs.size()));
    }

    private Rec buy(User u, Book b, List<Chapter> cs, int price) {
        Rec rec = st.spend(u, "spend", b.bid, price);
        rec.cids = new ArrayList<>();
        for (Chapter c : cs) {
            st.bought.add(u.id + "/" + b.bid + "/" + c.cid);
            rec.cids.add(c.cid);
        }
        rec.title = "购买" + cs.size() + "章";
        return rec;
    }

    private Map<String, Object> purchase(Rec o, String type) {
        return m("cashAmount", o.cash, "giveAmount", o.gift, "rechargeAmount", o.coins, "time", o.created, "type", type);
    }

    private static byte[] image(int seed) throws java.io.IOException {
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x808080 | seed & 0x7f7f7f));
        g.fillRect(0, 0, 60, 80);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
