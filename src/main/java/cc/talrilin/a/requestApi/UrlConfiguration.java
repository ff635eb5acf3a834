/*
 * Holds every endpoint and page address the app calls, as string constants built once when the
 * class loads. Most API paths hang off mH5Domain, while the H5 page and upload addresses use a
 * fixed host and ignore the domain setting. Some constants end in "?pages=" or "/" and expect the
 * caller to append a page number or an id.
 */
package cc.talrilin.a.requestApi;

/**
 * Url 管理类
 */

public class UrlConfiguration {

    /**
     * Read from the system property talrilin.domain with a default host. Every constant below that
     * concatenates it is fixed at class initialisation, so setting the property after the class
     * has loaded changes nothing.
     */
    public static final String mH5Domain = System.getProperty("talrilin.domain", "https://a2.gameqa.example");

    public static final String mUrlGameList = mH5Domain + "/get_gamelist";
    public static final String mUrlUserSign = mH5Domain + "/checkin";
    public static final String mUrlLogin = mH5Domain + "/login";
    public static final String mUrlValidCode = mH5Domain + "/validcode";
    public static final String mUrlRegister = mH5Domain + "/user";
    public static final String mUrlOtherRegister = mH5Domain + "/openlogin";
    public static final String mUrlLogout = mH5Domain + "/logout";
    public static final String mUrlUpdateUserInfo = mH5Domain + "/updateinfo";
    public static final String mUrlFetchUserInfo = mH5Domain + "/get_my_info";
    /**
     * mUrlFetchToken and mUrlUpdateToken resolve to the same string.
     */
    public static final String mUrlFetchToken = mH5Domain + "/oauth2/token";
    public static final String mUrlUpdateToken = mH5Domain + "/oauth2/token";
    public static final String mUrlActivitySignUp = mH5Domain + "/activity_sign_up";
    /**
     * mUrlGameDetail and mUrlGameInfo are both mH5Domain plus "/game".
     */
    public static final String mUrlGameDetail = mH5Domain + "/game";
    public static final String mUrlPublishQuestion = mH5Domain + "/user_post";
    public static final String mUrlQuestionPost = mH5Domain + "/question_post";
    public static final String mUrlUploadAvatar = mH5Domain + "/update_picture_url";
    public static final String mUrlCommunityPost = mH5Domain + "/community";
    public static final String mUrlEmail = mH5Domain + "/email";
    public static final String mUrlGameInfo = mH5Domain + "/game";
    public static final String mUrlSearch = mH5Domain + "/search";
    public static final String mUrlResetPwd = mH5Domain + "/newpass";
    public static final String mUrlNewPwd = mH5Domain + "/restartpass";
    public static final String mUrlGameLabel = mH5Domain+"/gamelabel";
    public static final String mUrlSubscribeState = mH5Domain + "/subscriber";
    /**
     * An absolute address on the fixed host, so it does not follow talrilin.domain.
     */
    public static final String mUrlProtocol = "https://u2.gameqa.example/agreement";

    /**
     * 我的界面
     */
    public static final String mMyCeterRedCircle = mH5Domain + "/point";
    /**
     * 消息推送
     */
    public static final String mMessagePushTalriLin = mH5Domain + "/userpush";
    /**
     * Points to a separate push host over plain http, with a sign value already in the query
     * string, and is independent of mH5Domain.
     */
    public static final String mMessagePush = "http://msg.umeng.com/api/send?sign=mysign";

    /**
     * 问题界面
     */
    public static final String mAnswerList = mH5Domain + "/questionplus?pages=";
    public static final String mAnswerBrowerRecondList = mH5Domain + "/history?pages=";
    /**
     * Ends in a fixed "/1", unlike the paged history list above, which takes its page from the
     * caller.
     */
    public static final String mClearAnswerBrowerRecondList = mH5Domain + "/history/1";
    /**
     * 我发出的问题
     */
    public static final String mMyAnswerSendQuestion = mH5Domain + "/isent?pages=";
    /**
     * Fixed "/1" suffix, the same pattern as the history and received-reply delete addresses.
     */
    public static final String mMyAnswerSendQuestionDelete = mH5Domain + "/isent/1";
    /**
     * 我收到的回复
     */
    public static final String mMyAnswerReceiveReply = mH5Domain + "/received?pages=";
    public static final String mMyAnswerReceiveReplyDelete = mH5Domain + "/received/1";
    /**
     * 问题详情
     */
    public static final String mAnswerDetail = mH5Domain + "/questionplus/";
    /**
     * Same string as mUrlQuestionPost.
     */
    public static final String mAnswerDetailSendMessage = mH5Domain + "/question_post";
    /**
     * 动态界面
     */
    public static final String mSocailList = mH5Domain + "/communityplus?pages=";
    /**
     * The support and report addresses differ only in the trailing 2 and 1 on the same
     * communityplus path.
     */
    public static final String mSocailListISupport = mH5Domain + "/communityplus/2";
    public static final String mSocailListIToReport = mH5Domain + "/communityplus/1";
    /**
     * Base prefix for image paths, with the second one adding "avatar/". Relative file names are
     * appended to it and it ignores mH5Domain.
     */
    public static final String mSocailListImage = "https://u2.gameqa.example/uploads/";
    public static final String mSocailListImage1 = "https://u2.gameqa.example/uploads/avatar/";

    /**
     * Same string as mUrlCommunityPost, and the detail prefix below is the paged list path with a
     * slash instead of "?pages=".
     */
    public static final String mSocailDetailSendMessage = mH5Domain + "/community";
    public static final String mSocailDetail = mH5Domain + "/communityplus/";

    /**
     * Same address as mH5MySubscribe.
     */
    public static final String mH5GameSubscribe = "https://u2.gameqa.example/user/reservation";

    //    h5
    public static final String mH5MainCommunity = "https://u2.gameqa.example/community/index";
    public static final String mH5MainQuestion = "https://u2.gameqa.example/question/qall";
    public static final String mH5MainActivity = "https://u2.gameqa.example/activity/";
    public static final String mH5MainGift = "https://u2.gameqa.example/gift/";

    public static final String mH5MySubscribe = "https://u2.gameqa.example/user/reservation";
    public static final String mH5MyGift = "https://u2.gameqa.example/user/gift";

    public static final String mH5MyPublishQuestion = "https://u2.gameqa.example/myhome/que";
    public static final String mH5MyReplyQuestion = "https://u2.gameqa.example/myhome/reply";
    public static final String mH5MyHistoryQuestion = "https://u2.gameqa.example/his/qe";
    public static final String mH5MyHistoryActivity = "https://u2.gameqa.example/his/index";

    public static final String mH5MyFavoriteAnswer = "https://u2.gameqa.example/myhome/fque";
    /**
     * Same address as mH5MyFavoriteAnswer.
     */
    public static final String mH5MyFavoriteCommunity = "https://u2.gameqa.example/myhome/fque";

    public static final String mH5MyInterst = "https://u2.gameqa.example/myhome/my";

    public static final String mH5GameAll = "https://u2.gameqa.example/game/gamelist";
    public static final String mH5GameRecommend = "https://u2.gameqa.example/game/gamerecd";
}
