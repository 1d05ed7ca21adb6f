// Stand-in server, contents area: publishing, the content lists (list_type / cat_type / anchor paging), deleting
// works, collecting into categories, moving, the privacy of collection records, the categories themselves,
// share and view counts, and caption suggestions (drawn from the text posts of a mood).
package standin;

import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import res.Tu;

import static standin.AccountApi.common;
import static standin.StandInServer.fail;

final class ContentApi {
    private static final int MAX_CATS = 9; // plus the default one: the app allows 10 rows

    private ContentApi() {
    }

    static Message handle(String path, StandInServer.Ctx c, byte[] body) throws java.io.IOException {
        Store s = c.store;
        switch (path) {
            case "/home/contentList": {
                Tu.ReqContentList req = Tu.ReqContentList.parseFrom(body);
                Store.User me = c.me();
                List<Store.Content> all = select(s, me, req);
                List<Store.Content> page = page(all, req.getOpType(), req.getAnchorId(), req.getPage(), req.getListSize());
                Tu.RspContentList.Builder b = Tu.RspContentList.newBuilder();
                for (Store.Content x : page) b.addList(s.contentInfo(x, me));
                return b.build();
            }
            case "/home/moodText": {
                Tu.ReqContentMoodText req = Tu.ReqContentMoodText.parseFrom(body);
                Store.User me = c.me();
                int mood = req.getMood();
                List<Store.Content> all = feed(s, me, mood == -1 ? 0 : mood == -2 ? 7 : mood == -3 ? 2 : 4,
                        String.valueOf(mood), 1);
                Tu.RspContentMoodText.Builder b = Tu.RspContentMoodText.newBuilder();
                for (Store.Content x : page(all, req.getOpType(), req.getAnchorId(), req.getPage(), req.getListSize())) {
                    b.addText(Tu.MoodText.newBuilder().setId(x.id).setText(x.info));
                }
                return b.build();
            }
            case "/home/createContent":
                return create(s, c.me(), Tu.ReqCreateContent.parseFrom(body));
            case "/action/contentRemove": {
                Tu.ReqContentRemove req = Tu.ReqContentRemove.parseFrom(body);
                Store.User me = c.me();
                int removed = 0;
                for (long id : req.getIdsList()) {
                    Store.Content x = s.contents.get(id);
                    if (x == null || x.author != me.id) continue;
                    s.contents.remove(id);
                    s.likes.values().removeIf(l -> l.content == id);
                    s.myShares.keySet().removeIf(k -> k.endsWith(":" + id));
                    removed++;
                }
                if (removed == 0) throw fail("作品不存在或无权删除");
                return common("删除成功");
            }
            case "/action/content": {
                Tu.ReqContentAction req = Tu.ReqContentAction.parseFrom(body);
                Store.User me = c.me();
                content(s, req.getContentId());
                if (req.getAtType() == 1) {
                    collect(s, me, req.getContentId(), ownCat(s, me, req.getLikeCatId()));
                    return common("收藏成功");
                } else if (req.getAtType() == 2) {
                    if (s.likes.remove(Store.key(me.id, req.getContentId())) == null) throw fail("尚未收藏该内容");
                    return common("已取消收藏");
                }
                throw fail("不支持的操作");
            }
            case "/action/likeContentToCat": {
                Tu.ReqLikeContentToCat req = Tu.ReqLikeContentToCat.parseFrom(body);
                Store.User me = c.me();
                int cat = ownCat(s, me, req.getCatId());
                if (req.getContentIdCount() == 0) throw fail("请选择要移动的内容");
                for (int id : req.getContentIdList()) content(s, id);
                for (int id : req.getContentIdList()) collect(s, me, id, cat);
                return common("已移动到" + (cat == 0 ? "默认收藏" : s.cats.get(cat).title));
            }
            case "/home/likeContentStatus": {
                Tu.ReqLikeContentStatus req = Tu.ReqLikeContentStatus.parseFrom(body);
                Store.User me = c.me();
                Store.Like l = s.likes.get(Store.key(me.id, req.getContentId()));
                if (l == null) throw fail("尚未收藏该内容");
                l.status = req.getStatus() == 0 ? 0 : 1;
                return common(l.status == 1 ? "已设为公开" : "已设为私密");
            }
            case "/home/likeCatList": {
                Tu.ReqLikeCatList req = Tu.ReqLikeCatList.parseFrom(body);
                Store.User me = c.me();
                Store.User owner = req.getToUserId() == 0 ? me : s.users.get(req.getToUserId());
                if (owner == null) throw fail("用户不存在");
                return Tu.RspLikeCatList.newBuilder().addAllInfo(s.catList(owner, owner == me)).build();
            }
            case "/home/likeCatSave":
                return saveCat(s, c.me(), Tu.ReqLikeCatSave.parseFrom(body));
            case "/home/likeCatDel": {
                Tu.ReqLikeCatDel req = Tu.ReqLikeCatDel.parseFrom(body);
                Store.User me = c.me();
                if (req.getCatId() == 0) throw fail("默认图集不能删除");
                int cat = ownCat(s, me, req.getCatId());
                s.cats.remove(cat);
                for (Store.Like l : s.likes.values()) {
                    if (l.user == me.id && l.cat == cat) l.cat = 0;
                }
                return common("删除成功");
            }
            case "/action/share": {
                Tu.ReqContentCount req = Tu.ReqContentCount.parseFrom(body);
                Store.User me = c.me();
                content(s, req.getContentId()).shares++;
                s.myShares.merge(Store.key(me.id, req.getContentId()), 1, Integer::sum);
                return common("分享成功");
            }
            case "/action/view": {
                Tu.ReqContentCount req = Tu.ReqContentCount.parseFrom(body);
                c.me();
                content(s, req.getContentId()).views++;
                return common("");
            }
            default:
                return null;
        }
    }

    private static Store.Content content(Store s, long id) {
        Store.Content x = s.contents.get(id);
        if (x == null) throw fail("内容不存在或已被删除");
        return x;
    }

    /** The requester's category id (0 = the default), or an error if it is not theirs. */
    private static int ownCat(Store s, Store.User me, int id) {
        Store.Cat cat = s.cats.get(id);
        if (id != 0 && (cat == null || cat.owner != me.id)) throw fail("图集不存在");
        return id;
    }

    private static void collect(Store s, Store.User me, long contentId, int cat) {
        Store.Like l = s.likes.get(Store.key(me.id, contentId));
        if (l == null) {
            l = new Store.Like();
            l.user = me.id;
            l.content = contentId;
            l.seq = s.seq++;
            s.likes.put(Store.key(me.id, contentId), l);
        }
        l.cat = cat;
    }

    private static Message create(Store s, Store.User me, Tu.ReqCreateContent req) {
        int type = req.getType();
        if (type < 1 || type > 3) throw fail("不支持的内容类型");
        if (type != 2 && req.getInfo().trim().isEmpty()) throw fail("请输入内容");
        if (type != 1 && req.getResListCount() == 0) throw fail("请选择图片");
        if (req.getMoodCount() == 0 || req.getMoodCount() > 5) throw fail("请选择1到5个心情");
        for (int m : req.getMoodList()) {
            if (!s.moods.containsKey(m)) throw fail("心情不存在");
        }
        Store.Content x = new Store.Content();
        x.id = s.nextContent++;
        x.author = me.id;
        x.type = type;
        x.info = req.getInfo();
        x.created = Store.now();
        x.moods.addAll(req.getMoodList());
        if (type != 1) {
            for (Tu.ContentRes r : req.getResListList()) {
                if (r.getResHash().isEmpty()) throw fail("图片上传失败，请重试");
                Tu.ContentRes.Builder rb = r.toBuilder();
                int[] size = (r.getResWidth() == 0 || r.getResHeight() == 0) ? s.imageSize(r.getResHash()) : null;
                if (size != null) rb.setResWidth(size[0]).setResHeight(size[1]);
                byte[] data = s.media.get(r.getResHash());
                if (r.getResSize() == 0 && data != null) rb.setResSize(data.length);
                x.res.add(rb.build());
            }
        }
        s.contents.put(x.id, x);
        return Tu.RspCreateContent.newBuilder().setContentId(x.id).build();
    }

    private static Message saveCat(Store s, Store.User me, Tu.ReqLikeCatSave req) {
        String title = req.getTitle().trim();
        if (title.isEmpty()) throw fail("请输入图集名称");
        Store.Cat cat;
        if (req.getCatId() == 0) {
            int n = 0;
            for (Store.Cat x : s.cats.values()) {
                if (x.owner == me.id) n++;
            }
            if (n >= MAX_CATS) throw fail("最多只能创建10个图集");
            cat = new Store.Cat();
            cat.id = s.nextCat++;
            cat.owner = me.id;
            cat.ctime = Store.now().substring(0, 10);
            cat.info = req.getInfo();
            cat.status = req.getStatus() == 0 ? 0 : 1;
            s.cats.put(cat.id, cat);
        } else {
            cat = s.cats.get(ownCat(s, me, req.getCatId()));
            // An edit from the small popup sends no info/status: keep them then.
            if (!req.getInfo().isEmpty()) {
                cat.info = req.getInfo();
                cat.status = req.getStatus() == 0 ? 0 : 1;
            }
        }
        cat.title = title;
        if (!req.getIco().isEmpty()) cat.ico = req.getIco();
        return common(req.getCatId() == 0 ? "创建成功" : "修改成功");
    }

    /** The contents a list request asks for, in display order, before paging. */
    private static List<Store.Content> select(Store s, Store.User me, Tu.ReqContentList req) {
        int catType = req.getCatType();
        if (catType == 1) {
            int author = req.getToUserId() == 0 ? me.id : req.getToUserId();
            return filterType(s.worksOf(author), req.getListType());
        }
        if (catType == 5) {
            Store.User owner = req.getToUserId() == 0 ? me : s.users.get(req.getToUserId());
            if (owner == null) throw fail("用户不存在");
            int cat = number(req.getSearch());
            boolean self = owner == me;
            if (!self && cat > 0 && (s.cats.get(cat) == null || s.cats.get(cat).status != 1)) return new ArrayList<>();
            List<Store.Like> recs = new ArrayList<>();
            for (Store.Like l : s.likes.values()) {
                if (l.user != owner.id || (cat != -1 && l.cat != cat)) continue;
                Store.Cat lc = s.cats.get(l.cat);
                if (!self && (l.status != 1 || (lc != null && lc.status != 1))) continue;
                recs.add(l);
            }
            recs.sort(Comparator.comparingLong((Store.Like l) -> l.seq).reversed());
            List<Store.Content> list = new ArrayList<>();
            for (Store.Like l : recs) {
                if (s.contents.containsKey(l.content)) list.add(s.contents.get(l.content));
            }
            return filterType(list, req.getListType());
        }
        if (catType == 0 || catType == 7 || catType == 2 || catType == 4 || catType == 3) {
            return feed(s, me, catType, req.getSearch(), req.getListType());
        }
        throw fail("不支持的列表类型");
    }

    /** Public feeds: 0 latest, 7 recommended, 2 following, 4 one mood, 3 keyword search; blacklisted authors left out. */
    private static List<Store.Content> feed(Store s, Store.User me, int catType, String search, int listType) {
        List<Store.Content> list = new ArrayList<>();
        int mood = catType == 4 ? number(search) : 0;
        String key = search == null ? "" : search.trim().toLowerCase();
        for (Store.Content x : s.contents.descendingMap().values()) {
            if (s.blocks.containsKey(Store.key(me.id, x.author))) continue;
            if (catType == 2 && !s.follows(me.id, x.author)) continue;
            if (catType == 4 && !x.moods.contains(mood)) continue;
            if (catType == 3 && !x.info.toLowerCase().contains(key)
                    && !s.users.get(x.author).nick.toLowerCase().contains(key)) continue;
            list.add(x);
        }
        if (catType == 7) {
            list.sort(Comparator.comparingLong((Store.Content x) -> score(s, x)).reversed()
                    .thenComparing(Comparator.comparingLong((Store.Content x) -> x.id).reversed()));
        }
        return filterType(list, listType);
    }

    private static long score(Store s, Store.Content x) {
        return s.likeNum(x.id) * 3L + x.shares * 2L + x.views;
    }

    /** list_type 0 = all, 1 = text posts, 2 = image posts (types 2 and 3). */
    private static List<Store.Content> filterType(List<Store.Content> list, int listType) {
        for (Iterator<Store.Content> it = list.iterator(); it.hasNext(); ) {
            int t = it.next().type;
            if ((listType == 1 && t != 1) || (listType == 2 && t == 1)) it.remove();
        }
        return list;
    }

    /** op 0: the first size items; op 1: the items after the anchor, or from page * size if the anchor is gone. */
    private static List<Store.Content> page(List<Store.Content> all, int op, long anchor, int page, int size) {
        if (size <= 0) size = 20;
        int from = 0;
        if (op == 1) {
            from = -1;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).id == anchor) from = i + 1;
            }
            if (from < 0) from = page > 0 ? page * size : all.size();
        }
        from = Math.min(from, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
