/*
 * Carries one read-only int status code, which stays 0 until a value is set.
 */
package cc.talrilin.a.bean;

public class ResetPwdBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
