/*
 * Declares an empty type with no fields or methods, so it carries no data.
 */
package cc.talrilin.a.bean;

public class UserTokenBean {
}
