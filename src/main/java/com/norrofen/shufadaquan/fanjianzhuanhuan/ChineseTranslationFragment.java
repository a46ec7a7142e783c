/*
 * Converts Chinese text between script variants with the OpenCC ChineseConverter library. The user
 * types into the source field and presses one of four buttons; translate() first converts the
 * input with TW2SP, then with the type the button chose, and writes the result into the target
 * view. Two text watchers keep the clear button visible only while the source has text and the
 * copy button visible only while the target has text. copyToClipboard() puts the target text on
 * the primary clip. setupViews() requires the fragment arguments to be set, since it reads the
 * title from them without a null check.
 */
package com.norrofen.shufadaquan.fanjianzhuanhuan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import click.SwitchClickListener;
import toast.Logger2;
import android.text.TextUtils;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

public class ChineseTranslationFragment extends BaseViewFragment {
    private EditText sourceEditText;
    private TextView targetTextView;
    /**
     * Shown only while the source field holds text (see the source watcher); a click empties both
     * fields.
     */
    private ImageView cleaButton;
    /**
     * Shown only while the target view holds text (see the target watcher); a click copies the
     * target text.
     */
    private ImageView copyButton;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chinese_translation;
    }

    @Override
    public void setupViews(View root) {
        // getArguments() must not be null here: a missing bundle makes getString throw a
        // NullPointerException.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        setTitle(title);

        sourceEditText = root.findViewById(R.id.source_text);
        targetTextView = root.findViewById(R.id.target_text);

        cleaButton = root.findViewById(R.id.text_clear);
        copyButton = root.findViewById(R.id.text_copy);

        // The keyboard request is posted, so it runs on a later pass of the UI thread after the
        // focus change has been applied.
        sourceEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                sourceEditText.post(() ->  {
                    InputMethodManager i = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    i.showSoftInput(sourceEditText, InputMethodManager.SHOW_IMPLICIT);
                });
            }
        });

        // Taking focus here fires the focus listener above, so the keyboard is requested as soon
        // as the views are set up.
        sourceEditText.requestFocus();

        sourceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // charSequence is the whole field content after the change, so a length of 0 means
                // the field is now empty, not that a deletion happened.
                if (charSequence.length() == 0) {
                    cleaButton.setVisibility(View.INVISIBLE);
                } else {
                    cleaButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        targetTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same rule as the source watcher, applied to the converted output and the copy
                // button.
                if (charSequence.length() == 0) {
                    copyButton.setVisibility(View.INVISIBLE);
                } else {
                    copyButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cleaButton.setOnClickListener(view -> {
            // Setting both texts to "" fires both watchers, which hide the clear and copy buttons.
            sourceEditText.setText("");
            targetTextView.setText("");

            // The keyboard is asked for again so typing can resume at once; focus stays on the
            // source field.
            InputMethodManager i = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            i.showSoftInput(sourceEditText, InputMethodManager.SHOW_IMPLICIT);
        });

        copyButton.setOnClickListener(view -> {
            copyToClipboard();
        });

        sourceEditText.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Returning true consumes Enter key-down events that reach this listener, so the field
            // does not get a new line from them; every other event returns false and is handled
            // normally.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            } else {
                return false;
            }
        });

        // Each of the four buttons passes one ConversionType, and translate() handles exactly
        // these four.
        Button jianti = root.findViewById(R.id.jianti);
        jianti.setOnClickListener(view -> {
            translate(ConversionType.T2S);
        });

        Button fanti = root.findViewById(R.id.fanti);
        fanti.setOnClickListener(view -> {
            translate(ConversionType.S2T);
        });

        Button taiwanzhengti = root.findViewById(R.id.taiwanzhengti);
        taiwanzhengti.setOnClickListener(view -> {
            translate(ConversionType.S2TWP);
        });

        Button xianggangfanti = root.findViewById(R.id.xianggangfanti);
        xianggangfanti.setOnClickListener(view -> {
            translate(ConversionType.S2HK);
        });
    }

    private void translate(ConversionType baseType) {
        String text = sourceEditText.getText().toString();
        // Empty input shows a prompt and returns before the keyboard is hidden, so the target view
        // keeps its previous text.
        if (TextUtils.isEmpty(text)) {
            Logger2.show(getActivity(), getString(R.string.please_input_something));
            return;
        }

        SwitchClickListener.hideKeyboard(getActivity());

        // Normalize the input to simplified Chinese before the target conversion
        text = ChineseConverter.convert(text, ConversionType.TW2SP, getActivity());

        // result stays "" for any type other than the four checked below, which would blank the
        // target view.
        String result = "";
        // Example: with S2HK pressed, the text goes through TW2SP first and then S2HK, and the
        // output of that second call is displayed.
        if (baseType == ConversionType.T2S) {
            result = ChineseConverter.convert(text, ConversionType.T2S, getActivity());
        } else if (baseType == ConversionType.S2T){
            result = ChineseConverter.convert(text, ConversionType.S2T, getActivity());
        } else if (baseType == ConversionType.S2TWP) {
            result = ChineseConverter.convert(text, ConversionType.S2TWP, getActivity());
        } else if (baseType == ConversionType.S2HK) {
            result = ChineseConverter.convert(text, ConversionType.S2HK, getActivity());
        }

        targetTextView.setText(result);
    }

    private void copyToClipboard() {
        String text = targetTextView.getText().toString();
        // An empty target shows the same input prompt, and the clipboard is left untouched.
        if (TextUtils.isEmpty(text)) {
            Logger2.show(getActivity(), getString(R.string.please_input_something));
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // "copy" is only the clip's label; the copied content is the plain target text.
        ClipData clip = ClipData.newPlainText("copy", text);
        clipboardManager.setPrimaryClip(clip);

        Logger2.show(getActivity(), getString(R.string.copied));
    }
}
