/*
 * Sets up login state for the chat client. init stores the Application, initialises AppContext and
 * installs default HTTP request headers. login clears the previous client session, saves the
 * user's details, marks the stored connection status as disconnected, passes the current network
 * status to the client and then starts an asynchronous login. A LoginResultHandler records the
 * result before the caller's callback runs. getConnectionStatus reads the same stored value.
 */
package com.android.gmacs.account;

import android.app.Application;

import com.android.gmacs.http.request.RequestRunner;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatUtil;
import com.obroria.core.util.Header;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.Prefs.PrefKeys;
import com.dalsarix.gmacs.Client;
import com.dalsarix.gmacs.proto.CommonPB;

import java.util.ArrayList;

/**
 * 登录管理，单例
 */
public class LoginManager {

    /**
     * Created eagerly when the class loads.
     */
    private static LoginManager INSTANCE = new LoginManager();

    /**
     * 初始化静态内容
     *
     * @param app
     */
    public void init(Application app) {
        // The Application is stored before AppContext.init runs.
        AppContext.setApp(app);
        AppContext.init();
        initHeaders();
    }

    private LoginManager() {
    }

    /**
     * @return LoginManager
     */
    public static LoginManager getInstance() {
        return INSTANCE;
    }


    public void setServerLevel(CommonPB.ServerLevel level) {
        Client.getInstance().setServerLevel(level);
    }

    public void setLogEnabled(boolean logEnabled) {
        Logger.enabled = logEnabled;
    }

    private void initHeaders() {
        ArrayList<Header> headers = new ArrayList<Header>();
        // Every request accepts any content type and asks for gzip encoding.
        headers.add(new Header("Accept", "*/*"));
        headers.add(new Header("Accept-Encoding", "gzip"));
        RequestRunner.getInstance().setHeaders(headers);
    }

    /**
     * 用 user id 和 token 登录
     *
     * @param uid
     * @param token
     * @param source
     * @param username
     * @param avatar
     * @param loginCb  登录结果callback
     */
    public void login(String uid, String token, int source, String username, String avatar, Client.LoginCb loginCb) {
        Client.getInstance().cleanup(); // 清除上一次登陆的Client
        UserInfo.getInstance().save(uid, token, source, username, avatar);
        // Resetting this means getConnectionStatus reports disconnected until LoginResultHandler
        // records a successful login.
        PrefKeys.put("connectionStatus", CommonPB.ConnectionStatus.STATUS_DISCONNECTED.getNumber());
        Client.getInstance().setNetworkStatus(ChatUtil.getNetworkStatus(AppContext.app));
        // The caller's callback is wrapped, so the login flag and status are updated before it
        // runs.
        Client.getInstance().loginAsync(uid, token, source, new LoginResultHandler(this, loginCb));
    }

    /**
     * 获取当前连接状态
     */
    public int getConnectionStatus() {
        // Returns the stored protobuf status number, or the disconnected number when nothing has
        // been stored yet.
        return (Integer) PrefKeys.get("connectionStatus", CommonPB.ConnectionStatus.STATUS_DISCONNECTED.getNumber());
    }

    /**
     * Each constant carries an explicit integer that getValue returns; here the integers run 0 to
     * 7 in declaration order.
     */
    public static enum UserType {
        USERTYPE_UNKNOWN(0),
        USERTYPE_NORMAL(1),
        USERTYPE_MIDDLEMAN(2),
        USERTYPE_SYSTEM(3),
        USERTYPE_OFFICIAL(4),
        USERTYPE_SERVICE_EXTERNAL(5),
        USERTYPE_SERVICE_INTERNAL(6),
        USERTYPE_SERVICE_INFORMATION(7);
        private int value;

        UserType(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each source carries an explicit integer, 0 to 6 in declaration order, returned by getValue.
     */
    public static enum UserSource  {
        USERSOURCE_NEW(0),
        USERSOURCE_ANJUKE(1),
        USERSOURCE_58(2),
        USERSOURCE_GANJI(3),
        USERSOURCE_ANJUKEWEILIAO(4),
        USERSOURCE_WUMI(5),
        USERSOURCE_YINGCAI(6);
        private int value;

        UserSource(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }
}
