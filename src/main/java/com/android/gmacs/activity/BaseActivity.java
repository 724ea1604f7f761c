/*
 * Gives activities a shared frame: each subclass layout is placed inside a base window with a
 * title bar, and intents are routed between the activity and GmacsManager. onCreate builds an
 * IntentHandler on the main looper and registers the activity as a GmacsManager observer. Outgoing
 * intents go through GmacsManager.dispatchAction, and intents come back in through onAction. An
 * incoming intent goes first to a one-shot listener matched by callback hash code, and only if
 * none matches to the global listeners for its action. onDestroy clears every listener and
 * unregisters the observer.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.R;
import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.event.ActionCallback;
import com.android.gmacs.event.IntentCallback;
import com.obroria.core.util.Logger;
import com.android.gmacs.view.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements ActionCallback{
    
    public String tag = this.getClass().getSimpleName();
    
    private IntentHandler intentHandler;
    
    protected TitleBar titleBar;
    
    private boolean titleBarHidden;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before a subclass calls setContentView, because initData can call
        // sendIntentForResult right away.
        intentHandler = new IntentHandler(getMainLooper());
        GmacsManager.getInstance().addObserver(this);
    }
    @Override
    public void setContentView(int layoutId){
        // The window's real layout is always the base one, and the layout id the subclass passes
        // in is inflated as a child of linearlayout_base.
        super.setContentView(R.layout.gmacs_window_base);
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.linearlayout_base));
        titleBar = (TitleBar) findViewById(R.id.layout_widget_title_bar);
        // Applies any hidden flag set by setTitleBarHidden before the title bar existed.
        titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        // Sets the title again now that titleBar exists, since earlier setTitle calls skipped the
        // title bar while it was null.
        setTitle(getTitle());
        titleBar.setBackListener(new KeyboardHideClickListener(this));
        // initViews runs before initData, and both run only after the title bar is set up.
        initViews();
        initData();
    }
    
    @Override
    public void setTitle(CharSequence title){
        super.setTitle(title);
        if(titleBar != null){
            // The title is cast to String, so callers must pass a String title.
            titleBar.setTitle((String) title);
        }
    }
    
    /**
     * Can be called before or after setContentView; the flag is stored and applied once the title
     * bar exists.
     */
    protected void setTitleBarHidden(boolean hidden){
        titleBarHidden = hidden;
        if(titleBar != null){
            titleBar.setVisibility(titleBarHidden? View.GONE: View.VISIBLE);
        }
    }
    
    protected abstract void initViews();
    
    protected abstract void initData();
    
    public void sendIntent(Intent intent, Object... params){
        intentHandler.sendIntent(intent, params);
    }
    
    /**
     * Registers the callback as a one-shot listener, then sends the intent.
     */
    public void sendIntentForResult(Intent intent, IntentCallback callback, Object... params){
        intentHandler.registerActionListener(intent, callback, params);
    }
    
    public void registerGlobalListener(IntentCallback callback, String... actions){
        intentHandler.registerGlobalListener(callback, actions);
    }
    
    public void unregisterGlobalListener(String... actions){
        intentHandler.unregisterGlobalListener(actions);
    }
    
    @Override
    public void onAction(Intent intent, Object... params) {
        // Intents coming back to this observer go to the handler, which picks one-shot or global
        // listeners.
        intentHandler.dispatchIntent(intent, params);
    }
    
    @Override
    protected void onDestroy() {
        // Listeners are cleared before the observer is removed, so nothing left registered refers
        // to a destroyed activity.
        intentHandler.clearListeners();
        GmacsManager.getInstance().removeObserver(this);
        super.onDestroy();
    }
    
    /**
     * Keeps two maps from action to callbacks: one-shot listeners tied to one sent intent, and
     * global listeners that persist until unregistered or cleared.
     */
    public static class IntentHandler extends com.android.gmacs.event.IntentHandler {

        protected String tag = getClass().getSimpleName();

        private Map<String, List<IntentCallback>> actionListeners = new HashMap<String, List<IntentCallback>>();

        private Map<String, List<IntentCallback>> globalListeners = new HashMap<String, List<IntentCallback>>();
        
        public IntentHandler(Looper looper) {
            super(looper);
        }

        @Override
        protected void onDispatch(Intent intent, IntentCallback callback, Object... params) {
            // The callback runs after the superclass dispatch; a null callback is skipped.
            super.onDispatch(intent, callback, params);
            if (callback != null) {
                callback.onIntent(intent, params);
            }
        }

        private void dispatchToListener(Intent intent, IntentCallback listener, Object... params){
            // Every listener is delivered through the superclass post, which later reaches
            // onDispatch.
            post(intent, listener, params);
        }

        private boolean notifyActionListener(Intent intent, Object... params){
            boolean called = false;
            String action = intent.getAction();
            if(actionListeners.containsKey(action)){
                // The extra holds the hash code of the callback registered in
                // registerActionListener, or -1 if it is absent. It is removed so later handlers
                // never see it.
                int actionCode = intent.getIntExtra(GmacsManager.EXTRA_ACTION_HASHCODE, -1);
                intent.removeExtra(GmacsManager.EXTRA_ACTION_HASHCODE);
                List<IntentCallback> listeners = actionListeners.get(action);
                if(listeners != null){
                    IntentCallback am = null;
                    int position = -1;
                    for(int i = 0;i<listeners.size();i++){
                        // Example: a callback with hash code 12345 sent in the extra matches the
                        // first listener whose hashCode() is 12345. That listener is removed and
                        // dispatched, and any others stay waiting.
                        if(actionCode == listeners.get(i).hashCode()){
                            position = i;
                            break;
                        }
                    }
                    if(position >=0){
                        am = listeners.remove(position);
                        dispatchToListener(intent, am, params);
                        called = true;
                    }else{

                        // The action has pending listeners but none matches, so nothing is
                        // delivered and the caller falls back to global listeners.
                        Logger.warn(tag, "action's hashcode not found, notifyForeground.mOnActions = "+actionListeners);
                    }

                    // Dropping the empty list keeps containsKey from reporting an action that has
                    // no waiting callbacks.
                    if(listeners.isEmpty()){
                        actionListeners.remove(action);
                    }

                }
            }
            return called;
        }

        private boolean notifyGlobalListeners(Intent intent, Object... params){
            String action = intent.getAction();
            if(globalListeners.containsKey(action)){
                List<IntentCallback> listeners = globalListeners.get(action);
                if(listeners != null && !listeners.isEmpty()){
                    for(IntentCallback listener: listeners){
                        dispatchToListener(intent, listener, params);
                    }
                    // Returns true only when at least one global listener was dispatched.
                    return true;
                }
            }
            return false;
        }

        public void registerActionListener(Intent intent, IntentCallback callback, Object... params){
            String action = intent.getAction();
            if(!actionListeners.containsKey(action)){
                // Each action gets its own synchronized list, created the first time that action
                // is used.
                actionListeners.put(action, Collections.synchronizedList(new ArrayList<IntentCallback>()));
            }
            actionListeners.get(action).add(callback);
            // The callback's hash code goes out with the intent so the reply can be matched to
            // this callback.
            intent.putExtra(GmacsManager.EXTRA_ACTION_HASHCODE, callback.hashCode());
            sendIntent(intent, params);
        }

        public void sendIntent(Intent intent, Object... params){
            GmacsManager.getInstance().dispatchAction(intent, params);
        }

        public void registerGlobalListener(IntentCallback callback, String... actions){
            // A null callback or an empty action list registers nothing.
            if(actions==null || actions.length==0 || callback== null){
                return;
            }
            for(String action: actions){
                if(!globalListeners.containsKey(action)){
                    globalListeners.put(action, Collections.synchronizedList(new ArrayList<IntentCallback>()));
                }
                // There is no duplicate check, so a callback registered twice for one action is
                // called twice.
                globalListeners.get(action).add(callback);
            }
        }

        public void unregisterGlobalListener(String... actions){
            if(actions!=null && actions.length!=0){
                for(String action: actions){
                    // Removes every global callback for the action, not just one.
                    globalListeners.remove(action);
                }
            }
        }

        public void dispatchIntent(Intent intent, Object... params){
            // Global listeners get the intent only when no one-shot listener matched it.
            if(!notifyActionListener(intent, params)){
                notifyGlobalListeners(intent, params);
            }
        }

        public void clearListeners(){
            actionListeners.clear();
            globalListeners.clear();
        }
    }

}
