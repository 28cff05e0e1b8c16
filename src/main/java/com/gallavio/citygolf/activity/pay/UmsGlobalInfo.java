/*
 * Holds process-wide static network state shared by callers such as AsyncAddCard and the executor:
 * the current HttpTask and TaskExecutor, the reply text, and session, timestamp, status and
 * timeout values.
 */
package com.gallavio.citygolf.activity.pay;

public class UmsGlobalInfo
{
    public static boolean          isCancelThread = false;
    public static String           sessionID      = "";                   //交互识别ID
    /**
     * AsyncAddCard polls this until it is non-null, and resets it to null after reading it.
     */
    public static String           netResult      = null;               //返回值xml字串
    public static String           netResultForImg = null;
    public static String           netTimestamp   = "";                   //最后返回的时间戳
    public static String           netTimestampForImg   = "";
    public static int              netStatus      = 1;
    public static byte             netWorkClass   = 0;                    //网交异常错误类型区分
    public static HttpTask         currentHttpTask;
    public static TaskExecutor     taskExecutor;
    public static int              netTimeOut        = 20000;
    

}
