/*
 * Edits the text and font of one item and hands everything back to the caller. The received extras
 * are kept whole and copied into the result, so the caller gets its own keys back beside the new
 * text and font. A TextWatcher keeps the preview in step with the input. Font choices arrive
 * through the static FontSelector.listener, which onCreate points at this activity and onDestroy
 * clears if it still does.
 */
package com.meldatia.cricketsuitforipllovers.iplsuit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldatia.cricketsuitforipllovers.R;

import unnamed.FontPickerFragment;
import unnamed.FontSelector;

/**
 * Text screen: edits the text, picks a font from FontPickerFragment and previews it. Done returns
 * every extra it received, with the edited text and the chosen font; back or cancel returns
 * RESULT_CANCELED.
 */
public class TextActivity extends Activity implements FontSelector.Listener {
    Bundle receivedExtras;
    String fontName;
    EditText textInput;
    TextView previewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        // getExtras returns null when the intent has no extras, which would make the next line
        // throw, so callers must send at least one.
        receivedExtras = getIntent().getExtras();
        // An empty name means no font was chosen, and the preview keeps its default typeface.
        fontName = receivedExtras.getString("fontName", "");

        textInput = (EditText) findViewById(R.id.text_screen_input);
        previewText = (TextView) findViewById(R.id.text_screen_preview);

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Adding the watcher before setText below means the initial text also reaches the
                // preview.
                previewText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        textInput.setText(receivedExtras.getString("text", ""));
        if (!fontName.isEmpty()) {
            // fontName is treated as a path inside the app's assets.
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
        }

        // A recreated activity gets its fragment back from the FragmentManager.
        if (savedInstanceState == null) {
            // Added only on a fresh start, so the picker is not created twice after recreation.
            getFragmentManager().beginTransaction()
                    .add(R.id.text_screen_font_container, new FontPickerFragment())
                    .commit();
        }
        // A single static slot, so the most recently created TextActivity receives font choices.
        FontSelector.listener = this;

        findViewById(R.id.text_screen_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from a copy of every received key, so keys this screen does not touch go
                // back unchanged.
                Bundle result = new Bundle(receivedExtras);
                // Callers send bgDrawable as an int (new text) or a String (edit) and read it back
                // as a String.
                result.putString("bgDrawable", String.valueOf(receivedExtras.get("bgDrawable")));
                result.putString("text", textInput.getText().toString());
                // Holds the picked font if onFontSelected ran; otherwise it is the font that was
                // received.
                result.putString("fontName", fontName);
                Intent data = new Intent();
                data.putExtras(result);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.text_screen_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data intent is attached, so the caller gets only the result code.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onFontSelected(String fileName) {
        // Stored for Done and applied to the preview at once; the text itself is not changed.
        fontName = fileName;
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), fileName));
    }

    @Override
    protected void onDestroy() {
        // Another TextActivity may have set itself as listener since; clearing only our own entry
        // leaves theirs in place.
        if (FontSelector.listener == this) {
            FontSelector.listener = null;
        }
        super.onDestroy();
    }
}
