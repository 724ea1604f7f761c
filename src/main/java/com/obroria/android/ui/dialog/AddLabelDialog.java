/*
 * Bottom sheet for typing a label: the constructor inflates the layout, opens the soft keyboard
 * and wires three helper listeners, which read the package-visible input and callback fields. The
 * confirm button hands over the trimmed text and closes the dialog. The keyboard's Done action
 * hands over non-blank text but leaves the dialog open.
 */
package com.obroria.android.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.ui.view.BottomDialog;

public class AddLabelDialog extends BottomDialog {
    private Context context;
    EditText input;
    /**
     * May be null; both listeners shown here check it before calling.
     */
    OptionSelectCallback callback;
    TextView confirmButton;

    public AddLabelDialog(Context context, OptionSelectCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_input_label, null);
        input = (EditText) contentView.findViewById(R.id.labelEt);
        confirmButton = (TextView) contentView.findViewById(R.id.sureInputLabelTv);
        setContentView(contentView);
        // Requests the soft keyboard with the window so typing can start as soon as the sheet
        // shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        input.setOnEditorActionListener(new AddLabelEditorActionListener(this));
        input.addTextChangedListener(new LabelTextWatcher(this));
        confirmButton.setOnClickListener(new AddLabelConfirmListener(this));
    }


    public interface OptionSelectCallback {
        void onSelected(String key);
    }
}
