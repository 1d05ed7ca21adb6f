// Stand-in server, accounts area: login (1 = WeChat, 4 = phone + password, 10 = OPPO), SMS codes (logged, not
// sent), registration, password reset, token refresh, the mood catalogue and the user's chosen moods, user info and
// change, feedback and the app version (a server setting: system properties standin.version / standin.versionInfo).
package standin;

import com.google.protobuf.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import res.Tu;

import static standin.StandInServer.fail;

final class AccountApi {
    private static final Random RANDOM = new Random();
    private static final long CODE_TTL_MS = 10 * 60 * 1000L;

    private AccountApi() {
    }

    static Message handle(String path, StandInServer.Ctx c, byte[] body) throws java.io.IOException {
        Store s = c.store;
        switch (path) {
            case "/login/login":
                return login(c, Tu.ReqLogin.parseFrom(body));
            case "/login/validCode": {
                Tu.ReqGetValidCode req = Tu.ReqGetValidCode.parseFrom(body);
                String account = req.getAccount().trim();
                if (account.isEmpty()) throw fail("请输入手机号");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                s.codes.put(account + "/" + req.getType(), code);
                s.codeExpiry.put(account + "/" + req.getType(), System.currentTimeMillis() + CODE_TTL_MS);
                StandInServer.log("SMS code for " + account + " (type " + req.getType() + "): " + code);
                return common("验证码已发送");
            }
            case "/login/register": {
                Tu.ReqRegister req = Tu.ReqRegister.parseFrom(body);
                String account = req.getAccount().trim();
                if (account.isEmpty()) throw fail("请输入手机号");
                if (req.getPassword().length() < 6) throw fail("密码不能少于6位");
                if (findByAccount(s, account) != null) throw fail("该手机号已注册，请直接登录");
                checkCode(s, account, req.getType(), req.getValidCode());
                Store.User u = s.addUser("用户" + account.substring(Math.max(0, account.length() - 4)));
                u.account = account;
                u.password = req.getPassword();
                u.channel = req.getChannel();
                u.device = req.getDeviceCode();
                return Tu.RspRegister.newBuilder().setCode(0).setMsg("注册成功").build();
            }
            case "/login/resetPassword": {
                Tu.ReqResetPassword req = Tu.ReqResetPassword.parseFrom(body);
                Store.User u = findByAccount(s, req.getAccount().trim());
                if (u == null) throw fail("该手机号尚未注册");
                if (req.getNewPassword().length() < 6) throw fail("密码不能少于6位");
                checkCode(s, u.account, req.getChangeTyep(), req.getValidCode());
                u.password = req.getNewPassword();
                return common("密码修改成功");
            }
            case "/user/refreshToken": {
                Tu.ReqRefreshToken req = Tu.ReqRefreshToken.parseFrom(body);
                String token = req.getToken().isEmpty() ? c.token : req.getToken();
                Store.User u = c.userOf(token);
                return Tu.RspLogin.newBuilder().setToken(token).setUserInfo(s.userInfo(u, true)).build();
            }
            case "/login/saveMood": {
                Tu.ReqUserMoodSave req = Tu.ReqUserMoodSave.parseFrom(body);
                Store.User me = c.me();
                if (req.getDefmoodidCount() == 0) throw fail("请至少选择一个心情");
                for (int id : req.getDefmoodidList()) {
                    if (!s.moods.containsKey(id)) throw fail("心情不存在");
                }
                me.imageMoods.clear();
                for (int id : req.getDefmoodidList()) {
                    if (!me.imageMoods.contains(id)) me.imageMoods.add(id);
                }
                return Tu.RspUserMoodSave.newBuilder().setCode(0).setMsg("保存成功").build();
            }
            case "/home/moodList":
                return moodList(s, c.me());
            case "/user/info": {
                Tu.ReqUserInfo req = Tu.ReqUserInfo.parseFrom(body);
                Store.User me = c.me();
                Store.User u = req.getTargetUserId() == 0 ? me : s.users.get(req.getTargetUserId());
                if (u == null) throw fail("用户不存在");
                return Tu.RspUserInfo.newBuilder().setUserInfo(s.userInfo(u, u == me)).build();
            }
            case "/user/change": {
                Tu.ReqChangeUserInfo req = Tu.ReqChangeUserInfo.parseFrom(body);
                Store.User u = c.userOf(req.getToken().isEmpty() ? c.token : req.getToken());
                if (req.getHomepageHash().isEmpty()) throw fail("请选择封面图片");
                u.homepage = req.getHomepageHash();
                return common("修改成功");
            }
            case "/user/suggest": {
                Tu.ReqUserSuggest req = Tu.ReqUserSuggest.parseFrom(body);
                Store.User me = c.me();
                if (req.getContent().trim().isEmpty()) throw fail("请填写反馈内容");
                s.suggestions.add(Store.now() + " user " + me.id + ": " + req.getContent() + " | image " + req.getSrcHash()
                        + " | contact " + req.getUserContact());
                StandInServer.log("feedback #" + s.suggestions.size() + " from user " + me.id + ": " + req.getContent());
                return Tu.RspUserSuggest.newBuilder().setCode(0).setMsg("提交成功，感谢您的反馈").build();
            }
            case "/app/version": {
                Tu.RspVersion.Builder b = Tu.RspVersion.newBuilder()
                        .setVid(System.getProperty("standin.version", "1.0.0"))
                        .setVinfo(System.getProperty("standin.versionInfo", ""))
                        .setPath("").setSize("0.00MB");
                for (java.util.Map.Entry<String, byte[]> e : s.media.entrySet()) {
                    if (e.getKey().endsWith(".apk")) {
                        b.setPath("http://" + (c.host == null ? "localhost" : c.host) + "/" + e.getKey())
                                .setSize(String.format(java.util.Locale.US, "%.2fMB", e.getValue().length / 1048576.0));
                    }
                }
                return b.build();
            }
            default:
                return null;
        }
    }

    static Tu.RspCommon common(String msg) {
        return Tu.RspCommon.newBuilder().setCode(0).setMsg(msg).build();
    }

    private static Store.User findByAccount(Store s, String account) {
        for (Store.User u : s.users.values()) {
            if (!u.account.isEmpty() && u.account.equals(account)) return u;
        }
        return null;
    }

    /** Checks and consumes the SMS code sent to account. */
    private static void checkCode(Store s, String account, int type, String code) {
        String k = account + "/" + type;
        Long expiry = s.codeExpiry.get(k);
        if (expiry == null || expiry < System.currentTimeMillis()) throw fail("验证码已失效，请重新获取");
        if (!s.codes.get(k).equals(code.trim())) throw fail("验证码错误");
        s.codes.remove(k);
        s.codeExpiry.remove(k);
    }

    private static Message login(StandInServer.Ctx c, Tu.ReqLogin req) {
        Store s = c.store;
        Store.User u = null;
        switch (req.getLoginType()) {
            case 4:
                u = findByAccount(s, req.getAccount().trim());
                if (u == null || !u.password.equals(req.getPassword())) throw fail("用户名或密码不正确");
                break;
            case 1:
                if (req.getAccount().isEmpty()) throw fail("微信授权信息缺失，请重试");
                for (Store.User x : s.users.values()) {
                    if (x.wxOpenid.equals(req.getAccount())) u = x;
                }
                if (u == null) {
                    u = s.addUser(req.getNickName().isEmpty() ? "微信用户" : req.getNickName());
                    u.wxOpenid = req.getAccount();
                    u.head = req.getHeadHash();
                    u.sex = req.getSex();
                    u.region = req.getRegion();
                }
                break;
            case 10: {
                String ssoid = req.getThirdpartMap().get("ssoid");
                if (ssoid == null || ssoid.isEmpty()) throw fail("OPPO授权信息缺失，请重试");
                for (Store.User x : s.users.values()) {
                    if (x.oppoSsoid.equals(ssoid)) u = x;
                }
                if (u == null) {
                    u = s.addUser(req.getNickName().isEmpty() ? "OPPO用户" : req.getNickName());
                    u.oppoSsoid = ssoid;
                }
                break;
            }
            default:
                throw fail("不支持的登录方式");
        }
        u.channel = req.getChannel();
        u.device = req.getDeviceCode();
        return Tu.RspLogin.newBuilder().setToken(s.issueToken(u)).setUserInfo(s.userInfo(u, true)).build();
    }

    private static Message moodList(Store s, Store.User me) {
        Tu.RspMoodList.Builder b = Tu.RspMoodList.newBuilder();
        List<Tu.MoodInfo> image = new ArrayList<>();
        List<Tu.MoodInfo> text = new ArrayList<>();
        for (Store.Mood m : s.moods.values()) {
            Tu.MoodInfo mi = Tu.MoodInfo.newBuilder().setMoodId(m.id).setMoodName(m.name).setIco(m.ico).build();
            (m.text ? text : image).add(mi);
        }
        b.addAllImageMoods(image).addAllTextMoods(text).addAllUserMoodIds(me.imageMoods);
        // Tabs: -2 recommended (the initially shown tab), -1 latest, -3 following, then the moods.
        String[][] synthetic = {{"-2", "推荐"}, {"-1", "最新"}, {"-3", "关注"}};
        for (String[] t : synthetic) {
            Tu.MoodInfo mi = Tu.MoodInfo.newBuilder().setMoodId(Integer.parseInt(t[0])).setMoodName(t[1]).build();
            b.addImageTabs(mi).addTextTabs(mi);
        }
        for (Tu.MoodInfo mi : image) {
            if (me.imageMoods.isEmpty() || me.imageMoods.contains(mi.getMoodId())) b.addImageTabs(mi);
        }
        return b.addAllTextTabs(text).build();
    }
}
