/*
 * Public setters store texts in fields and, once onCreate has found the views, also push them to
 * those views. onCreate copies every stored text across and applies the stored type, so callers
 * may set texts and type before or after the dialog is shown. Button clicks go to confirmListener
 * or cancelListener along with the dialog itself, and nothing happens when no listener is set.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsaro.MusicIdentifier.musicidentification.R;

/**
 * A dialog with two looks: PROGRESS_TYPE, a spinner under the title and no buttons, and
 * ERROR_TYPE, the title, a message and two buttons. Texts set before it is shown appear when it
 * is shown.
 */
public class LoadingDialog extends Dialog {
    /**
     * update only tests for PROGRESS_TYPE, so any other value, ERROR_TYPE included, gives the
     * message-and-buttons look.
     */
    public static final int ERROR_TYPE = 1;
    public static final int PROGRESS_TYPE = 5;

    public interface ButtonListener {
        void onClick(LoadingDialog dialog);
    }

    public int alertType;
    public String titleText;
    public String message;
    public String confirmText;
    public String cancelText;
    public TextView titleView;
    public TextView messageView;
    public View progressView;
    public Button confirmButton;
    public Button cancelButton;
    public ButtonListener confirmListener;
    public ButtonListener cancelListener;

    /**
     * Only the type is stored here; the views exist once onCreate has run, which happens when the
     * dialog is first created or shown.
     */
    public LoadingDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        progressView = findViewById(R.id.progress);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        // The listener fields are read at click time, so they can be set or replaced after the
        // dialog is shown.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onClick(LoadingDialog.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(LoadingDialog.this);
            }
        });
        // Texts stored before showing are applied here; a text still null leaves its view empty.
        titleView.setText(titleText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        setMessage(message);
        update(alertType, true);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // Before onCreate, titleView is null, so the text is only stored and onCreate applies it;
        // the other setters follow the same rule.
        if (titleView != null) titleView.setText(titleText);
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null) confirmButton.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) cancelButton.setText(cancelText);
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) messageView.setText(message);
    }

    /**
     * Switches to the look of alertType; before the dialog is shown, onCreate applies it
     * (fromCreate).
     */
    public void update(int alertType, boolean fromCreate) {
        this.alertType = alertType;
        // The views are all found together in onCreate, so checking progressView covers them all.
        if (progressView == null) return;
        boolean progress = alertType == PROGRESS_TYPE;
        // The progress look shows only the spinner; any other type hides the spinner and shows the
        // message and both buttons, while the title shows in both.
        progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
        messageView.setVisibility(progress ? View.GONE : View.VISIBLE);
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(progress ? View.GONE : View.VISIBLE);
    }
}
