// Stand-in for the outside share service's panel: command 2001276 opens it for a ShareDialogConfig.
// "Share" hands the item on and answers the page (request 24007) with extra_share_status 1;
// "Copy link" calls the config's copy listener; "Cancel" answers status 2.
package com.baidu.tbadk.coreExtra.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.adp.framework.MessageManager;
import com.baidu.adp.framework.message.CustomMessage;
import com.baidu.adp.framework.message.CustomResponsedMessage;
import com.baidu.adp.framework.task.CustomMessageTask;
import com.baidu.tbadk.core.atomData.ShareDialogConfig;

public class SharePanelActivity extends Activity {
    private static ShareDialogConfig sConfig;

    static {
        CustomMessageTask task = new CustomMessageTask(2001276, new CustomMessageTask.CustomRunnable<ShareDialogConfig>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<ShareDialogConfig> message) {
                sConfig = message.getData();
                sConfig.startActivity(SharePanelActivity.class);
                return null;
            }
        });
        task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ShareDialogConfig config = sConfig;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView item = new TextView(this);
        item.setText(config == null ? "" : config.shareItem.title + "\n" + config.shareItem.linkUrl);
        root.addView(item);
        Button share = new Button(this);
        share.setText("Share");
        share.setOnClickListener(v -> answer(1));
        root.addView(share);
        if (config != null && config.isCopyLink() && config.getCopyLinkListener() != null) {
            Button copy = new Button(this);
            copy.setText("Copy link");
            copy.setOnClickListener(v -> {
                config.getCopyLinkListener().onClick(v);
                answer(2);
            });
            root.addView(copy);
        }
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> answer(2));
        root.addView(cancel);
        setContentView(root);
    }

    private void answer(int shareStatus) {
        setResult(RESULT_OK, new Intent().putExtra("extra_share_status", shareStatus));
        finish();
    }
}
