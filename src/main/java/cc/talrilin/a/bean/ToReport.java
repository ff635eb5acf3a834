/*
 * Carries one read-only int status code, which is 0 when unset.
 */
package cc.talrilin.a.bean;

public class ToReport {
    private int status;

    public int getStatus() {
        return status;
    }
}
