// Stand-in for the payment service's web page (command 2902013, opened with tag_url, tag_hook_url,
// tag_title and tag_position): no money moves here, so the order is left unpaid. Closing the page
// answers the opener with the same tag_position, and the opener then asks the server about the order.
package com.baidu.tbadk.pay;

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
import com.baidu.tbadk.core.frameworkData.IntentConfig;

public class PayWebActivity extends Activity {
    public static final int REQUEST_CODE = 25101;

    static {
        CustomMessageTask task = new CustomMessageTask(2902013, new CustomMessageTask.CustomRunnable<IntentConfig>() {
            @Override
            public CustomResponsedMessage<?> run(CustomMessage<IntentConfig> message) {
                message.getData().setRequestCode(REQUEST_CODE);
                message.getData().startActivity(PayWebActivity.class);
                return null;
            }
        });
        task.setType(CustomMessageTask.TASK_TYPE.SYNCHRONIZED);
        MessageManager.getInstance().registerTask(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("tag_title"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Payment is not available here: the order stays unpaid.\n" + getIntent().getStringExtra("tag_url"));
        root.addView(text);
        Button back = new Button(this);
        back.setText("Back");
        back.setOnClickListener(v -> onBackPressed());
        root.addView(back);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("tag_position", getIntent().getIntExtra("tag_position", -1)));
        finish();
    }
}
