/*
 * Carries one int status code, read back only through getStatus.
 */
package cc.talrilin.a.bean;

public class SocailReplyBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
