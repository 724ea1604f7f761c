/*
 * Keeps the client's network proxy in step with the system default proxy. init registers a
 * connection-status listener with the Client and a broadcast receiver for proxy-change broadcasts.
 * The set-proxy action reads the default host and port and passes them to Client.setProxy as a
 * ProxyInfo. destroy unregisters the receiver and ignores any exception, which lets destroy run
 * even before the receiver was registered, as happens when init calls destroy first.
 */
package com.android.gmacs.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Proxy;
import android.text.TextUtils;

import com.android.gmacs.account.GmacsManager;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.Client;
import com.dalsarix.gmacs.proto.ClientPB;
import com.dalsarix.gmacs.proto.CommonPB;

public class ProxyHandler extends ActionHandler {

    private static final String classPrefix = ProxyHandler.class.getName() + ".";
	public static final String actionSetProxy = classPrefix + "action_setproxy";
	/**
	 * One receiver instance per handler, so the object registered in init is the same one
	 * unregistered in destroy.
	 */
	private BroadcastReceiver proxyReceiver = new ProxyReceiver(this);

    CommonPB.ConnectionStatus connectionStatus;




	public ProxyHandler(GmacsManager dispatcher) {
		super(dispatcher, actionSetProxy);
	}

    @Override
    public void onIntent(Intent intent, Object... data) {
        super.onIntent(intent, data);
        if (intent != null) {
            String action = intent.getAction();
            // The null check guards equals, so an intent with no action is ignored.
            if (action != null && action.equals(actionSetProxy)) {
                setProxy(intent, data);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        Client.getInstance().regConnectListener(new ConnectStatusHandler(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PROXY_CHANGE");
        getContext().registerReceiver(proxyReceiver, filter);
    }



    private void setProxy(Intent intent, Object... data) {
        String proHost = Proxy.getDefaultHost();
        int proPort = Proxy.getDefaultPort();
        Logger.debug(tag, "setProxy.proHost:" + proHost + ",proPort:" + proPort);
        // A null or empty default host is sent as an empty string, so the builder never receives
        // null.
        String host = TextUtils.isEmpty(proHost) ? "" : proHost;
        ClientPB.ProxyInfo.Builder builder = ClientPB.ProxyInfo.newBuilder();
        // When no default proxy exists, Proxy.getDefaultPort returns -1, and that value is passed
        // on as is.
        builder.setHost(host).setPort(proPort).build();
        Client.getInstance().setProxy(builder.build());
    }

    @Override
    public void destroy() {
        super.destroy();
        try { getContext().unregisterReceiver(proxyReceiver);
        } catch (Exception e) {}
    }
}
