/*
 * Part of the shop back-end stand-in: the sign-in service (passport login by password, by QR code
 * and by remember-me cookie, log off, picture codes) and the shop's registration paths (SMS codes,
 * phone registration, store-member registration and lookup, auto login by member number), and the
 * operator sign-on service's look-up of a ticket's phone number (users.json's ssoTickets). Answers
 * are computed from LoginState, in the shapes the app's parsers read (LoginNewBaseResult,
 * LoginResult, RegisterResultNew, and the JSON keys the screens read).
 */
package shopstub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class LoginRoutes implements ShopServer.Routes {

    @Override
    public void register(ShopServer server) {
        LoginState state = server.state(LoginState.class);

        // passport
        server.route("/ids/login", call -> login(state, call));
        server.route("/ids/logout", call -> {
            state.endSession(call.cookies.get("TGC"), call.cookies.get("ids_r_me"));
            call.setCookie("TGC", "");
            call.setCookie("ids_r_me", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            call.json(answer);
        });
        server.route("/vcs/imageCode.htm", call -> {
            String code = state.newImageCode(call.param("uuid", ""));
            call.send(200, "image/png", PictureRoutes.png(code.hashCode(), 120, 48));
        });

        // QR login: the TV asks for a code, shows its picture, and polls its state
        server.route("/ids/qrLoginUuidGenerate", call -> {
            String uuid = state.newQrCode();
            JsonObject answer = new JsonObject();
            answer.addProperty("res_code", "0");
            answer.addProperty("uuid", uuid);
            answer.addProperty("url", call.server.url("/ids/qrLoginImage?uuid=" + uuid));
            call.json(answer);
        });
        server.route("/ids/qrLoginImage", call ->
                call.send(200, "image/png", PictureRoutes.png(call.param("uuid", "").hashCode(), 200, 200)));
        server.route("/ids/qrLoginStateProbe", call -> {
            LoginState.QrCode qr = state.qr(call.param("uuid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("state", qr == null ? 3 : qr.state);
            call.json(answer);
        });
        // the phone's side: a signed-in phone scans, then authorizes
        server.route("/ids/qrLoginMobileScan", call -> {
            LoginState.Account phone = state.sessionUser(call);
            boolean done = phone != null && state.scanQr(call.param("uuid"), phone.loginName);
            call.json(resCode(done));
        });
        server.route("/ids/qrLoginMobileAuthorize", call -> {
            LoginState.QrCode qr = state.qr(call.param("uuid"));
            LoginState.Account phone = state.sessionUser(call);
            boolean done = phone != null && qr != null && qr.account == phone && state.confirmQr(call.param("uuid"));
            call.json(resCode(done));
        });

        // registration with an SMS code
        server.route("/ott-web/register/getVerify.do", call -> {
            String phone = call.param("phone", "");
            if (state.account(phone) != null) {
                call.json(registerResult("ISEXIT", "该手机号已注册"));
            } else {
                state.sendSmsCode(phone);
                call.json(registerResult("0", "验证码已发送"));
            }
        });
        server.route("/ott-web/register/checkVerify.do", call -> {
            boolean ok = state.smsCodeMatches(call.param("phone", ""), call.param("authCode", ""));
            call.json(ok ? registerResult("0", "") : registerResult("1101", "短信验证码错误"));
        });
        server.route("/ott-web/register/phoneRegister.do", call -> {
            JsonObject body = call.jsonBody();
            String phone = text(body, "phone");
            String password = text(body, "password");
            if (phone == null || phone.isEmpty()) {
                call.json(registerResult("ERR_REGISTER_MISSING_PARAM.1001", ""));
            } else if (password == null || password.isEmpty()) {
                call.json(registerResult("ERR_REGISTER_MISSING_PARAM.1002", ""));
            } else if (state.account(phone) != null) {
                call.json(registerResult("ERR_LOGONID_ALREDY_EXIST.9050", ""));
            } else if (!state.smsCodeMatches(phone, text(body, "authCode"))) {
                call.json(registerResult("NOT_VALIDATE", ""));
            } else {
                String plain = state.decrypt(password);
                state.register(phone, plain, plain == null ? password : null);
                state.useSmsCode(phone);
                call.json(registerResult("0", "注册成功"));
            }
        });

        // store members: lookup by phone, SMS code, registration, auto login by member number
        server.route("/ott-web/login/locationMember.do", call -> {
            String phone = call.param("phoneNum", "");
            LoginState.Account a = state.account(phone);
            JsonObject answer = new JsonObject();
            if (a != null) {
                answer.addProperty("custNum", a.custNum);
            } else if (state.storeCard(phone) != null) {
                answer.addProperty("cardNo", state.storeCard(phone));
            } else {
                answer.addProperty("memberFlag", "1");
            }
            call.json(answer);
        });
        // the operator's sign-on service: the phone number of a ticket (CmLoginInfoParser reads it)
        server.routePrefix("/hdc-service/1.0/hdc/svc/sso/loginUserInfo/cmtokenid/", call -> {
            String mobile = state.ssoMobile(call.path.substring(call.path.lastIndexOf('/') + 1));
            if (mobile == null) {
                call.send(404, "text/plain", new byte[0]);
            } else {
                call.send(200, "text/xml;charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><phoneNum>"
                        + mobile + "</phoneNum></response>").getBytes(StandardCharsets.UTF_8));
            }
        });
        server.route("/ott-web/account/getVerify.htm", call -> {
            state.sendSmsCode(call.param("phoneNum", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("errorcode", "1001");
            call.json(answer);
        });
        server.route("/ott-web/account/checkVerifyNotVoid.htm", call -> {
            boolean ok = state.smsCodeMatches(call.param("phoneNum", ""), call.param("authCode", ""));
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", ok ? "5000" : "E1001");
            call.json(answer);
        });
        server.route("/ott-web/login/registerMember.do", call -> {
            String phone = call.param("phoneNum", "");
            JsonObject answer = new JsonObject();
            if (state.account(phone) != null) {
                answer.addProperty("code", "ISEXIT");
                answer.addProperty("desc", "该手机号已注册");
            } else if (!state.smsCodeMatches(phone, call.param("verifyCode", ""))) {
                answer.addProperty("code", "1101");
                answer.addProperty("desc", "短信验证码错误");
            } else {
                state.useSmsCode(phone);
                LoginState.Account a = state.register(phone, null, null);
                answer.addProperty("code", "0");
                answer.addProperty("desc", "注册成功");
                answer.addProperty("custNum", a.custNum);
            }
            call.json(answer);
        });
        server.route("/ott-web/login/cardRegister.do", call -> {
            String phone = call.param("mobile", "");
            String cardNo = call.param("cardNo", "");
            JsonObject answer = new JsonObject();
            if (state.account(phone) != null) {
                answer.addProperty("desc", "该手机号已注册");
            } else if (!cardNo.equals(state.storeCard(phone))) {
                answer.addProperty("desc", "会员卡号与手机号不符");
            } else if (!state.smsCodeMatches(phone, call.param("verifyCode", ""))) {
                answer.addProperty("desc", "短信验证码错误");
            } else {
                state.useSmsCode(phone);
                // the password comes encrypted with the app's own key table: kept as received
                LoginState.Account a = state.register(phone, null, call.param("password"));
                answer.addProperty("custNum", a.custNum);
            }
            call.json(answer);
        });
        server.route("/ott-web/login/newAutoLogin.do", call -> {
            // the member number comes encrypted with the app's own key table; a number the
            // stand-in can't match to an account is refused
            LoginState.Account a = state.accountByCustNum(call.param("custNum", ""));
            JsonObject answer = new JsonObject();
            if (a == null) {
                answer.addProperty("errorCode", "E4700440");
                answer.addProperty("errorMessage", "会员编号无法识别");
            } else {
                call.setCookie("TGC", state.newSession(a));
                answer.addProperty("custNum", a.custNum);
                answer.addProperty("logonId", a.loginName);
                answer.addProperty("userId", a.loginName);
                answer.addProperty("nickName", a.nickName);
                answer.addProperty("phoneNo", a.mobile);
                answer.addProperty("sex", a.gender);
                answer.addProperty("eppStatus", "1");
            }
            call.json(answer);
        });
    }

    /**
     * The passport's login path: by user name and password, by a confirmed QR code (uuid and no
     * user name), or by the remember-me cookie (neither).
     */
    private static void login(LoginState state, ShopServer.Call call) throws IOException {
        String username = call.param("username");
        if (username != null) {
            loginByPassword(state, call, username);
        } else if (call.param("uuid") != null) {
            LoginState.Account a = state.takeConfirmedQr(call.param("uuid"));
            if (a == null) {
                call.json(failure("qrCodeNotConfirmed", "二维码未确认"));
            } else {
                call.json(success(state, call, a, false));
            }
        } else {
            LoginState.Account a = state.remembered(call.cookies.get("ids_r_me"));
            if (a == null) {
                call.json(failure("needLogin", "请登录"));
            } else {
                call.json(success(state, call, a, false));
            }
        }
    }

    private static void loginByPassword(LoginState state, ShopServer.Call call, String username) throws IOException {
        LoginState.Account a = state.account(username);
        if (a == null) {
            call.json(failure("E4700456", "账户不存在"));
            return;
        }
        synchronized (state) {
            if (a.failures >= LoginState.MAX_FAILURES) {
                call.json(failure("lockedBySystem", "账户已锁定"));
                return;
            }
            if (a.needVerifyCode && !state.imageCodeMatches(call.param("uuid", ""), call.param("verifyCode"))) {
                JsonObject answer = failure("badVerifyCode", "验证码错误");
                answer.addProperty("needVerifyCode", true);
                call.json(answer);
                return;
            }
            if (!passwordMatches(state, a, call.param("password2"))) {
                a.failures++;
                a.needVerifyCode = true;
                JsonObject answer = failure("badPassword.msg1", "密码错误");
                answer.addProperty("remainTimes", LoginState.MAX_FAILURES - a.failures);
                answer.addProperty("needVerifyCode", true);
                call.json(answer);
                return;
            }
            a.failures = 0;
            a.needVerifyCode = false;
        }
        call.json(success(state, call, a, "true".equals(call.param("rememberMe"))));
    }

    /**
     * A password the stand-in can read is compared with the account's; one it can't read (sent
     * with a key it does not hold, or an account whose password it never read) passes when it is
     * one whole RSA block.
     */
    private static boolean passwordMatches(LoginState state, LoginState.Account a, String sent) {
        String typed = state.decrypt(sent);
        if (typed != null && a.password != null) {
            return typed.equals(a.password);
        }
        return state.rsaBlock(sent) != null;
    }

    private static JsonObject success(LoginState state, ShopServer.Call call, LoginState.Account a, boolean remember) {
        call.setCookie("TGC", state.newSession(a));
        if (remember) {
            call.setCookie("ids_r_me", state.newRememberToken(a));
        }
        JsonObject result = new JsonObject();
        result.add("memberBaseInfo", a.memberBaseInfo());
        result.addProperty("memeberType", "1");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("code", "success");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject failure(String errorCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "failure");
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    private static JsonObject registerResult(String code, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("desc", desc);
        return answer;
    }

    private static JsonObject resCode(boolean done) {
        JsonObject answer = new JsonObject();
        answer.addProperty("res_code", done ? "0" : "1");
        return answer;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
