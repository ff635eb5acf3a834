/*
 * Maps the integer status codes in server replies to named constants, each with a Chinese message
 * for display. getKey and getMessage read a constant's pair, and getType turns a raw code back
 * into its constant.
 */
package cc.talrilin.a.requestApi;

public enum ResponseCode {

    /**
     * 成功
     */
    successful(200, "请求成功"),
    /**
     * 登陆验证失败
     */
    authFailed(202, "登陆验证失败"),
    /**
     * token失效或者过期
     */
    tokenInvalid(301, "token失效或者过期"),

    /**
     * Uses 302, next to tokenInvalid's 301, and has a message but no doc comment.
     */
    loginExpire(302, "登陆信息过期"),
    /**
     * 未授权
     */
    noAuth(401, "未授权"),
    /**
     * 服务器内部错误
     */
    serverErr(500, "服务器内部错误");

    int mKey;
    String mInfo;

    ResponseCode(int key, String msg) {
        mKey = key;
        mInfo = msg;
    }

    public int getKey() {
        return mKey;
    }

    public String getMessage() {
        return mInfo;
    }

    /**
     * Example: getType(301) returns tokenInvalid, while getType(404) throws
     * IllegalArgumentException, so callers must handle any code outside the six listed.
     */
    public static ResponseCode getType(int code) {
        ResponseCode result;
        switch (code) {
            case 200:
                result = successful;
                break;
            case 202:
                result = authFailed;
                break;
            case 301:
                result = tokenInvalid;
                break;
            case 302:
                result = loginExpire;
                break;
            case 401:
                result = noAuth;
                break;
            case 500:
                result = serverErr;
                break;
            default:
                throw new IllegalArgumentException("Can't find this err,and the code is:" + code);
        }
        return result;
    }

}
