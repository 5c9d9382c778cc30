// Part of the stand-in for the app's backend (outside code that can't be had): the paths the account screens call.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Account: registration rule, phone and image codes, register (phone or email), login, logout,
 * third-party login and binding, password change and reset, phone binding and change, user info
 * and its edits (head picture included), privacy config.
 *
 * <p>The app sends accounts, passwords and third-party ids in its own encrypted form; they are
 * kept and compared as sent (the same text gives the same value), never decoded. Codes "sent" by
 * the server are kept in table "phoneCodes" (areaCode|telephone -> code; the last one also in
 * config "lastPhoneCode"); image codes in table "captchas" (key -> code; config "lastCaptcha").
 */
public final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    private interface Handler {
        Object handle(Store store, Req req) throws ApiError;
    }

    private static void route(final MangaServer server, String path, final Handler h) {
        server.route(path, new Route() {
            @Override
            public Object handle(Req req) throws ApiError {
                synchronized (server.store()) {
                    return h.handle(server.store(), req);
                }
            }
        });
    }

    public static void register(final MangaServer server) {
        route(server, "v1/user/getRegistrationRule", new Handler() {
            public Object handle(Store store, Req req) {
                Map<String, Object> rule = new LinkedHashMap<String, Object>();
                // 0 phone registration first, 1 email; phone codes <= 0 are sent by this server
                rule.put("defaultmode", intConfig(store, "registerMode", 0));
                rule.put("phoneCodeVerify", intConfig(store, "phoneCodeVerify", 0));
                return rule;
            }
        });
        route(server, "v1/user/verifyPhoneRegister", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                String tel = required(req, "telephone");
                boolean taken = accounts(store).containsKey("tel:" + tel);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("isRegister", taken ? 1 : 0);
                reply.put("message", taken ? "该手机号已注册" : "");
                return reply;
            }
        });
        route(server, "v1/usercenter/sendPhoneCode", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                String code = String.format("%04d", RANDOM.nextInt(10000));
                store.table("phoneCodes").put(phoneKey(req.param("areaCode", ""), required(req, "telephone")), code);
                store.config().put("lastPhoneCode", code);
                return success("验证码已发送");
            }
        });
        route(server, "v1/user/getVerificationCode", new Handler() {
            public Object handle(Store store, Req req) {
                String key = UUID.randomUUID().toString().replace("-", "");
                String code = String.format("%04d", RANDOM.nextInt(10000));
                store.table("captchas").put(key, code);
                store.config().put("lastCaptcha", code);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("key", key);
                reply.put("verificationCodeImage", Base64.getEncoder().encodeToString(Png.placeholder("captcha/" + code, 160, 60, Integer.parseInt(code))));
                return reply;
            }
        });
        route(server, "v1/user/verificationPhoneCode", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                String areaCode = req.param("areaCode", "");
                String tel = required(req, "telephone");
                checkPhoneCode(store, areaCode, tel, req.param("verificationCode"));
                String key = newKey(store, "tel:" + areaCode + "|" + tel);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("key", key);
                return reply;
            }
        });
        route(server, "v1/adult/user/register", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                return registerUser(store, req);
            }
        });
        route(server, "v1/adult/user/login", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                String name = required(req, "userName");
                String password = required(req, "userPassword");
                Integer id = (Integer) accounts(store).get("tel:" + name);
                if (id == null) id = (Integer) accounts(store).get("mail:" + name);
                if (id == null) id = (Integer) accounts(store).get("name:" + name);
                Map<String, Object> user = id == null ? null : store.user(id);
                if (user == null || !password.equals(user.get("password"))) {
                    throw new ApiError(20102, "user.login.wrong", "帐号或密码错误");
                }
                return userBean(store, user, true);
            }
        });
        // the app goes back to its anonymous user and its token
        route(server, "v1/user/logout", new Handler() {
            public Object handle(Store store, Req req) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("isSuccess", "1");
                return reply;
            }
        });
        route(server, "v1/user/thirdLogin", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                String key = "third:" + required(req, "bindType") + ":" + required(req, "bindId");
                Integer id = (Integer) accounts(store).get(key);
                Map<String, Object> user = id == null ? null : store.user(id);
                if (user == null) {
                    user = store.newUser(1, null);
                    user.put("nickname", req.param("bindName", String.valueOf(user.get("userName"))));
                    user.put("headimageUrl", req.param("bindHeadimageUrl", ""));
                    accounts(store).put(key, user.get("userId"));
                    bindings(user).add(req.param("bindType"));
                }
                return userBean(store, user, true);
            }
        });
        route(server, "v1/user/bindAccount", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                String key = "third:" + required(req, "bindType") + ":" + required(req, "bindId");
                Integer owner = (Integer) accounts(store).get(key);
                if (owner != null && !owner.equals(user.get("userId"))) {
                    throw new ApiError(20110, "user.bindAccount.taken", "该帐号已绑定其他用户");
                }
                accounts(store).put(key, user.get("userId"));
                if (!bindings(user).contains(req.param("bindType"))) bindings(user).add(req.param("bindType"));
                return new LinkedHashMap<String, Object>();
            }
        });
        route(server, "v1/user/getBindingAccount", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                List<Object> list = new ArrayList<Object>();
                for (String type : bindings(user)) {
                    Map<String, Object> b = new LinkedHashMap<String, Object>();
                    b.put("bindType", toInt(type));
                    list.add(b);
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("bindingAccounts", list);
                return reply;
            }
        });
        route(server, "v1/user/getUserInfo", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("userId", user.get("userId"));
                info.put("username", user.get("userName"));
                info.put("nickname", text(user, "nickname"));
                info.put("headimageUrl", text(user, "headimageUrl"));
                info.put("sex", text(user, "sex"));
                info.put("birthday", text(user, "birthday"));
                info.put("job", text(user, "job"));
                info.put("personalStatus", text(user, "personalStatus"));
                info.put("areaCode", text(user, "areaCode"));
                info.put("telephone", text(user, "telephone"));
                info.put("needBindPhone", 0);
                info.put("displayMerge", 0);
                info.put("isInvolvedInVip", 0);
                info.put("idTags", new ArrayList<Object>());
                return info;
            }
        });
        route(server, "v1/user/modifyUserInfo", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                for (String field : new String[]{"headimageUrl", "nickname", "sex", "job", "birthday", "personalStatus"}) {
                    String v = req.param(field);
                    if (v != null) user.put(field, v);
                }
                if ("".equals(text(user, "nickname").trim())) {
                    throw new ApiError(20120, "user.modifyUserInfo.nickname", "昵称不能为空");
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("userId", user.get("userId"));
                reply.put("headimageUrl", text(user, "headimageUrl"));
                return reply;
            }
        });
        route(server, "v1/user/saveHeadimage", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                // the picture is the form's one file ("h")
                byte[] picture = req.fileParts().values().stream().findFirst().orElse(new byte[0]);
                if (picture.length == 0) throw new ApiError(20121, "user.saveHeadimage.empty", "请选择头像");
                String path = "head/" + user.get("userId") + "_" + store.nextId("head", 1) + ".jpg";
                store.table("headPictures").put(path, picture);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("headimageUrl", req.base + path);
                return reply;
            }
        });
        // the head pictures users uploaded, as they sent them
        route(server, "head/*", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                byte[] picture = (byte[]) store.table("headPictures").get(req.path);
                if (picture == null) throw ApiError.status(404, "no such picture: " + req.path);
                return new Route.Raw(200, "image/jpeg", picture);
            }
        });
        route(server, "v1/user/randModifyUserHead", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                String url = req.param("headimageUrl", req.base + "img/head/" + user.get("userId") + "_" + store.nextId("head", 1) + ".png");
                user.put("headimageUrl", url);
                Map<String, Object> reply = success("");
                reply.put("headimageUrl", url);
                return reply;
            }
        });
        route(server, "v1/user/verifyPassword", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                if (!required(req, "userPassword").equals(user.get("password"))) {
                    throw new ApiError(20103, "user.verifyPassword.wrong", "密码错误");
                }
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("key", newKey(store, "user:" + user.get("userId")));
                return reply;
            }
        });
        route(server, "v1/user/changePwd", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = userForKey(store, req.param("key"));
                if (user == null) user = loggedIn(store, req);
                user.put("password", required(req, "newPassword"));
                return success("密码修改成功");
            }
        });
        route(server, "v1/user/forgotPassword", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                checkCaptcha(store, req.param("key"), req.param("verificationCode"));
                String account = required(req, "phoneOrEmail");
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                Integer id = (Integer) accounts(store).get("tel:" + account);
                if (id != null) {
                    reply.put("isSuccess", 1);
                    reply.put("mes", "");
                    reply.put("areaCode", text(store.user(id), "areaCode"));
                } else if (accounts(store).get("mail:" + account) != null) {
                    reply.put("isSuccess", 1);
                    reply.put("mes", "重置密码邮件已发送");
                    reply.put("areaCode", "");
                } else {
                    reply.put("isSuccess", 0);
                    reply.put("mes", "帐号不存在");
                }
                return reply;
            }
        });
        route(server, "v1/user/phoneResetPwd", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                String tel = required(req, "telephone");
                String password = required(req, "newPassWord");
                String keyOwner = (String) store.table("keys").remove(String.valueOf(req.param("key")));
                if (keyOwner == null || !keyOwner.endsWith("|" + tel)) {
                    throw new ApiError(20104, "user.phoneResetPwd.key", "验证已失效，请重新获取验证码");
                }
                Integer id = (Integer) accounts(store).get("tel:" + tel);
                if (id == null) throw new ApiError(20105, "user.phoneResetPwd.unknown", "帐号不存在");
                store.user(id).put("password", password);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("isSuccess", 1);
                reply.put("mes", "密码重置成功");
                return reply;
            }
        });
        route(server, "v1/user/resetPwd", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                // As in forgotPassword, a mail is reported but none is sent, and the password
                // stays as it was.
                boolean known = accounts(store).get("mail:" + required(req, "userMailbox")) != null;
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("message", known ? "重置密码邮件已发送" : "帐号不存在");
                return reply;
            }
        });
        route(server, "v1/user/bindPhone", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                String areaCode = req.param("areaCode", "");
                String tel = required(req, "telephone");
                checkPhoneCode(store, areaCode, tel, req.param("verificationCode"));
                setPhone(store, user, areaCode, tel);
                return success("绑定成功");
            }
        });
        route(server, "v1/user/modifyBindPhone", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                String oldOwner = (String) store.table("keys").remove(String.valueOf(req.param("key")));
                if (oldOwner == null || !oldOwner.endsWith("|" + user.get("telephone"))) {
                    throw new ApiError(20104, "user.modifyBindPhone.key", "验证已失效，请重新获取验证码");
                }
                String areaCode = req.param("areaCode", "");
                String tel = required(req, "telephone");
                checkPhoneCode(store, areaCode, tel, req.param("verificationCode"));
                setPhone(store, user, areaCode, tel);
                return success("修改成功");
            }
        });
        route(server, "v1/user/getPrivacyConfig", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                return privacy(loggedIn(store, req));
            }
        });
        route(server, "v1/user/modifyPrivacyConfig", new Handler() {
            public Object handle(Store store, Req req) throws ApiError {
                Map<String, Object> user = loggedIn(store, req);
                user.put("isShowReadhistoryMoment", req.intParam("isShowReadhistoryMoment", 1));
                user.put("isShowCollectMoment", req.intParam("isShowCollectMoment", 1));
                return privacy(user);
            }
        });
        // the IP location service (its own reply shape, no envelope): where the caller is, as configured
        route(server, "service/getIpInfo.php", new Handler() {
            public Object handle(Store store, Req req) {
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                // The ip parameter is only echoed back; it plays no part in the country returned.
                data.put("ip", req.param("ip", ""));
                data.put("country", String.valueOf(store.config().getOrDefault("ipCountry", "China")));
                data.put("country_id", String.valueOf(store.config().getOrDefault("ipCountryId", "CN")));
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("code", 0);
                reply.put("data", data);
                return new Route.Raw(200, "application/json", Json.write(reply).getBytes(StandardCharsets.UTF_8));
            }
        });
        route(server, "v1/user/merge", new Handler() {
            public Object handle(Store store, Req req) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("isAllowMerge", 0);
                reply.put("message", "");
                return reply;
            }
        });
    }

    /** mode 1: phone (code checked unless sent by the SMS service), mode 2: email (image code checked). */
    private static Object registerUser(Store store, Req req) throws ApiError {
        String password = required(req, "userPassword");
        int mode = req.intParam("mode", 1);
        String accountKey;
        String areaCode = req.param("areaCode", "");
        String tel = null;
        if (mode == 2) {
            String mail = required(req, "userMailbox");
            checkCaptcha(store, req.param("key"), req.param("verificationCode"));
            accountKey = "mail:" + mail;
        } else {
            tel = required(req, "telephone");
            if (req.intParam("phoneCodeVerify", 0) <= 0) {
                checkPhoneCode(store, areaCode, tel, req.param("verificationCode"));
            }
            accountKey = "tel:" + tel;
        }
        if (accounts(store).containsKey(accountKey)) {
            throw new ApiError(20101, "user.register.taken", "该帐号已注册");
        }
        Map<String, Object> user = store.newUser(1, null);
        user.put("password", password);
        user.put("nickname", req.param("nickName", String.valueOf(user.get("userName"))));
        accounts(store).put(accountKey, user.get("userId"));
        if (req.param("userName") != null) accounts(store).put("name:" + req.param("userName"), user.get("userId"));
        if (tel != null) {
            user.put("telephone", tel);
            user.put("areaCode", areaCode);
        }
        return userBean(store, user, true);
    }

    private static Map<String, Object> userBean(Store store, Map<String, Object> user, boolean newToken) {
        int id = (Integer) user.get("userId");
        String token = newToken || user.get("token") == null ? store.issueToken(id) : (String) user.get("token");
        Map<String, Object> tokenResult = new LinkedHashMap<String, Object>();
        tokenResult.put("scheme", "Bearer");
        tokenResult.put("parameter", token);
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        bean.put("userId", id);
        bean.put("userName", user.get("userName"));
        bean.put("nickName", text(user, "nickname"));
        bean.put("userHeadimageUrl", text(user, "headimageUrl"));
        bean.put("telephone", text(user, "telephone"));
        bean.put("areaCode", text(user, "areaCode"));
        bean.put("userType", 1);
        bean.put("authorityType", 0);
        bean.put("needMerge", 0);
        bean.put("needBindPhone", 0);
        bean.put("isInvolvedInPayment", 1);
        bean.put("isInvolvedInVip", 0);
        bean.put("tokenResult", tokenResult);
        return bean;
    }

    private static Map<String, Object> privacy(Map<String, Object> user) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("isShowReadhistoryMoment", user.containsKey("isShowReadhistoryMoment") ? user.get("isShowReadhistoryMoment") : 1);
        p.put("isShowCollectMoment", user.containsKey("isShowCollectMoment") ? user.get("isShowCollectMoment") : 1);
        return p;
    }

    private static void setPhone(Store store, Map<String, Object> user, String areaCode, String tel) throws ApiError {
        Integer owner = (Integer) accounts(store).get("tel:" + tel);
        if (owner != null && !owner.equals(user.get("userId"))) {
            throw new ApiError(20101, "user.bindPhone.taken", "该手机号已注册");
        }
        Object old = user.get("telephone");
        if (old != null) accounts(store).remove("tel:" + old);
        accounts(store).put("tel:" + tel, user.get("userId"));
        user.put("telephone", tel);
        user.put("areaCode", areaCode);
    }

    /** A one-time key standing for a verified owner ("user:ID" or "tel:areaCode|telephone"). */
    private static String newKey(Store store, String owner) {
        String key = UUID.randomUUID().toString().replace("-", "");
        store.table("keys").put(key, owner);
        return key;
    }

    private static Map<String, Object> userForKey(Store store, String key) {
        if (key == null) return null;
        Object owner = store.table("keys").get(key);
        if (owner == null) return null;
        store.table("keys").remove(key);
        String o = (String) owner;
        if (o.startsWith("user:")) return store.user(Integer.parseInt(o.substring(5)));
        Integer id = (Integer) accounts(store).get("tel:" + o.substring(o.indexOf('|') + 1));
        return id == null ? null : store.user(id);
    }

    private static void checkPhoneCode(Store store, String areaCode, String tel, String code) throws ApiError {
        Object sent = store.table("phoneCodes").get(phoneKey(areaCode, tel));
        if (code == null || sent == null || !sent.equals(code.trim())) {
            throw new ApiError(20106, "user.phoneCode.wrong", "验证码错误");
        }
        store.table("phoneCodes").remove(phoneKey(areaCode, tel));
    }

    private static void checkCaptcha(Store store, String key, String code) throws ApiError {
        Object sent = key == null ? null : store.table("captchas").remove(key);
        if (code == null || sent == null || !sent.equals(code.trim())) {
            throw new ApiError(20107, "user.captcha.wrong", "验证码错误");
        }
    }

    private static String phoneKey(String areaCode, String tel) {
        return areaCode + "|" + tel;
    }

    private static Map<Object, Object> accounts(Store store) {
        return store.table("accounts");
    }

    @SuppressWarnings("unchecked")
    private static List<String> bindings(Map<String, Object> user) {
        Object b = user.get("bindings");
        if (!(b instanceof List)) {
            b = new ArrayList<String>();
            user.put("bindings", b);
        }
        return (List<String>) b;
    }

    private static Map<String, Object> loggedIn(Store store, Req req) throws ApiError {
        Map<String, Object> user = store.userFor(req);
        if (user == null || !(user.get("userType") instanceof Number) || ((Number) user.get("userType")).intValue() == 0) {
            throw new ApiError(10002, "user.notLoggedIn", "请先登录");
        }
        return user;
    }

    private static String required(Req req, String name) throws ApiError {
        String v = req.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(20100, "user.field.empty", "请填写完整信息");
        }
        return v.trim();
    }

    private static Map<String, Object> success(String message) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("isSuccess", 1);
        reply.put("mes", message);
        return reply;
    }

    private static String text(Map<String, Object> user, String field) {
        Object v = user.get(field);
        return v == null ? "" : String.valueOf(v);
    }

    private static int intConfig(Store store, String name, int def) {
        Object v = store.config().get(name);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
