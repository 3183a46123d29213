/*
 * Screen that writes or changes one tail and saves it through TailModel. onCreate reads id, text
 * and colour from the Intent, builds TailEditView with a send and a cancel listener, wires the
 * editor tools, and creates the model last. Send disables itself and shows progress. mSaveCallback
 * then either re-enables sending and shows the error, or broadcasts a TailChangeEvent on 2001340
 * so every TailModel updates its list, and closes the screen.
 */
package com.baidu.tieba.memberCenter.tail.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.tbadk.BaseActivity;
import com.baidu.tbadk.editortools.EditorAction;
import com.baidu.tbadk.editortools.EditorActionListener;
import com.baidu.tieba.R;
import com.baidu.tieba.memberCenter.tail.data.TailChangeEvent;
import com.baidu.tieba.memberCenter.tail.data.TailData;
import com.baidu.tieba.memberCenter.tail.data.TailEditActivityConfig;
import com.baidu.tieba.memberCenter.tail.management.TailModel;
import com.baidu.tieba.memberCenter.tail.util.TailCallback;
import com.baidu.tieba.memberCenter.tail.util.TailColorUtil;

/** Writes a new tail or changes one: its text, up to MAX_LENGTH characters, and its colour. */
public class TailEditActivity extends BaseActivity<TailEditActivity> {
    public static final int MAX_LENGTH = 50;
    private TailEditView mView;
    private TailModel mModel;
    private int mTailId;
    private String mColor;

    /**
     * Action 26 carries a colour string, which becomes both the shown text colour and the colour
     * that is saved. Action 3 drops a trailing tag. Action 24 inserts its data as text.
     */
    private final EditorActionListener mActionListener = new EditorActionListener() {
        @Override
        public void onAction(EditorAction action) {
            if (action.code == 26) {
                mColor = (String) action.data;
                mView.setTextColor(mColor);
            } else if (action.code == 3) {
                mView.removeTrailingTag();
            } else if (action.code == 24 && action.data != null) {
                // The text goes in at the cursor position; actions with null data are ignored.
                mView.getEditText().getText().insert(mView.getEditText().getSelectionStart(), action.data.toString());
            }
        }
    };

    private final TailCallback<TailData> mSaveCallback = new TailCallback<TailData>() {
        @Override
        public void onResult(boolean hasError, String errorInfo, TailData data) {
            mView.hideProgressBar();
            if (hasError) {
                mView.setSendEnabled(true);
                showToast(errorInfo);
                return;
            }
            // An id of 0 means the editor was opened without a tail. For example, the list-empty
            // constructor sets no TAIL_ID, so mTailId reads 0 and TYPE_ADD is sent.
            int type = mTailId == 0 ? TailChangeEvent.TYPE_ADD : TailChangeEvent.TYPE_UPDATE;
            MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2001340, new TailChangeEvent(type, data)));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tail_edit_activity);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which puts the editor in add mode.
        mTailId = intent.getIntExtra(TailEditActivityConfig.TAIL_ID, 0);
        mColor = intent.getStringExtra(TailEditActivityConfig.TAIL_COLOR);
        // The list-empty constructor sets no colour, so the default colour is used instead.
        if (mColor == null) {
            mColor = TailColorUtil.DEFAULT_COLOR;
        }
        mView = new TailEditView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank or only whitespace is not sent, but the untrimmed text is
                // what gets saved. mModel is assigned at the end of onCreate, and clicks can only
                // arrive after onCreate returns.
                if (mView.getContent().trim().length() > 0) {
                    mView.setSendEnabled(false);
                    mView.showProgressBar();
                    mModel.saveTail(mTailId, mView.getContent(), mColor);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mView.setupTools(mActionListener, mColor);
        TailData data = new TailData();
        data.setContent(intent.getStringExtra(TailEditActivityConfig.TAIL_CONTENT));
        data.setFontColor(mColor);
        mView.setData(data);
        mView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after every edit. The limit is passed to the view, which
                // shows it against the current length.
                mView.setCount(s.length(), MAX_LENGTH);
            }
        });
        // Sets the counter for the prefilled text, because the watcher fires only on later edits.
        mView.setCount(mView.getContent().length(), MAX_LENGTH);
        mView.showKeyboard();
        mModel = new TailModel(getPageContext());
        // The callback must be set before any save is sent, because it is the only path to the
        // result and to closing the screen.
        mModel.setSaveCallback(mSaveCallback);
    }

    @Override
    protected void onChangeSkinType(int skinType) {
        super.onChangeSkinType(skinType);
        mView.onChangeSkinType(skinType);
    }
}
