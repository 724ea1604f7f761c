/*
 * The chat's input bar, built entirely in code: a row of menu, voice switch, text box or
 * hold-to-talk button, emoji, more and send, above two hidden panels (an emoji container and a
 * SendMoreLayout). Taps switch between text and voice, open one panel at a time while hiding the
 * keyboard, or hand over to the activity's public account menu. Text and voice go out through
 * sendMsgListener, which setGmacsChatActivity builds over the activity. That call and setRecoud
 * must come before the user sends or holds the talk button. voiceMode and sendMoreEnabled together
 * decide whether send or more shows.
 */
package com.android.gmacs.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.audio.VoiceRecorder;
import com.android.gmacs.event.LifecycleCallback;
import com.android.gmacs.util.ChatUtil;
import com.android.gmacs.view.emoji.EmojiEditPanel;

/**
 * The chat's input bar: a text box with emoji and a send button, a hold-to-talk button in voice
 * mode, a "more" panel, and a switch to a public account's menu. As the ResizeLayout's listener
 * it is told when the soft keyboard opens (onStart) and closes (onStop).
 */
public class SendMsgLayout extends LinearLayout implements LifecycleCallback, View.OnClickListener, View.OnTouchListener {
    /**
     * setGmacsChatActivity supplies the implementation, and onClick sends text through it.
     */
    public interface SendMsgListener {
        void sendTextMsg(String text);

        void sendVoiceMsg(String path, int duration);

        /** Text input shows (not voice mode). */
        boolean isEditMode();
    }

    /** Switches to the public account menu. */
    public Button menuView;
    public Button recordVoiceButton;
    public SendMsgListener sendMsgListener;
    public SendMoreLayout moreHandler;
    private EditText editText;
    private Button voiceSwitch;
    private Button emojiButton;
    private Button moreButton;
    private Button sendButton;
    private FrameLayout emojiContainer;
    private EmojiEditPanel emojiPanel;
    private VoiceRecorder recorder;
    private SendMoreLayout.MoreListener moreListener;
    /**
     * True while the hold-to-talk button replaces the text box; only the voice switch toggles it.
     */
    private boolean voiceMode;
    /**
     * When false, the more button never shows and send stays visible even with an empty box.
     */
    private boolean sendMoreEnabled = true;
    private GmacsChatActivity chatActivity;

    public SendMsgLayout(Context context) {
        super(context);
        init(context);
    }

    public SendMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        // Starts hidden, and nothing in this class makes it visible; it is public so other code
        // can show it.
        menuView = button(context, bar, "菜单");
        menuView.setVisibility(GONE);
        voiceSwitch = button(context, bar, "语音");
        editText = new EditText(context);
        // Width 0 with weight 1 gives the text box all the width the buttons leave. The record
        // button gets the same weight, and only one of the two is visible at a time.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        recordVoiceButton = new Button(context);
        recordVoiceButton.setText(R.string.record_start);
        recordVoiceButton.setOnTouchListener(this);
        recordVoiceButton.setVisibility(GONE);
        bar.addView(recordVoiceButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        emojiButton = button(context, bar, "表情");
        moreButton = button(context, bar, "+");
        sendButton = button(context, bar, "发送");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emojiContainer = new FrameLayout(context);
        emojiContainer.setVisibility(GONE);
        addView(emojiContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moreHandler = new SendMoreLayout(context);
        moreHandler.setVisibility(GONE);
        addView(moreHandler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Every edit reruns updateSendButton, so send and more swap as the box fills or empties.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        // Sets the starting state for an empty box: more shows and send is hidden.
        updateSendButton();
    }

    private Button button(Context context, LinearLayout bar, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(this);
        bar.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Send shows while there is text; otherwise "more" does, when enabled. */
    private void updateSendButton() {
        // Example: in text mode with "hi" typed and more enabled, send shows and more hides. With
        // an empty box, more shows and send hides. With more disabled, send always shows. Voice
        // mode counts as no text even if the hidden box still holds some.
        boolean hasText = !voiceMode && editText.length() > 0;
        sendButton.setVisibility(hasText || !sendMoreEnabled ? VISIBLE : GONE);
        moreButton.setVisibility(!hasText && sendMoreEnabled ? VISIBLE : GONE);
    }

    public void setRecoud(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    public void setGmacsChatActivity(final GmacsChatActivity activity) {
        chatActivity = activity;
        // The more panel shares the activity so it can start the album, camera and map screens.
        moreHandler.chatActivity = activity;
        sendMsgListener = new SendMsgListener() {
            @Override
            public void sendTextMsg(String text) {
                activity.sendTextMessage(text);
            }

            @Override
            public void sendVoiceMsg(String path, int duration) {
                activity.sendAudioMessage(path, duration);
            }

            @Override
            public boolean isEditMode() {
                // Reads the layout's current voiceMode on each call, so the answer follows later
                // switches.
                return !voiceMode;
            }
        };
    }

    public void setSendMoreListener(SendMoreLayout.MoreListener listener) {
        moreListener = listener;
    }

    public View getRecordVoice() {
        return recordVoiceButton;
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String text = getMsgEditText();
            // Empty text sends nothing. Sent text clears the box, and the text watcher then brings
            // back the more button.
            if (!TextUtils.isEmpty(text)) {
                sendMsgListener.sendTextMsg(text);
                editText.setText("");
            }
        } else if (v == voiceSwitch) {
            voiceMode = !voiceMode;
            voiceSwitch.setText(voiceMode ? "键盘" : "语音");
            editText.setVisibility(voiceMode ? GONE : VISIBLE);
            recordVoiceButton.setVisibility(voiceMode ? VISIBLE : GONE);
            // Switching modes closes both panels and the keyboard, so only the new input shows.
            collapseInput();
            updateSendButton();
        } else if (v == emojiButton) {
            // The emoji panel is built on the first tap only, at 180 dp high, and it types into
            // editText.
            if (emojiPanel == null) {
                emojiPanel = new EmojiEditPanel(editText);
                emojiContainer.addView(emojiPanel.getRootView(), LayoutParams.MATCH_PARENT, ChatUtil.dpToPx(180));
            }
            showPanel(emojiContainer);
        } else if (v == moreButton) {
            showPanel(moreHandler);
        } else if (v == menuView) {
            collapseInput();
            setVisibility(GONE);
            // Hides the whole bar and shows the activity's publicAccountMenu, which must exist on
            // the activity.
            chatActivity.publicAccountMenu.setVisibility(VISIBLE);
        }
    }

    /** A tap on an open panel's button closes it; panels and keyboard never show together. */
    private void showPanel(View panel) {
        // Visibility is read before hidePanels, because hidePanels also hides this panel. Tapping
        // more while more is open gives show false, so both panels close and none reopens. Tapping
        // more while emoji is open gives show true, so emoji closes and more opens.
        boolean show = panel.getVisibility() != VISIBLE;
        hidePanels();
        if (show) {
            hideKeyboard();
            panel.setVisibility(VISIBLE);
            if (moreListener != null) {
                // Asks the owner to keep the message list scrolled to the bottom while the panel
                // takes space.
                moreListener.onTranscriptChanged(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
        }
    }

    /**
     * Hold to talk: the recording starts on press and is sent on release. A release outside the
     * button cancels it (GmacsChatActivity.dispatchTouchEvent hands moves to TouchHelper).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // recorder must have been set through setRecoud. The button is selected and relabelled
            // only when startRecord reports success, and the VoiceCallback gets this layout.
            if (recorder.startRecord(getContext(), true, new VoiceCallback(this))) {
                recordVoiceButton.setSelected(true);
                recordVoiceButton.setText("松开 结束");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only a running recording is stopped, so a release after a failed start just resets
            // the button.
            if (recorder.isRecording()) {
                recorder.stopRecord();
            }
            recordVoiceButton.setSelected(false);
            recordVoiceButton.setText(R.string.record_start);
        }
        // Returning true consumes every event, so the button's own touch handling, including its
        // click, never runs.
        return true;
    }

    public void setMsgEditText(String text) {
        editText.setText(text == null ? "" : text);
        // Puts the cursor after the new text.
        editText.setSelection(editText.length());
    }

    public String getMsgEditText() {
        return editText.getText().toString();
    }

    /**
     * No text is a command of this input bar.
     */
    public boolean isCommandText(String text) {
        return false;
    }

    public void setMoreItems(String[] items) {
        moreHandler.setItems(items);
    }

    public void setSendAudioEnable(boolean enabled) {
        voiceSwitch.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setSendEmojiEnable(boolean enabled) {
        emojiButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setSendMoreEnable(boolean enabled) {
        sendMoreEnabled = enabled;
        updateSendButton();
    }

    public void setPanelVisible(boolean visible) {
        if (visible) {
            // Goes through showPanel, so if the more panel is already open this call closes it
            // instead.
            showPanel(moreHandler);
        } else {
            hidePanels();
        }
    }

    public void hidePanels() {
        emojiContainer.setVisibility(GONE);
        moreHandler.setVisibility(GONE);
    }

    public void collapseInput() {
        hidePanels();
        hideKeyboard();
    }

    /**
     * True when the back press closed an open panel.
     */
    public boolean handleBackPressed() {
        // Only the two panels count here; an open keyboard is left to the system's own back
        // handling.
        if (emojiContainer.getVisibility() == VISIBLE || moreHandler.getVisibility() == VISIBLE) {
            hidePanels();
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** The soft keyboard opened: the panels give way to it. */
    @Override
    public void onStart() {
        // Panels hide whenever the keyboard appears, so the two never show together.
        hidePanels();
        if (moreListener != null) {
            moreListener.onTranscriptChanged(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    @Override
    public void onStop() {
    }
}
