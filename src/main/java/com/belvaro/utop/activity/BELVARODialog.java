/*
 * Builds and shows modal prompts for an Activity: stock AlertDialogs for plain messages,
 * confirmations and a text-entry prompt, and full-screen translucent Dialogs built from a
 * caller-supplied layout. Those layouts must contain views with ids txt_title and btn_ok, plus
 * btn_cancel for the two-button variants. A button click dismisses the dialog and then reports
 * back through one of the two callback interfaces. Every layout-based method stores its Dialog and
 * buttons in the shared fields, and the click listeners dismiss whichever Dialog the field holds
 * at click time, so only one layout dialog should be shown at a time.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示框帮助类
 */
public class BELVARODialog {
    /**
     * Single-value callback; the OK paths here pass null, while ShowEditDialog passes the typed
     * text.
     */
    public interface OnClickListener {
        void execute(String content);
    }

    /**
     * Varargs callback that receives the params array handed to ShowDialogByOk or to the varargs
     * ShowDialog; with no params given, the array is empty.
     */
    public interface OnDialogClickListener {
        void execute(String... params);
    }

    /**
     * Buttons of the most recent layout dialog, overwritten by each layout-based method.
     */
    Button _btn_ok, _btn_cancel;
    /**
     * Most recently shown layout-based Dialog; the listeners read this field when clicked instead
     * of keeping their own reference.
     */
    Dialog dialog1 = null;
    public Context self;
    public LayoutInflater inflater;

    public BELVARODialog(Context context) {
        this.self = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here, at construction, before any dialog is shown.
        inflater = ((Activity) self).getLayoutInflater();
    }

    /**
     * 普通提示框方法
     *
     * @param strTittle：标题,resId：资源提示信息
     */
    public void ShowMessage(String strTittle, int resId) {
        // Resolves the resource id to text with the stored context and delegates to the String
        // overload.
        ShowMessage(strTittle, self.getString(resId));
    }


    /**
     * 普通提示框方法
     *
     * @param strTittle：标题,strContent：提示信息
     */
    public void ShowMessage(String strTittle, String strContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(strContent);
        builder.setTitle(strTittle);
        // Not cancelable, so the back key and outside touches leave it open; only the OK button
        // closes it.
        builder.setCancelable(false);
        builder.setPositiveButton(self.getString(R.string.Application_btnOK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );

        builder.create().show();
    }

    /**
     * 点击按钮提示框方法
     *
     * @param strTittle：标题,strContent：提示信息,onClickListener:处理事件
     */
    public void ShowDialog(String strTittle, String strContent, final OnClickListener onClickListener) {
        final OnClickListener cb = onClickListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(strContent);
        builder.setTitle(strTittle);
        builder.setCancelable(false);
        builder.setPositiveButton(self.getString(R.string.Application_btnOK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before calling back, so a callback that opens another prompt
                        // does so after this one has closed; Cancel closes without any callback,
                        // so the caller hears only about OK.
                        dialog.dismiss();
                        cb.execute(null);
                    }
                }
        );
        builder.setNegativeButton(self.getString(R.string.Application_btnCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 点击按钮提示框方法
     */
    public void ShowDialog(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener) {
        final OnClickListener cb = onClickListener;
        // Inflated with a null parent, so the layout file's root layout params are not applied;
        // the view fills the translucent, title-less Dialog window.
        View view = inflater.inflate(layoutID, null);
        // Alpha 33 of 255, about 13 percent opaque black, gives a light dim behind the layout's
        // own content.
        view.setBackgroundColor(Color.argb(33, 0, 0, 0));

        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The content text goes into the txt_title view.
        _txt_title.setText(strContent);

        _btn_ok = (Button) view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog1 is read at click time; it still refers to this dialog only if no other
                // layout dialog was shown in the meantime.
                dialog1.dismiss();
                cb.execute(null);
            }
        });

        _btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        _btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
        });

        // The translucent no-title theme lets the dimmed view cover the whole screen.
        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        // Not cancelable, so the back key cannot close it; the key listener below also consumes
        // the first back event.
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returns true for a back-key event with repeat count 0 to consume it; held-key
                // repeats return false and pass on, which the non-cancelable setting still
                // ignores.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog1.show();
    }

    /**
     * 点击按钮提示框方法
     */
    //带参数的通用对话框
    public void ShowDialogByOk(int layoutID, String strTittle, String strContent, final OnDialogClickListener onClickListener, final String... params) {
        final OnDialogClickListener cb = onClickListener;
        View view = inflater.inflate(layoutID, null);
        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);

        _btn_ok = (Button) view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an OK button is wired, so the layout needs no btn_cancel; the params given
                // at show time are passed on unchanged, for example ShowDialogByOk(id, t, c, cb,
                // "42", "x") calls cb.execute with {"42", "x"}.
                dialog1.dismiss();
                cb.execute(params);
            }
        });
        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog1.show();
    }

    /**
     * 点击按钮提示框方法
     */
    //带参数的通用对话框
    public void ShowDialog(int layoutID, String strTittle, String strContent, final OnDialogClickListener onClickListener, final String... params) {
        final OnDialogClickListener cb = onClickListener;
        View view = inflater.inflate(layoutID, null);
        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);

        _btn_ok = (Button) view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Same params flow as ShowDialogByOk, but this variant also wires a Cancel button.
                cb.execute(params);
            }
        });
        _btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        _btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the callback is not called.
                if (dialog1 != null) {
                    dialog1.dismiss();
                }

            }
        });

        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog1.show();
    }

    /**
     * 点击图标提示框方法
     */
    public void ShowMessageDialog(int layoutID, String strContent) {
        // No buttons here: the dialog closes on a touch outside it or a click on the view with id
        // dialogRelativeLayout, which the layout must contain.
        View view = inflater.inflate(layoutID, null);
        view.setBackgroundColor(Color.argb(33, 0, 0, 0));

        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);
        RelativeLayout dialogRelativeLayout = (RelativeLayout) view.findViewById(R.id.dialogRelativeLayout);

        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        // Left cancelable, so the back key also closes it, unlike the button dialogs.
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();

        // Attached after show, which works because the listener only reads dialog1 when clicked.
        dialogRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

    }

    /**
     * 充值提示框方法
     */
    public void ShowWalletDialog(int layoutID, String strTittle, String strContent, String sureStr, String canceStr, final OnClickListener onClickListener, final OnClickListener cancelOnClickListener) {
        // Like the two-button layout dialog, but both button labels come from the caller and
        // Cancel reports through its own listener, so the caller can react to either choice.
        final OnClickListener cb = onClickListener;
        final OnClickListener mcancelOnClickListener = cancelOnClickListener;
        View view = inflater.inflate(layoutID, null);
        view.setBackgroundColor(Color.argb(33, 0, 0, 0));

        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);

        _btn_ok = (Button) view.findViewById(R.id.btn_ok);
        _btn_ok.setText(sureStr);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                cb.execute(null);
            }
        });
        _btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        _btn_cancel.setText(canceStr);
        _btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
                // Called after dismissal; the cancel listener also receives null.
                mcancelOnClickListener.execute(null);
            }
        });

        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog1.show();
    }

    /**
     * 点击按钮提示框方法
     *
     * @param strTittle：标题,strContent：提示信息,onClickListener:处理事件
     */
    public void ShowDialogNoNegativeButton(String strTittle, String strContent, final OnClickListener onClickListener) {
        final OnClickListener cb = onClickListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(strContent);
        builder.setTitle(strTittle);
        builder.setCancelable(false);
        // Consumes the first back-key event, so the only way out is the OK button.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        builder.setPositiveButton(self.getString(R.string.Application_btnOK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No explicit dismiss here; the AlertDialog's own button handling closes
                        // the dialog after the click.
                        cb.execute(null);
                    }
                }
        );

        builder.create().show();
    }

    /**
     * 点击按钮提示框方法
     */
    public void ShowDialogNoNegativeButton(int layoutID, String strTittle, String strContent, final OnClickListener onClickListener) {
        final OnClickListener cb = onClickListener;
        View view = inflater.inflate(layoutID, null);
        TextView _txt_title = (TextView) view.findViewById(R.id.txt_title);
        _txt_title.setText(strContent);

        _btn_ok = (Button) view.findViewById(R.id.btn_ok);
        _btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only btn_ok is wired: the same single-button flow as ShowDialogByOk, but the
                // callback gets null.
                dialog1.dismiss();
                cb.execute(null);
            }
        });

        dialog1 = new Dialog(self, android.R.style.Theme_Translucent_NoTitleBar);
        dialog1.setContentView(view);
        dialog1.setCancelable(false);
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog1.show();
    }

    public void ShowEditDialog(String strTittle, String strContent, String strText, final OnClickListener onClickListener) {
        final OnClickListener cb = onClickListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setMessage(strContent);
        builder.setTitle(strTittle);
        // The EditText is created in code and becomes the dialog's custom view below the message.
        final EditText et = new EditText(self);
        if (strText != null) {
            et.setText(strText);
        } else {
            et.setText("");
        }
        // The prefill is selected in full so typing replaces it; for example, with strText "abc",
        // the first key press overwrites all three characters.
        et.selectAll();
        builder.setView(et);
        builder.setCancelable(false);
        builder.setPositiveButton(self.getString(R.string.Application_btnOK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the text at click time; an untouched empty field yields "", not
                        // null.
                        String strVal = et.getText().toString();
                        cb.execute(strVal);
                    }
                }
        );
        builder.setNegativeButton(self.getString(R.string.Application_btnCancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel gives no callback, so the caller is told only about confirmed
                        // input.
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public void ShowMsgByToast(String msg) {
        // Short toast on the stored context; it needs no layout and does not block input.
        Toast toast = Toast.makeText(self, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

}
