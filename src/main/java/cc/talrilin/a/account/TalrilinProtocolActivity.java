/*
 * Opens UrlConfiguration.mUrlProtocol with BaseWebPageActivity's loading, title and error
 * handling.
 */
package cc.talrilin.a.account;

import cc.talrilin.a.base.BaseWebPageActivity;
import cc.talrilin.a.requestApi.UrlConfiguration;

/**
 * 用户使用协议
 */
public class TalrilinProtocolActivity extends BaseWebPageActivity {

    @Override
    protected String getPageUrl() {
        return UrlConfiguration.mUrlProtocol;
    }
}
