// Stand-in for the sign-in service: a plain screen that signs an account in by its id.
package com.baidu.tieba.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.tbadk.core.TbadkCoreApplication;
import com.baidu.tbadk.core.data.AccountData;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText account = new EditText(this);
        account.setHint("Account id");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String id = account.getText().toString().trim();
            if (!id.isEmpty()) {
                signIn(id);
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(account);
        root.addView(signIn);
        setContentView(root);
    }

    /** Makes the given account the current one. */
    public static void signIn(String id) {
        TbadkCoreApplication.setCurrentAccount(new AccountData(id, "user" + id, "bduss-" + id));
    }
}
