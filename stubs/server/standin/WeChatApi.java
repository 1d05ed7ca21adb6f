// Stand-in server, WeChat's OAuth API (a sign-in service, not rebuilt): GET /sns/oauth2/access_token exchanges a code
// once for a new access token of the WeChat user who signs in; GET /sns/userinfo answers that user's profile for a
// token issued for their openid. Errors come in WeChat's form {"errcode", "errmsg"} with HTTP 200. The signing-in
// user is a setting: system properties standin.wxOpenid, standin.wxNickname, standin.wxSex, standin.wxCity,
// standin.wxHeadimgurl.
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class WeChatApi {

    private WeChatApi() {
    }

    /** The JSON answer for path, or null when the path is not one of WeChat's. */
    static String handle(String path, String rawQuery, Store s) throws UnsupportedEncodingException {
        Map<String, String> q = query(rawQuery);
        switch (path) {
            case "/sns/oauth2/access_token": {
                String code = q.getOrDefault("code", "");
                if (code.isEmpty()) return error(40029, "invalid code");
                if (!s.wxCodes.add(code)) return error(40163, "code been used");
                String openid = setting("wxOpenid", "standin-wechat-user");
                String token = UUID.randomUUID().toString().replace("-", "");
                s.wxTokens.put(token, openid);
                return "{\"access_token\":" + quote(token) + ",\"expires_in\":7200,\"openid\":" + quote(openid) + "}";
            }
            case "/sns/userinfo": {
                String openid = s.wxTokens.get(q.getOrDefault("access_token", ""));
                if (openid == null) return error(40001, "invalid credential, access_token is invalid or not latest");
                if (!openid.equals(q.get("openid"))) return error(40003, "invalid openid");
                return "{\"openid\":" + quote(openid) + ",\"nickname\":" + quote(setting("wxNickname", "微信用户"))
                        + ",\"sex\":" + Integer.parseInt(setting("wxSex", "0")) + ",\"city\":" + quote(setting("wxCity", ""))
                        + ",\"headimgurl\":" + quote(setting("wxHeadimgurl", "")) + "}";
            }
        }
        return null;
    }

    private static String setting(String name, String fallback) {
        return System.getProperty("standin." + name, fallback);
    }

    private static String error(int code, String msg) {
        return "{\"errcode\":" + code + ",\"errmsg\":" + quote(msg) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int eq = p.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
