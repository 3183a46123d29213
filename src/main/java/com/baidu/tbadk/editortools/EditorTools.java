/*
 * Collects tools, bar order and settings through setters, then build turns them into views:
 * launchers on the bar and panels stacked in the container. Setters called after build therefore
 * show no effect until build runs again. mShownHost is the one open panel; sendAction toggles it
 * and reset clears it. Each launcher tap becomes an action with code 1 and the tool's id, sent
 * down the same path as outside actions.
 */
package com.baidu.tbadk.editortools;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tbadk.core.util.SkinManager;
import com.baidu.tieba.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An editor's tool bar: a row of launchers and, under it, the panel of the tool that is open.
 * Actions go to the tools' panels and to the listener registered for their code; an action listed
 * in a tool's showActions opens or closes that tool's panel.
 */
public class EditorTools extends LinearLayout {
    private final List<EditorToolItem> mTools = new ArrayList<>();
    /**
     * One listener per action code; setting a code again replaces the previous listener.
     */
    private final SparseArray<EditorActionListener> mListeners = new SparseArray<>();
    private final LinearLayout mBar;
    private final FrameLayout mHostContainer;
    private List<Integer> mBarToolIds = new ArrayList<>();
    /**
     * Unlimited unless set; tools past the count get no launcher but keep their panels.
     */
    private int mBarMaxLauCount = Integer.MAX_VALUE;
    private boolean mBarEnabled = true;
    /**
     * 0 means no background is applied on a skin change.
     */
    private int mBackgroundColorId;
    /**
     * The panel of the tool opened last, or null; sendAction keeps at most one panel open.
     */
    private EditorToolHost mShownHost;

    public EditorTools(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mBar = new LinearLayout(context);
        mHostContainer = new FrameLayout(context);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mHostContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBarMaxLauCount(int count) {
        mBarMaxLauCount = count;
    }

    /** Launchers here have one style: the tool's icon over its name. */
    public void setBarLauncherType(int type) {
    }

    public void setBarEnabled(boolean enabled) {
        mBarEnabled = enabled;
    }

    public void setBackgroundColorId(int colorId) {
        mBackgroundColorId = colorId;
    }

    public void addTool(EditorToolItem tool) {
        mTools.add(tool);
    }

    public void setActionListener(int code, EditorActionListener listener) {
        mListeners.put(code, listener);
    }

    /** The tools whose launchers come first on the bar. */
    public void setBarToolIds(List<Integer> ids) {
        mBarToolIds = ids;
    }

    public EditorToolItem getTool(int id) {
        for (EditorToolItem tool : mTools) {
            if (tool.id == id) {
                return tool;
            }
        }
        return null;
    }

    /** Lays out the launchers (bar tools first, then by launcher position, up to the count) and the panels. */
    public void build() {
        mBar.removeAllViews();
        mHostContainer.removeAllViews();
        List<EditorToolItem> launchers = new ArrayList<>(mTools);
        Collections.sort(launchers, new Comparator<EditorToolItem>() {
            @Override
            public int compare(EditorToolItem a, EditorToolItem b) {
                // a.id is boxed to Integer, so contains compares by value.
                int barA = mBarToolIds.contains(a.id) ? 0 : 1;
                int barB = mBarToolIds.contains(b.id) ? 0 : 1;
                // Example: A at position 3 and listed in the bar ids, with B at 1 and C at 2 not
                // listed, sorts as A, B, C.
                return barA != barB ? barA - barB : a.launcherPosition - b.launcherPosition;
            }
        });
        for (int i = 0; i < launchers.size() && i < mBarMaxLauCount; i++) {
            final EditorToolItem tool = launchers.get(i);
            TextView launcher = new TextView(getContext());
            launcher.setText(tool.name);
            launcher.setGravity(Gravity.CENTER);
            launcher.setCompoundDrawablesWithIntrinsicBounds(0, tool.iconResId, 0, 0);
            launcher.setSelected(tool.isActive());
            // The enabled state is fixed at build, so a later setBarEnabled needs another build.
            launcher.setEnabled(mBarEnabled);
            launcher.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAction(new EditorAction(1, tool.id, null));
                }
            });
            // Zero width with weight 1 gives every launcher an equal share of the bar.
            mBar.addView(launcher, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (EditorToolItem tool : mTools) {
            if (tool.hasToolHost && tool.toolHost instanceof View) {
                tool.toolHost.setEditorTools(this);
                tool.toolHost.setToolId(tool.id);
                tool.toolHost.init();
                // Every panel starts hidden; only sendAction shows one.
                tool.toolHost.hide();
                mHostContainer.addView((View) tool.toolHost);
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Closes the open panel. */
    public void reset() {
        if (mShownHost != null) {
            mShownHost.hide();
            mShownHost = null;
        }
    }

    public void sendAction(EditorAction action) {
        for (EditorToolItem tool : mTools) {
            // An id of -1 reaches every tool that has a panel; any other id reaches only the tool
            // with that id.
            if (tool.toolHost == null || (action.id != -1 && action.id != tool.id)) {
                continue;
            }
            if (opens(tool, action.code)) {
                EditorToolHost host = tool.toolHost;
                // Read before reset clears mShownHost: a second show action on the open panel
                // closes it, while one on another panel swaps the two.
                boolean wasShown = host == mShownHost;
                reset();
                if (!wasShown) {
                    host.show();
                    // With id -1 and two tools listing the same code, the first opens, then the
                    // second closes it and opens itself, so the later tool in the list wins.
                    mShownHost = host;
                }
            } else {
                // An action that does not open a panel is passed to that panel instead; a show
                // action is not passed.
                tool.toolHost.onAction(action);
            }
        }
        // The listener runs once per action, after all panels, whatever the tools did.
        EditorActionListener listener = mListeners.get(action.code);
        if (listener != null) {
            listener.onAction(action);
        }
    }

    private static boolean opens(EditorToolItem tool, int code) {
        if (tool.showActions != null) {
            for (int showAction : tool.showActions) {
                if (showAction == code) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onChangeSkinType(int skinType) {
        if (mBackgroundColorId != 0) {
            SkinManager.setBackgroundColor(this, mBackgroundColorId, skinType);
        }
        for (int i = 0; i < mBar.getChildCount(); i++) {
            // Every bar child is a TextView launcher made by build, so the cast holds.
            SkinManager.setViewTextColor((TextView) mBar.getChildAt(i), R.color.cp_cont_b, skinType);
        }
        for (EditorToolItem tool : mTools) {
            if (tool.toolHost != null) {
                tool.toolHost.onChangeSkinType(skinType);
            }
        }
    }
}
