package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.account.Actions;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.Prefs;
import com.dalsarix.gmacs.Client;
import com.dalsarix.gmacs.proto.CommonPB;

class ConnectStatusHandler implements Client.ConnectListener {
    final ProxyHandler client;

    ConnectStatusHandler(ProxyHandler client) {
        this.client = client;
    }

    @Override
    public void connectStatusChanged(CommonPB.NativeError ec, CommonPB.ConnectionStatus connectionStatus) {
        client.connectionStatus = connectionStatus;
        Logger.info(client.tag, "connectStatusChanged:" + client.connectionStatus);
        if (ec == null) {
            Logger.info(client.tag, "connectStatusChanged.ec==null");
        } else {
            Logger.info(client.tag, "connectStatusChanged.errorCode:" + ec.getErrorCode() +
                    ",errorCategory:" + ec.getErrorCategory() + ",errorMessage:" + ec.getErrorMessage());
            if (ec.getErrorCode() == 2 && "gmacs".equals(ec.getErrorCategory())) {
                // kicked off
                client.getContext().sendBroadcast(new Intent(Actions.ACTION_KICKED_OFF));
            }
            Prefs.PrefKeys.putInt("connectionStatus", client.connectionStatus.getNumber());
            Intent intent = new Intent(Actions.ACTION_CONNECTION_STATE_CHANGED);
            intent.putExtra("connectionStatus", client.connectionStatus.getNumber());
            client.getContext().sendBroadcast(intent);
        }
    }
}
