/*
 * Receives connection status changes from the client library and stores the new status on the
 * shared ProxyHandler. When an error object comes with the change, it also saves the status number
 * to preferences and broadcasts it to the app. Error code 2 in the "gmacs" category also sends a
 * kicked-off broadcast.
 */
package com.android.gmacs.chat;

import android.content.Intent;

import com.android.gmacs.account.Actions;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.Prefs;
import com.dalsarix.gmacs.Client;
import com.dalsarix.gmacs.proto.CommonPB;

class ConnectStatusHandler implements Client.ConnectListener {
    final ProxyHandler handler;

    ConnectStatusHandler(ProxyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void connectStatusChanged(CommonPB.NativeError ec, CommonPB.ConnectionStatus connectionStatus) {
        // The status is stored before the null check, so handler.connectionStatus is updated even
        // when no error object arrives and nothing is persisted or broadcast.
        handler.connectionStatus = connectionStatus;
        Logger.info(handler.tag, "connectStatusChanged:" + handler.connectionStatus);
        if (ec == null) {
            Logger.info(handler.tag, "connectStatusChanged.ec==null");
        } else {
            Logger.info(handler.tag, "connectStatusChanged.errorCode:" + ec.getErrorCode() +
                    ",errorCategory:" + ec.getErrorCategory() + ",errorMessage:" + ec.getErrorMessage());
            // For this case the kicked-off broadcast goes out first, followed by the state-changed
            // broadcast below.
            if (ec.getErrorCode() == 2 && "gmacs".equals(ec.getErrorCategory())) {
                // kicked off
                handler.getContext().sendBroadcast(new Intent(Actions.ACTION_KICKED_OFF));
            }
            Prefs.PrefKeys.putInt("connectionStatus", handler.connectionStatus.getNumber());
            Intent intent = new Intent(Actions.ACTION_CONNECTION_STATE_CHANGED);
            intent.putExtra("connectionStatus", handler.connectionStatus.getNumber());
            handler.getContext().sendBroadcast(intent);
        }
    }
}
