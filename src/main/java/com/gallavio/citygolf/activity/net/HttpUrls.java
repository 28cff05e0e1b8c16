/*
 * Holds the server endpoint strings: every constant except MSG and DATA is app_url joined to a
 * relative path ending in .do. NetFile passes these strings both as the request target and as the
 * tag handed to setHandler with the parsed reply. The constants are evaluated once, in declaration
 * order, when the class initializes. So app_url must be declared above them, and its value at that
 * moment is the one kept in each URL.
 */
package com.gallavio.citygolf.activity.net;

public class HttpUrls {

    /**
     * Not final, so it can be reassigned, but each URL constant below has already copied its value
     * during class initialization. For example, setting app_url to another host later still leaves
     * LOGIN on the original host.
     */
    public static String app_url = "http://www.app-server.example/";
    /**
     * MSG and DATA are short plain strings, not endpoints, and they are the only constants here
     * not built from app_url.
     */
    public static final String MSG = "m";
    public static final String DATA = "D";

    /**
     * None of the paths starts with a slash, so they rely on app_url ending in one. For example,
     * the base plus appUserLogin/sendValidCode.do gives one unbroken URL.
     */
    public static final String GET_VERIFY_CODE = app_url + "appUserLogin/sendValidCode.do";
    public static final String LOGIN = app_url + "appUserLogin/login.do";
    public static final String REG = app_url + "appUserLogin/registration.do";
    /**
     * RETRIVE_PASSWORD and CHANGE_PWD concatenate to identical strings, so code that tells
     * requests apart by URL cannot separate these two.
     */
    public static final String RETRIVE_PASSWORD = app_url + "appUserLogin/updatePwd.do";
    public static final String CHANGE_PWD = app_url + "appUserLogin/updatePwd.do";
    public static final String RESERVE_COURT = app_url + "appGroundManage/appReserveList.do";
    /**
     * Some paths begin with the app/ segment and others start directly with a controller segment
     * such as appUserLogin or appOrder. That prefix is part of each string and must be kept when
     * editing one.
     */
    public static final String USER_CENTER = app_url + "app/appUser/info.do";
    public static final String MY_COLLECTION = app_url + "app/tbNewsAndTbEvent/queryCollectionByUserId.do";
    public static final String USER_MODIFY = app_url + "app/appUser/modify.do";
    public static final String FRIEND_PARAM = app_url + "app/tbShowInfo/findFriendInfoByParam.do";
    public static final String SAVA_PRAISE = app_url + "app/tbNewsAndTbEvent/savePraise.do";

    public static final String CANCEL_PRAISE = app_url + "app/tbNewsAndTbEvent/cancelPraise.do";
    public static final String SAVE_COLLECTION = app_url + "app/tbNewsAndTbEvent/saveCollection.do";
    public static final String CANCEL_COLLECTION = app_url + "app/tbNewsAndTbEvent/cancelCollection.do";
    /**
     * SAVE_REVIEW and SAVE_COMMENTS further down hold the same string.
     */
    public static final String SAVE_REVIEW = app_url + "app/tbNewsAndTbEvent/saveReview.do";
    /**
     * NetFile.uploadFile posts here in both its multipart and its plain form branch, and it tags
     * every reply with this constant.
     */
    public static final String UPLOAD_IMAGE = app_url + "app/tbShowInfo/save.do";
    public static final String INVITE_GOLF = app_url + "appInviteGolf/appList.do";
    /**
     * ADD_PLAY and INVITE_GOLFER further down resolve to the same path.
     */
    public static final String ADD_PLAY = app_url + "appInviteGolf/addPlayer.do";
    public static final String HOME_PAGE_AD = app_url + "app/tb_adImage/querytbAdImageByCondition.do";
    public static final String HOME_PAGE_NEWS_AC = app_url + "app/tbNewsAndTbEvent/queryNewsAndEventByCondition.do";

    public static final String MY_GOLF_SHOW_LIST = app_url + "app/tbGolfshow/list.do";
    public static final String MY_GOLF_SHOW = app_url + "app/tbShowInfo/queryShowInfoByParam.do";

    public static final String HISTORY_RESERVE = app_url + "appOrder/appList.do";
    /**
     * RESERVE_COURT_LIST and INVITE_COURT_NEARBY are equal strings, even though their names
     * suggest separate screens.
     */
    public static final String RESERVE_COURT_LIST = app_url + "appGround/appListByCoordinate.do";
    public static final String INVITE_COURT_NEARBY = app_url + "appGround/appListByCoordinate.do";
    /**
     * This path differs from the two above: appListByCoordinate is the controller segment here,
     * not the method name.
     */
    public static final String NEAR_BY_COURT_LIST = app_url + "appListByCoordinate/appList.do";
    public static final String NEAR_BY_COURT_LIST_EXTRA = app_url + "appGroundManage/appReserveCoordinate.do";
    public static final String COURT_LIST = app_url + "appGround/appList.do";
    public static final String GET_COACH_EXERCISE = app_url + "appPractice/getPracticeList.do";
    public static final String UPLOAD_COACH_EXERCISE = app_url + "appPractice/savePracticeInfo.do";

    public static final String GET_PRACTICEINFO = app_url + "appPractice/getPracticeInfo.do";
    public static final String GET_MY_SCORE = app_url + "appMatch/getMyMatchInfo.do";
    public static final String GET_FRIENDS_SCORE = app_url + "appMatch/getFriendMatchInfo.do";
    public static final String GET_AREA_MATCH = app_url + "appMatch/getCityMatchInfo.do";
    
    /**
     * GET_SCORE_CARD_LIST and GET_SCORD resolve to the same string.
     */
    public static final String GET_SCORE_CARD_LIST = app_url + "appScoreCard/getScoreCardList.do";
    public static final String GET_MY_CRIDET = app_url + "app/tbIntegral/findCurrentIntegral.do";
    public static final String GET_MY_CRIDET_DETAIL = app_url + "app/tbIntegral/detaillist.do";
    public static final String GET_MY_QR_CODE = app_url + "app/appUser/createQRCode.do";

    public static final String SAVE_COMMENT = app_url + "app/tbOrderReview/save.do";
    public static final String RESERVE_DETAIL = app_url + "appGroundManage/appDateList.do";
    public static final String GROUND_WEATHER = app_url + "appGround/appCityWeather.do";
    public static final String USUAL_PLAYER = app_url + "frequentlyPlayer/appList.do";
    public static final String DEL_USUAL_PLAYER = app_url + "frequentlyPlayer/appRemove.do";
    public static final String DEL_SCORE_CARD = app_url + "appScoreCard/removeScorecard.do";

    public static final String ADD_USUAL_PLAYER = app_url + "frequentlyPlayer/appSave.do";
    public static final String NEWS_MATCH_LIST = app_url + "app/tbNewsAndTbEvent/getAttentionList.do";
    public static final String DETAIL = app_url + "app/tbNewsAndTbEvent/info.do";
    public static final String SKILL_CLASS = app_url + "app/tbClass/list.do";
    public static final String GET_SCORD = app_url + "appScoreCard/getScoreCardList.do";

    public static final String SELECT_INVITE = app_url + "appInviteGolf/appSelectinvite.do";
    public static final String SCORE_CARD = app_url + "appScoreCard/getFriendScoreCardList.do";
    public static final String HISTORY_MESSAGE = app_url + "appMessage/getHistoryMessage.do";
    public static final String UN_READ = app_url + "appMessage/getUnReadMessage.do";
    public static final String MY_SESSION = app_url + "appMessage/getMySessionList.do";

    public static final String INVITE_DETAIL = app_url + "appInviteGolf/myCurrentInviteGolf.do";
    public static final String FIND_FRIEND = app_url + "app/appUser/findFriendInfoByUserId.do";
    public static final String FOUND_FRIEND = app_url + "app/appUser/list.do";
    public static final String NEAR_FRIEND = app_url + "app/appUser/findScopeAppUser.do";
    public static final String SCORE_CARD_DETAIL = app_url + "appScoreCard/getScoreCardInfo.do";

    public static final String RESERVE_COURT_REVIEW = app_url + "app/tbOrderReview/appList.do";
    public static final String CHECK_VERSION_UPDATE = app_url + "app/tbVersions/checkUpdate.do";
    public static final String GOLF_TRAVEL = app_url + "app/tb_travel/list.do";
    public static final String GOLF_TRAVEL_DETAIL = app_url + "app/tb_travel/findTravelByParam.do";
    public static final String GOLF_TRAVEL_DETAIL_COMMENT = app_url + "app/tbTravelReview/findReviewByTravelId.do";

    public static final String SAVA_INVITE = app_url + "appInviteGolf/appSaveInviteGolf.do";
    public static final String RESPONSE = app_url + "appInviteGolf/response.do";
    public static final String SAVE_COMMENTS = app_url + "app/tbNewsAndTbEvent/saveReview.do";
    public static final String TEMP_SAVE_SCORECARD = app_url + "appScoreCard/saveScore.do";

    public static final String VALID_FRIEND = app_url + "app/tbFriendInfo/findFriendApplicant.do";
    public static final String CREATE_GROUP = app_url + "appMessage/createGroupSession.do";
    public static final String SEND_TEXT = app_url + "appMessage/sendTextMessage.do";
    /**
     * NetFile.sendVoiceMessage posts a multipart form here with a single part named file plus the
     * session text fields.
     */
    public static final String SEND_FILE = app_url + "appMessage/sendFileMessage.do";
    public static final String RESERVE_ORDER_SAVE = app_url + "appOrder/appSave.do";

    public static final String SCORE_CARD_SAVE = app_url + "appScoreCard/createScoreCard.do";
    /**
     * CHECK_ORDER_STATUS and MATCH_ORDER_STATUS share the last segment but sit under different
     * controllers, so they are distinct strings.
     */
    public static final String CHECK_ORDER_STATUS = app_url + "appOrder/queryUMSPay.do";
    public static final String CHECK_TRAVEL_ORDER_STATUS = app_url + "app/tb_travel/queryOrder.do";
    public static final String TRAVEL_ORDER_SAVE = app_url + "app/tb_travel/travelEnroll.do";
    public static final String MATCH_ORDER_SAVE = app_url + "appMatchContestant/appSave.do";
    public static final String MATCH_ORDER_STATUS = app_url + "appMatchContestant/queryUMSPay.do";
    public static final String FRIEND_INTERACT_BG = app_url + "app/background/queryBackground.do";
    public static final String ADD_FRIEND = app_url + "app/tbFriendInfo/sendFriendCheck.do";

    public static final String SESSION_USERS = app_url + "appMessage/getSessionUsers.do";
    public static final String APPLICATION_RESULT = app_url + "app/tbFriendInfo/applicantResult.do";
    public static final String EXIT_GROUP = app_url + "appMessage/quitGroupSession.do";
    public static final String REMOVE_SESSION = app_url + "appMessage/removeSession.do";
    public static final String REMOVE_FRIEND = app_url + "app/tbFriendInfo/removeFriend.do";
    public static final String SHOW_REVIEW = app_url + "app/tbShowReview/findReviewByShowId.do";
    public static final String HAVEFRIEND = app_url + "appMessage/checkHaveFriendSession.do";

    public static final String REMARK_FRIEND = app_url + "app/tbFriendInfo/modify.do";
    public static final String USER_CENTER_ORDER = app_url + "appOrder/myOrder.do";
    public static final String USER_CENTER_ORDER_DETAIL = app_url + "appOrder/myOrderInfo.do";
    public static final String REMOVE_GOLF_SHOW = app_url + "app/tbGolfshow/remove.do";
    public static final String INVITE_GOLFER = app_url + "appInviteGolf/addPlayer.do";

    public static final String UNREAD_COUNT = app_url + "appMessage/getMesUnreadCount.do";
    public static final String UNREAD_INFO_COUNT = app_url + "app/tbFriendInfo/queryFriendApplicantCount.do";
    public static final String HISTORY_ORDER = app_url + "appOrder/historyOrder.do";
    public static final String FIND_FRIEND_INVITE = app_url + "appInviteGolf/findFriendsInviteGolfByUserId.do";
    /**
     * Like the rest, this value is fixed at class initialization. A new endpoint is added as
     * another app_url-prefixed constant declared after app_url.
     */
    public static final String IS_FRIEND = app_url + "app/tbFriendInfo/isFriend.do";
}
