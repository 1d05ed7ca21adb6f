// Stand-in server, relations area: follow / unfollow / blacklist / unblacklist (at_type 1-4) and the relation
// lists (type 1 follows, 2 fans, 3 blacklist), newest first, paged by the created_time cursor of the last page.
package standin;

import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;

import res.Tu;

import static standin.AccountApi.common;
import static standin.StandInServer.fail;

final class RelationApi {
    private static final int PAGE = 20;

    private RelationApi() {
    }

    static Message handle(String path, StandInServer.Ctx c, byte[] body) throws java.io.IOException {
        Store s = c.store;
        switch (path) {
            case "/action/user": {
                Tu.ReqUserAction req = Tu.ReqUserAction.parseFrom(body);
                Store.User me = c.me();
                int to = req.getTargetUserId();
                if (!s.users.containsKey(to)) throw fail("用户不存在");
                if (to == me.id) throw fail("不能对自己进行此操作");
                String k = Store.key(me.id, to);
                switch (req.getAtType()) {
                    case 1:
                        if (!s.follows.containsKey(k)) s.rel(s.follows, me.id, to);
                        return common("关注成功");
                    case 2:
                        s.follows.remove(k);
                        return common("已取消关注");
                    case 3:
                        if (!s.blocks.containsKey(k)) s.rel(s.blocks, me.id, to);
                        return common("已加入黑名单");
                    case 4:
                        s.blocks.remove(k);
                        return common("已移出黑名单");
                    default:
                        throw fail("不支持的操作");
                }
            }
            case "/user/actionList": {
                Tu.ReqUserActionList req = Tu.ReqUserActionList.parseFrom(body);
                Store.User me = c.me();
                int target = req.getTargetUserId() == 0 ? me.id : req.getTargetUserId();
                int type = req.getType();
                if (type < 1 || type > 3) throw fail("不支持的列表类型");
                if (type == 3 && target != me.id) throw fail("无权查看他人的黑名单");
                if (!s.users.containsKey(target)) throw fail("用户不存在");
                long before = req.getOpType() == 1 ? cursor(req.getCreatedTime()) : Long.MAX_VALUE;
                List<Store.Rel> rels = new ArrayList<>();
                for (Store.Rel r : (type == 3 ? s.blocks : s.follows).values()) {
                    if ((type == 2 ? r.to : r.from) == target && r.seq < before) rels.add(r);
                }
                rels.sort((a, b) -> Long.compare(b.seq, a.seq));
                Tu.RspUserActionList.Builder b = Tu.RspUserActionList.newBuilder().setOldCreatedTime(req.getCreatedTime());
                for (Store.Rel r : rels.subList(0, Math.min(PAGE, rels.size()))) {
                    b.addUserList(s.userAbstract(s.users.get(type == 2 ? r.from : r.to), me));
                    b.setOldCreatedTime(r.time);
                }
                return b.build();
            }
            default:
                return null;
        }
    }

    /** The relation sequence at the end of a cursor "yyyy-MM-dd HH:mm:ss.<seq>"; anything else starts over. */
    private static long cursor(String time) {
        try {
            return Long.parseLong(time.substring(time.lastIndexOf('.') + 1));
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }
}
