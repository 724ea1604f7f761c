/*
 * Bottom sheet for writing a comment: the constructor inflates the layout, requests the keyboard
 * and attaches a publish listener and a length watcher, both reading the package-visible fields.
 * Callers set the rent, user and target-user ids and an optional hint before showing it. On
 * publish, the listener copies the typed text into content, posts it, and then clears the hint and
 * input itself.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.view.BottomDialog;

/**
 * Bottom dialog for typing a comment; publishing packs the text with the stored ids and
 * posts it through the shared bus.
 */
public class CommentDialog extends BottomDialog {

    private TextView publishButton;
    EditText inputField;

    String userId;
    String rentId;
    /**
     * Filled by the publish listener from the input just before posting; nothing in this class
     * sets it.
     */
    String content;
    String toUserId;

    private String hintName;
    /**
     * Built during field initialization, before the constructor body runs, so it exists when the
     * button is wired.
     */
    private View.OnClickListener publishListener = new CommentPublishListener(this);

    public CommentDialog(Activity context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_publish_comment, null);
        inputField = (EditText) contentView.findViewById(R.id.commentInput);
        publishButton = (TextView) contentView.findViewById(R.id.publishBtn);
        setContentView(contentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        publishButton.setOnClickListener(publishListener);
        inputField.addTextChangedListener(new CommentTextWatcher(this));
    }

    public void setRentId(String rentId) {
        this.rentId = rentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setHintName(String name) {
        this.hintName = name;
        String hintContent;
        if (TextUtils.isEmpty(name))
            hintContent = "";
        else
            hintContent = "@" + this.hintName + ": ";

        inputField.setHint(hintContent);
    }

    public void clearInput() {
        inputField.setText("");
    }

    public void clearHint() {
        inputField.setHint("");
    }

    @Override
    public void show() {
        super.show();
    }
}
