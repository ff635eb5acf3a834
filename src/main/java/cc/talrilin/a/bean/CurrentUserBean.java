/*
 * Holds the logged-in user that AccountManager restores from saved JSON with Gson.
 */
package cc.talrilin.a.bean;

public class CurrentUserBean {
    /**
     * Gson maps these field names to the saved JSON keys, so renaming a field loses that value for
     * users already stored. gender is an int, so a saved user without that key reads as 0.
     */
    private String access_token;
    private String avatar_url;
    private String uid;
    private String email;
    private int gender;
    private String name;
    private String sign;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
